/*
 * Exposes one shared static string field for callers to read.
 */
package com.cyretix.ard.tv.colaplay.utils;

public class Constants {
    /**
     * Not final, so any assignment changes it for every reader.
     */
    public static String defaultValue = "";
}
