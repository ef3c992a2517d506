package com.cyretix.ard.tv.colaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretix.ard.tv.colaplay.ui.main.MainActivity;
import com.cyretix.ard.tv.colaplay.ui.setting.FankuiActivity;
import com.cyretix.ard.tv.colaplay.ui.setting.HistoryActivity;
import com.cyretix.ard.tv.colaplay.ui.setting.QRCodeActivity;
import com.cyretix.ard.tv.colaplay.ui.setting.SetActivity;
import com.cyretix.ard.tv.colaplay.ui.video.VideoActivity;
import com.cyretix.ard.tv.colaplay.ui.video.cache.VideoEntity;
import com.cyretix.ard.tv.colaplay.ui.video.cache.VideoHistoryStore;
import com.cyretix.ard.tv.colaplay.utils.UserPrefs;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

public class SettingPagesTest extends AppTestBase {

    private static <T extends Activity> T open(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private static String rowTime(RecyclerView list) {
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.time_tv)).getText().toString();
    }

    @Test
    public void historyReplaysAVideoWhereItStoppedAndShowsTheNewPosition() {
        VideoEntity video = new VideoEntity();
        video.setUrl(server.baseUrl() + "static/v202.mp4");
        video.setTitle("长安三万里");
        video.setCurrentPosition(65000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getUrl()), new ShadowMediaPlayer.MediaInfo(600000, 100));
        Activity any = open(FankuiActivity.class);
        VideoHistoryStore.loadVideos(any).clear();
        VideoHistoryStore.addVideo(any, video);

        ActivityController<HistoryActivity> page = Robolectric.buildActivity(HistoryActivity.class).setup();
        HistoryActivity history = page.get();
        RecyclerView list = history.findViewById(R.id.list_rv);
        assertEquals(1, list.getAdapter().getItemCount());
        clickItem(history, list, 0);
        assertEquals("已观看 01:05", rowTime(list));
        Intent replay = nextStarted();
        assertEquals(VideoActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals(video.getUrl(), replay.getStringExtra("url"));
        assertEquals(video.getUrl(), replay.getStringExtra("base_url"));
        assertEquals("长安三万里", replay.getStringExtra("title"));

        page.pause();
        ActivityController<VideoActivity> player = Robolectric.buildActivity(VideoActivity.class, replay).setup();
        idleFor(3000);
        player.pause();
        page.resume();
        player.stop().destroy();
        layOut(history);
        List<VideoEntity> saved = VideoHistoryStore.loadVideos(history);
        assertEquals(1, saved.size());
        int seconds = saved.get(0).getCurrentPosition() / 1000;
        assertTrue("seconds " + seconds, seconds >= 67);
        assertEquals(String.format("已观看 %02d:%02d", seconds / 60, seconds % 60), rowTime(list));
    }

    @Test
    public void feedbackRefusesEmptyContentAndSendsTheRest() {
        FankuiActivity feedback = open(FankuiActivity.class);
        feedback.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入反馈内容", lastToast());
        ((EditText) feedback.findViewById(R.id.qq_et)).setText("10001");
        ((EditText) feedback.findViewById(R.id.content_et)).setText("希望增加倍速播放");
        feedback.findViewById(R.id.submit_btn).performClick();
        waitUntil("the answer", feedback::isFinishing);
        assertEquals("感谢您的反馈", lastToast());
        assertTrue(server.feedbacks().contains("希望增加倍速播放"));
    }

    @Test
    public void settingsShowTheCacheAndLogOutBackToTheHomeTab() throws Exception {
        saveLogin(registerUser(newPhone(), "123456"));
        MainActivity main = startMain();
        MainActivity.viewPager.setCurrentItem(1);
        MainActivity.mineFragment.rootView.findViewById(R.id.setting_ll).performClick();
        Intent opened = nextStarted();
        SetActivity settings = start(SetActivity.class, opened);
        assertTrue(((TextView) settings.findViewById(R.id.cache_tv)).getText().toString().matches("\\d+\\.\\d\\d(B|KB|MB|GB)"));
        settings.findViewById(R.id.cache_ll).performClick();
        assertEquals("清除成功！", lastToast());

        settings.findViewById(R.id.logout_btn).performClick();
        waitUntil("the logout", settings::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertFalse(UserPrefs.isLogin());
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, null);
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
    }

    @Test
    public void theQrCodeHoldsTheFeedsShareUrl() throws Exception {
        startMain();
        waitUntil("the feed", () -> MainActivity.share != null);
        QRCodeActivity qr = open(QRCodeActivity.class);
        assertEquals(MainActivity.share.title, ((TextView) qr.findViewById(R.id.title_tv)).getText().toString());
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrcode_iv)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals(server.baseUrl() + "page/share", text);
    }
}
