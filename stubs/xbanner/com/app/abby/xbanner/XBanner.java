/* Stand-in for XBanner (com.app.abby.xbanner): an auto-playing image banner built on a ViewPager
 * (always child 0). Pages are plain ImageViews, or GifImageViews for ".gif" urls once gifs are
 * turned on; the images are loaded through the app's loader. */
package com.app.abby.xbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

public class XBanner extends RelativeLayout {

    /** Page events. */
    public interface BannerPageListener {
        /** The page at {@code position} was clicked. */
        void onBannerClick(int position);

        /** The user started dragging while at {@code position}. */
        void onBannerDragging(int position);

        /** Scrolling settled at {@code position}. */
        void onBannerIdle(int position);
    }

    private static final String TAG = "XBanner";

    private ViewPager pager;
    private final List<String> urls = new ArrayList<>();
    private final List<View> pages = new ArrayList<>();
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    private UrlImageLoader loader;
    private int delayMillis = 5000;
    private boolean gifEnabled;
    private boolean autoPlay;
    private boolean playing;
    private BannerPageListener listener;

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt on refresh, so every old page object is stale.
            return POSITION_NONE;
        }
    };

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            int count = pagerAdapter.getCount();
            if (count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
            postDelayed(this, delayMillis);
        }
    };

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        pager = new ViewPager(context);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener == null) {
                    return;
                }
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    listener.onBannerDragging(pager.getCurrentItem());
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    listener.onBannerIdle(pager.getCurrentItem());
                }
            }
        });
        addView(pager, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Scale type of the pages. */
    public XBanner setImageScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /** Replaces the url list with a copy of {@code urls}. */
    public XBanner setImageUrls(List<String> urls) {
        this.urls.clear();
        if (urls != null) {
            this.urls.addAll(urls);
        }
        return this;
    }

    /** The image loader. */
    public XBanner setImageLoader(UrlImageLoader loader) {
        this.loader = loader;
        return this;
    }

    /** Auto-play delay in milliseconds. */
    public XBanner setDelay(int delayMillis) {
        this.delayMillis = delayMillis;
        return this;
    }

    /** Turns on gif pages for urls ending in ".gif". */
    public XBanner enableGif() {
        this.gifEnabled = true;
        return this;
    }

    /** Auto-play on or off. */
    public XBanner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** Page event listener. */
    public XBanner setBannerPageListener(BannerPageListener listener) {
        this.listener = listener;
        return this;
    }

    /** Starts: builds the pages, shows them and starts auto-play when it is on. */
    public XBanner start() {
        buildPages();
        pager.setAdapter(pagerAdapter);
        stopAutoPlay();
        if (autoPlay) {
            playing = true;
            postDelayed(autoPlayTask, delayMillis);
        }
        return this;
    }

    /** Refreshes: rebuilds the pages from the current url list. */
    public XBanner refresh() {
        buildPages();
        if (pager.getAdapter() == null) {
            pager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        if (pager.getCurrentItem() >= pages.size()) {
            pager.setCurrentItem(0, false);
        }
        return this;
    }

    /** Releases: stops auto-play and drops the pages. */
    public void releaseBanner() {
        stopAutoPlay();
        pages.clear();
        pagerAdapter.notifyDataSetChanged();
    }

    private void stopAutoPlay() {
        playing = false;
        removeCallbacks(autoPlayTask);
    }

    private void buildPages() {
        pages.clear();
        if (loader == null) {
            Log.w(TAG, "No image loader set; pages stay blank");
        }
        for (int i = 0; i < urls.size(); i++) {
            final int position = i;
            String url = urls.get(i);
            ImageView page;
            if (gifEnabled && url != null && url.toLowerCase(Locale.ROOT).endsWith(".gif")) {
                GifImageView gifView = new GifImageView(getContext());
                gifView.setScaleType(scaleType);
                if (loader != null) {
                    loader.loadGif(url, gifView, scaleType);
                }
                page = gifView;
            } else {
                page = new ImageView(getContext());
                page.setScaleType(scaleType);
                if (loader != null) {
                    loader.loadImage(getContext(), url, page);
                }
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBannerClick(position);
                    }
                }
            });
            pages.add(page);
        }
    }
}
