/*
 * Sends a JSON object of string fields from the page as an authenticated parse request, decrypts
 * the reply and opens a player for the video it describes. The page's current url is added as
 * base_url before sending. A loading indicator covers the request from start to finish. The
 * decrypted JSON must hold data.video with a type and a file. A "web" type carries a list of urls
 * and opens WebVideoActivity; any other type carries one url string and opens VideoActivity.
 */
package com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action;

import android.content.Intent;

import com.cyretix.ard.tv.colaplay.network.ApiRequests;
import com.cyretix.ard.tv.colaplay.network.callback.ResponseCallback;
import com.cyretix.ard.tv.colaplay.ui.video.VideoActivity;
import com.cyretix.ard.tv.colaplay.ui.video.WebVideoActivity;
import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;
import com.cyretix.ard.tv.colaplay.utils.AesUtil;
import com.cyretix.ard.tv.colaplay.utils.JsonUtils;
import com.cyretix.ard.tv.colaplay.utils.LogUtils;
import com.cyretix.ard.tv.colaplay.utils.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API视频播放桥接类
 * 处理JavaScript到Java的API视频播放操作
 */
public class ApiVideoBridge {

    /**
     * 播放API视频
     * @param activity WebViewActivity实例
     * @param data 视频数据JSON字符串
     */
    public static void playApiVideo(WebViewActivity activity, String data) {
        // The page supplies one flat JSON object whose values are all strings, for example
        // {"id":"5"} becomes a map holding id to "5".
        HashMap<String, String> paramsMap = JsonUtils.fromJson(data, new TypeToken<HashMap<String, String>>() {
        }.getType());

        // 添加额外的请求参数
        paramsMap.put("base_url", activity.url);

        // The tag string labels this request the same way the other bridges label their requests
        // from the in-app page.
        ApiRequests.parseAuth("app内网页", paramsMap).execute(new ResponseCallback<String>() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // Paired with hideLoading in onFinish, so the indicator stays up for the whole
                // request.
                activity.showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                activity.hideLoading();
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                // The body is encrypted text; decrypting it is expected to give JSON shaped like
                // {"data":{"video":{"type":...,"file":...}}}.
                String decrypted = AesUtil.decrypt(response.body().toString());
                LogUtils.log("AESUtil.deBase64(temp)-->" + decrypted, 1.5);

                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(decrypted);
                    // JSONObject.get throws JSONException when a key is absent, so a reply without
                    // data or video ends in the catch below and opens no player.
                    JSONObject dataJson = (JSONObject) jsonObject.get("data");
                    JSONObject video = (JSONObject) dataJson.get("video");

                    // The type decides the shape of file: an array of urls for "web", a single
                    // string otherwise.
                    if (StringUtils.isEqual("web", (String) video.get("type"))) {
                        JSONArray file = (JSONArray) video.get("file");
                        ArrayList<String> urls = new ArrayList<>();
                        // Urls are copied in array order, so WebVideoActivity receives them in the
                        // order the server listed them.
                        for (int j = 0; j < file.length(); j++) {
                            urls.add(file.getString(j));
                            LogUtils.log(" urls[" + j + "]-->" + urls.get(j), 1.5);
                        }

                        Intent intent = new Intent(activity, WebVideoActivity.class);
                        // The ArrayList goes into the intent as a Serializable extra under the key
                        // "urls".
                        intent.putExtra("urls", urls);
                        activity.startActivity(intent);
                    } else {
                        String videoUrl = (String) video.get("file");
                        LogUtils.log("file_s-->" + videoUrl, 1.5);
                        Intent intent = new Intent(activity, VideoActivity.class);
                        // The one url is passed as base_url, as url and also as the title.
                        intent.putExtra("base_url", videoUrl);
                        intent.putExtra("url", videoUrl);
                        intent.putExtra("title", videoUrl);
                        activity.startActivity(intent);
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed; the user sees no player and no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void handleError(com.lzy.okgo.model.Response response, Throwable e) {
            }
        });
    }
}
