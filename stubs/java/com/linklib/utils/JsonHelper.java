// 桩：代替 linklib 的 JSON 工具，以 Gson 读取；缺少或为 null 的字段给默认值。
package com.linklib.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class JsonHelper {

    public static JsonArray getAsArray(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonElement get(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        return (null == e || e.isJsonNull()) ? null : e;
    }

    public static String getAsString(JsonObject obj, String key) {
        JsonElement e = get(obj, key);
        return null == e ? null : e.getAsString();
    }

    public static int getAsInt(JsonObject obj, String key) {
        JsonElement e = get(obj, key);
        return null == e ? 0 : e.getAsInt();
    }

    public static long getAsLong(JsonObject obj, String key) {
        JsonElement e = get(obj, key);
        return null == e ? 0 : e.getAsLong();
    }

    public static boolean getAsBoolean(JsonObject obj, String key) {
        JsonElement e = get(obj, key);
        return null != e && e.getAsBoolean();
    }
}
