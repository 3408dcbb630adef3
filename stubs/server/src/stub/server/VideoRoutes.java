/* Part of the stand-in for the app's backend (see StubServer.java): the paths of one area of the app. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The stand-in's paths for watching and downloading lessons. Seed: data/video.json: "handouts" [{id, vhContent}]
 * (a lesson names its handout by chandoutsId), "videoTimes" {phone: {video id: seconds}}. Reads the course area's
 * "videoCourses" and "packages" and the cart area's "orders" (a course is bought by a paid order of it, of a
 * package holding it or of its group). A lesson's video is http://h5.study.example:9999/media/&lt;lesson id&gt;.mp4
 * (q=sd / q=hd for the other qualities): a small generated file.
 */
class VideoRoutes {
    static final String MEDIA = "http://h5.study.example:9999/media/";
    private final StubServer server;

    VideoRoutes(final StubServer server) {
        this.server = server;
        for (JsonElement c : arr(server.data, "videoCourses")) {
            for (JsonElement ch : arr(c.getAsJsonObject(), "chapters")) {
                for (JsonElement l : arr(ch.getAsJsonObject(), "lessons")) {
                    final String id = str(l.getAsJsonObject(), "id");
                    server.open("media/" + id + ".mp4", req -> media(id, req.get("q")));
                }
            }
        }
        server.open("product/study_app/video_player", req -> {
            JsonObject course = find(arr(server.data, "videoCourses"), req.get("commodityId"));
            if (course == null) return StubServer.fail(1, "课程不存在");
            String phone = server.phone(req);
            boolean auth = course.get("comType").getAsInt() == 1 || bought(phone, str(course, "id"));
            JsonArray chapters = new JsonArray();
            for (JsonElement e : arr(course, "chapters")) {
                JsonObject ch = e.getAsJsonObject(), chapter = new JsonObject();
                chapter.add("id", ch.get("id"));
                chapter.add("name", ch.get("name"));
                JsonArray children = new JsonArray();
                int order = 0;
                for (JsonElement le : arr(ch, "lessons")) {
                    JsonObject l = le.getAsJsonObject(), child = new JsonObject();
                    for (String k : new String[]{"id", "name", "breif", "isLook"}) child.add(k, l.get(k));
                    boolean open = auth || l.get("isLook").getAsInt() == 1;
                    child.addProperty("chandoutsId", open ? str(l, "chandoutsId") : "");
                    if (open) child.add("video", video(course, l, ++order, phone));
                    children.add(child);
                }
                chapter.add("childrenList", children);
                chapters.add(chapter);
            }
            JsonObject data = new JsonObject();
            data.addProperty("auth", auth);
            data.add("pageInfo", chapters);
            return StubServer.ok(data);
        });
        server.user("product/study_app/getVideoTime", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("videoId", req.get("videoId"));
            data.addProperty("studyTime", seconds(server.phone(req), req.get("videoId")));
            return StubServer.ok(data);
        });
        server.user("product/study_app/update_video_time", req -> {
            String videoId = req.get("videoId");
            int seconds = req.getInt("studyTime", -1);
            if (lesson(videoId) == null) return StubServer.fail(1, "视频不存在");
            if (seconds < 0) return StubServer.fail(1, "学习时长有误");
            JsonObject times = server.data.getAsJsonObject("videoTimes");
            String phone = server.phone(req);
            if (!times.has(phone)) times.add(phone, new JsonObject());
            times.getAsJsonObject(phone).addProperty(videoId, seconds);
            return StubServer.ok(null);
        });
        server.open("product/study_app/getHandoutById", req -> {
            JsonObject handout = find(arr(server.data, "handouts"), req.get("id"));
            return handout == null ? StubServer.fail(1, "讲义不存在") : StubServer.ok(handout);
        });
    }

    private JsonObject video(JsonObject course, JsonObject lesson, int order, String phone) {
        String id = str(lesson, "id"), url = MEDIA + id + ".mp4";
        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        v.add("vName", lesson.get("name"));
        v.add("vImgUrl", course.get("comImg"));
        v.addProperty("vBUrl", url);
        v.addProperty("vGUrl", url + "?q=sd");
        v.addProperty("vCUrl", url + "?q=hd");
        v.add("vTime", lesson.get("vTime"));
        v.addProperty("vOrder", order);
        v.add("vBreif", lesson.get("breif"));
        v.addProperty("studyTime", String.valueOf(seconds(phone, id)));
        return v;
    }

    /** a lesson's file: 64 KB of its own bytes for the fluent stream, twice and three times that for sd and hd */
    private static byte[] media(String id, String quality) {
        byte[] bytes = new byte[64 * 1024 * ("hd".equals(quality) ? 3 : "sd".equals(quality) ? 2 : 1)];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (id.hashCode() + i);
        return bytes;
    }

    private int seconds(String phone, String videoId) {
        JsonObject times = server.data.getAsJsonObject("videoTimes");
        return phone != null && times.has(phone) && times.getAsJsonObject(phone).has(videoId)
                ? times.getAsJsonObject(phone).get(videoId).getAsInt() : 0;
    }

    private JsonObject lesson(String id) {
        for (JsonElement c : arr(server.data, "videoCourses"))
            for (JsonElement ch : arr(c.getAsJsonObject(), "chapters"))
                for (JsonElement l : arr(ch.getAsJsonObject(), "lessons"))
                    if (str(l.getAsJsonObject(), "id").equals(id)) return l.getAsJsonObject();
        return null;
    }

    /** a paid order of the user holds the course, a package with it, or its group */
    private boolean bought(String phone, String courseId) {
        JsonObject orders = server.data.has("orders") ? server.data.getAsJsonObject("orders") : new JsonObject();
        JsonObject course = find(arr(server.data, "videoCourses"), courseId);
        String group = course != null && course.has("group") ? str(course.getAsJsonObject("group"), "id") : null;
        if (phone == null || !orders.has(phone)) return false;
        for (JsonElement o : orders.getAsJsonArray(phone)) {
            if (!"2".equals(str(o.getAsJsonObject(), "status"))) continue;
            for (JsonElement i : arr(o.getAsJsonObject(), "items")) {
                String type = str(i.getAsJsonObject(), "sourceType"), id = str(i.getAsJsonObject(), "sourceId");
                JsonObject p = "3".equals(type) ? find(arr(server.data, "packages"), id) : null;
                if ("2".equals(type) && id.equals(courseId) || "5".equals(type) && id.equals(group)
                        || p != null && arr(p, "courseIds").contains(new JsonPrimitive(courseId))) return true;
            }
        }
        return false;
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
