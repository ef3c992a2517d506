/*
 * Shows the activity's loading overlay with a title and a spinning image, then hides it after a
 * delay that is given in seconds as a string.
 */
package com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action;

import android.view.View;

import com.cyretix.ard.tv.colaplay.R;
import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;
import com.cyretix.ard.tv.colaplay.utils.StringUtils;

public class DismissTitleBridge {
    public static void dismissDetentionTimeTitle(final WebViewActivity activity, final String time, final String title) {
        // All view changes are posted to the UI thread, because views may only be changed there.
        activity.runOnUiThread(() -> {
            activity.loadingLayout.setVisibility(View.VISIBLE);
            activity.statusText.setText(title);
            activity.statusImage.setImageResource(R.mipmap.load1);
            activity.statusImage.startAnimation(activity.loadAnimation);
            // Seconds become milliseconds: time "3" hides the overlay 3000 ms later, if toNumber
            // reads it as 3.
            activity.loadingLayout.postDelayed(() -> activity.loadingLayout.setVisibility(View.GONE), StringUtils.toNumber(time) * 1000L);
        });
    }
}
