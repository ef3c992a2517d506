/* Stand-in for XBanner (com.app.abby.xbanner): the image loader the app implements; the banner
 * hands it each page's url and view. */
package com.app.abby.xbanner;

import android.content.Context;
import android.widget.ImageView;

import pl.droidsonroids.gif.GifImageView;

public abstract class UrlImageLoader {

    /** Loads a still image {@code url} into {@code imageView}. */
    public abstract void loadImage(Context context, String url, ImageView imageView);

    /** Loads a gif {@code url} into {@code imageView}. */
    public abstract void loadGif(String url, GifImageView imageView, ImageView.ScaleType scaleType);
}
