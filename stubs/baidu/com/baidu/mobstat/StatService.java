/* Stand-in for the Baidu statistics SDK (com.baidu.mobstat): logs the settings it is given;
 * nothing is collected or sent. */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public final class StatService {

    private static final String TAG = "StatService";

    private StatService() {
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannelWithCode) {
        Log.d(TAG, "appChannel=" + channel + ", saveChannelWithCode=" + saveChannelWithCode);
    }

    public static void setSessionTimeOut(int seconds) {
        Log.d(TAG, "sessionTimeOut=" + seconds + "s");
    }

    public static void setLogSenderDelayed(int seconds) {
        Log.d(TAG, "logSenderDelayed=" + seconds + "s");
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int intervalHours,
                                          boolean onlyWifi) {
        Log.d(TAG, "sendLogStrategy=" + strategy + ", interval=" + intervalHours + "h, onlyWifi=" + onlyWifi);
    }

    public static void setDebugOn(boolean on) {
        Log.d(TAG, "debugOn=" + on);
    }
}
