/*
 * Builds a home page from one index request: a 16:9 banner carousel, a grid of tags and a
 * sectioned shortcut list. createView inflates the layout and wires each view, and both lazy
 * loading and pull-to-refresh end in loadData. A successful load stores page scripts and several
 * URLs in static MainActivity fields, then feeds the banner and both adapters. Tag and list clicks
 * open a page only after those script fields are filled; otherwise they start another load. An
 * open_type of 1 opens WebViewActivity with a "url" extra, and any other value opens
 * BWebViewActivity with "base_url".
 */
package com.cyretix.ard.tv.colaplay.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.abby.xbanner.GifLoader;
import com.app.abby.xbanner.UrlImageLoader;
import com.app.abby.xbanner.XBanner;
import com.bumptech.glide.Glide;
import com.cyretix.ard.tv.colaplay.R;
import com.cyretix.ard.tv.colaplay.base.BaseFragment;
import com.cyretix.ard.tv.colaplay.network.ApiRequests;
import com.cyretix.ard.tv.colaplay.network.callback.ResponseCallback;
import com.cyretix.ard.tv.colaplay.network.model.VipResponse;
import com.cyretix.ard.tv.colaplay.network.model.video_index_list.VideoIndexListEntity;
import com.cyretix.ard.tv.colaplay.network.model.video_index_list.VideoIndexListModel;
import com.cyretix.ard.tv.colaplay.ui.main.MainActivity;
import com.cyretix.ard.tv.colaplay.ui.web.BWebViewActivity;
import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;
import com.cyretix.ard.tv.colaplay.utils.AesUtil;
import com.cyretix.ard.tv.colaplay.utils.DensityUtil;
import com.cyretix.ard.tv.colaplay.utils.StringUtils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

