/* Stand-in for NewbieGuide (com.app.hubert.guide): shows a guide's pages one after another over the
 * activity's content view and removes them. */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Controller {

    private static final String TAG = "NewbieGuide";

    private final Builder builder;
    private FrameLayout content;
    private GuideLayout current;
    private int pageIndex;

    Controller(Builder builder) {
        this.builder = builder;
    }

    /** Shows the first page. */
    public void show() {
        final Activity activity = builder.fragment.getActivity();
        if (activity == null) {
            Log.w(TAG, "Fragment is not attached; guide not shown");
            return;
        }
        if (current != null || builder.pages.isEmpty()) {
            return;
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
