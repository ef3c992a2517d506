package com.cyretix.ard.tv.colaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyretix.ard.tv.colaplay.utils.AesUtil;

import org.junit.Test;

public class AesUtilTest extends AppTestBase {

    @Test
    public void roundTripsWithTheServersKeyAndRejectsForeignText() throws Exception {
        String code = post("user/send_code", "phone", newPhone()).get("code").getAsString();
        assertEquals(4, AesUtil.decrypt(code).length());
        assertEquals(code, AesUtil.encrypt(AesUtil.decrypt(code)).replaceAll("\\n", ""));
        assertEquals("可乐 play 1.0", AesUtil.decrypt(AesUtil.encrypt("可乐 play 1.0")));
        assertNull(AesUtil.decrypt("bm90IGVuY3J5cHRlZA=="));
    }
}
