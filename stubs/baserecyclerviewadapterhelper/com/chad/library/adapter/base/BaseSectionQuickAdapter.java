/* Stand-in for BaseRecyclerViewAdapterHelper 2 (com.chad.library): an adapter whose items are
 * either section heads (item.isHeader) or plain rows, each with its own layout. */
package com.chad.library.adapter.base;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public abstract class BaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    static final int TYPE_SECTION_HEAD = 1;

    private final int sectionHeadResId;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.sectionHeadResId = sectionHeadResId;
    }

    /** Binds one section head row. */
    protected abstract void convertHead(K helper, T item);

    @Override
    int dataViewType(int position) {
        T item = getItem(position);
        return item != null && item.isHeader ? TYPE_SECTION_HEAD : TYPE_ITEM;
    }

    @Override
    int dataLayout(int viewType) {
        return viewType == TYPE_SECTION_HEAD ? sectionHeadResId : super.dataLayout(viewType);
    }

    @Override
    void bindData(K holder, int viewType, T item) {
        if (viewType == TYPE_SECTION_HEAD) {
            convertHead(holder, item);
        } else {
            convert(holder, item);
        }
    }
}
