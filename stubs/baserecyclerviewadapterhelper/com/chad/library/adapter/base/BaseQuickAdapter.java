/* Stand-in for BaseRecyclerViewAdapterHelper 2 (com.chad.library): a RecyclerView adapter over a
 * list with one row layout, an empty view, footer views and an item click listener.
 * Simplification: footers are shown only while the data is not empty (the empty view is shown alone).
 * No header views, so data positions equal adapter positions. */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** Row types; data rows use small values (see {@link #dataViewType}). */
    static final int TYPE_ITEM = 0;
    static final int TYPE_EMPTY = 1000;
    static final int TYPE_FOOTER_BASE = 2000;

    /** Called when a data row is clicked. */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    private final int layoutResId;
    private List<T> data;
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private FrameLayout emptyView;
    private final List<View> footerViews = new ArrayList<>();

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Binds one data row. */
    protected abstract void convert(K helper, T item);

    /** Remembers {@code recyclerView} and makes this adapter its adapter. */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** The item at {@code position}, or null when out of range. */
    public T getItem(int position) {
        if (position >= 0 && position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    public List<T> getData() {
        return data;
    }

    /** Replaces the data (null means empty) and refreshes the list. */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** Inflates {@code layoutResId} as the row shown while the data is empty; needs a bound RecyclerView. */
    public void setEmptyView(int layoutResId) {
        if (recyclerView == null) {
            throw new IllegalStateException("bindToRecyclerView must be called before setEmptyView");
        }
        FrameLayout container = new FrameLayout(recyclerView.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater.from(recyclerView.getContext()).inflate(layoutResId, container, true);
        emptyView = container;
        notifyDataSetChanged();
    }

    /** Does nothing: load-more is never turned on, so this view is never shown. */
    public void setLoadMoreView(LoadMoreView loadMoreView) {
    }

    /** Adds a row after the data rows (shown only while the data is not empty). */
    public void addFooterView(View footer) {
        footerViews.add(footer);
        notifyDataSetChanged();
    }

    private boolean showsEmptyView() {
        return data.isEmpty() && emptyView != null;
    }

    @Override
    public int getItemCount() {
        if (data.isEmpty()) {
            return emptyView != null ? 1 : 0;
        }
        return data.size() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return TYPE_EMPTY;
        }
        if (position < data.size()) {
            return dataViewType(position);
        }
        return TYPE_FOOTER_BASE + (position - data.size());
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return (K) new BaseViewHolder(detach(emptyView));
        }
        if (viewType >= TYPE_FOOTER_BASE) {
            View footer = detach(footerViews.get(viewType - TYPE_FOOTER_BASE));
            ViewGroup.LayoutParams params = footer.getLayoutParams();
            if (params == null) {
                footer.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else if (!(params instanceof RecyclerView.LayoutParams)) {
                footer.setLayoutParams(new RecyclerView.LayoutParams(params));
            }
            return (K) new BaseViewHolder(footer);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(dataLayout(viewType), parent, false);
        final K holder = (K) new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION
                        && position < data.size()) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_EMPTY || viewType >= TYPE_FOOTER_BASE) {
            return;
        }
        bindData(holder, viewType, data.get(position));
    }

    /** Row type of the data row at {@code position}. */
    int dataViewType(int position) {
        return TYPE_ITEM;
    }

    /** Layout inflated for a data row of {@code viewType}. */
    int dataLayout(int viewType) {
        return layoutResId;
    }

    /** Binds a data row of {@code viewType}. */
    void bindData(K holder, int viewType, T item) {
        convert(holder, item);
    }

    /** A footer or empty view can be re-created as a new row: take it out of its old parent first. */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
