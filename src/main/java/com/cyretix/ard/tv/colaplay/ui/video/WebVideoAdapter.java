/*
 * Renders each string in the list as a numbered line label and highlights the row at
 * selectedPosition. The label comes from the row's position, not from the string itself.
 */
package com.cyretix.ard.tv.colaplay.ui.video;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyretix.ard.tv.colaplay.R;

import java.util.List;

public class WebVideoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Matched against each row's layout position during binding, so a changed value shows only on
     * rows that are bound again.
     */
    public int selectedPosition = 0;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        bindItem(baseViewHolder, s);
    }

    public WebVideoAdapter(List<String> data) {
        super(R.layout.item_webvideo, data);
    }

    protected void bindItem(BaseViewHolder viewHolder, String item) {
        int position = viewHolder.getLayoutPosition();
        TextView textView = viewHolder.getView(R.id.nub_tv);
        int textColor, backgroundColor;
        textColor = Color.parseColor("#0e0e0e");
        backgroundColor = Color.parseColor("#00000000");
        // The selected row gets white text on translucent black, and the others keep dark text on
        // a transparent background.
        if (selectedPosition == position) {
            textColor = Color.parseColor("#ffffff");
            backgroundColor = Color.parseColor("#b0000000");
        }
        textView.setTextColor(textColor);
        textView.setBackgroundColor(backgroundColor);
        // The label is one-based, so position 0 shows 【1号线】.
        textView.setText("【" + (position + 1) + "号线】");
    }
}
