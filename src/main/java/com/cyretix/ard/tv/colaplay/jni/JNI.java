package com.cyretix.ard.tv.colaplay.jni;

public class JNI {
    static {
        // 加载动态库的名称。
        System.loadLibrary("native_jc");
    }

    /**
     * JNI的静态C方法,对应C层的代码
     */
    public static native String stringFromJNI();

    public static native String aFromJNI();

    public static native String bFromJNI();
}
