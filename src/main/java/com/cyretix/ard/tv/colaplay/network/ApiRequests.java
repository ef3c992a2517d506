package com.cyretix.ard.tv.colaplay.network;

import com.cyretix.ard.tv.colaplay.jni.JNI;
import com.cyretix.ard.tv.colaplay.utils.ApiConfig;
import com.cyretix.ard.tv.colaplay.utils.AppContext;
import com.cyretix.ard.tv.colaplay.utils.SignUtils;
import com.cyretix.ard.tv.colaplay.utils.UserPrefs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

public class ApiRequests {

    public static int status = 0;

    public static void setStatus(int statuss) {
        status = statuss;
    }

    public static String lastResult = null;

    /**
     * 手机号码登录
     *
     * @param tag      请求标记
     * @param phone    手机号码
     * @param password 密码
     * @return PostRequest
     */
    public static PostRequest loginByPhone(String tag, String imei, String password, String phone) {
        return OkGo.post(ApiConfig.getBaseUrl() + "user/login")
                .tag(tag)
                .cacheKey("user/login")
                .cacheMode(CacheMode.NO_CACHE)
                .params("login_type", "1")
                .params("reg_type", "1")
                .params("imei", imei)
                .params("sign", SignUtils.sign(phone + JNI.aFromJNI(), true))
                .params("pwd", password)
                .params("phone", phone)
                ;
    }

    /**
     * 手机号码注册
     *
     * @param tag      请求标记
     * @param phone    手机号码
     * @param password 密码
     * @return PostRequest
     */
    public static PostRequest register(String tag, String imei, String password, String phone, String code) {
        return OkGo.post(ApiConfig.getBaseUrl() + "user/reg")
                .tag(tag)
                .cacheKey("user/reg")
                .cacheMode(CacheMode.NO_CACHE)
                .params("login_type", "1")
                .params("reg_type", "1")
                .params("imei", imei)
                .params("sign", SignUtils.sign(phone + JNI.aFromJNI(), true))
                .params("pwd", password)
                .params("phone", phone)
                .params("code", code)
                ;
    }

    /**
     * 自动登录
     *
     * @param tag 请求标记
     * @return PostRequest
     */
    public static PostRequest autoLogin(String tag) {
        String url = ApiConfig.getBaseUrl() + "user/auto_login";
        String login_key = UserPrefs.getString(AppContext.getCurrentActivity(), UserPrefs.KEY_LOGIN_KEY);
        String phone = UserPrefs.getString(AppContext.getCurrentActivity(), UserPrefs.KEY_PHONE);
        if (!UserPrefs.isLogin())
            throw new IllegalStateException("请重新登录");
        return OkGo.post(url)
                .tag(tag)
                .cacheKey("user/auto_login")
                .cacheMode(CacheMode.NO_CACHE)
                .params("login_type", "1")
                .params("login_key", login_key)
                .params("phone", phone)
                ;
    }

    public static PostRequest loginByImei(String tag, String IMEI) {
        return OkGo.post(ApiConfig.getBaseUrl() + "user/imei_login")
                .tag(tag)
                .cacheKey("user/imei_login")
                .cacheMode(CacheMode.NO_CACHE)
                .params("login_type", "2")
                .params("reg_type", "1")
                .params("sign", SignUtils.sign(IMEI + JNI.aFromJNI(), true))
                .params("imei", IMEI);
    }

    /**
     * 发送验证码
     *
     * @param tag   请求标记
     * @param phone 手机号码
     * @return PostRequest
     */
    public static PostRequest sendCode(String tag, String phone) {
        return OkGo.post(ApiConfig.getBaseUrl() + "user/send_code")
                .tag(tag)
                .cacheKey("user/send_code")
                .cacheMode(CacheMode.NO_CACHE)
                .params("phone", phone);
    }

    /**
     * 获取用户授权的VIP信息
     *
     * @param tag 请求标记
     * @return PostRequest
     */
    public static PostRequest getAuthUserInfo(String tag) {
        return OkGo.post(ApiConfig.getBaseUrl() + "user/auth_userinfo")
                .tag(tag)
                .cacheKey("user/auth_userinfo")
                .cacheMode(CacheMode.NO_CACHE);
    }

    /**
     * 提交反馈意见
     *
     * @param tag 请求标记
     * @return PostRequest
     */
    public static PostRequest submitFeedback(String tag, String qq, String contents) {
        return OkGo.post(ApiConfig.getBaseUrl() + "user/feedback")
                .tag(tag)
                .cacheKey("user/feedback?")
                .cacheMode(CacheMode.NO_CACHE)
                .params("qq", qq)
                .params("content", contents);
    }

