/*
 * Converts strings to and from Base64 text using UTF-8 and NO_WRAP, so output has no line breaks;
 * a null input gives an empty string.
 */
package com.cyretix.ard.tv.colaplay.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Util {

    /**
     * 字符串转base64
     * @param str 要转换的base64的字符串
     * @return  base64 文本
     */
    public static String encode(String str) {
        if (str != null) {
            try {
                // For example "hi" (bytes 0x68 0x69) encodes to "aGk=".
                return new String(Base64.encode(str.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 将base64文本解码为字符串
     */
    public static String decode(String str) {
        if (str != null) {
            try {
                // Input that is not valid Base64 makes Base64.decode throw
                // IllegalArgumentException, which this catch does not handle, so it reaches the
                // caller.
                return new String(Base64.decode(str, Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
