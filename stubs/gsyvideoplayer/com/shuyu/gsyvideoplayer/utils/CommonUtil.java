/* Stand-in for GSYVideoPlayer 6 (com.shuyu.gsyvideoplayer): small helpers used by the stand-in player. */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class CommonUtil {

    private CommonUtil() {
    }

    /** Returns the activity behind the context (unwrapping ContextWrappers), or null. */
    public static Activity scanForActivity(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }
}
