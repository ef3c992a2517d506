/* Stand-in for NewbieGuide (com.app.hubert.guide): collects a guide's settings and pages. */
package com.app.hubert.guide.core;

import android.support.v4.app.Fragment;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {

    final Fragment fragment;
    OnGuideChangedListener listener;
    final List<GuidePage> pages = new ArrayList<>();

    public Builder(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Accepted only: the stand-in does not remember which guides were shown. */
    public Builder setLabel(String label) {
        return this;
    }

    /** Accepted only: the stand-in always shows the guide. */
    public Builder alwaysShow(boolean alwaysShow) {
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
