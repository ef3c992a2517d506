/*
 * Binds a flat list of Vlist entries to the item_home_tag layout, showing only each entry's image.
 * The constructor stores the owning HomeFragment in a public field.
 */
package com.cyretix.ard.tv.colaplay.ui.home;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyretix.ard.tv.colaplay.R;
import com.cyretix.ard.tv.colaplay.network.model.video_index_list.VideoIndexListModel;
import com.cyretix.ard.tv.colaplay.utils.ImageLoader;
import com.cyretix.ard.tv.colaplay.utils.AppContext;

import java.util.List;

public class HomeTagAdapter extends BaseQuickAdapter<VideoIndexListModel.Vlist, BaseViewHolder> {

    public HomeFragment fragment;

    public HomeTagAdapter(HomeFragment fragment, List<VideoIndexListModel.Vlist> data) {
        super(R.layout.item_home_tag, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoIndexListModel.Vlist item) {
        this.bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, VideoIndexListModel.Vlist item) {
        ImageView imageIv = helper.getView(R.id.image_iv);
        // Loads item.img into the row's image view, with the picasso_placeholder_v1h3 resource
        // shown while the image loads.
        ImageLoader.loadImageWithPlaceholder(AppContext.getContext(), item.img, R.mipmap.picasso_placeholder_v1h3)
                .placeholder(R.mipmap.picasso_placeholder_v1h3)
                .centerInside()
                .into(imageIv);
    }
}