    /**
     * 授权解析
     *
     * @param tag    请求标记
     * @param params 参数
     * @return PostRequest
     */
    public static PostRequest parseAuth(String tag, HashMap<String, String> params) {
        PostRequest request = OkGo.post(ApiConfig.getBaseUrl() + "index/auth_parse")
                .tag(tag)
                .cacheKey("index/auth_parse")
                .cacheMode(CacheMode.NO_CACHE);
        if (params != null) {
            for (Map.Entry<String, String> item : params.entrySet()) {
                request.params(item.getKey(), item.getValue());
            }
        }
        return request;
    }

    /**
     * 退出登录
     *
     * @param tag 请求标记
     * @return PostRequest
     */
    public static PostRequest logout(String tag) {
        return OkGo.post(ApiConfig.getBaseUrl() + "user/loginout")
                .tag(tag)
                .cacheKey("user/loginout")
                .cacheMode(CacheMode.NO_CACHE);
    }

    public static PostRequest postHtml(String tag, String html) {
        return OkGo.post(ApiConfig.getBaseUrl() + "index/s")
                .tag(tag)
                .cacheKey("index/s")
                .cacheMode(CacheMode.NO_CACHE)
                .params("html", html);
    }

    /**
     * 请求领取的授权
     *
     * @param tag 请求标记
     * @return PostRequest
     */
    public static PostRequest getAuthClaim(String tag) {
        return OkGo.post(ApiConfig.getBaseUrl() + "user/auth_lingqu")
                .tag(tag)
                .cacheKey("user/auth_lingqu")
                .cacheMode(CacheMode.NO_CACHE);
    }

    /**
     * 首页列表
     *
     * @param tag 请求标记
     * @return GetRequest
     */
    public static GetRequest getIndexList(String tag) {
        return OkGo.get(ApiConfig.getBaseUrl() + "index/index_list")
                .tag(tag)
                .cacheKey("index/index_list")
                .cacheMode(CacheMode.NO_CACHE);
    }

    public static GetRequest getPayConfig(String tag) {
        String url = ApiConfig.getBaseUrl() + "shop/paycf";
        String cacheKey = "shop/paycf?uid=" + UserPrefs.getString(AppContext.getCurrentActivity(), UserPrefs.KEY_UID) + "&";
        return OkGo.get(url)
                .tag(tag)
                .cacheKey(cacheKey)
                .cacheMode(CacheMode.NO_CACHE);
    }


    /**
     * 生成充值订单
     *
     * @param tag 请求标记
     * @return PostRequest
     */
    public static PostRequest addOrder(String tag, String zf_type) {
        String url = ApiConfig.getBaseUrl() + "shop/auth_addorder";
        String cacheKey = "shop/auth_addorder?zf_type=" + zf_type + "&uid=" + UserPrefs.getString(AppContext.getCurrentActivity(), UserPrefs.KEY_UID) + "&";
        return OkGo.post(url)
                .tag(tag)
                .cacheKey(cacheKey)
                .cacheMode(CacheMode.NO_CACHE)
                .params("zf_type", zf_type);
    }

    /**
     * 根据订单ID,查询支付/订单状态
     *
     * @param tag 请求标记
     * @return GetRequest
     */
    public static GetRequest getOrderStatus(String tag, String order_id) {
        String url = ApiConfig.getBaseUrl() + "shop/auth_getOrderStatusById";
        String cacheKey = "shop/auth_getOrderStatusById?order_id=" + order_id + "&uid=" + UserPrefs.getString(AppContext.getCurrentActivity(), UserPrefs.KEY_UID) + "&";
        return OkGo.get(url)
                .tag(tag)
                .cacheKey(cacheKey)
                .cacheMode(CacheMode.NO_CACHE)
                .params("order_id", order_id);
    }

    public static GetRequest getSysNotices(String tag) {
        String url = ApiConfig.getBaseUrl() + "notice/sys_list";
        String cacheKey = "notice/sys_list?uid=" + UserPrefs.getString(AppContext.getCurrentActivity(), UserPrefs.KEY_UID) + "&";
        return OkGo.get(url)
                .tag(tag)
                .cacheKey(cacheKey)
                .cacheMode(CacheMode.NO_CACHE);
    }

    public static void cancelRequest(String tag) {
        OkGo.getInstance().cancelTag(tag);
    }
}
