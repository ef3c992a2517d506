/* Stand-in for NewbieGuide (com.app.hubert.guide): collects a guide's settings and pages. */
package com.app.hubert.guide.core;

import android.support.v4.app.Fragment;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {

    final Fragment fragment;
    String label;
    boolean alwaysShow;
    OnGuideChangedListener listener;
    final List<GuidePage> pages = new ArrayList<>();

    public Builder(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Key under which "already shown" is remembered. */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    /** When true the guide is shown even if its label was shown before. */
    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    /** Builds the guide and shows it. */
    public Controller show() {
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
