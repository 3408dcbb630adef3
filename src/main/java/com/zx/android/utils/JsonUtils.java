/*
 * Wraps one lenient Gson instance for parsing and serialising. It adds null-tolerant readers for
 * the server's envelope, whose "code" field tells success and whose "data" field holds the
 * payload. Every reader goes through get(), so an absent key, a JSON null, a null object and a
 * null key all count as missing. A missing or badly typed value gives "", 0, false or null rather
 * than an exception. isSuccessful and isNeedLogin both check that "code" is present before
 * comparing it, so a missing code never passes as 0.
 */
package com.zx.android.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

public class JsonUtils {
    /** Backend envelope code meaning "need login" (token missing or expired). */
    public static final int CODE_NEED_LOGIN = 401;
    /**
     * Lenient mode accepts loosely formed JSON such as unquoted names or single-quoted strings.
     * Gson instances can be shared between threads.
     */
    private static final Gson gson = new GsonBuilder().setLenient().create();

    public static <T> T fromJson(String json, Class<T> cls) {
        // StringUtils.isEmpty also treats the text "null" as empty, so it returns null as well.
        // Any parse error is also turned into null.
        if (StringUtils.isEmpty(json)) return null;
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Use this overload for generic types such as lists, whose element type a Class object cannot
     * carry.
     */
    public static <T> T fromJson(String json, TypeToken<T> type) {
        if (StringUtils.isEmpty(json)) return null;
        try {
            return gson.fromJson(json, type.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object o) {
        return gson.toJson(o);
    }

    private static JsonElement get(JsonObject json, String key) {
        if (json == null || key == null) return null;
        JsonElement e = json.get(key);
        // The key is present but holds JSON null, which is reported the same as an absent key.
        return e == null || e.isJsonNull() ? null : e;
    }

    public static String getString(JsonObject json, String key) {
        JsonElement e = get(json, key);
        if (e == null) return "";
        // Primitives give their plain text, so 3 becomes "3" and true becomes "true". Objects and
        // arrays give their JSON text.
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int getInt(JsonObject json, String key) {
        JsonElement e = get(json, key);
        try {
            // A numeric string such as "12" parses to 12. Text that is not a number, or an object,
            // falls back to 0, as does a missing key.
            return e == null ? 0 : e.getAsInt();
        } catch (Exception ex) {
            return 0;
        }
    }

    public static boolean getBoolean(JsonObject json, String key) {
        JsonElement e = get(json, key);
        try {
            // A string is true only when it reads "true" in any case. The number 1 gives false.
            return e != null && e.getAsBoolean();
        } catch (Exception ex) {
            return false;
        }
    }

    public static JsonObject getJsonObject(JsonObject json, String key) {
        JsonElement e = get(json, key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    public static JsonArray getJsonArray(JsonObject json, String key) {
        JsonElement e = get(json, key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    /** The value as text: JSON text for objects and arrays, the plain value for primitives, "" when absent. */
    public static String getToString(JsonObject json, String key) {
        return getString(json, key);
    }

    /** The envelope's "data" as text. */
    public static String getData(JsonObject json) {
        return getString(json, "data");
    }

    /** True when the answer carries no data: "data" absent, null or empty. */
    public static boolean isEmpty(JsonObject json) {
        JsonElement data = get(json, "data");
        // For example, {"data":""}, {"data":[]}, {"data":{}} and a missing data field all count as
        // empty. {"data":0} does not, because "0" is not empty text.
        return data == null || (data.isJsonPrimitive() && data.getAsString().isEmpty())
                || (data.isJsonArray() && data.getAsJsonArray().size() == 0) || (data.isJsonObject() && data.getAsJsonObject().size() == 0);
    }

    public static boolean isSuccessful(JsonObject json) {
        // The code may be a number or a numeric string: "0" also counts as success. A missing code
        // is a failure even though getInt would return 0 for it.
        return json != null && get(json, "code") != null && getInt(json, "code") == 0;
    }

    public static boolean isNeedLogin(Object msg) {
        // Non-JsonObject messages, such as Throwables from an error callback, are never taken as
        // needing login.
        return msg instanceof JsonObject && get((JsonObject) msg, "code") != null
                && getInt((JsonObject) msg, "code") == CODE_NEED_LOGIN;
    }
}
