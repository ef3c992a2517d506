package com.cyretix.ard.tv.colaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.cyretix.ard.tv.colaplay.ui.login.LoginActivity;
import com.cyretix.ard.tv.colaplay.ui.main.MainActivity;

import org.junit.Test;

import java.security.Permission;

public class StartTest extends AppTestBase {

    @Test
    public void startsWithTwoTabsMineNeedsLoginAndBackTwiceExits() {
        MainActivity main = startMain();
        assertTrue(org.robolectric.RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertEquals(2, MainActivity.viewPager.getAdapter().getCount());
        assertEquals(0, MainActivity.viewPager.getCurrentItem());

        main.findViewById(R.id.wode_ll).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, MainActivity.viewPager.getCurrentItem());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());

        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
            throw new AssertionError("the second back press did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }
}
