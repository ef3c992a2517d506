/* Stand-in for BaseRecyclerViewAdapterHelper 2 (com.chad.library): the type of a load-more row.
 * The app never turns load-more on, so the stand-in adapter only accepts one. */
package com.chad.library.adapter.base.loadmore;

public abstract class LoadMoreView {
}
