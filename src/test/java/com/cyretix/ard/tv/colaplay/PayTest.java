package com.cyretix.ard.tv.colaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.cyretix.ard.tv.colaplay.network.model.user_login.UserLoginModel;
import com.cyretix.ard.tv.colaplay.ui.pay.PayActivity;
import com.cyretix.ard.tv.colaplay.utils.UserPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PayTest extends AppTestBase {

    /** Buys with the selected option and returns the order id taken from the pay url opened in the browser. */
    private static String buy(PayActivity pay) {
        pay.findViewById(R.id.ljgm_btn).performClick();
        Intent[] browser = new Intent[1];
        waitUntil("the pay url", () -> (browser[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
        return Uri.parse(browser[0].getDataString()).getLastPathSegment();
    }

    /** Confirms the payment in the result dialog and waits for the order status check. */
    private static void confirmPaid() {
        idleFor(10000);
        shownDialog("请确认是否已完成付款").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(5000);
    }

    @Test
    public void anOrderIsPaidInTheBrowserThenCheckedUnpaidFailsAndPaidSavesTheExpiry() throws Exception {
        UserLoginModel user = registerUser(newPhone(), "123456");
        saveLogin(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("UIData", "{\"title\":\"VIP月卡\",\"icon\":\"\",\"money\":\"¥25\"}")
                .putExtra("Parmater", "{\"goods_id\":\"3\"}");
        PayActivity pay = start(PayActivity.class, intent);
        assertEquals("¥25", ((TextView) pay.findViewById(R.id.sfk_tv)).getText().toString());

        waitUntil("the pay list", () -> pay.payAdapter.getData().size() == 3);
        assertEquals("alipay", pay.payAdapter.getItem(0).zf_type);
        assertEquals("wxpay", pay.payAdapter.getItem(1).zf_type);
        assertNull(pay.payAdapter.getItem(2).zf_type); // "more"
        clickItem(pay, pay.recyclerView, 2);
        assertEquals(4, pay.payAdapter.getData().size());

        buy(pay);
        confirmPaid();
        waitUntil("the failure dialog", () -> shownDialog("支付失败") != null);
        shownDialog("支付失败").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        server.markPaid(buy(pay));
        confirmPaid();
        waitUntil("the success dialog", () -> shownDialog("支付成功") != null);
        String expiry = UserPrefs.getString(pay, UserPrefs.KEY_EXPIRE_TIME);
        assertTrue(expiry.compareTo(user.expire_time) > 0);
        assertEquals(expiry, UserPrefs.getString(pay, UserPrefs.KEY_VIP_EXPIRE_TIME));
        shownDialog("支付成功").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }
}
