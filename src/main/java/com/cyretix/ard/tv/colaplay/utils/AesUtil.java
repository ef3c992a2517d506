/*
 * Encrypts and decrypts text with AES in ECB mode with PKCS5 padding, carrying ciphertext as
 * Base64 text. Both public methods turn the input into bytes and build a key from the bytes of
 * JNI.bFromJNI(). They run a Cipher in the matching mode and convert the result back. Every
 * failure is caught, logged and returned to the caller as null.
 */
package com.cyretix.ard.tv.colaplay.utils;

import android.util.Base64;

import com.cyretix.ard.tv.colaplay.jni.JNI;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    /**
     * AES解密，输入为base64文本
     */
    public static String decrypt(String dataBase64String) {
        // Null or malformed Base64 input, a wrong key length or bad padding all throw inside this
        // try and end as a null return; the plain bytes become a String in the platform default
        // charset.
        try {
            initKey();
            byte[] data = base64Decode(dataBase64String);
            byte[] aesBytes = aesDecrypt(data);
            return new String(aesBytes);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("解密出错了", 1.5d);
        }
        return null;
    }

    /**
     * AES加密，输出为base64文本
     */
    public static String encrypt(String contentString) {
        // A null content throws on getBytes and yields null; the result is encoded with
        // Base64.DEFAULT, so it contains line breaks.
        try {
            initKey();
            byte[] data = contentString.getBytes();
            byte[] aesBytes = aesEncrypt(data);
            return base64Encode(aesBytes);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("加密出错了", 1.5d);
        }
        return null;
    }

    /**
     * base64解码
     */
    private static byte[] base64Decode(String dataBase64String) throws Exception {
        return Base64.decode(dataBase64String, Base64.DEFAULT);
    }

    /**
     * base64编码
     */
    private static String base64Encode(byte[] content) throws Exception {
        return Base64.encodeToString(content, Base64.DEFAULT);
    }

    /**
     * 转换成需要的密钥类型-> AES
     */
    private static Key buildKey(byte[] key) throws Exception {
        /**
         * 生成AES的密钥
         */
        Key sk = new SecretKeySpec(key, "AES/ECB/PKCS5Padding");
        return sk;
    }


    /**
     * AES解密
     */
    private static byte[] aesDecrypt(byte[] data) throws Exception {
        // AES accepts only 16, 24 or 32 key bytes, so any other length from the native string
        // makes cipher.init throw, which the public callers turn into null.
        Key key = buildKey(JNI.bFromJNI().getBytes());
        /**
         * 实例化
         */
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        /**
         * 初始化
         */
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /**
     * AES加密
     */
    private static byte[] aesEncrypt(byte[] data) throws Exception {
        Key key = buildKey(JNI.bFromJNI().getBytes());
        /**
         * 实例化
         */
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        /**
         * 初始化
         */
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /**
     * 初始化密钥
     */
    private static String initKey() throws Exception {
        return generateKey(null);
    }

    /**
     * 随机生成AES密钥，返回其base64文本
     */
    private static String generateKey(String seed) throws Exception {
        // When a Base64 seed is given, its decoded bytes seed the SecureRandom before KeyGenerator
        // draws the key; with null the generator seeds itself.
        SecureRandom _generator;
        if (seed != null) {
            _generator = new SecureRandom(base64Decode(seed));
        } else {
            _generator = new SecureRandom();
        }
        KeyGenerator keygen = KeyGenerator.getInstance("AES");
        keygen.init(_generator);
        Key key = keygen.generateKey();
        return base64Encode(key.getEncoded());
    }


}
