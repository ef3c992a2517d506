/*
 * Refreshes the stored login fields from a user record sent by the page and reports the outcome to
 * the page function named callBackFunc. The JSON is parsed on the calling thread, and the uid
 * check, the save and the reply then run on the UI thread.
 */
package com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action;

import com.cyretix.ard.tv.colaplay.network.model.user_login.UserLoginModel;
import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;
import com.cyretix.ard.tv.colaplay.utils.JsonUtils;
import com.cyretix.ard.tv.colaplay.utils.AppContext;
import com.cyretix.ard.tv.colaplay.utils.UserPrefs;
import com.cyretix.ard.tv.colaplay.utils.StringUtils;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

public class UserInfoBridge {
    public static void updateUserInfo(final WebViewActivity activity, String info, final String callBackFunc) {
        UserLoginModel user;
        try {
            user = JsonUtils.fromJson(info, UserLoginModel.class);
        } catch (IllegalStateException | JsonSyntaxException e) {
            e.printStackTrace();
            // The message is quoted here because callJsonCallbackWithArgs inserts msg unquoted; a
            // parse error therefore runs cb(-100,"…").
            activity.jsInvoker.callJsonCallbackWithArgs(callBackFunc, -100, JSONObject.quote("json解析出错"));
            return;
        }

        activity.runOnUiThread(() -> {
            int code = 1;
            String msg = "更新成功";

            // A record is written only when its uid equals the saved uid, so the page can refresh
            // the status and expiry fields but cannot replace the stored account; a different uid
            // saves nothing and answers -1.
            if (StringUtils.isEqual(UserPrefs.getString(activity, UserPrefs.KEY_UID), user.uid)) {
                UserPrefs.save(AppContext.getContext(), new UserPrefs.PrefEntry[]{
                        new UserPrefs.PrefEntry(UserPrefs.KEY_UID, user.uid),
                        new UserPrefs.PrefEntry(UserPrefs.KEY_USE_STATUS, user.use_status),
                        new UserPrefs.PrefEntry(UserPrefs.KEY_EXPIRE_TIME, user.expire_time),
                        new UserPrefs.PrefEntry(UserPrefs.KEY_VIP_EXPIRE_TIME, user.vip_expire_time)
                });
            } else {
                code = -1;
                msg = "用户no不一样，不是一个用户";
            }

            // The reply is sent in both cases, after the save, with the message quoted for the
            // same reason as the parse-error reply.
            activity.jsInvoker.callJsonCallbackWithArgs(callBackFunc, code, JSONObject.quote(msg));
        });
    }

}
