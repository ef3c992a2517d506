package com.cyretix.ard.tv.colaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.cyretix.ard.tv.colaplay.ui.login.RegistCodeActivity;
import com.cyretix.ard.tv.colaplay.ui.login.RegistPhoneActivity;
import com.cyretix.ard.tv.colaplay.ui.login.RegistPwdActivity;
import com.cyretix.ard.tv.colaplay.utils.AesUtil;
import com.cyretix.ard.tv.colaplay.utils.UserPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RegistrationTest extends AppTestBase {

    private static void typeDigits(EditText input, String digits) {
        for (char c : digits.toCharArray()) {
            input.append(String.valueOf(c));
        }
    }

    @Test
    public void phoneThenCodeThenPasswordRegisters() throws Exception {
        String phone = newPhone();
        RegistPhoneActivity phonePage = start(RegistPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegistPhoneActivity.class));
        EditText phoneEdit = phonePage.findViewById(R.id.input_et);
        phoneEdit.setText(phone.substring(0, 10));
        phonePage.findViewById(R.id.next_btn).performClick();
        idleFor(300);
        assertNull(nextStarted());
        phoneEdit.setText(phone);
        phonePage.findViewById(R.id.next_btn).performClick();
        Intent[] next = new Intent[1];
        waitUntil("the code page", () -> (next[0] = nextStarted()) != null);
        assertEquals(phone, next[0].getStringExtra("phone"));
        String sent = next[0].getStringExtra("code");
        while (AesUtil.decrypt(sent).charAt(0) != AesUtil.decrypt(sent).charAt(1)) {
            sent = post("user/send_code", "phone", phone).get("code").getAsString(); // a resend replaces the code
        }
        next[0].putExtra("code", sent);
        String code = AesUtil.decrypt(sent);

        RegistCodeActivity codePage = start(RegistCodeActivity.class, next[0]);
        idleFor(2600);
        NotificationManager notifications = (NotificationManager) codePage.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(code, shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString());
        EditText codeEdit = codePage.findViewById(R.id.input_et);
        String wrong = code.substring(0, 3) + (code.charAt(3) == '9' ? '0' : (char) (code.charAt(3) + 1));
        typeDigits(codeEdit, wrong);
        codePage.findViewById(R.id.next_btn).performClick();
        assertNull(nextStarted());
        codeEdit.getText().delete(3, 4);
        typeDigits(codeEdit, code.substring(3));
        codePage.findViewById(R.id.next_btn).performClick();
        Intent pwdIntent = nextStarted();
        assertEquals(RegistPwdActivity.class.getName(), pwdIntent.getComponent().getClassName());
        assertEquals(code, pwdIntent.getStringExtra("code"));

        RegistPwdActivity pwdPage = start(RegistPwdActivity.class, pwdIntent);
        ((EditText) pwdPage.findViewById(R.id.input_pwd1_et)).setText("abc123");
        EditText again = pwdPage.findViewById(R.id.input_pwd2_et);
        again.setText("abc124");
        pwdPage.findViewById(R.id.next_btn).performClick();
        assertEquals("两次密码不同！", lastToast());
        again.setText("abc123");
        pwdPage.findViewById(R.id.next_btn).performClick();
        waitUntil("the registration", pwdPage::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pwdPage).getResultCode());
        assertEquals(phone, UserPrefs.getString(pwdPage, UserPrefs.KEY_PHONE));
        assertTrue(UserPrefs.isPhoneLogin());
    }
}
