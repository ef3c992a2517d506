/*
 * Turns a page request into a native dialog. The JSON array of actions is parsed on the calling
 * thread, then the dialog is built and shown on the UI thread. Each button dismisses the dialog,
 * runs the page function named by its entry's method with no arguments and, when the entry's
 * action is "pop", clicks the activity's right footer text to leave the page.
 */
package com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action;

import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;
import com.cyretix.ard.tv.colaplay.ui.web.javascript_java.model.AlertEntity;
import com.cyretix.ard.tv.colaplay.utils.JsonUtils;
import com.cyretix.ard.tv.colaplay.utils.StringUtils;
import com.cyretix.ard.tv.colaplay.widget.dialog.AlertDialogBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AlertDialogBridge {
    public static void showAlertTitleActions(final WebViewActivity activity, final String msg, final String jsonParm) {

        ArrayList<AlertEntity> alertList;
        try {
            alertList = JsonUtils.fromJson(jsonParm, new TypeToken<ArrayList<AlertEntity>>() {}.getType());
        } catch (IllegalStateException | JsonSyntaxException e) {
            e.printStackTrace();
            // Parse failures are reported before any UI work, to the page's fixed complet function
            // with code -100.
            activity.jsInvoker.callCompletion(-100, "json解析出错");
            return;
        }

        activity.runOnUiThread(() -> {
            String message = msg;
            // Only three button slots exist (positive, negative, neutral), so longer lists are
            // capped at three.
            int max = 3;

            AlertDialogBuilder alertDialogBuilder = AlertDialogBuilder.with(activity).build();
            // A null or empty message becomes "", so the dialog never shows a null message.
            if (StringUtils.isEmpty(msg)) message = "";
            alertDialogBuilder.setTitle("温馨提示").setMessage(message).setCancelable(false).setCanceledOnTouchOutside(false);

            if (StringUtils.isEmpty(alertList)) {
                // With no entries the dialog gets a single confirm button that only closes it, and
                // no page function is called.
                alertDialogBuilder.setPositiveButton("确定", v -> alertDialogBuilder.dismiss());
            } else {
                // The cases have no break between them and fall through: a size of 3 sets the
                // neutral button from entry 2, then the negative from entry 1, then the positive
                // from entry 0. For example, 5 entries are capped to 3, and 2 entries skip the
                // neutral button.
                switch (alertList.size() <= max ? alertList.size() : max) {
                    case 3:
                    {
                        final AlertEntity alert = alertList.get(2);
                        alertDialogBuilder.setNeutralButton(alert.title, v -> {
                            alertDialogBuilder.dismiss();
                            activity.jsInvoker.callJsonCallback(alert.method);
                            if (StringUtils.isEqual("pop", alert.action)) {
                                activity.footRightText.performClick();
                            }
                        });
                    }
                    case 2:
                    {
                        final AlertEntity alert = alertList.get(1);
                        alertDialogBuilder.setNegativeButton(alert.title, v -> {
                            alertDialogBuilder.dismiss();
                            activity.jsInvoker.callJsonCallback(alert.method);
                            if (StringUtils.isEqual("pop", alert.action)) {
                                activity.footRightText.performClick();
                            }
                        });
                    }
                    case 1:
                    {
                        final AlertEntity alert = alertList.get(0);
                        alertDialogBuilder.setPositiveButton(alert.title, v -> {
                            alertDialogBuilder.dismiss();
                            activity.jsInvoker.callJsonCallback(alert.method);
                            if (StringUtils.isEqual("pop", alert.action)) {
                                activity.footRightText.performClick();
                            }
                        });
                    }
                    break;
                    // The default branch shows the dialog and returns, so the show() after the
                    // switch does not run a second time.
                    default:
                        alertDialogBuilder.show();
                        return;
                }
            }
            alertDialogBuilder.show();
        });
    }
}
