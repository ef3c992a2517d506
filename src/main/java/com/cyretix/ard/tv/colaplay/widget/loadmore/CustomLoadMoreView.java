package com.cyretix.ard.tv.colaplay.widget.loadmore;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

public class CustomLoadMoreView extends LoadMoreView {
}
