/*
 * Shows the activity's loading overlay with a title and a spinning image, sets how the overlay
 * handles touches, and may hide it after one second.
 */
package com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action;

import android.view.View;

import com.cyretix.ard.tv.colaplay.R;
import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;
import com.cyretix.ard.tv.colaplay.utils.StringUtils;

public class LoadingBridge {
    public static void showLoadingWithTitleTypeAutoMiss(final WebViewActivity activity, final String title, final String undomiss, final String miss) {
        activity.runOnUiThread(() -> {
            activity.loadingLayout.setVisibility(View.VISIBLE);
            activity.statusText.setText(title);
            activity.statusImage.setImageResource(R.mipmap.load1);
            activity.statusImage.startAnimation(activity.loadAnimation);
            // When undomiss is "3", each touch is forwarded to the web view and left unconsumed,
            // so the page stays usable; any other value consumes the touch and blocks the page
            // beneath.
            activity.loadingLayout.setOnTouchListener((v, event) -> {
                if (StringUtils.isEqual("3", undomiss)) {
                    activity.webView.onTouchEvent(event);
                } else {
                    return true;
                }
                return false;
            });
            // Any miss value other than "false" hides the overlay after 1000 ms; "false" leaves it
            // showing.
            if (!StringUtils.isEqual("false", miss)) {
                activity.loadingLayout.postDelayed(() -> activity.loadingLayout.setVisibility(View.GONE), 1000);
            }
        });
    }
}
