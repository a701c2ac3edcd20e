/*
 * Thin static wrappers around Gson: one parses a JSON string into an instance of the given class,
 * the other serialises any object to JSON.
 */
package com.project.thwavefor;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class UtilJson {
    public static <T> T convertJsonToObject(String jsonString, Class<T> classOfT) throws JsonSyntaxException {
        return new Gson().fromJson(jsonString, classOfT);
    }

    public static<T> String convertObjectToJson(T object) {
        return new Gson().toJson(object);
    }
}
