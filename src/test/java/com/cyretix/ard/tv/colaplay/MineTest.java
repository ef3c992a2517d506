package com.cyretix.ard.tv.colaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyretix.ard.tv.colaplay.network.model.user_login.UserLoginModel;
import com.cyretix.ard.tv.colaplay.ui.main.MainActivity;
import com.cyretix.ard.tv.colaplay.ui.setting.QRCodeActivity;
import com.cyretix.ard.tv.colaplay.ui.user.MineFragment;
import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;
import com.cyretix.ard.tv.colaplay.utils.UserPrefs;

import org.junit.Test;

public class MineTest extends AppTestBase {

    private static String text(MineFragment mine, int id) {
        return ((TextView) mine.rootView.findViewById(id)).getText().toString();
    }

    private static Intent click(MineFragment mine, int id) {
        mine.rootView.findViewById(id).performClick();
        return nextStarted();
    }

    @Test
    public void theMinePageShowsTheUserAndOpensItsEntries() throws Exception {
        UserLoginModel user = registerUser(newPhone(), "123456");
        saveLogin(user);
        MainActivity main = startMain();
        waitUntil("the feed", () -> MainActivity.customerServiceUrl != null);
        main.findViewById(R.id.wode_ll).performClick();
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        MineFragment mine = MainActivity.mineFragment;
        idleFor(100);
        assertEquals(user.phone, text(mine, R.id.name_tv));
        assertEquals("NO." + user.no, text(mine, R.id.uid_tv));
        assertEquals(2, ((ViewGroup) main.findViewById(android.R.id.content)).getChildCount()); // the guide

        mine.onRefresh();
        waitUntil("the user info", () -> !UserPrefs.getString(main, UserPrefs.KEY_VIP_EXPIRE_TIME).isEmpty());
        assertEquals(UserPrefs.getString(main, UserPrefs.KEY_EXPIRE_TIME), text(mine, R.id.tag_tv));

        Intent renew = click(mine, R.id.xuqi_tv);
        assertEquals(server.baseUrl() + "user/auth_xf", renew.getStringExtra("url"));
        assertEquals("续期", renew.getStringExtra("title"));
        Intent service = click(mine, R.id.kehu_ll);
        assertEquals(server.baseUrl() + "page/kf", service.getStringExtra("url"));
        assertTrue(service.getBooleanExtra("notitle", false));
        assertEquals(server.baseUrl() + "page/help", click(mine, R.id.help_ll).getStringExtra("url"));
        assertEquals(QRCodeActivity.class.getName(), click(mine, R.id.qrcode_ll).getComponent().getClassName());
        assertEquals(WebViewActivity.class.getName(), renew.getComponent().getClassName());
    }

    @Test
    public void aGuestIsAskedToLogInBeforeRenewing() {
        MainActivity main = startMain();
        UserPrefs.save(main, new UserPrefs.PrefEntry[]{new UserPrefs.PrefEntry(UserPrefs.KEY_PHONE, "游客")});
        MineFragment mine = MainActivity.mineFragment;
        assertNull(click(mine, R.id.xuqi_tv));
        assertNotNull(shownDialog("您还是游客身份"));
    }
}
