/* Stand-in for XBanner (com.app.abby.xbanner): downloads a gif with OkHttp and shows it in a
 * GifImageView. */
package com.app.abby.xbanner;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifLoader {

    private static final String TAG = "XBanner";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Downloads {@code url} on a background thread, then shows it in {@code imageView} on the main thread. */
    public static void load(String url, final GifImageView imageView, final ImageView.ScaleType scaleType) {
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            Log.e(TAG, "Bad gif url: " + url, e);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Gif download failed: " + call.request().url(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final byte[] bytes;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        Log.e(TAG, "Gif download failed: HTTP " + response.code() + " " + call.request().url());
                        return;
                    }
                    bytes = body.bytes();
                } catch (IOException e) {
                    Log.e(TAG, "Gif download failed: " + call.request().url(), e);
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            imageView.setScaleType(scaleType);
                            imageView.setImageDrawable(new GifDrawable(bytes));
                        } catch (IOException | RuntimeException | LinkageError e) {
                            Log.e(TAG, "Could not show gif", e);
                        }
                    }
                });
            }
        });
    }
}
