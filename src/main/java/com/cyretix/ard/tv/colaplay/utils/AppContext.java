package com.cyretix.ard.tv.colaplay.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.cyretix.ard.tv.colaplay.base.BaseActivity;

import java.io.File;

public class AppContext {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    /**
     * 当前（最上层）的页面
     */
    public static BaseActivity getCurrentActivity() {
        synchronized (AppManager.activities) {
            int size = AppManager.activities.size();
            return size == 0 ? null : AppManager.activities.get(size - 1);
        }
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(application, colorId);
    }

    /**
     * 交给系统安装器安装apk
     */
    public static void installApkFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
