/* Stand-in for NewbieGuide (com.app.hubert.guide): entry point that starts a guide builder for a
 * fragment. */
package com.app.hubert.guide;

import android.support.v4.app.Fragment;

import com.app.hubert.guide.core.Builder;

public final class NewbieGuide {

    private NewbieGuide() {
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }
}
