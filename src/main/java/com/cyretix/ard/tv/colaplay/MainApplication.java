package com.cyretix.ard.tv.colaplay;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cyretix.ard.tv.colaplay.utils.ApiConfig;
import com.cyretix.ard.tv.colaplay.utils.AppContext;

public class MainApplication extends Application {

    // 版本信息，随每个请求作为公共参数上传
    public static int version;
    public static String versionName = "";
    public static String versionString = "";
    // 渠道信息
    public static String channel = "colaplay";
    public static String ditchId = "1";
    public static String upnum = "0";
    public static String regDevice = Build.MODEL;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionCode;
            versionName = info.versionName;
            versionString = "v" + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //必须调用初始化
        ApiConfig.initOkGo(this);
    }
}
