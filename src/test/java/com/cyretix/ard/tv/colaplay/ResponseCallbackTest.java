package com.cyretix.ard.tv.colaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.cyretix.ard.tv.colaplay.network.ApiRequests;
import com.cyretix.ard.tv.colaplay.network.callback.ResponseCallback;
import com.cyretix.ard.tv.colaplay.network.model.VipResponse;
import com.cyretix.ard.tv.colaplay.network.model.user_login.UserLoginModel;
import com.cyretix.ard.tv.colaplay.ui.login.LoginActivity;
import com.cyretix.ard.tv.colaplay.ui.main.MainActivity;
import com.cyretix.ard.tv.colaplay.ui.user.MineFragment;
import com.cyretix.ard.tv.colaplay.utils.UserPrefs;
import com.lzy.okgo.model.Response;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class ResponseCallbackTest extends AppTestBase {

    private static String pref(String key) {
        return UserPrefs.getString(RuntimeEnvironment.getApplication(), key);
    }

    /** A callback that only counts its successes. */
    private static class Counting extends ResponseCallback<VipResponse<UserLoginModel>> {
        int successes;

        @Override
        public void onSuccess(Response<VipResponse<UserLoginModel>> response) {
            successes++;
        }

        @Override
        public void handleError(Response<VipResponse<UserLoginModel>> response, Throwable e) {
        }
    }

    @Test
    public void anExpiredSessionLogsInAgainAndRetries() throws Exception {
        UserLoginModel user = registerUser(newPhone(), "123456");
        saveLogin(user);
        startMain();
        server.expireTokens();
        MineFragment mine = MainActivity.mineFragment;
        mine.onRefresh();
        waitUntil("the retried user info", () -> !pref(UserPrefs.KEY_VIP_EXPIRE_TIME).isEmpty());
        assertNotEquals(user.token, pref(UserPrefs.KEY_TOKEN));
        assertEquals(user.phone, pref(UserPrefs.KEY_PHONE));
    }

    @Test
    public void aLoginThatCannotBeRenewedAsksTheUserToLogIn() throws Exception {
        UserLoginModel user = registerUser(newPhone(), "123456");
        user.login_key = "not-the-key";
        saveLogin(user);
        MainActivity main = startMain();
        ApiRequests.autoLogin("test").execute(new Counting());
        waitUntil("the login prompt", () -> shownDialog("登录已失效，请重新登录") != null);
        assertEquals("", pref(UserPrefs.KEY_TOKEN));
        AlertDialog prompt = shownDialog("登录已失效，请重新登录");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void noSavedLoginEndsInTheLoginToast() {
        startMain();
        ApiRequests.getAuthUserInfo("test").execute(new Counting());
        waitUntil("the toast", () -> "用户需要登录！".equals(lastToast()));
    }

    @Test
    public void otherCodesShowTheServersMessage() throws Exception {
        UserLoginModel user = registerUser(newPhone(), "123456");
        post("user/auth_lingqu", "token", user.token);
        saveLogin(user);
        startMain();
        Counting callback = new Counting();
        ApiRequests.getAuthClaim("test").execute(callback);
        waitUntil("the message", () -> "已经领取过了".equals(lastToast()));
        assertEquals(1, callback.successes);
    }

    @Test
    public void aRenewalAnsweredWith403EndsInTheLoginToast() throws Exception {
        saveLogin(registerUser(newPhone(), "123456"));
        startMain();
        try (FixedReplyServer expired = new FixedReplyServer("{\"code\":403,\"code_str\":\"登录已过期\"}")) {
            System.setProperty("colaplay.base_url", expired.url());
            try {
                ApiRequests.getAuthUserInfo("test").execute(new Counting());
                waitUntil("the toast", () -> "用户需要登录！".equals(lastToast()));
            } finally {
                System.setProperty("colaplay.base_url", server.baseUrl());
            }
            assertEquals(1, Collections.frequency(expired.paths, "/user/auto_login"));
        }
    }
}
