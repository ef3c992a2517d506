/*
 * Parses JSON from a JsonReader into a given Type with one shared Gson instance; syntax and IO
 * errors propagate to the caller.
 */
package com.cyretix.ard.tv.colaplay.utils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

public class GsonUtils {

    /**
     * The nested holder delays creating Gson until first use, and JVM class initialization makes
     * that creation happen once.
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

    private static Gson getGson() {
        return GsonHolder.gson;
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(reader, typeOfT);
    }
}
