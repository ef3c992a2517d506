/* Stand-in for GSYVideoPlayer 6 (com.shuyu.gsyvideoplayer): one IJK player option (category, name, value);
 * MediaPlayer has no such options, so the stand-in does not keep it. */
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {

    public VideoOptionModel(int category, String name, int value) {
    }
}
