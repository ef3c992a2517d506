/*
 * Logs the user in and stores the returned account fields. The auto-login request comes first;
 * when it fails or returns a code other than 1, control falls back to loadCache. loadCache reads a
 * key string from a file on external storage. If the file is empty, it builds a new key from the
 * device id (or a timestamp) and checks that the file can be written. If the file has content, it
 * checks the key with decodeData. In both cases loginWithCache sends the key to the server. On
 * success the account fields go to UserPrefs, fragments are refreshed, and for a new key the key
 * is written to the file. The paths and secretKey are computed once, when the class loads.
 */
package com.cyretix.ard.tv.colaplay.utils.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.cyretix.ard.tv.colaplay.network.ApiRequests;
import com.cyretix.ard.tv.colaplay.network.callback.ResponseCallback;
import com.cyretix.ard.tv.colaplay.network.model.VipResponse;
import com.cyretix.ard.tv.colaplay.network.model.user_login.UserLoginModel;
import com.cyretix.ard.tv.colaplay.ui.main.MainActivity;
import com.cyretix.ard.tv.colaplay.utils.AppContext;
import com.cyretix.ard.tv.colaplay.utils.Base64Util;
import com.cyretix.ard.tv.colaplay.utils.LogUtils;
import com.cyretix.ard.tv.colaplay.utils.SignUtils;
import com.cyretix.ard.tv.colaplay.utils.StringUtils;
import com.cyretix.ard.tv.colaplay.utils.UserPrefs;
import com.cyretix.ard.tv.colaplay.widget.dialog.AlertDialogBuilder;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;

public class ImeiCache {

    /**
     * Computed in the static block from the external storage root when the class is first used;
     * all file reads and writes go through cacheFile.
     */
    private static final String storageRoot;
    private static final String cacheDir;
    private static final String cacheFile;
    /**
     * Used by encodeData to build keys and by decodeData to check and split them; the length of
     * this string sets where the interleaving ends.
     */
    private static final String secretKey;

    static {
        // 外部存储目录
        storageRoot = Environment.getExternalStorageDirectory().getPath();
        cacheDir = storageRoot + "/Android/sys/01/2/a3/4/51";  //无后缀
        cacheFile = cacheDir + "/system.txt";
        // The key is the md5 of a fixed string, so every install derives the same value.
        secretKey = SignUtils.md5("互粉宝");
    }

    /**
     * Runs the auto-login request. Any failure reported through onError, including a reply whose
     * code is not 1, falls back to device-id login through loadCache.
     */
    public static void requestLogin(MainActivity activity) {
        ApiRequests.autoLogin("首页").execute(new ResponseCallback<VipResponse<UserLoginModel>>() {
            @Override
            public void onError(Response<VipResponse<UserLoginModel>> response) {
                loadCache(activity); //自动登录失败，改用设备登录
            }

            @Override
            public void onSuccess(Response<VipResponse<UserLoginModel>> response) {
                // A missing body or data ends the flow silently, without the device-id fallback.
                if (response == null || response.body() == null || response.body().data == null) {
                    return;
                }
                if (response.body().code != 1) {
                    onError(response);
                    return;
                }

                final UserLoginModel userLoginModel = response.body().data;
                // Stores nine account fields; unlike loginWithCache, it does not store imei,
                // isbind, lingqu_status or tit.
                UserPrefs.save(AppContext.getContext(), new UserPrefs.PrefEntry[]{
                        new UserPrefs.PrefEntry(UserPrefs.KEY_UID, userLoginModel.uid),
                        new UserPrefs.PrefEntry(UserPrefs.KEY_NO, userLoginModel.no),
                        new UserPrefs.PrefEntry(UserPrefs.KEY_PHONE, userLoginModel.phone),
                        new UserPrefs.PrefEntry(UserPrefs.KEY_VIP_EXPIRE_TIME, userLoginModel.vip_expire_time),
                        new UserPrefs.PrefEntry(UserPrefs.KEY_HEADER_IMG, userLoginModel.header_img),
                        new UserPrefs.PrefEntry(UserPrefs.KEY_TOKEN, userLoginModel.token),
                        new UserPrefs.PrefEntry(UserPrefs.KEY_LOGIN_KEY, userLoginModel.login_key),
                        new UserPrefs.PrefEntry(UserPrefs.KEY_USE_STATUS, userLoginModel.use_status),
                        new UserPrefs.PrefEntry(UserPrefs.KEY_EXPIRE_TIME, userLoginModel.expire_time)
                });

                activity.refreshFragments();
            }

            // Left empty, so errors reported here start no fallback.
            @Override
            public void handleError(Response response, Throwable throwable) {

            }
        });
    }

