/*
 * Serializable holder of three public string fields; it only carries data and has no behavior.
 */
package com.cyretix.ard.tv.colaplay.ui.web.javascript_java.model;

import java.io.Serializable;

public class VideoSEntity implements Serializable {
    private static final long serialVersionUID = 6539650670315631595L;
    public String iqiyi_vf_js;
    public String iqiyi_s;
    public String isVip;
}
