/*
 * Serializes any object to a JSON string, using a new default Gson instance on each call.
 */
package com.galsatix.zjtc.util;

import com.google.gson.Gson;

/**
 * @Description 对象转JSON
 */
public class JsonUtils {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
