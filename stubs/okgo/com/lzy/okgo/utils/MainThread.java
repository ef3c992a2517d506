/* Stand-in helper for OkGo 3, written for colaplay: runs callbacks on the main thread (internal). */
package com.lzy.okgo.utils;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {

    private MainThread() {
    }

    /** Runs now if on the main thread, else posts to it. */
    public static void run(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            post(r);
        }
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