    /**
     * 读取或生成缓存后登录
     */
    public static void loadCache(MainActivity activity) {
        //1.查询是否存在缓存
        String base64_key = readCacheFile();

        // 2.如果没有缓存，生成新的数据（请求接口）
        if (StringUtils.isEmpty(base64_key)) {
            LogUtils.log("saveGet-->没有读取到缓存", 1.3);
            // Falls back to a millisecond timestamp when the device id cannot be read, so a key is
            // always produced.
            String imei = getImei(activity.getApplicationContext());

            base64_key = encodeData(imei);
            // Writes an empty string. This creates the directory and file or empties an existing
            // file, and shows whether storage is writable; the real key is written only after the
            // server accepts it.
            boolean isWriteOk = writeCacheFile("");
            LogUtils.log("isWriteOk-->" + isWriteOk, 1.3);
            // If the file cannot be written, no device-id login is attempted.
            if (isWriteOk) {
                loginWithCache(activity, base64_key, false);
            }
        }
        // 3.如果有缓存，读取（请求接口）
        else {
            LogUtils.log("saveGet-->有缓存", 1.3);
            // decodeData returns false only when the stored text is no longer than secretKey; in
            // that case the method logs and stops without logging in.
            boolean legal = decodeData(base64_key);

            String msg = "";
            msg += "读取缓存数据==" + base64_key + "\n";
            msg += "读取缓存数据合法性==" + legal + "\n";

            if (!legal) {
                msg += "草拟吗没得文件保存权限，不准使用游客，个人去注册！";
                LogUtils.log(msg, 1.2);
                return;
            } else {
                LogUtils.log("legal-->合法，去imei弄一哈", 1.3);
            }

            // 4.将获取到的cache数据请求接口，获取到value等其他字段
            loginWithCache(activity, base64_key, true);
            LogUtils.log(msg, 1.2);
        }
    }

