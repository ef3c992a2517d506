/*
 * Serializable holder of three public string fields, title, method and action, with no behavior of
 * its own.
 */
package com.cyretix.ard.tv.colaplay.ui.web.javascript_java.model;

import java.io.Serializable;

public class AlertEntity implements Serializable {
    private static final long serialVersionUID = 5058498021232625322L;
    public String title;
    public String method;
    public String action;
}
