/* Stand-in for BaseRecyclerViewAdapterHelper 2 (com.chad.library): the ids a load-more row is
 * described by. The app never turns load-more on, so the stand-in adapter only keeps it. */
package com.chad.library.adapter.base.loadmore;

public abstract class LoadMoreView {

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
