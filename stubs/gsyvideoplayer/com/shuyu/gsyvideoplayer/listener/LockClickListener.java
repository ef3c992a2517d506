/* Stand-in for GSYVideoPlayer 6 (com.shuyu.gsyvideoplayer): called when the player's lock button is clicked (the stand-in has none). */
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {

    void onClick(View view, boolean lock);
}