    /**
     * Sends the key to the device-id login endpoint. fromCache tells whether the key came from the
     * file (true) or was just built (false). A failed request, or a reply whose code is not 1,
     * ends here with nothing stored, because onError and handleError are empty.
     */
    private static void loginWithCache(MainActivity activity, String base64_key, boolean fromCache) {
        // 4.将获取到的cache数据请求接口，获取到value等其他字段
        ApiRequests.loginByImei("首页", base64_key).execute(new ResponseCallback<VipResponse<UserLoginModel>>() {
            @Override
            public void onError(Response<VipResponse<UserLoginModel>> response) {
            }

            @Override
            public void onSuccess(Response<VipResponse<UserLoginModel>> response) {
                if (response == null || response.body() == null || response.body().data == null) {
                    return;
                }

                if (response.body().code != 1) {
                    onError(response);
                    return;
                }

                if (fromCache) {
                    String tem_msg = "";
                    tem_msg += "读取缓存数据==" + base64_key + "\n";
                    tem_msg += "读取缓存数据合法性==" + true + "\n";
                    LogUtils.log(tem_msg, 1.3);
                } else {
                    //暂存数据
                    writeCacheFile(base64_key);

                    //验证
                    String stc_base64_lock_key = readCacheFile();
                    boolean isEncode = decodeData(stc_base64_lock_key);
                    String del_msg = "";
                    del_msg += "预保存数据==" + base64_key + "\n";
                    del_msg += "保存后再读取==" + stc_base64_lock_key + "\n";
                    del_msg += "保存的数据合法性==" + isEncode + "\n";
                    LogUtils.log(del_msg, 1.3);
                }

                UserLoginModel userLoginModel = response.body().data;
                // The dialog check runs before the fields are saved. The dialog reads
                // lingqu_status and tit from the reply model, not from UserPrefs.
                showFreeTrialDialog(activity, userLoginModel);
                // Stores thirteen fields, including the device-id-specific imei, isbind,
                // lingqu_status and tit, which requestLogin does not save.
                UserPrefs.save(AppContext.getContext(), new UserPrefs.PrefEntry[]{
                        new UserPrefs.PrefEntry(UserPrefs.KEY_UID, userLoginModel.uid),
                        new UserPrefs.PrefEntry(UserPrefs.KEY_NO, userLoginModel.no),
                        new UserPrefs.PrefEntry(UserPrefs.KEY_PHONE, userLoginModel.phone),
                        new UserPrefs.PrefEntry(UserPrefs.KEY_IMEI, userLoginModel.imei),
                        new UserPrefs.PrefEntry(UserPrefs.KEY_ISBIND, userLoginModel.isbind),
                        new UserPrefs.PrefEntry(UserPrefs.KEY_LINGQU_STATUS, userLoginModel.lingqu_status),

                        new UserPrefs.PrefEntry(UserPrefs.KEY_VIP_EXPIRE_TIME, userLoginModel.vip_expire_time),
                        new UserPrefs.PrefEntry(UserPrefs.KEY_HEADER_IMG, userLoginModel.header_img),
                        new UserPrefs.PrefEntry(UserPrefs.KEY_TOKEN, userLoginModel.token),
                        new UserPrefs.PrefEntry(UserPrefs.KEY_LOGIN_KEY, userLoginModel.login_key),
                        new UserPrefs.PrefEntry(UserPrefs.KEY_USE_STATUS, userLoginModel.use_status),
                        new UserPrefs.PrefEntry(UserPrefs.KEY_EXPIRE_TIME, userLoginModel.expire_time),
                        new UserPrefs.PrefEntry(UserPrefs.KEY_TIT, userLoginModel.tit)
                });
                activity.refreshFragments();
            }

            @Override
            public void handleError(Response response, Throwable throwable) {

            }
        });
    }

