/* Stand-in for the Baidu push SDK (com.baidu.android.pushservice): logs that push started; no
 * connection is made. */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public final class PushManager {

    private static final String TAG = "PushManager";

    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        Log.d(TAG, "push started (stand-in, no network): loginType=" + loginType + ", apiKey=" + apiKey);
    }
}
