/*
 * Decrypts a video payload handed over by the page, with no network request, and opens a player
 * for it. The dispatch matches the API path: type "web" sends a url list to WebVideoActivity, any
 * other type sends one url to VideoActivity. Parsing runs on the calling thread. Starting the
 * player and calling the page-side function ios_vido.dismissDetentionTimeTitle are posted to the
 * UI thread.
 */
package com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action;

import android.content.Intent;

import com.cyretix.ard.tv.colaplay.ui.video.VideoActivity;
import com.cyretix.ard.tv.colaplay.ui.video.WebVideoActivity;
import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;
import com.cyretix.ard.tv.colaplay.utils.AesUtil;
import com.cyretix.ard.tv.colaplay.utils.LogUtils;
import com.cyretix.ard.tv.colaplay.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解码视频播放桥接类
 * 处理JavaScript到Java的解码视频播放操作
 */
public class DecodedVideoBridge {

    /**
     * 播放解码后的视频
     * @param activity WebViewActivity实例
     * @param data 解码后的视频数据
     */
    public static void playDecodedVideo(WebViewActivity activity, String data) {
        String decrypted = AesUtil.decrypt(data);
        LogUtils.log("AESUtil.deBase64(temp)-->" + decrypted, 1.5);

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(decrypted);
            JSONObject dataJson = (JSONObject) jsonObject.get("data");
            // A missing data or video key throws JSONException, which skips both the player launch
            // and the page call.
            JSONObject video = (JSONObject) dataJson.get("video");

            if (StringUtils.isEqual("web", (String) video.get("type"))) {
                JSONArray file = (JSONArray) video.get("file");
                ArrayList<String> urls = new ArrayList<>();
                for (int j = 0; j < file.length(); j++) {
                    urls.add(file.getString(j));
                    LogUtils.log(" urls[" + j + "]-->" + urls.get(j), 1.5);
                }

                // WebView.loadUrl has to run on the UI thread, so the launch and the page call are
                // posted together. The urls list is captured by the lambda.
                activity.runOnUiThread(() -> {
                    Intent intent = new Intent(activity, WebVideoActivity.class);
                    intent.putExtra("urls", urls);
                    activity.startActivity(intent);
                    // Runs after startActivity in the same runnable, so the page is told only once
                    // a player has been launched.
                    activity.webView.loadUrl("javascript:ios_vido.dismissDetentionTimeTitle('0.3','')");
                });
            } else {
                String videoUrl = (String) video.get("file");
                LogUtils.log("file_s-->" + videoUrl, 1.5);

                activity.runOnUiThread(() -> {
                    Intent intent = new Intent(activity, VideoActivity.class);
                    intent.putExtra("title", videoUrl);
                    intent.putExtra("base_url", videoUrl);
                    intent.putExtra("url", videoUrl);
                    activity.startActivity(intent);
                    // Same page call as the web branch, so the page gets it whichever player
                    // opened.
                    activity.webView.loadUrl("javascript:ios_vido.dismissDetentionTimeTitle('0.3','')");
                });
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed; neither a player nor the page call happens.
            e.printStackTrace();
        }
    }
}
