package com.cyretix.ard.tv.colaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;

import com.cyretix.ard.tv.colaplay.network.model.user_login.UserLoginModel;
import com.cyretix.ard.tv.colaplay.ui.main.MainActivity;
import com.cyretix.ard.tv.colaplay.utils.UserPrefs;
import com.cyretix.ard.tv.colaplay.utils.cache.ImeiCache;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class GuestLoginTest extends AppTestBase {

    private File cacheFile;

    @Before
    public void grantStorage() throws Exception {
        Field path = ImeiCache.class.getDeclaredField("cacheFile"); // fixed when the class was first loaded
        path.setAccessible(true);
        cacheFile = new File((String) path.get(null));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private String pref(String key) {
        return UserPrefs.getString(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void aNewDeviceLogsInAsGuestAndIsOfferedTheFreeDay() {
        startMain();
        waitUntil("the guest login", () -> "游客".equals(pref(UserPrefs.KEY_PHONE)));
        assertFalse(pref(UserPrefs.KEY_TOKEN).isEmpty());
        assertTrue(cacheFile.length() > 32);

        waitUntil("the free-day offer", () -> shownDialog("免费领取1天VIP") != null);
        shownDialog("免费领取1天VIP").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the claim", () -> "1".equals(pref(UserPrefs.KEY_LINGQU_STATUS)));
        assertEquals("领取成功！", lastToast());
    }

    @Test
    public void theDeviceCacheBringsBackTheSameGuestAndABrokenOneLogsNobodyIn() throws Exception {
        MainActivity main = startMain();
        waitUntil("the guest login", () -> !pref(UserPrefs.KEY_UID).isEmpty());
        String uid = pref(UserPrefs.KEY_UID);

        UserPrefs.clear(main);
        ImeiCache.loadCache(main);
        waitUntil("the second login", () -> !pref(UserPrefs.KEY_UID).isEmpty());
        assertEquals(uid, pref(UserPrefs.KEY_UID));

        UserPrefs.clear(main);
        Files.write(cacheFile.toPath(), "tooshort".getBytes(StandardCharsets.UTF_8));
        ImeiCache.loadCache(main);
        idleFor(500);
        assertEquals("", pref(UserPrefs.KEY_UID));
    }

    @Test
    public void aPhoneUserIsLoggedInAgainWithAutoLogin() throws Exception {
        String phone = newPhone();
        UserLoginModel user = registerUser(phone, "123456");
        saveLogin(user);
        startMain();
        waitUntil("the auto login", () -> !user.token.equals(pref(UserPrefs.KEY_TOKEN)));
        assertEquals(phone, pref(UserPrefs.KEY_PHONE));
        assertEquals(user.uid, pref(UserPrefs.KEY_UID));
        assertNotEquals("", pref(UserPrefs.KEY_TOKEN));
    }
}
