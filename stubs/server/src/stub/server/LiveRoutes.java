/* Part of the stand-in for the app's backend (see StubServer.java): the paths of one area of the app. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The stand-in's paths for the live jobs. Seed: data/live.json "lives" [{id, subjectId (the subject the app sends as
 * courseId), classTypeName, classname, className, coverurl, coverUrl (each name read by some area), isfree (1 charge,
 * 2 free), price (0 when free), tName, classinfo (html), chapters [{chaptertitle, lives [{id, livename, begin, end}]}]}].
 * begin/end: minutes from now (a number) or "yyyy-MM-dd HH:mm:ss"; a lesson is not started (1) before begin, live (2)
 * until end, ended (3) after. A class's current lesson: the live one, else the next to start, else the last ended.
 * Read only (the cart area's): "orders" {phone: [{status ("2" paid), items [{sourceId, sourceType ("4" live)}]}]}
 * (bought) and "carts" {phone: [{sourceId, type}]} (in the cart). A live stream is at
 * http://h5.study.example:9999/live/&lt;lesson id&gt;.m3u8, a replay at .../media/live-&lt;lesson id&gt;.mp4.
 */
class LiveRoutes {
    private static final String HOST = "http://h5.study.example:9999/";
    private final StubServer server;

    LiveRoutes(final StubServer server) {
        this.server = server;
        server.open("product/study_app/live_reservation", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr("lives")) {
                JsonObject c = e.getAsJsonObject(), l = current(c);
                if (!str(c, "subjectId").equals(req.get("courseId")) || l == null) continue;
                JsonObject o = new JsonObject();
                o.add("id", l.get("id"));
                o.add("liveClassId", c.get("id"));
                o.addProperty("status", status(l));
                o.addProperty("liveBeginTime", time(l, "begin"));
                o.addProperty("liveEndTime", time(l, "end"));
                o.add("liveName", l.get("livename"));
                o.add("tName", c.get("tName"));
                out.add(o);
            }
            return StubServer.ok(out);
        });
        server.open("product/study_app/live_list", req -> {
            JsonObject byType = new JsonObject();
            for (JsonElement e : arr("lives")) {
                JsonObject c = e.getAsJsonObject(), l = current(c);
                if (!str(c, "subjectId").equals(req.get("courseId"))) continue;
                String type = str(c, "classTypeName");
                if (!byType.has(type)) byType.add(type, new JsonArray());
                JsonObject o = new JsonObject();
                o.add("classId", c.get("id"));
                o.addProperty("liveId", l == null ? "" : str(l, "id"));
                o.addProperty("liveName", l == null ? "" : str(l, "livename"));
                o.add("coverUrl", c.get("coverUrl"));
                o.add("className", c.get("className"));
                o.add("tName", c.get("tName"));
                byType.getAsJsonArray(type).add(o);
            }
            JsonArray out = new JsonArray();
            for (String type : byType.keySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("classTypeName", type);
                group.add("classList", byType.get(type));
                out.add(group);
            }
            return StubServer.ok(out);
        });
        server.open("product/study_app/liveDetails", req -> {
            JsonObject c = find(req.get("liveClassId")), data = new JsonObject(), info = new JsonObject();
            if (c == null) return StubServer.fail(1, "直播课程不存在");
            String phone = server.phone(req);
            for (String k : new String[]{"id", "classname", "coverurl", "isfree", "price", "classinfo"}) info.add(k, c.get(k));
            data.add("liveClass", info);
            JsonArray chapters = new JsonArray();
            int lessons = 0;
            for (JsonElement ch : c.getAsJsonArray("chapters")) {
                JsonObject chapter = new JsonObject();
                JsonArray lives = new JsonArray();
                for (JsonElement e : ch.getAsJsonObject().getAsJsonArray("lives")) {
                    JsonObject l = e.getAsJsonObject(), o = new JsonObject();
                    o.add("id", l.get("id"));
                    o.addProperty("liveStatus", String.valueOf(status(l)));
                    o.add("livename", l.get("livename"));
                    o.addProperty("livebegintime", time(l, "begin"));
                    o.addProperty("liveendtime", time(l, "end"));
                    lives.add(o);
                    lessons++;
                }
                chapter.add("chaptertitle", ch.getAsJsonObject().get("chaptertitle"));
                chapter.add("liveclassid", c.get("id"));
                chapter.add("lives", lives);
                chapters.add(chapter);
            }
            data.addProperty("noLive", lessons == 0);
            data.addProperty("auth", allowed(phone, c));
            data.addProperty("isBuy", inCart(phone, str(c, "id")));
            data.add("liveChapters", chapters);
            return StubServer.ok(data);
        });
        server.user("product/study_app/playLive", req -> {
            JsonObject c = find(req.get("liveClassId")), l = null;
            if (c != null) for (JsonObject x : lessons(c)) if (str(x, "id").equals(req.get("liveId"))) l = x;
            if (l == null) return StubServer.fail(1, "直播不存在");
            int status = status(l);
            if (status == 1) return StubServer.fail(1, "直播尚未开始");
            if (!allowed(server.phone(req), c)) return StubServer.fail(1, "请先购买该直播课程");
            JsonObject o = new JsonObject();
            o.add("liveId", l.get("id"));
            o.add("liveName", l.get("livename"));
            o.addProperty("liveBeginTime", time(l, "begin"));
            o.addProperty("liveEndTime", time(l, "end"));
            o.addProperty("status", status);
            o.addProperty("playdomain", status == 2 ? HOST + "live/" + str(l, "id") + ".m3u8" : "");
            o.addProperty("playback", status == 3 ? HOST + "media/live-" + str(l, "id") + ".mp4" : "");
            return StubServer.envelope(0, status == 2 ? "直播中" : "直播已结束，可观看回放", o);
        });
    }

    /** free, or a paid order of the user holds the class */
    private boolean allowed(String phone, JsonObject c) {
        if (c.get("isfree").getAsInt() == 2) return true;
        for (JsonElement o : userList("orders", phone)) {
            if (!"2".equals(str(o, "status"))) continue;
            for (JsonElement i : o.getAsJsonObject().getAsJsonArray("items")) {
                if ("4".equals(str(i, "sourceType")) && str(i, "sourceId").equals(str(c, "id"))) return true;
            }
        }
        return false;
    }

    private boolean inCart(String phone, String classId) {
        for (JsonElement e : userList("carts", phone)) if ("4".equals(str(e, "type")) && str(e, "sourceId").equals(classId)) return true;
        return false;
    }

    private JsonArray userList(String key, String phone) {
        return phone != null && server.data.has(key) && server.data.getAsJsonObject(key).has(phone)
                ? server.data.getAsJsonObject(key).getAsJsonArray(phone) : new JsonArray();
    }

    /** the live lesson, else the next to start, else the last ended; null without lessons */
    private static JsonObject current(JsonObject c) {
        JsonObject next = null, last = null;
        for (JsonObject l : lessons(c)) {
            int s = status(l);
            if (s == 2) return l;
            if (s == 1 && (next == null || millis(l, "begin") < millis(next, "begin"))) next = l;
            if (s == 3 && (last == null || millis(l, "end") > millis(last, "end"))) last = l;
        }
        return next != null ? next : last;
    }

    private static java.util.List<JsonObject> lessons(JsonObject c) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement ch : c.getAsJsonArray("chapters")) for (JsonElement l : ch.getAsJsonObject().getAsJsonArray("lives")) out.add(l.getAsJsonObject());
        return out;
    }

    private static int status(JsonObject l) {
        long now = System.currentTimeMillis();
        return now < millis(l, "begin") ? 1 : now < millis(l, "end") ? 2 : 3;
    }

    private static long millis(JsonObject l, String key) {
        JsonElement v = l.get(key);
        if (v.getAsJsonPrimitive().isNumber()) return System.currentTimeMillis() / 60000 * 60000 + v.getAsLong() * 60000;
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(v.getAsString()).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("bad time " + v);
        }
    }

    private static String time(JsonObject l, String key) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis(l, key)));
    }

    private JsonArray arr(String key) {
        return server.data.has(key) && server.data.get(key).isJsonArray() ? server.data.getAsJsonArray(key) : new JsonArray();
    }

    private JsonObject find(String id) {
        for (JsonElement e : arr("lives")) if (str(e, "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static String str(JsonElement o, String key) {
        if (o == null || !o.isJsonObject()) return "";
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
