/*
 * Binds the home screen's sectioned list, where each ShortcutProject is either a section header or
 * a video row. The base adapter inflates the layout that matches the row kind and calls
 * convertHead or convert. Both paths read the wrapped VideoIndexListEntity from item.t. Both load
 * the cover image through ImageLoader with the application context.
 */
package com.cyretix.ard.tv.colaplay.ui.home;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyretix.ard.tv.colaplay.R;
import com.cyretix.ard.tv.colaplay.network.model.video_index_list.VideoIndexListEntity;
import com.cyretix.ard.tv.colaplay.utils.DensityUtil;
import com.cyretix.ard.tv.colaplay.utils.ImageLoader;
import com.cyretix.ard.tv.colaplay.utils.AppContext;

import java.util.List;

public class HomeAdapter extends BaseSectionQuickAdapter<ShortcutProject<VideoIndexListEntity>, BaseViewHolder> {

    private Context context;

    public HomeAdapter(Context context, List<ShortcutProject<VideoIndexListEntity>> data) {
        // The first layout is used for ordinary rows and the second for section headers; the base
        // adapter picks between them by the entity's header flag.
        super(R.layout.item_home_movie, R.layout.item_home, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShortcutProject item) {
        // bindItem is protected, so a subclass can change row binding without overriding convert;
        // the raw ShortcutProject is passed on unchecked.
        this.bindItem(helper, item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ShortcutProject<VideoIndexListEntity> item) {
        this.bindHeader(helper, item);
    }

    /**
     * 首页视频条目
     */
    protected void bindItem(BaseViewHolder helper, ShortcutProject<VideoIndexListEntity> item) {
        VideoIndexListEntity entity = item.t;
        helper.setText(R.id.title_tv, entity.title).setText(R.id.desc_tv, entity.desc);

        ImageView coverIv = helper.getView(R.id.image_iv);
        ImageLoader.loadImageSimple(AppContext.getContext(), entity.img)
                .resize(DensityUtil.dpToPx(AppContext.getContext(), 192.0F), DensityUtil.dpToPx(AppContext.getContext(), 108.0F))
                .into(coverIv);
    }

    /**
     * 首页标头
     */
    protected void bindHeader(BaseViewHolder helper, ShortcutProject<VideoIndexListEntity> item) {
        VideoIndexListEntity entity = item.t;
        helper.setText(R.id.title_tv, entity.catgory_title);

        ImageView coverIv = helper.getView(R.id.image_iv);
        // Unlike video rows, the header image gets no resize, so it loads at the size the loader
        // chooses.
        ImageLoader.loadImageSimple(AppContext.getContext(), entity.catgory_img)
                .into(coverIv);
    }
}
