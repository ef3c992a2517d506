/*
 * Stores user account fields as strings in the private "SPUtilsColaplay" preferences file and
 * derives login state from them. save writes a batch of key/value entries in one commit, and
 * getString reads one key, giving an empty string when it is absent. isLogin and isPhoneLogin read
 * four keys through AppContext's current activity and require all of them to be non-empty; the
 * phone variant also tests the phone value against "游客". clear logs the user out by overwriting
 * every key below with an empty string instead of removing it.
 */
package com.cyretix.ard.tv.colaplay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class UserPrefs {
    /**
     * These key names are not final, and clear overwrites each one, so a new key must also be
     * added to clear's list.
     */
    public static String KEY_UID = "uid";
    public static String KEY_NO = "no";
    public static String KEY_PHONE = "phone";
    public static String KEY_IMEI = "imei";
    public static String KEY_ISBIND = "isbind";
    public static String KEY_LINGQU_STATUS = "lingqu_status";
    public static String KEY_VIP_EXPIRE_TIME = "vip_expire_time";
    public static String KEY_HEADER_IMG = "header_img";
    public static String KEY_TOKEN = "token";
    public static String KEY_LOGIN_KEY = "login_key";
    public static String KEY_USE_STATUS = "use_status";
    public static String KEY_EXPIRE_TIME = "expire_time";
    public static String KEY_TIT = "tit";
    public static String NOTICE_READ_IDS = "sys_ids";

    /**
     * One key/value pair for save; a null value given to putString makes SharedPreferences remove
     * that key.
     */
    public static class PrefEntry{
        public String key;
        public String value;
        public PrefEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static void save(final Context act, final UserPrefs.PrefEntry[] entries) {
        // A null array is ignored, and null entries inside the array are skipped one by one.
        if (entries == null) {
            return;
        }
        //同步写入，调用方随后就会读取
        SharedPreferences.Editor sp_editor = act.getSharedPreferences("SPUtilsColaplay", Context.MODE_PRIVATE).edit(); //没有就创建一个，如果有就返回
        for (UserPrefs.PrefEntry p: entries) {
            if (p != null){
                sp_editor.putString(p.key, p.value);
            }
        }
        sp_editor.commit();
    }
    public static String getString(Context act, String key) {
        SharedPreferences sp = act.getSharedPreferences("SPUtilsColaplay", Context.MODE_PRIVATE);
        // A missing key reads as "", the same as a key blanked by clear, so the login checks treat
        // a cleared key and a never-set key alike.
        return sp.getString(key, "");
    }

    public static boolean isPhoneLogin() {

        // Each of the four reads goes through whatever context AppContext.getCurrentActivity()
        // returns at that call.
        String token = getString(AppContext.getCurrentActivity(), KEY_TOKEN);
        String login_key = getString(AppContext.getCurrentActivity(), KEY_LOGIN_KEY);
        String phone = getString(AppContext.getCurrentActivity(), KEY_PHONE);
        String uid = getString(AppContext.getCurrentActivity(), KEY_UID);

        // Differs from isLogin only by the StringUtils.isEqual check of the phone against "游客", so
        // the same stored data can make isLogin true while this returns false.
        boolean phoneLogin = !TextUtils.isEmpty(token) && !TextUtils.isEmpty(login_key) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(phone)
                && !StringUtils.isEqual(phone, "游客");
        // Passes the LogUtils filter only when that filter is empty or accepts 1.9; token and
        // login_key are logged only as "" or "***", while phone and uid are logged in full.
        LogUtils.verbose("start-->\t" + "isPhoneLogin" + "\t==\t" + phoneLogin, 1.9d);

        LogUtils.verbose("-->\t" + "login_key" + "\t==\t" + (TextUtils.isEmpty(login_key) ? "" : "***"), 1.9d);
        LogUtils.verbose("-->\t" + "token" + "\t==\t" + (TextUtils.isEmpty(token) ? "" : "***"), 1.9d);
        LogUtils.verbose("-->\t" + "phone" + "\t==\t" + phone, 1.9d);
        LogUtils.verbose("-->\t" + "uid" + "\t==\t" + uid, 1.9d);

        LogUtils.verbose("end-->\t" + "isPhoneLogin" + "\t==\t" + phoneLogin, 1.9d);
        return phoneLogin;
    }

    public static boolean isLogin() {
        String token = getString(AppContext.getCurrentActivity(), KEY_TOKEN);
        String login_key = getString(AppContext.getCurrentActivity(), KEY_LOGIN_KEY);
        String phone = getString(AppContext.getCurrentActivity(), KEY_PHONE);
        String uid = getString(AppContext.getCurrentActivity(), KEY_UID);
        boolean islogin = !TextUtils.isEmpty(token) && !TextUtils.isEmpty(login_key) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(phone);
        LogUtils.verbose("start-->\t" + "isLogin" + "\t==\t" + islogin, 1.9d);
        LogUtils.verbose("-->\t" + "login_key" + "\t==\t" + (TextUtils.isEmpty(login_key) ? "" : "***"), 1.9d);
        LogUtils.verbose("-->\t" + "token" + "\t==\t" + (TextUtils.isEmpty(token) ? "" : "***"), 1.9d);
        LogUtils.verbose("-->\t" + "phone" + "\t==\t" + phone, 1.9d);
        LogUtils.verbose("-->\t" + "uid" + "\t==\t" + uid, 1.9d);

        LogUtils.verbose("end-->\t" + "isLogin" + "\t==\t" + islogin, 1.9d);
        return islogin;
    }

    public static void clear(Activity act) {
        // Logged at error level with value 0.0, so it is subject to the same enabled flag and
        // filter as other logs.
        LogUtils.logError("清空app缓存！");


        // All fourteen keys are blanked in one synchronous commit, after which the login checks
        // read empty values and both return false.
        UserPrefs.save(act, new UserPrefs.PrefEntry[]{
                new UserPrefs.PrefEntry(UserPrefs.KEY_UID, ""),
                new UserPrefs.PrefEntry(UserPrefs.KEY_NO, ""),
                new UserPrefs.PrefEntry(UserPrefs.KEY_PHONE, ""),
                new UserPrefs.PrefEntry(UserPrefs.KEY_IMEI, ""),
                new UserPrefs.PrefEntry(UserPrefs.KEY_ISBIND, ""),
                new UserPrefs.PrefEntry(UserPrefs.KEY_LINGQU_STATUS, ""),
                new UserPrefs.PrefEntry(UserPrefs.KEY_VIP_EXPIRE_TIME, ""),
                new UserPrefs.PrefEntry(UserPrefs.KEY_HEADER_IMG, ""),
                new UserPrefs.PrefEntry(UserPrefs.KEY_TOKEN, ""),
                new UserPrefs.PrefEntry(UserPrefs.KEY_LOGIN_KEY, ""),
                new UserPrefs.PrefEntry(UserPrefs.KEY_USE_STATUS, ""),
                new UserPrefs.PrefEntry(UserPrefs.KEY_EXPIRE_TIME, ""),
                new UserPrefs.PrefEntry(UserPrefs.NOTICE_READ_IDS, ""),
                new UserPrefs.PrefEntry(UserPrefs.KEY_TIT, ""),
        });

    }


}
