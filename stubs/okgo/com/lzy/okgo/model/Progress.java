/* Stand-in for OkGo 3 (com.lzy.okgo.model.Progress), written for colaplay: download progress. */
package com.lzy.okgo.model;

public class Progress {
    /** 0..1 */
    public float fraction;
}
