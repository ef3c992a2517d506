/* Stand-in for NewbieGuide (com.app.hubert.guide): one page of a guide: overlay colour, highlighted
 * views, an optional layout shown on top and how the page is dismissed. */
package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {

    private int backgroundColor = 0xB2000000;
    private final List<HighLight> highLights = new ArrayList<>();
    private boolean everywhereCancelable = true;
    private int layoutResId;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape, int round) {
        highLights.add(new HighLight(view, round));
        return this;
    }

    /** When true, a touch anywhere on the page dismisses it. */
    public GuidePage setEverywhereCancelable(boolean cancelable) {
        this.everywhereCancelable = cancelable;
        return this;
    }

    /** Layout shown on the page; the stand-in ignores {@code clickToDismissIds} (the app passes none). */
    public GuidePage setLayoutRes(int resId, int... clickToDismissIds) {
        this.layoutResId = resId;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public List<HighLight> getHighLights() {
        return highLights;
    }

    public boolean isEverywhereCancelable() {
        return everywhereCancelable;
    }

    /** 0 when no layout was set. */
    public int getLayoutResId() {
        return layoutResId;
    }
}
