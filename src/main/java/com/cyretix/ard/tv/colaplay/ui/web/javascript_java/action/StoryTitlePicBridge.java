/*
 * Takes a story title and a picture URL and returns without using either argument.
 */
package com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action;

import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;

public class StoryTitlePicBridge {
    public static void addStoryTitlePic(final WebViewActivity activity, final String title, final String url){

    }
}
