/*
 * Keeps a static list of live BaseActivity instances so the app can finish all of them at once and
 * react when the last one is removed.
 */
package com.cyretix.ard.tv.colaplay.utils;

import android.app.Activity;

import com.cyretix.ard.tv.colaplay.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AppManager {
    public static final List<BaseActivity> activities = new ArrayList<>();

    //添加Activity
    public static void addActivity(BaseActivity activity) {
        activities.add(activity);
    }

    //删除Activity
    public static void removeActivity(BaseActivity activity) {
        // List.remove drops only the first match, so an activity added twice stays listed after
        // one removal; the application's onTerminate runs once the list becomes empty.
        activities.remove(activity);
        if (activity != null && activities.size() == 0) {
            activity.getApplication().onTerminate();
        }
    }

    public static void finishAll() {
        try {
            for (Activity activity : activities) {
                if (!activity.isFinishing()) activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the process exits even if finishing an activity throws.
            System.exit(0);
        }
    }
}
