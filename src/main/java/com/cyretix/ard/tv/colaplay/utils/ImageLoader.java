/*
 * Builds one lazily created Picasso instance with an OkHttp disk cache under external storage and
 * hands out image requests with default placeholder and error drawables. loadImage calls
 * initPicasso on first use. getCacheSizeText measures the same cache directory and clearCache
 * deletes it. The convenience loaders pass 0 so the bundled mipmaps are used instead.
 */
package com.cyretix.ard.tv.colaplay.utils;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.DrawableRes;

import com.cyretix.ard.tv.colaplay.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.OkHttp3Downloader;

import java.io.File;

public class ImageLoader {
    private static Picasso picasso;

    //设置图片缓存
    public final static String cacheSubPath = File.separator + "picasso_cache" + File.separator;
    /**
     * Resolved once, when the class loads, from the external storage root.
     */
    public final static String cacheDir = Environment.getExternalStorageDirectory() + cacheSubPath;

    private static void initPicasso(Context context) {

        //图片缓存
        File cacheFile = new File(cacheDir);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        // The disk cache gets an eighth of the maximum heap size in bytes; for example a 256 MB
        // heap gives a 32 MB cache.
        long disk = Runtime.getRuntime().maxMemory();
        //硬盘缓存
        final OkHttp3Downloader downloader = new OkHttp3Downloader(cacheFile, disk / 8);

        picasso = new Picasso.Builder(context)
                .downloader(downloader)
                .build();
    }

    /**
     * 获取图片缓存大小
     */
    public static String getCacheSizeText() {
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The loop divides by 1024 until the value drops below 1024 or reaches GB; for example
        // 3145728 bytes becomes 3072 KB, then 3, giving "3.00MB". String.format uses the default
        // locale for the decimal sign.
        double len = getFileSize(dir);
        LogUtils.logError("len=" + len);

        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        while (len >= 1024 && i + 1 < units.length) {
            len /= 1024;
            i++;
        }

        return String.format("%.2f%s", len, units[i]);
    }

    /**
     * Sums file lengths recursively through subdirectories; a missing path prints a message and
     * counts as 0.
     */
    public static double getFileSize(File f) {
        double size = 0;
        if (f.exists()) {
            if (f.isDirectory()) {
                File[] files = f.listFiles();
                if (files != null) {
                    for (File file : files) {
                        size += getFileSize(file);
                    }
                }
            } else {
                size += f.length();
            }
        } else {
            System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
        }
        return size;
    }


    /**
     * 清除图片缓存
     */
    public static void clearCache() {
        // Deletes the directory itself as well; getCacheSizeText recreates it the next time it is
        // called.
        File dir = new File(cacheDir);
        deleteRecursive(dir);
    }

    /**
     * Children are deleted before their parent, and the first failed child stops the walk with
     * false, leaving the parent in place.
     */
    private static boolean deleteRecursive(File fileOrDirectory) {
        boolean result = false;
        if (fileOrDirectory.isDirectory())
            for (String child : fileOrDirectory.list())
                if (!deleteRecursive(new File(fileOrDirectory, child)))
                    return result;

        result = fileOrDirectory.delete();
        return result;
    }


    public static RequestCreator loadImage(Context context, String url, @DrawableRes int placeholder, @DrawableRes int error) {
        // Passes the application context so the shared Picasso does not hold the caller's context.
        if (picasso == null) initPicasso(context.getApplicationContext());
        RequestCreator requestCreator;
        if (url != null && url.trim().length() != 0) {
            requestCreator = picasso.load(url);
        } else {
            // A null or blank url loads the placeholder resource, or the default error mipmap when
            // placeholder is 0.
            requestCreator = picasso.load(placeholder == 0 ? R.mipmap.picasso_error_v1h1 : placeholder);
        }
        // Skipped only when both ids are 0; otherwise the error argument feeds placeholder() and
        // the placeholder argument feeds error(), each falling back to a default mipmap. For
        // example loadImageWithPlaceholder with id P shows the default placeholder mipmap while
        // loading and P on failure.
        if (placeholder != error || placeholder != 0) {
            requestCreator.placeholder(error == 0 ? R.mipmap.picasso_placeholder_v1h1 : error)
                    .error(placeholder == 0 ? R.mipmap.picasso_error_v1h1 : placeholder).fit();
        }
        return requestCreator;
    }

    public static RequestCreator loadImageWithPlaceholder(Context context, String url, @DrawableRes int placeholder) {
        return loadImage(context, url, placeholder, 0);
    }

    public static RequestCreator loadImageSimple(Context context, String url) {
        return loadImageWithPlaceholder(context, url, 0);
    }
}
