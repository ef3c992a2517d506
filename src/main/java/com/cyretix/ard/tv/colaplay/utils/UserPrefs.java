package com.cyretix.ard.tv.colaplay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class UserPrefs {
    public static String uidKey = "uid";
    public static String noKey = "no";
    public static String phoneKey = "phone";
    public static String imeiKey = "imei";
    public static String isBindKey = "isbind";
    public static String lingquStatusKey = "lingqu_status";
    public static String vipExpireTimeKey = "vip_expire_time";
    public static String headerImgKey = "header_img";
    public static String tokenKey = "token";
    public static String loginKeyName = "login_key";
    public static String useStatusKey = "use_status";
    public static String expireTimeKey = "expire_time";
    public static String titKey = "tit";
    public static String sysIdsKey = "sys_ids";

    public static class PrefEntry{
        public String key;
        public String value;
        public PrefEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static void putAllAsync(final Activity act, final UserPrefs.PrefEntry[] entrys) {
        if (entrys == null) {
            return;
        }
        Thread thread = new Thread(() -> {
            SharedPreferences.Editor sp_editor = act.getSharedPreferences("SPUtilsColaplay", Context.MODE_PRIVATE).edit(); //没有就创建一个，如果有就返回
            for (UserPrefs.PrefEntry p: entrys) {
                if (p != null){
                    sp_editor.putString(p.key, p.value);
                }
            }
            sp_editor.commit();
        });
        thread.start();
    }
    public static String getString2(Activity act, String key) {
        SharedPreferences sp = act.getSharedPreferences("SPUtilsColaplay", Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static boolean isPhoneLogin() {

        String token = getString2(AppContext.getCurrentActivity(), tokenKey);
        String login_key = getString2(AppContext.getCurrentActivity(), loginKeyName);
        String phone = getString2(AppContext.getCurrentActivity(), phoneKey);
        String uid = getString2(AppContext.getCurrentActivity(), uidKey);

        boolean isphone_login_key = !TextUtils.isEmpty(token) && !TextUtils.isEmpty(login_key) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(phone)
                && !StringUtils.isEqual(phone, "游客");
        LogUtils.verbose("start-->\t" + "isPhoneLogin" + "\t==\t" + isphone_login_key, 1.9d);

        LogUtils.verbose("-->\t" + "login_key" + "\t==\t" + (TextUtils.isEmpty(login_key) ? "" : "***"), 1.9d);
        LogUtils.verbose("-->\t" + "token" + "\t==\t" + (TextUtils.isEmpty(token) ? "" : "***"), 1.9d);
        LogUtils.verbose("-->\t" + "phone" + "\t==\t" + phone, 1.9d);
        LogUtils.verbose("-->\t" + "uid" + "\t==\t" + uid, 1.9d);

        LogUtils.verbose("end-->\t" + "isPhoneLogin" + "\t==\t" + isphone_login_key, 1.9d);
        return isphone_login_key;
    }

    public static boolean isLogin() {
        String token = getString2(AppContext.getCurrentActivity(), tokenKey);
        String login_key = getString2(AppContext.getCurrentActivity(), loginKeyName);
        String phone = getString2(AppContext.getCurrentActivity(), phoneKey);
        String uid = getString2(AppContext.getCurrentActivity(), uidKey);
        boolean islogin = !TextUtils.isEmpty(token) && !TextUtils.isEmpty(login_key) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(phone);
        LogUtils.verbose("start-->\t" + "isLogin" + "\t==\t" + islogin, 1.9d);
        LogUtils.verbose("-->\t" + "login_key" + "\t==\t" + (TextUtils.isEmpty(login_key) ? "" : "***"), 1.9d);
        LogUtils.verbose("-->\t" + "token" + "\t==\t" + (TextUtils.isEmpty(token) ? "" : "***"), 1.9d);
        LogUtils.verbose("-->\t" + "phone" + "\t==\t" + phone, 1.9d);
        LogUtils.verbose("-->\t" + "uid" + "\t==\t" + uid, 1.9d);

        LogUtils.verbose("end-->\t" + "isLogin" + "\t==\t" + islogin, 1.9d);
        return islogin;
    }

    public static void clearAppCache(Activity act) {
        LogUtils.logError("清空app缓存！");


        UserPrefs.putAllAsync(act, new UserPrefs.PrefEntry[]{
                new UserPrefs.PrefEntry(UserPrefs.uidKey, ""),
                new UserPrefs.PrefEntry(UserPrefs.noKey, ""),
                new UserPrefs.PrefEntry(UserPrefs.phoneKey, ""),
                new UserPrefs.PrefEntry(UserPrefs.imeiKey, ""),
                new UserPrefs.PrefEntry(UserPrefs.isBindKey, ""),
                new UserPrefs.PrefEntry(UserPrefs.lingquStatusKey, ""),
                new UserPrefs.PrefEntry(UserPrefs.vipExpireTimeKey, ""),
                new UserPrefs.PrefEntry(UserPrefs.headerImgKey, ""),
                new UserPrefs.PrefEntry(UserPrefs.tokenKey, ""),
                new UserPrefs.PrefEntry(UserPrefs.loginKeyName, ""),
                new UserPrefs.PrefEntry(UserPrefs.useStatusKey, ""),
                new UserPrefs.PrefEntry(UserPrefs.expireTimeKey, ""),
                new UserPrefs.PrefEntry(UserPrefs.sysIdsKey, ""),
                new UserPrefs.PrefEntry(UserPrefs.titKey, ""),
        });

    }


}
