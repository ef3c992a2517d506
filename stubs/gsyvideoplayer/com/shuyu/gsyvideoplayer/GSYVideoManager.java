/* Stand-in for GSYVideoPlayer 6 (com.shuyu.gsyvideoplayer): keeps the option list and the players in window-fullscreen. */
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GSYVideoManager {

    private static GSYVideoManager instance;

    private List<VideoOptionModel> optionModelList = new ArrayList<>();
    private final List<WeakReference<GSYVideoPlayer>> fullWindowPlayers = new ArrayList<>();

    private GSYVideoManager() {
    }

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /** Keeps the options (IJK options; MediaPlayer does not use them). */
    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList == null
                ? new ArrayList<>() : new ArrayList<>(optionModelList);
    }

    public List<VideoOptionModel> getOptionModelList() {
        return optionModelList;
    }

    /** Called by a player when it enters or leaves window-fullscreen. */
    public void onWindowFullscreenChanged(GSYVideoPlayer player, boolean fullscreen) {
        Iterator<WeakReference<GSYVideoPlayer>> it = fullWindowPlayers.iterator();
        while (it.hasNext()) {
            GSYVideoPlayer p = it.next().get();
            if (p == null || p == player) {
                it.remove();
            }
        }
        if (fullscreen) {
            fullWindowPlayers.add(new WeakReference<>(player));
        }
    }

    /** Leaves window-fullscreen for a player of the context; returns true if one was left. */
    public static boolean backFromWindowFull(Context context) {
        GSYVideoManager manager = instance();
        Activity activity = CommonUtil.scanForActivity(context);
        List<WeakReference<GSYVideoPlayer>> copy = new ArrayList<>(manager.fullWindowPlayers);
        for (WeakReference<GSYVideoPlayer> ref : copy) {
            GSYVideoPlayer player = ref.get();
            if (player == null || player.getFullWindowPlayer() == null) {
                continue;
            }
            Context playerContext = player.getContext();
            boolean same = activity != null
                    ? CommonUtil.scanForActivity(playerContext) == activity
                    : playerContext == context;
            if (same && player.quitWindowFullscreen()) {
                return true;
            }
        }
        return false;
    }
}
