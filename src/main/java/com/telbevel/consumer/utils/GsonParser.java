package com.telbevel.consumer.utils;

import com.google.gson.Gson;

/**
 * Turns JSON text stored in preferences back into objects.
 */
public class GsonParser {

    private GsonParser() {
    }

    /**
     * Parses the JSON text into an object of the given class. The text "null" gives null.
     *
     * @param json the JSON text
     * @param cls  the class to build
     * @return the parsed object
     */
    public static <T> T parseStringToObject(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
