/*
 * Carries one home-list entry as a SectionEntity, either a header with a title or a content row
 * holding a value of T.
 */
package com.cyretix.ard.tv.colaplay.ui.home;

import com.chad.library.adapter.base.entity.SectionEntity;

public class ShortcutProject<T> extends SectionEntity<T> {
    public ShortcutProject(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ShortcutProject(T t) {
        super(t);
    }
}
