/* Stand-in for GSYVideoPlayer 6 (com.shuyu.gsyvideoplayer): the IJK player manager only records the log level (playback uses android.media.MediaPlayer). */
package com.shuyu.gsyvideoplayer.player;

import com.shuyu.gsyvideoplayer.utils.Debuger;

public class IjkPlayerManager {

    private static int logLevel;

    private IjkPlayerManager() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
        Debuger.printfLog("IjkPlayerManager log level " + logLevel);
    }
}
