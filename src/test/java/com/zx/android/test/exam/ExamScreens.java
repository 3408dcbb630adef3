package com.zx.android.test.exam;

import static com.zx.android.test.Screens.*;

import com.google.gson.JsonObject;

/** The exam tests' own step: a user's part of the stand-in's state. */
final class ExamScreens {
    /** a copy of this user's part of a per-user key of the stand-in's state */
    static JsonObject state(String key, String phone) throws Exception {
        return locked(() -> {
            JsonObject all = server().data.has(key) ? server().data.getAsJsonObject(key) : new JsonObject();
            return all.has(phone) && all.get(phone).isJsonObject() ? all.getAsJsonObject(phone).deepCopy() : new JsonObject();
        });
    }
}
