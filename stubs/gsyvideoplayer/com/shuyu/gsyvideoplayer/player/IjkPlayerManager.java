/* Stand-in for GSYVideoPlayer 6 (com.shuyu.gsyvideoplayer): the IJK player manager; playback uses android.media.MediaPlayer, so the log level is ignored. */
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {

    private IjkPlayerManager() {
    }

    public static void setLogLevel(int level) {
    }
}
