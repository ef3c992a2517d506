/*
 * Keeps a most-recent-first list of VideoEntity objects in a static field and persists it in the
 * default SharedPreferences under "SPUtilsVideo" as one Java-serialized, Base64-encoded string.
 * loadVideos must run before addVideo, which uses the list without a null check; findOrAddVideo
 * loads the list itself when it is absent. addVideo saves after each call, while findOrAddVideo
 * changes only the in-memory list, so its insertions persist on the next addVideo.
 */
package com.cyretix.ard.tv.colaplay.ui.video.cache;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.cyretix.ard.tv.colaplay.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class VideoHistoryStore {

    /**
     * Shared by all methods and null until loadVideos runs.
     */
    static private ArrayList<VideoEntity> videoList;

    public static ArrayList<VideoEntity> getVideoList() {
        return videoList;
    }

    public static ArrayList<VideoEntity> loadVideos(Activity context) {

        try {
            ArrayList<VideoEntity> loadVideoList = (ArrayList<VideoEntity>) loadObject(context, "SPUtilsVideo");
            // A missing key or failed read makes loadObject return null, which becomes an empty
            // list; a stored value that is not an ArrayList throws on the cast and also ends in an
            // empty list.
            videoList = loadVideoList != null ? loadVideoList : new ArrayList<VideoEntity>();
        } catch (Exception e) {
            videoList = new ArrayList<VideoEntity>();
        }

        return videoList;
    }

    public static void addVideo(Activity context, VideoEntity video) {

        // Membership goes by VideoEntity.equals, so a known video is moved rather than duplicated.
        if (!videoList.contains(video)) {
            videoList.add(0, video);
        } else {
            // an already known video moves to the front
            videoList.remove(video);
            videoList.add(0, video);
        }

        saveObject(context, videoList, "SPUtilsVideo");
    }

    public static VideoEntity findOrAddVideo(Activity context, VideoEntity target) {
        if (!StringUtils.isEmpty(target)) {

            if (getVideoList() == null) {
                loadVideos(context);
            }

            VideoEntity exist = null;
            // Matches by URL, not equals; the first item with the same URL wins, so a target
            // sharing a URL with the third entry returns that third entry and leaves the list
            // unchanged.
            for (VideoEntity item : videoList) {
                if (!StringUtils.isEmpty(item) && StringUtils.isEqual(
                        item.getUrl(), target.getUrl()
                )) {
                    exist = item;
                    break;
                }
            }

            if (exist != null) {
                return exist;
            } else {
                // Prepended in memory only; nothing is saved here.
                videoList.add(0, target);
                return target;
            }
        } else {
            return target;
        }
    }

    // Stores the object Base64-serialized under the key, or removes the key when the object is null.
    private static boolean saveObject(Context ctx, Object ser, String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        boolean isSaveOk = false;

        if (ser == null) {
            isSaveOk = sharedPreferences.edit().remove(key).commit();
            return isSaveOk;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(ser);
        } catch (IOException e) {
            e.printStackTrace();
            return isSaveOk;
        }
        // Base64.DEFAULT may insert line breaks, which the matching decode in loadObject accepts.
        String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        try {
            baos.close();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, objectVal);
        isSaveOk = editor.commit();
        return isSaveOk;
    }

    protected static Object loadObject(Context ctx, String key) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);

        Object readObj = null;
        try {
            String encoded = sharedPreferences.getString(key, "");
            // The empty-string default stands for an absent key, giving null.
            if ((encoded != null) && (!encoded.equals(""))) {
                byte[] bytes = Base64.decode(encoded.getBytes(), Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                readObj = ois.readObject();

                bais.close();
                ois.close();
            }
        } catch (Exception e) {
            // Any decode or deserialization failure is printed and null is returned.
            e.printStackTrace();
        }

        return readObj;
    }
}
