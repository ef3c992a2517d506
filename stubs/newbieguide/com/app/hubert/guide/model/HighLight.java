/* Stand-in for NewbieGuide (com.app.hubert.guide): a view to cut out of a guide page's overlay
 * as a round rectangle. */
package com.app.hubert.guide.model;

import android.view.View;

public class HighLight {

    /** The stand-in draws only round rectangles. */
    public enum Shape {
        ROUND_RECTANGLE
    }

    private final View view;
    private final int round;

    public HighLight(View view, int round) {
        this.view = view;
        this.round = round;
    }

    public View getView() {
        return view;
    }

    /** Corner radius in px. */
    public int getRound() {
        return round;
    }
}
