/*
 * Supplies the server base address and sets up the shared OkGo HTTP client once at startup.
 * getBaseUrl returns the colaplay.base_url system property when it is set, and otherwise one of
 * two built-in addresses picked by the debug flag. initOkGo gathers application-wide values into
 * common parameters, initialises OkGo with the application, then installs a custom OkHttp client,
 * cache mode, retry count and those parameters. The debug flag is read at the moment each method
 * runs, so changing it after initOkGo does not alter the client already built.
 */
package com.cyretix.ard.tv.colaplay.utils;

import com.cyretix.ard.tv.colaplay.MainApplication;
import com.cyretix.ard.tv.colaplay.network.ApiRequests;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.https.HttpsUtils;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpParams;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class ApiConfig {

    /**
     * Read by getBaseUrl on every call and by initOkGo once; it switches between the two base
     * addresses, and between body-level request logging and a proxy-free connection.
     */
    public static boolean debug = true;


    // 系统属性 colaplay.base_url 可指向别的服务器（如本机的测试服务器）
    public static String getBaseUrl(){
        // A property set to any value, even an empty string, replaces both built-in addresses; the
        // debug flag decides only when the property is absent.
        return System.getProperty("colaplay.base_url", ApiConfig.debug? "http://service-host.example/": "http://203.0.113.10:88/api/");
    }

    public static void initOkGo(MainApplication context) {
        // The static fields are read at this moment, so they must be set before initOkGo runs;
        // later changes are not picked up by the common parameters.
        HttpParams params = new HttpParams();
        params.put("version", MainApplication.version);
        params.put("v_string", MainApplication.versionString);
        params.put("rj", ApiRequests.status);
        params.put("os", "1");
        params.put("upnum", MainApplication.upnum);
        params.put("ditch_id", MainApplication.ditchId);
        params.put("reg_device", MainApplication.regDevice);

        //必须调用初始化
        OkGo.getInstance().init(context);

        // An exception from any step below is printed and swallowed, so OkGo stays initialised but
        // may lack the custom client, cache settings or common parameters.
        try {
            OkGo okGo = OkGo.getInstance();
            //以下设置的所有参数是全局参数,同样的参数可以在请求的时候再设置一边,那么对于该请求来讲,请求中的参数会覆盖全局参数
            //好处是全局参数统一,特定请求可以特别定制参数

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (debug){
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");

                loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
                loggingInterceptor.setColorLevel(Level.INFO);
                //log打印级别，决定了log显示的详细程度
                //log颜色级别，决定了log在控制台显示的颜色
                builder.addInterceptor(loggingInterceptor);
                //拦截打印网络请求的参数
            }else {
                // Outside debug no logging interceptor is added and connections bypass any system
                // proxy.
                builder.proxy(java.net.Proxy.NO_PROXY);
                //禁用代理
            }


            //读取、写入、连接超时时间
            builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
            builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
            builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
            // SPCookieStore keeps cookies in shared preferences, so they outlive a restart of the
            // app.
            builder.cookieJar(new CookieJarImpl(new SPCookieStore(context)));
            HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory();
            builder.sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager);
            // The client is built only after every builder option above; options set on the
            // builder afterwards would not reach it.
            okGo.setOkHttpClient(builder.build());
            okGo.setCacheMode(CacheMode.NO_CACHE);                 //全局统一缓存模式
            okGo.setCacheTime(-1L);             //全局统一缓存时间
            okGo.setRetryCount(3);                              //全局统一超时重连次数

            okGo.addCommonParams(params);                           //全局公共参数
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
