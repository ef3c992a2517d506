/* Stand-in for the Baidu statistics SDK (com.baidu.mobstat): records the settings it is given and
 * logs them; nothing is collected or sent. */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public final class StatService {

    private static final String TAG = "StatService";

    private static String appChannel;
    private static boolean saveChannelWithCode;
    private static int sessionTimeOutSeconds;
    private static int logSenderDelaySeconds;
    private static SendStrategyEnum sendStrategy;
    private static int sendIntervalHours;
    private static boolean sendOnlyOnWifi;
    private static boolean debugOn;

    private StatService() {
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannelWithCode) {
        StatService.appChannel = channel;
        StatService.saveChannelWithCode = saveChannelWithCode;
        Log.d(TAG, "appChannel=" + channel + ", saveChannelWithCode=" + saveChannelWithCode);
    }

    public static void setSessionTimeOut(int seconds) {
        sessionTimeOutSeconds = seconds;
        Log.d(TAG, "sessionTimeOut=" + seconds + "s");
    }

    public static void setLogSenderDelayed(int seconds) {
        logSenderDelaySeconds = seconds;
        Log.d(TAG, "logSenderDelayed=" + seconds + "s");
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int intervalHours,
                                          boolean onlyWifi) {
        sendStrategy = strategy;
        sendIntervalHours = intervalHours;
        sendOnlyOnWifi = onlyWifi;
        Log.d(TAG, "sendLogStrategy=" + strategy + ", interval=" + intervalHours + "h, onlyWifi=" + onlyWifi);
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
        Log.d(TAG, "debugOn=" + on);
    }
}
