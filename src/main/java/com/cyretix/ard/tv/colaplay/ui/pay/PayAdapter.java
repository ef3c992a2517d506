/*
 * Shows payment methods from one of two lists: a short list of visible methods, possibly ending in
 * an empty "more" placeholder, and the full list. PayActivity hands over both lists with
 * setPayData, and setShowMore switches the displayed data between them. selectedPosition, set by
 * PayActivity, decides which row gets the highlighted background.
 */
package com.cyretix.ard.tv.colaplay.ui.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyretix.ard.tv.colaplay.R;
import com.cyretix.ard.tv.colaplay.network.model.shop_paycf.ShopPaycfModel;
import com.cyretix.ard.tv.colaplay.utils.AppContext;
import com.cyretix.ard.tv.colaplay.utils.ImageLoader;
import com.cyretix.ard.tv.colaplay.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式
 */
public class PayAdapter extends BaseQuickAdapter<ShopPaycfModel.ZFconf, BaseViewHolder> {

    /**
     * Index into whichever list is currently displayed. It is not reset when setShowMore swaps
     * lists.
     */
    public int selectedPosition = 0;
    private List<ShopPaycfModel.ZFconf> payTypes = new ArrayList<>();
    private List<ShopPaycfModel.ZFconf> moreTypes = new ArrayList<>();
    private boolean showingMore = false;

    public PayAdapter(List<ShopPaycfModel.ZFconf> data) {
        super(R.layout.item_pay, data);
    }

    /**
     * Only stores the lists; nothing is displayed until setShowMore is called.
     */
    public void setPayData(List<ShopPaycfModel.ZFconf> payTypes, List<ShopPaycfModel.ZFconf> moreTypes) {
        this.payTypes = payTypes;
        this.moreTypes = moreTypes;
    }

    public void setShowMore(boolean show) {
        this.showingMore = show;
        setNewData(showingMore ? moreTypes : payTypes);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopPaycfModel.ZFconf item) {
        // zf_type 为空的条目是 "更多" 项
        if (StringUtils.isEmpty(item.zf_type)) {
            // Each row has two layouts, and exactly one is visible, depending on whether zf_type
            // is empty.
            helper.getView(R.id.more_ll).setVisibility(View.VISIBLE);
            helper.getView(R.id.layout_ll).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.more_ll).setVisibility(View.GONE);
            helper.getView(R.id.layout_ll).setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.pay_format_tv, item.zf_title);
        final LinearLayout layout = helper.getView(R.id.layout_ll);
        // Compares against the holder's adapter position, so the highlight follows
        // selectedPosition after notifyDataSetChanged.
        if (selectedPosition == helper.getAdapterPosition()) {
            layout.setBackgroundResource(R.drawable.yuanjiao_kongxin_green_bold);
        } else {
            layout.setBackgroundResource(R.drawable.yuanjiao_kongxin_graly);
        }

        final ImageView payIconImage = helper.getView(R.id.pay_icon_iv);
        // The icon loads from item.icon, with a placeholder while loading and a fixed error image
        // if the load fails.
        ImageLoader.loadImageWithPlaceholder(AppContext.getContext(), item.icon, R.mipmap.picasso_error_v1h1)
                .placeholder(R.mipmap.picasso_placeholder_v1h1)
                .centerCrop()
                .into(payIconImage);
    }
}
