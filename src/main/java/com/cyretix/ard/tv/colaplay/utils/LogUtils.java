/*
 * Wraps Android's Log with a global on/off switch, an optional tag prefix and a numeric filter.
 * Every message comes with a double value, and the private print methods (and info inline) log
 * only when enabled is true and shouldLog accepts that value. Methods without an explicit tag
 * build one from the caller's class, method and line through buildTag. Every shown caller passes
 * enforce=false, so the switch and filter always apply.
 */
package com.cyretix.ard.tv.colaplay.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    public static boolean enabled = true;
    public static String tag = "ALLPaly_Log";
    /**
     * Each call's value is rounded by StringUtils.roundTwoDecimals and compared with these
     * entries; a null array behaves like an empty one.
     */
    public static double[] allowedValues = new double[]{};

    private static String buildTag() {
        // Frame 0 is buildTag and frame 1 the public logging method, so index 2 is that method's
        // caller; this holds only because each public method calls buildTag directly itself.
        StackTraceElement traceElement = ((new Throwable()).getStackTrace())[2];
        String className = traceElement.getClassName();
        String tag = String.format("%s.%s(L:%d)", className.substring(className.lastIndexOf(".") + 1), traceElement.getMethodName(), traceElement.getLineNumber());
        if (!TextUtils.isEmpty(LogUtils.tag)) {
            tag = LogUtils.tag + ":" + tag;
        }
        return tag;
    }

    // 列表为空时全部输出，否则只输出值在列表中的日志
    private static boolean shouldLog(boolean enforce, double value) {
        // enforce=true skips the filter entirely.
        if (!enforce && allowedValues != null && allowedValues.length != 0) {
            int i = 0;
            while (i < allowedValues.length) {
                // Only the incoming value is rounded, and the match uses exact double equality, so
                // listed values must already be in the rounded form.
                if (allowedValues[i] == StringUtils.roundTwoDecimals(value)) {
                    return true;
                }
                i++;
            }
            return false;
        }
        return true;
    }

    public static void verbose(String msg, double value) {
        verboseTagged(buildTag(), msg, value);
    }

    public static void verboseTagged(String tag, String msg, double value) {
        printVerbose(false, tag, msg, value);
    }

    private static void printVerbose(boolean enforce, String tag, String msg, double value) {
        // verbose log
        if ((enforce || enabled) && shouldLog(enforce, value)) {
            Log.v(tag, msg);
        }
    }

    public static void log(String msg, double value) {
        printDebug(false, buildTag(), msg, value);
    }

    public static void log(String msg) {
        // The fixed value 0.0 means these messages pass a non-empty filter only if 0.0 is listed;
        // logError behaves the same way.
        printDebug(false, buildTag(), msg, 0.0);
    }

    // 带时间戳的日志
    public static void logTimed(String msg, double value) {
        // The millisecond count is appended with no separator, so "done" is logged as "done"
        // directly followed by the digits.
        printDebug(false, buildTag(), msg + System.currentTimeMillis(), value);
    }

    public static void logWithTag(String tag, String msg, double value) {
        printDebug(false, tag, msg, value);
    }

    public static void debug(String msg, double value) {
        printDebug(false, buildTag(), msg, value);
    }

    public static void debugTagged(String tag, String msg, double value) {
        printDebug(false, tag, msg, value);
    }

    private static void printDebug(boolean enforce, String tag, String msg, double value) {
        // debug log
        if ((enforce || enabled) && shouldLog(enforce, value)) {
            Log.d(tag, msg);
        }
    }

    //--------------------------------------------------
    //    Print information mode:	info
    //--------------------------------------------------
    public static void info(String msg, double value) {
        if (enabled && shouldLog(false, value)) {
            Log.i(buildTag(), msg);
        }
    }

    //--------------------------------------------------
    //    Print information mode:	warn
    //--------------------------------------------------
    public static void warn(String msg, double value) {
        warnTagged(buildTag(), msg, value);
    }

    public static void warnTagged(String tag, String msg, double value) {
        printWarn(false, tag, msg, value);
    }

    private static void printWarn(boolean enforce, String tag, String msg, double value) {
        // warn log
        if ((enforce || enabled) && shouldLog(enforce, value)) {
            Log.w(tag, msg);
        }
    }

    //--------------------------------------------------
    //    Print information mode:	error
    //--------------------------------------------------
    public static void logError(String msg) {
        errorTagged(buildTag(), msg, 0.0);
    }

    public static void error(String msg, double value) {
        errorTagged(buildTag(), msg, value);
    }

    public static void errorTagged(String tag, String msg, double value) {
        printError(false, tag, msg, value);
    }

    private static void printError(boolean enforce, String tag, String msg, double value) {
        // error log
        if ((enforce || enabled) && shouldLog(enforce, value)) {
            Log.e(tag, msg);
        }
    }

}