/**
 * 我的界面
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Inflated in createView, and every init method finds its child views through it, so none of
     * them may run before the inflate.
     */
    public View rootView;

    public XBanner banner;
    /**
     * Set after the first full banner setup, so later loads only swap the image URLs instead of
     * configuring the loader and listener again.
     */
    private boolean bannerInitialized = false;
    /**
     * Holds the model last passed to showBanner with a non-empty adv list; the banner click
     * handler looks up adv entries by position here.
     */
    private VideoIndexListModel indexModel;

    /**
     * Makes the storage permission request happen only on the first successful load of this
     * fragment.
     */
    private boolean needStoragePermission = true;

    private RecyclerView tagRecycler;
    private HomeTagAdapter tagAdapter;

    private RecyclerView listRecycler;
    private HomeAdapter listAdapter;

    @Override
    protected String getPageTitle() {
        // The same title is also sent as the argument of ApiRequests.getIndexList in loadData.
        return "我的";
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        layoutInflater = inflater;
        // initRefresh must set refreshLayout before any load, because the request callback's
        // onStart calls setRefreshing on it.
        initRefresh();
        initBanner();
        initTags();
        initList();
        return rootView;
    }

    private void initRefresh() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
    }

    private void initList() {
        listRecycler = rootView.findViewById(R.id.list_rv);
        listRecycler.setHasFixedSize(true);
        // With nested scrolling off, this list does not take part in nested scrolls with its
        // parent.
        listRecycler.setNestedScrollingEnabled(false);
        listRecycler.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with no data; rows arrive later through setNewData in loadData.
        listAdapter = new HomeAdapter(getContext(), null);
        listAdapter.bindToRecyclerView(listRecycler);
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            ShortcutProject<VideoIndexListEntity> item = listAdapter.getItem(position);
            // Header rows carry only a category title and image, so taps on them do nothing.
            if (!item.isHeader) {
                // Until a load has filled the page script and its regex, a tap starts a reload
                // instead of opening a page, and the tap itself is dropped.
                if (StringUtils.isEmpty(MainActivity.pageScripts)
                        || StringUtils.isBlank(MainActivity.pageScriptRegex)) {
                    loadData();
                    return;
                }
                Intent intent;
                if (item.t.open_type == 1) {
                    intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("url", item.t.url);
                } else {
                    intent = new Intent(getContext(), BWebViewActivity.class);
                    intent.putExtra("base_url", item.t.url);
                }
                startActivity(intent);
            }
        });
    }

    private void initTags() {
        tagRecycler = rootView.findViewById(R.id.tag_rv);
        tagRecycler.setHasFixedSize(true);
        tagRecycler.setNestedScrollingEnabled(false);
        tagRecycler.setItemAnimator(new DefaultItemAnimator());
        // The tag adapter receives the fragment itself, while the list adapter receives a Context.
        tagAdapter = new HomeTagAdapter(this, null);
        tagAdapter.bindToRecyclerView(tagRecycler);
        tagAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (StringUtils.isEmpty(MainActivity.pageScripts)
                    || StringUtils.isBlank(MainActivity.pageScriptRegex)) {
                loadData();
                return;
            }
            Intent intent;
            if (tagAdapter.getItem(position).open_type == 1) {
                intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", tagAdapter.getItem(position).url);
            } else {
                intent = new Intent(getContext(), BWebViewActivity.class);
                intent.putExtra("base_url", tagAdapter.getItem(position).url);
            }
            startActivity(intent);

        });
    }

    public void initBanner() {
        banner = rootView.findViewById(R.id.banner_xb);
        ViewGroup.LayoutParams bannerLp = banner.getLayoutParams();
        int screenWidth = DensityUtil.getScreenWidth(getContext());
        // Keeps a 16:9 ratio with integer division, for example a 1080 px wide screen gives 1080 *
        // 9 / 16 = 607.
        bannerLp.height = screenWidth * 9 / 16;
        bannerLp.width = screenWidth;
        banner.setLayoutParams(bannerLp);
    }

    @Override
    protected void onLazyLoad() {
        // Lazy loading takes the same path as a pull-to-refresh gesture.
        this.onRefresh();
    }

    private void loadData() {
        GetRequest<VipResponse<VideoIndexListModel>> indexRequest = ApiRequests.getIndexList(getPageTitle());
        indexRequest.execute(new ResponseCallback<VipResponse<VideoIndexListModel>>() {
            @Override
            public void onStart(Request<VipResponse<VideoIndexListModel>, ? extends Request> request) {
                super.onStart(request);
                refreshLayout.setRefreshing(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Pairs with onStart: the spinner turned on there is handed to hideLoading with a
                // 1000 ms value once the request ends.
                hideLoading(false, 1000L);
            }

            @Override
            public void onSuccess(Response<VipResponse<VideoIndexListModel>> response) {
                // A missing response, body or data is ignored without an error call or a retry.
                if (response != null && response.body() != null && response.body().data != null) {
                    // Any code other than 1 is passed to onError with the same response, and no
                    // view is updated.
                    if (response.body().code != 1) {
                        this.onError(response);
                        return;
                    }

                    VideoIndexListModel data = response.body().data;
                    // These static fields gate the tag and list click handlers; kf and help are
                    // decrypted with AesUtil before they are stored.
                    MainActivity.pageScripts = response.body().data.showPlayJs;
                    MainActivity.pageScriptRegex = response.body().data.web_js_reg_hwyx;
                    MainActivity.customerServiceUrl = AesUtil.decrypt(response.body().data.kf);
                    MainActivity.helpUrl = AesUtil.decrypt(response.body().data.help);
                    MainActivity.share = response.body().data.share;
                    MainActivity.instance.handleUpdateInfo(data.info);

                    // The flag is cleared before the request, so a second successful load does not
                    // ask for the permission again.
                    if (needStoragePermission) {
                        needStoragePermission = false;
                        MainActivity.instance.permissions_external_storage();
                    }
                    showBanner(data);
                    // data is the same object as response.body().data, so lists replaced here are
                    // also the ones buildShortcutItems reads.
                    if (StringUtils.isEmpty(data.vlist)) {
                        data.vlist = new ArrayList<>();
                    }
                    // The tag adapter always gets a list here, never the original value that
                    // StringUtils.isEmpty rejected.
                    tagAdapter.setNewData(data.vlist);
                    if (StringUtils.isEmpty(data.shortcut)) {
                        data.shortcut = new ArrayList<>();
                    }
                    listAdapter.setNewData(buildShortcutItems(response));
                }
            }

            // Retries the same request whenever it fails
            @Override
            public void handleError(Response response, Throwable e) {
                // The same callback object is reused, so the next attempt goes through onStart,
                // onFinish and onSuccess again.
                indexRequest.execute(this);
            }
        });
    }

    private void showBanner(VideoIndexListModel model) {
        // With no ads, the banner keeps its previous images and indexModel keeps the earlier
        // model.
        if (StringUtils.isEmpty(model.adv)) {
            return;
        }
        indexModel = model;
        ArrayList<String> bannerUrls = new ArrayList<>();
        // URLs are added in adv order, so banner position i matches indexModel.adv index i in
        // onBannerClick.
        for (VideoIndexListModel.Adv adv : model.adv) {
            bannerUrls.add(adv.img);
        }
        if (bannerInitialized) {
            // On later loads only the URL list changes; the scale type, loaders, delay and
            // listener from the first setup stay in place.
            banner.setImageUrls(bannerUrls).refresh();
        } else {
            // The first setup uses FIT_XY scaling, Glide for still images and GifLoader for GIFs,
            // and enables autoplay with a 3000 ms delay before start is called.
            banner.setImageScaleType(ImageView.ScaleType.FIT_XY).setImageUrls(bannerUrls).setImageLoader(new UrlImageLoader() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    Glide.with(context).load(url).into(imageView);
                }

                @Override
                public void loadGif(String url, GifImageView imageView, ImageView.ScaleType scaleType) {
                    GifLoader.load(url, imageView, scaleType);
                }
            }).setDelay(3000).enableGif().setAutoPlay(true).setBannerPageListener(new XBanner.BannerPageListener() {
                @Override
                public void onBannerDragging(int position) {

                }

                @Override
                public void onBannerIdle(int position) {

                }

                @Override
                public void onBannerClick(int position) {
                    // An ad with an empty URL ignores the tap; otherwise open_type picks the
                    // activity the same way as the tag and list clicks do.
                    if (!TextUtils.isEmpty(indexModel.adv.get(position).url)) {
                        Intent intent;
                        if (indexModel.adv.get(position).open_type == 1) {
                            intent = new Intent(getContext(), WebViewActivity.class);
                            intent.putExtra("url", indexModel.adv.get(position).url);
                        } else {
                            intent = new Intent(getContext(), BWebViewActivity.class);
                            intent.putExtra("base_url", indexModel.adv.get(position).url);
                        }
                        // The intent is started through the Context rather than through the
                        // fragment's own startActivity.
                        getContext().startActivity(intent);
                    }
                }
            }).start();
            bannerInitialized = true;
        }
    }

    /**
     * Flattens the shortcut sections into one list, with each header followed by its items; two
     * sections with 3 and 2 items give 7 rows: H, i, i, i, H, i, i.
     */
    private ArrayList<ShortcutProject<VideoIndexListEntity>> buildShortcutItems(Response<VipResponse<VideoIndexListModel>> response) {
        ArrayList<ShortcutProject<VideoIndexListEntity>> projects = new ArrayList<>();
        for (VideoIndexListModel.Shortcut shortcut : response.body().data.shortcut) {
            // Sections that StringUtils.isEmpty rejects are skipped completely, header included.
            if (!StringUtils.isEmpty(shortcut)) {
                VideoIndexListEntity shortcutHead = new VideoIndexListEntity();
                // The two-argument constructor marks a header with its title; the one-argument
                // form used for items is what the list click handler tells apart through isHeader.
                ShortcutProject<VideoIndexListEntity> shortcutEntity = new ShortcutProject<>(true, shortcut.catgory_title);
                shortcutHead.catgory_img = shortcut.catgory_img;
                shortcutHead.catgory_title = shortcut.catgory_title;
                shortcutEntity.t = shortcutHead;
                projects.add(shortcutEntity);

                // A section whose item list is empty still adds its header row.
                if (!StringUtils.isEmpty(shortcut.list)) {
                    for (VideoIndexListModel.ShortcutList shortcutList : shortcut.list) {
                        if (!StringUtils.isEmpty(shortcutList)) {
                            VideoIndexListEntity shortcutItem = new VideoIndexListEntity();
                            // The item is wrapped before its fields are filled, which works
                            // because the wrapper holds the same entity object.
                            ShortcutProject<VideoIndexListEntity> shortcutProject = new ShortcutProject<>(shortcutItem);
                            shortcutItem.desc = shortcutList.desc;
                            shortcutItem.img = shortcutList.img;
                            shortcutItem.title = shortcutList.title;
                            shortcutItem.url = shortcutList.url;
                            shortcutItem.open_type = shortcutList.open_type;
                            projects.add(shortcutProject);
                        }
                    }
                }
            }
        }
        return projects;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Fires when the fragment turns visible and calls refreshData only while isVisibleToUser
        // is set.
        if (isVisibleToUser) {
            this.refreshData();
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isVisibleToUser) {

        }
    }

    public void refreshData() {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and lazy loading both reach the request through this method.
        loadData();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the banner together with the fragment's view.
        banner.releaseBanner();
    }

}
