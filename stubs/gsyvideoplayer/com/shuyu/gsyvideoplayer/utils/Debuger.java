/* Stand-in for GSYVideoPlayer 6 (com.shuyu.gsyvideoplayer): switch for debug logs; the stand-in writes none, so there is nothing to switch off. */
package com.shuyu.gsyvideoplayer.utils;

public class Debuger {

    private Debuger() {
    }

    public static void disable() {
    }
}
