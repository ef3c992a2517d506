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
        String deBase64 = AesUtil.decrypt(data);
        LogUtils.log("AESUtil.deBase64(temp)-->" + deBase64, 1.5);

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(deBase64);
            JSONObject data1 = (JSONObject) jsonObject.get("data");
            JSONObject video = (JSONObject) data1.get("video");

            if (StringUtils.isEqual("web", (String) video.get("type"))) {
                JSONArray file = (JSONArray) video.get("file");
                ArrayList<String> urls = new ArrayList<>();
                for (int j = 0; j < file.length(); j++) {
                    urls.add(file.getString(j));
                    LogUtils.log(" urls[" + j + "]-->" + urls.get(j), 1.5);
                }

                activity.runOnUiThread(() -> {
                    Intent intent = new Intent(activity, WebVideoActivity.class);
                    intent.putExtra("urls", urls);
                    activity.startActivity(intent);
                    activity.webView.loadUrl("javascript:ios_vido.dismissDetentionTimeTitle('0.3','')");
                });
            } else {
                String file_s = (String) video.get("file");
                LogUtils.log("file_s-->" + file_s, 1.5);

                activity.runOnUiThread(() -> {
                    Intent intent = new Intent(activity, VideoActivity.class);
                    intent.putExtra("title", file_s);
                    intent.putExtra("base_url", file_s);
                    intent.putExtra("url", file_s);
                    activity.startActivity(intent);
                    activity.webView.loadUrl("javascript:ios_vido.dismissDetentionTimeTitle('0.3','')");
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