    /**
     * Shows the free-VIP claim dialog only when the static MainActivity.instance has neither a
     * download dialog nor an update dialog open, and the server reported lingqu_status "2".
     */
    private static void showFreeTrialDialog(MainActivity activity, UserLoginModel userLoginModel) {
        //等升级弹窗弹完再弹这个
        if (MainActivity.instance.downloadDialog == null && MainActivity.instance.updateDialog == null) {
            //弹出领取窗口
            if (StringUtils.isEqual(userLoginModel.lingqu_status, "2")) {
                AlertDialogBuilder builder = AlertDialogBuilder.with(activity)
                        .build();

                builder.setTitle("温馨提示")
                        .setMessage(StringUtils.isEmpty(userLoginModel.tit) ? "免费领取1天VIP" : userLoginModel.tit)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确定", i -> {
                            builder.dismiss();
                            // The request is held in a local variable so that handleError can
                            // execute the same request again with the same callback.
                            PostRequest getAuthClaim = ApiRequests.getAuthClaim("首页");
                            getAuthClaim.execute(new ResponseCallback<VipResponse<UserLoginModel>>() {
                                @Override
                                public void onSuccess(Response<VipResponse<UserLoginModel>> response) {
                                    if (response == null || response.body() == null || response.body().data == null) {
                                        return;
                                    }
                                    if (response.body().code != 1) {
                                        onError(response);
                                        return;
                                    }
                                    UserLoginModel userLoginModel = response.body().data;
                                    // Saves only the new expiry time and marks the claim locally
                                    // with lingqu_status "1".
                                    UserPrefs.save(AppContext.getContext(), new UserPrefs.PrefEntry[]{
                                            new UserPrefs.PrefEntry(UserPrefs.KEY_EXPIRE_TIME, userLoginModel.expire_time),
                                            new UserPrefs.PrefEntry(UserPrefs.KEY_LINGQU_STATUS, "1")
                                    });
                                    activity.refreshFragments();
                                    activity.showToast("领取成功！");
                                }

                                @Override
                                public void handleError(Response response, Throwable throwable) {
                                    // 失败后重新请求
                                    getAuthClaim.execute(this);
                                }
                            });

                        })
                        .show();
            }
        }
    }

    /**
     * imei获取
     */
    private static String getImei(Context context) {
        LogUtils.logWithTag("IMEICache", "\n", 1.2);
        LogUtils.logWithTag("IMEICache", "IME获取开始-->", 1.2);

        // Millisecond timestamp, such as a 13-digit number. It is used when the permission is
        // missing or the device id is blank.
        String imei = System.currentTimeMillis() + "";  //没有权限或取不到时用时间戳代替
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // The && ensures getDeviceId is only called once READ_PHONE_STATE is granted; without the
        // permission the call throws SecurityException.
        if (ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED
                && !StringUtils.isBlank(telephonyManager.getDeviceId())) {
            imei = telephonyManager.getDeviceId();
        }
        LogUtils.logWithTag("IMEICache", "IME-->" + imei, 1.2);
        LogUtils.logWithTag("IMEICache", "IME获取结束-->", 1.2);
        LogUtils.logWithTag("IMEICache", "\n", 1.2);
        return imei;
    }

    /**
     * 读取缓存文件
     */
    private static String readCacheFile() {
        LogUtils.logWithTag("IMEICache", "\n", 1.0);
        LogUtils.logWithTag("IMEICache", "开始读取-->", 1.0);
        File file = new File(cacheFile);
        BufferedReader reader = null;
        String msg = "";
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;   //一次读入一行，直到读入null为文件结束
            // Lines are joined without separators, so a multi-line file becomes a single string.
            while ((tempString = reader.readLine()) != null) {
                msg += tempString;
            }
        } catch (FileNotFoundException e) {
            LogUtils.logWithTag("IMEICache", "读取出错-->", 1.0);
        } catch (IOException e) {
            LogUtils.logWithTag("IMEICache", "读取出错-->", 1.0);
        } finally {
            // The reader is closed in finally so the file handle is released on both the success
            // path and the error path.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtils.logWithTag("IMEICache", "读取出错-->", 1.0);
                }
            }
        }
        LogUtils.logWithTag("IMEICache",  "读取-->msg=" + msg, 1.0);
        LogUtils.logWithTag("IMEICache", "结束读取<--", 1.0);
        LogUtils.logWithTag("IMEICache", "\n", 1.0);
        return msg;
    }

    /**
     * 写入缓存文件（清空后存入）
     */
    private static boolean writeCacheFile(String text) {
        LogUtils.logWithTag("IMEICache", "\n", 1.0);
        LogUtils.logWithTag("IMEICache", "开始写入-->", 1.0);
        FileWriter fileWriter = null;
        File file = new File(cacheFile);
        //如果文件不存在,则新建一个
        if (!file.exists()) {
            LogUtils.logWithTag("IMEICache", "文件不存在-->", 1.0);
            // createCacheFile reports no failure. If it could not create the file, the
            // FileOutputStream below throws FileNotFoundException and the method returns false.
            createCacheFile();
        } else {
            LogUtils.logWithTag("IMEICache", "文件已经存在-->", 1.0);
            try {
                LogUtils.logWithTag("IMEICache", "清空文件开始", 1.0);
                // Opening a FileWriter without append truncates the file; if that fails the method
                // returns false before anything is written.
                fileWriter = new FileWriter(file);
                fileWriter.write("");
                fileWriter.flush();
                fileWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.logWithTag("IMEICache", "清空文件出错", 1.0);
                return false;
            }
            LogUtils.logWithTag("IMEICache", "清空文件完成", 1.0);
        }
        PrintStream printStream = null;
        try {
            // Append mode is used, but the file has just been created or emptied, so after the
            // write it holds exactly text.
            printStream = new PrintStream(new FileOutputStream(file, true));
            LogUtils.logWithTag("IMEICache", "写入完成", 1.0);
        } catch (FileNotFoundException e) {
            LogUtils.logWithTag("IMEICache", "写入出错", 1.0);
            e.printStackTrace();
            return false;
        }
        printStream.print(text);
        printStream.close();
        // PrintStream swallows IOExceptions, so checkError after close is the only way to detect a
        // failed write or flush.
        if (printStream.checkError()) {
            LogUtils.logWithTag("IMEICache", "写入出错", 1.0);
            return false;
        }
        LogUtils.logWithTag("IMEICache", "结束写入<--", 1.0);
        LogUtils.logWithTag("IMEICache", "\n", 1.0);
        return true;
    }

    /**
     * 创建缓存文件夹和文件
     */
    private static void createCacheFile() {
        LogUtils.logWithTag("IMEICache", "\n", 1.0);
        LogUtils.logWithTag("IMEICache", "开始创建-->", 1.0);
        File f1 = new File(cacheDir);
        File f2 = new File(cacheFile);
        if (!f1.exists()) {
            // mkdirs also creates every missing parent directory of cacheDir; its result is only
            // logged.
            boolean isOK = f1.mkdirs();
            LogUtils.logWithTag("IMEICache", "文件夹创建状态-->" + isOK, 1.0);
        } else {
            LogUtils.logWithTag("IMEICache", "文件夹本来就存在", 1.0);
        }
        if (!f2.exists()) {
            LogUtils.logWithTag("IMEICache", "文件不存在", 1.0);
            try {
                boolean ok = f2.createNewFile();
                LogUtils.logWithTag("IMEICache", "文件创建状态-->" + ok, 1.0);
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.logWithTag("IMEICache", "文件创建出错", 1.0);
            }
        } else {
            LogUtils.logWithTag("IMEICache", "文件本来就存在", 1.0);
        }
        LogUtils.logWithTag("IMEICache", "结束创建<--", 1.0);
        LogUtils.logWithTag("IMEICache", "\n", 1.0);
    }

    /**
     * 加密：把密钥和imei的base64交替拼接
     *
     * @param imei imei
     * @return 拼接后的数据
     */
    private static String encodeData(String imei) {
        LogUtils.logWithTag("IMEICache", "\n", 1.1);
        LogUtils.logWithTag("IMEICache", "加密过程开始-->", 1.1);
        String mi_md5 = secretKey;
        LogUtils.logWithTag("IMEICache", "加密md5-->" + mi_md5, 1.1);
        char[] mi_md5_chars = mi_md5.toCharArray();
        String base64_key_old = imei;
        LogUtils.logWithTag("IMEICache", "加密前base64_key-->" + base64_key_old, 1.1);
        String base64 = Base64Util.encode(base64_key_old);
        LogUtils.logWithTag("IMEICache", "加密base64-->" + base64, 1.1);
        char[] base64_key_chars = base64.toCharArray();

        String reslust = "";
        for (int i = 0; i < mi_md5_chars.length; i++) {
            reslust += mi_md5_chars[i];
            if (base64_key_chars.length > i) {
                reslust += base64_key_chars[i];
            }
        }
        LogUtils.logWithTag("IMEICache", "加密reslust-->" + reslust, 1.1);
        LogUtils.logWithTag("IMEICache", "加密过程结束<--", 1.1);
        LogUtils.logWithTag("IMEICache", "\n", 1.1);
        return reslust;
    }

    /**
     * 解密，验证数据合法性
     *
     * @param imei 缓存中读取的数据
     * @return 长度不足时为false，否则为true
     */
    private static boolean decodeData(String imei) {
        LogUtils.logWithTag("IMEICache", "\n", 1.1);
        LogUtils.logWithTag("IMEICache", "解密过程开始-->", 1.1);
        String new_md5 = "";
        String new_base64_key = "";
        String base64_key_lock_chars = imei;//如果读取到的是空字符串无法解决，先验证长度
        char[] lock_chars = base64_key_lock_chars.toCharArray();//解密前的锁
        char[] md5_chars = secretKey.toCharArray();

        if (lock_chars.length <= md5_chars.length) {
            LogUtils.logWithTag("IMEICache", "解密过程提前结束<--" + "失败", 1.1);
            LogUtils.logWithTag("IMEICache", "\n", 1.1);
            return false;
        } else {
            boolean isOK = false;
            if (md5_chars.length * 2 == lock_chars.length) {
                LogUtils.logWithTag("IMEICache", "直接奇偶处理开始-->", 1.1);
                for (int i = 0; i < lock_chars.length; i++) {
                    if (i % 2 == 1) {
                        new_base64_key += String.valueOf(lock_chars[i]);
                    } else {
                        new_md5 += String.valueOf(lock_chars[i]);
                    }
                }
                LogUtils.logWithTag("IMEICache", "直接奇偶处理结束-->", 1.1);
            } else if (md5_chars.length * 2 > lock_chars.length) {
                LogUtils.logWithTag("IMEICache", "base64比md5要短处理开始-->", 1.1);
                int self_len = lock_chars.length - md5_chars.length;
                for (int i = 0; i < lock_chars.length; i++) {
                    // Example for the shorter case: K = 4 and input "aXbYcd" give n = 2, so
                    // indexes 0-3 split into "ab" and "XY", and "cd" completes the key as "abcd".
                    if (self_len * 2 > i) {
                        if (i % 2 == 1) {
                            new_base64_key += String.valueOf(lock_chars[i]);
                        } else {
                            new_md5 += String.valueOf(lock_chars[i]);
                        }
                    } else {
                        new_md5 += String.valueOf(lock_chars[i]);
                    }
                }
                LogUtils.logWithTag("IMEICache", "base64比md5要短处理结束-->", 1.1);
            } else {
                LogUtils.logWithTag("IMEICache", "base64比md5要长处理开始-->" + secretKey, 1.1);
                for (int i = 0; i < lock_chars.length; i++) {
                    // Chars before index K are split by parity, and every char from index K on is
                    // counted as Base64.
                    if (md5_chars.length > i) {
                        if (i % 2 == 1) {
                            new_base64_key += String.valueOf(lock_chars[i]);
                        } else {
                            new_md5 += String.valueOf(lock_chars[i]);
                        }
                    } else {
                        new_base64_key += String.valueOf(lock_chars[i]);
                    }
                }
                LogUtils.logWithTag("IMEICache", "base64比md5要长处理结束-->" + secretKey, 1.1);
            }
            LogUtils.logWithTag("IMEICache", "解密前原来md5-->" + secretKey, 1.1);
            LogUtils.logWithTag("IMEICache", "解密后new_md5-->" + new_md5, 1.1);
            LogUtils.logWithTag("IMEICache", "解密后new_base644-->" + new_base64_key, 1.1);
            // Decoding the recovered Base64 here only feeds the log; the result is not returned.
            LogUtils.logWithTag("IMEICache", "解密后原来base64-->" + Base64Util.decode(new_base64_key), 1.1);
            isOK = StringUtils.isEqual(secretKey, new_md5);
            LogUtils.logWithTag("IMEICache", "解密过程结束<--" + (isOK ? "成功" : "失败"), 1.1);
            LogUtils.logWithTag("IMEICache", "\n", 1.1);
            return true;
        }
    }
}
