/*
 * Parses a JSON string into the given Type with one static Gson instance shared by all calls; a
 * null string gives null.
 */
package com.cyretix.ard.tv.colaplay.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class JsonUtils {
    private static final Gson gson = new Gson();
    private static final com.google.gson.JsonParser jsonParser = new com.google.gson.JsonParser();

    public static <T extends Object> T fromJson(String str, Type type) {
        return gson.fromJson(str, type);
    }

}
