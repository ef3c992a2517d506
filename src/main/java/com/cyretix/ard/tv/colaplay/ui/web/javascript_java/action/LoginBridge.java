/*
 * Checks, on request from the page, whether the user is still signed in. verifyLogin clears the
 * title. If the stored phone is missing or shorter than 11 characters, it shows a login dialog.
 * Otherwise fetchUserLogin calls autoLogin, saves the returned user fields on code 1, and reports
 * to the page through callJsonCallbackWithArgs with 1 for success or 0 for failure. Whenever the
 * dialog is shown, stored prefs are cleared first. Either dialog button closes the web page with
 * RESULT_CANCELED and switches the main pager to its first item; only the confirm button also
 * opens LoginActivity.
 */
package com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action;

import android.app.Activity;
import android.content.Intent;

import com.cyretix.ard.tv.colaplay.network.ApiRequests;
import com.cyretix.ard.tv.colaplay.network.callback.ResponseCallback;
import com.cyretix.ard.tv.colaplay.network.model.VipResponse;
import com.cyretix.ard.tv.colaplay.network.model.user_login.UserLoginModel;
import com.cyretix.ard.tv.colaplay.ui.login.LoginActivity;
import com.cyretix.ard.tv.colaplay.ui.main.MainActivity;
import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;
import com.cyretix.ard.tv.colaplay.utils.AppContext;
import com.cyretix.ard.tv.colaplay.utils.StringUtils;
import com.cyretix.ard.tv.colaplay.utils.UserPrefs;
import com.cyretix.ard.tv.colaplay.widget.dialog.AlertDialogBuilder;

import org.json.JSONObject;

/**
 * 登录验证桥接类
 * 处理JavaScript到Java的登录验证操作
 */
public class LoginBridge {

    /**
     * 验证用户登录状态
     * 
     * @param activity WebViewActivity实例
     *                 当前activity
     * @param callbackId
     *                 回调ID
     */
    public static void verifyLogin(WebViewActivity activity, String callbackId) {
        // The title flag and toolbar are view state, so the whole check is posted to the UI
        // thread.
        activity.runOnUiThread(() -> {
            activity.titleHidden = true;
            activity.toolbarTitle.setText("");
            String telephone = UserPrefs.getString(activity, UserPrefs.KEY_PHONE);
            // A 10-character value such as "1234567890" counts as signed out, the same as an empty
            // one; 11 or more characters go on to the server check.
            if (StringUtils.isEmpty(telephone) || telephone.length() < 11) {
                showLoginDialog(activity, "请重新登录！");
            } else {
                fetchUserLogin(activity, callbackId);
            }
        });
    }

    private static void showLoginDialog(WebViewActivity activity, String message) {
        // Stored prefs are cleared before the dialog appears, so the saved login is gone even if
        // the user taps cancel.
        UserPrefs.clear(AppContext.getCurrentActivity());
        // The dialog is built on whichever activity is current, which may differ from the web
        // activity passed in.
        AppContext.getCurrentActivity().runOnUiThread(() -> {
            AppContext.getCurrentActivity().hideLoading();
            AlertDialogBuilder dialog = AlertDialogBuilder.with(AppContext.getCurrentActivity()).build();
            dialog.setTitle("温馨提示")
                    .setMessage(StringUtils.isEmpty(message) ? "" : message)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("去登录", v -> {
                        // Closes the web page first, then moves the static main pager to item 0
                        // before opening LoginActivity.
                        activity.finishWithResult(Activity.RESULT_CANCELED, activity.getIntent());
                        MainActivity.viewPager.setCurrentItem(0);
                        AppContext.getCurrentActivity().startActivity(new Intent(AppContext.getCurrentActivity(), LoginActivity.class));
                        dialog.dismiss();
                    })
                    .setNegativeButton("取消", v -> {
                        // Cancel does the same as confirm but does not open LoginActivity.
                        activity.finishWithResult(Activity.RESULT_CANCELED, activity.getIntent());
                        MainActivity.viewPager.setCurrentItem(0);
                        dialog.dismiss();
                    })
                    .show();
        });
    }

