/* Stand-in for GSYVideoPlayer 6 (com.shuyu.gsyvideoplayer): switch for the stand-in's debug logs. */
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    private static final String TAG = "GSYVideoPlayer";
    private static volatile boolean debug = true;

    private Debuger() {
    }

    public static void disable() {
        debug = false;
    }

    /** Writes a debug log line unless {@link #disable()} was called. */
    public static void printfLog(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
