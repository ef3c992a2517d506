/* Stand-in for GSYVideoPlayer 6 (com.shuyu.gsyvideoplayer): switches the activity between portrait and landscape on request (no sensor following). */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class OrientationUtils {

    private final Activity activity;
    private boolean released;

    public OrientationUtils(Activity activity, GSYVideoPlayer videoPlayer) {
        this.activity = activity;
    }

    /** Allows automatic rotation in GSYVideoPlayer; the stand-in does not follow the sensor, so it ignores this. */
    public void setEnable(boolean enable) {
    }

    /** Toggles the activity between portrait and landscape. */
    public void resolveByClick() {
        if (released || activity == null) {
            return;
        }
        if (isLandscape()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /** Goes back to portrait when the activity is in landscape. */
    public void backToProtVideo() {
        if (released || activity == null) {
            return;
        }
        if (isLandscape()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Stops reacting: later calls do not change the orientation any more. */
    public void releaseListener() {
        released = true;
    }

    private boolean isLandscape() {
        switch (activity.getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                return true;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                return false;
            default:
                return activity.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE;
        }
    }
}
