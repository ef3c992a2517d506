package com.cyretix.ard.tv.colaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.cyretix.ard.tv.colaplay.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class UpdatePromptTest extends AppTestBase {

    @Test
    public void anOutdatedVersionIsOfferedTheApkWhichIsDownloadedAndHandedToTheInstaller() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        MainApplication.versionName = "0.9"; // the feed asks version 0.9 to update
        MainActivity main = startMain();

        waitUntil("the update dialog", () -> shownDialog("发现新版本") != null);
        AlertDialog offer = shownDialog("发现新版本");
        assertTrue(shownDialog("修复部分视频无法播放") == offer);
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent[] install = new Intent[1];
        waitUntil("the installer", () -> (install[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content://com.cyretix.ard.tv.colaplay.fileprovider/external/download/klllq.apk",
                install[0].getData().toString());
        assertEquals(200 * 1024, new File(Environment.getExternalStorageDirectory(), "download/klllq.apk").length());
        assertEquals("下载完成，请点击安装...", main.downloadDialog.messageView.getText().toString());
        assertEquals(View.VISIBLE, main.downloadDialog.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void theCurrentVersionIsNotOffered() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startMain();
        waitUntil("the feed", () -> MainActivity.pageScripts != null);
        idleFor(500);
        assertEquals(null, shownDialog("发现新版本"));
        assertEquals(null, main.updateDialog);
    }
}
