package com.cyretix.ard.tv.colaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyretix.ard.tv.colaplay.ui.login.LoginActivity;
import com.cyretix.ard.tv.colaplay.ui.main.MainActivity;
import com.cyretix.ard.tv.colaplay.utils.UserPrefs;

import org.junit.Test;

public class PhoneLoginTest extends AppTestBase {

    @Test
    public void aRegisteredPhoneLogsInAndTheScreensShowIt() throws Exception {
        String phone = newPhone();
        registerUser(phone, "123456");
        MainActivity main = startMain();
        LoginActivity login = start(LoginActivity.class, new Intent(main, LoginActivity.class));
        EditText phoneEdit = login.findViewById(R.id.input_phone_et);
        ((EditText) login.findViewById(R.id.input_pwd_et)).setText("123456");

        phoneEdit.setText(phone.substring(0, 10));
        login.findViewById(R.id.next_btn).performClick();
        waitUntil("the refusal", () -> "手机号或密码错误".equals(lastToast()));
        assertFalse(login.isFinishing());
        assertEquals("", UserPrefs.getString(login, UserPrefs.KEY_TOKEN));

        phoneEdit.setText(phone);
        login.findViewById(R.id.next_btn).performClick();
        waitUntil("the login", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("登录成功！", lastToast());
        assertEquals(phone, UserPrefs.getString(login, UserPrefs.KEY_PHONE));
        assertFalse(UserPrefs.getString(login, UserPrefs.KEY_TOKEN).isEmpty());
        assertEquals(phone, ((TextView) MainActivity.mineFragment.rootView.findViewById(R.id.name_tv)).getText().toString());
    }
}