    public static void fetchUserLogin(WebViewActivity activity, String callbackId) {
        // The outcome goes back to the page under callbackId; onError and every non-success branch
        // of onSuccess report status 0.
        ApiRequests.autoLogin("app内网页").execute(new ResponseCallback<VipResponse<UserLoginModel>>() {
            @Override
            public void onError(com.lzy.okgo.model.Response<VipResponse<UserLoginModel>> response) {
                if (response != null && response.body() != null) {
                    // JSONObject.quote wraps the server message as a JSON string literal, so a
                    // message abc reaches the page as "abc" with its quotes.
                    activity.jsInvoker.callJsonCallbackWithArgs(callbackId, 0, JSONObject.quote(response.body().code_str));
                } else {
                    // With no body, the page gets the HTTP status code as text, or "0" when no raw
                    // response exists.
                    activity.jsInvoker.callJsonCallbackWithArgs(callbackId, 0, (response.getRawResponse() == null ? 0 : response.getRawResponse().code()) + "");
                }
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<VipResponse<UserLoginModel>> response) {

                // A reply without user data is treated as signed out: the dialog is shown and the
                // page gets 0 with a quoted message.
                if (response == null || response.body() == null || response.body().data == null) {
                    showLoginDialog(activity, "请重新登录！");
                    activity.jsInvoker.callJsonCallbackWithArgs(callbackId, 0, JSONObject.quote("body没有值"));
                    return;
                }
                // Code 404 enters this branch only to be routed to onError, which reports code_str
                // with 0 and shows no dialog. Code 1 goes on to save the user.
                if (response.body().code == 1 || response.body().code == 404) {
                    if (response.body().code != 1) {
                        onError(response);
                        return;
                    }
                    UserLoginModel user = response.body().data;
                    // All nine user fields are saved in one call, replacing the stored login with
                    // the refreshed one.
                    UserPrefs.save(AppContext.getCurrentActivity(), new UserPrefs.PrefEntry[] {
                            new UserPrefs.PrefEntry(UserPrefs.KEY_UID, user.uid),
                            new UserPrefs.PrefEntry(UserPrefs.KEY_NO, user.no),
                            new UserPrefs.PrefEntry(UserPrefs.KEY_PHONE, user.phone),
                            new UserPrefs.PrefEntry(UserPrefs.KEY_VIP_EXPIRE_TIME, user.vip_expire_time),
                            new UserPrefs.PrefEntry(UserPrefs.KEY_HEADER_IMG, user.header_img),
                            new UserPrefs.PrefEntry(UserPrefs.KEY_TOKEN, user.token),
                            new UserPrefs.PrefEntry(UserPrefs.KEY_LOGIN_KEY, user.login_key),
                            new UserPrefs.PrefEntry(UserPrefs.KEY_USE_STATUS, user.use_status),
                            new UserPrefs.PrefEntry(UserPrefs.KEY_EXPIRE_TIME, user.expire_time)
                    });
                    // Success reports 1 with a quoted confirmation message.
                    activity.jsInvoker.callJsonCallbackWithArgs(callbackId, 1, JSONObject.quote("重新登录成功"));
                } else {
                    // Any other code shows the server message in the dialog. The page then
                    // receives the code and the quoted message joined by a comma; for example,
                    // code 2 with message x gives 2,"x".
                    showLoginDialog(activity, response.body().code_str);
                    activity.jsInvoker.callJsonCallbackWithArgs(callbackId, 0,
                            response.body().code + "," + JSONObject.quote(response.body().code_str));
                }
            }

            @Override
            public void handleError(com.lzy.okgo.model.Response response, Throwable e) {

            }
        });
    }
}
