package com.cyretix.ard.tv.colaplay.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtils {

    /**
     * md5，32位小写16进制
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 接口签名：文本的md5，upperCase为true时转大写
     */
    public static String sign(String text, boolean upperCase) {
        String sign = md5(text);
        return upperCase ? sign.toUpperCase() : sign;
    }
}
