/*
 * Opens the phone dialer on the UI thread for a number from the page, but only once the app holds
 * the CALL_PHONE permission.
 */
package com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;

public class PhoneCallBridge {
    public static void callPhone(final WebViewActivity activity, final String phone) {
        activity.runOnUiThread(() -> {
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                // ACTION_DIAL only fills in the number; the user still has to start the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                activity.startActivity(intent);
            } else {
                activity.showToast("无拨打电话权限！");
                // 直接请求权限
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        });
    }
}
