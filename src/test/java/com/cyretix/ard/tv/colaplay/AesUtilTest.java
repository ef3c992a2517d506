package com.cyretix.ard.tv.colaplay;

import static org.junit.Assert.assertNull;

import com.cyretix.ard.tv.colaplay.utils.AesUtil;

import org.junit.Test;

public class AesUtilTest extends AppTestBase {

    @Test
    public void foreignTextDecryptsToNull() {
        assertNull(AesUtil.decrypt("bm90IGVuY3J5cHRlZA=="));
    }
}
