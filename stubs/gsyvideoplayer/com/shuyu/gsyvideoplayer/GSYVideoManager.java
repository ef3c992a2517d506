/* Stand-in for GSYVideoPlayer 6 (com.shuyu.gsyvideoplayer): takes the player out of window-fullscreen on back.
 * The option list holds IJK options, which MediaPlayer does not use: it is accepted and ignored. */
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.List;

public class GSYVideoManager {

    private static GSYVideoManager instance;

    private GSYVideoManager() {
    }

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
    }

    /** Leaves window-fullscreen for a player in the activity; returns true if one was left. */
    public static boolean backFromWindowFull(Context context) {
        return context instanceof Activity && quitWindowFull(((Activity) context).getWindow().getDecorView());
    }

    private static boolean quitWindowFull(View view) {
        if (view instanceof GSYVideoPlayer) {
            return ((GSYVideoPlayer) view).quitWindowFullscreen();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (quitWindowFull(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
