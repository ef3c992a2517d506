/* Stand-in for NewbieGuide (com.app.hubert.guide): shows a guide's pages one after another over the
 * activity's content view and removes them. */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Controller {

    private static final String TAG = "NewbieGuide";
    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private FrameLayout content;
    private GuideLayout current;
    private int pageIndex;

    Controller(Builder builder) {
        this.builder = builder;
    }

    /** Shows the first page, unless the label was already shown and alwaysShow is off. */
    public void show() {
        final Activity activity = builder.fragment.getActivity();
        if (activity == null) {
            Log.w(TAG, "Fragment is not attached; guide not shown");
            return;
        }
        if (current != null || builder.pages.isEmpty()) {
            return;
        }
        if (builder.label != null) {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (!builder.alwaysShow && prefs.getBoolean(builder.label, false)) {
                Log.d(TAG, "Guide '" + builder.label + "' was already shown");
                return;
            }
            prefs.edit().putBoolean(builder.label, true).apply();
        }
        final FrameLayout root = activity.findViewById(android.R.id.content);
        if (root == null) {
            Log.w(TAG, "Activity has no content view; guide not shown");
            return;
        }
        root.post(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    return;
                }
                content = root;
                pageIndex = 0;
                showPage();
                if (builder.listener != null) {
                    builder.listener.onShowed(Controller.this);
                }
            }
        });
    }

    /** Removes the guide, skipping any pages not yet shown. */
    public void remove() {
        if (current == null) {
            return;
        }
        detachCurrent();
        pageIndex = builder.pages.size();
        if (builder.listener != null) {
            builder.listener.onRemoved(this);
        }
    }

    /** Called by a page when it is dismissed: shows the next page or ends the guide. */
    void onPageDismissed(GuideLayout page) {
        if (page != current) {
            return;
        }
        detachCurrent();
        pageIndex++;
        if (pageIndex < builder.pages.size()) {
            showPage();
        } else if (builder.listener != null) {
            builder.listener.onRemoved(this);
        }
    }

    private void showPage() {
        current = new GuideLayout(content.getContext(), builder.pages.get(pageIndex), this);
        content.addView(current, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void detachCurrent() {
        if (current.getParent() instanceof ViewGroup) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }
}
