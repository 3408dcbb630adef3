/* Part of the stand-in for the app's backend (see StubServer.java): the paths of one area of the app. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The stand-in's paths for the mine jobs. Seed (data/mine.json): "messages" [{id, mRecipient (2 customer service),
 * createName, createTime, mTitle, mContent}], sent to every user; "logo" {logo, watermark}; "apk" (the text the update
 * file download/zx.apk holds). Per-user state (phone = the user's phone): "messageState" {phone: {id: 1 read |
 * 0 deleted}}; "feedbacks" [{phone, problem, description, prourl, createTime}]; smart/free/chapel on "users"
 * {phone: {...}}. Uploads are kept in memory and served at the URL answered. Read only: "orders" (the cart area's,
 * {phone: [{status, items [{sourceId, sourceType}]}]}), "videoCourses" ({id, subjectId, courName, comImg, group? {id,
 * groupofpeople, groupprice, activityendtime, teams [{id?, leader, members [phone], extend1 (end, ms)}]}}),
 * "packages", "secTypes", "examCategories" and the subjects ("courses" [{id, eiId, cTitle}]).
 */
class MineRoutes {
    static final String HOST = "http://h5.study.example:9999/";
    /** the app's order codes: 1 unpaid, 2 paid, 3 cancelled */
    static final String PAID = "2";
    private final StubServer server;

    MineRoutes(final StubServer server) {
        this.server = server;
        server.user("product/study_app/getMessageCenterApp", req -> {
            List<JsonObject> all = messages(server.phone(req));
            int size = Math.max(1, req.getInt("pageSize", 10)), page = Math.max(1, req.getInt("pageNum", 1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("hasNextPage", page * size < all.size());
            return StubServer.ok(data);
        });
        server.user("product/study_app/getMessageNumApp", req -> {
            int unread = 0;
            for (JsonObject m : messages(server.phone(req))) if (m.get("status").getAsInt() == 2) unread++;
            return StubServer.ok(unread);
        });
        server.user("product/study_app/updateMessageStatusApp", req -> setMessage(req, 1, "已读"));
        server.user("product/study_app/delectMessageStatusApp", req -> setMessage(req, 0, "删除成功"));

        server.user("product/sys/fileUp", this::upload);
        server.user("product/sys/feedBackFromDate", this::upload);
        server.user("user/study_app/oneClick_feedback", req -> {
            String description = req.get("description") == null ? "" : req.get("description").trim();
            int problem = req.getInt("problem", 0);
            if (problem < 1 || problem > 5) return StubServer.fail(1, "请选择问题类型");
            if (description.isEmpty()) return StubServer.fail(1, "请输入问题描述");
            if (description.length() > 150) return StubServer.fail(1, "问题描述最多150字");
            JsonObject f = new JsonObject();
            f.addProperty("phone", server.phone(req));
            f.addProperty("problem", problem);
            f.addProperty("description", description);
            f.addProperty("prourl", req.get("prourl"));
            f.addProperty("createTime", now());
            arr("feedbacks").add(f);
            return StubServer.envelope(0, "反馈成功", null);
        });

        server.user("user/study_app/getUserSetting", req -> StubServer.ok(setting(server.phone(req))));
        server.user("user/study_app/openSmartStudy", req -> {
            JsonObject user = user(server.phone(req));
            if (!server.phone(req).equals(req.get("id"))) return StubServer.fail(1, "设置不存在");
            int smart = 1 - setting(server.phone(req)).get("smart").getAsInt();
            user.addProperty("smart", smart);
            user.addProperty("free", 1 - smart);
            return StubServer.envelope(0, "修改成功", null);
        });
        server.user("user/study_app/updateChapel", req -> {
            JsonObject user = user(server.phone(req));
            if (!server.phone(req).equals(req.get("id"))) return StubServer.fail(1, "设置不存在");
            int chapel = 1 - setting(server.phone(req)).get("chapel").getAsInt();
            user.addProperty("chapel", chapel);
            return StubServer.envelope(0, "修改成功", chapel);
        });

        server.user("product/study_app/getGroupList", req -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonObject[]> e : teams(server.phone(req)).entrySet()) {
                JsonObject course = e.getValue()[0], team = e.getValue()[1], group = course.getAsJsonObject("group");
                JsonObject item = new JsonObject();
                item.addProperty("id", e.getKey());
                item.add("stName", course.get("courName"));
                item.add("comImg", course.get("comImg"));
                item.add("groupOfPeople", group.get("groupofpeople"));
                item.addProperty("groupPrice", str(group, "groupprice"));
                item.addProperty("status", status(group, team));
                list.add(item);
            }
            return StubServer.ok(list);
        });
        server.user("product/study_app/group_schedule", req -> {
            String phone = server.phone(req);
            JsonObject[] found = teams(phone).get(req.get("groupId"));
            if (found == null) return StubServer.fail(1, "拼团不存在");
            JsonObject course = found[0], team = found[1], group = course.getAsJsonObject("group");
            JsonArray members = team.getAsJsonArray("members");
            JsonObject g = new JsonObject(), leader = new JsonObject(), commodity = new JsonObject(), data = new JsonObject();
            g.add("groupOfPeople", group.get("groupofpeople"));
            g.addProperty("activityEndTime", end(group, team));
            g.addProperty("groupPrice", str(group, "groupprice"));
            leader.addProperty("status", status(group, team));
            leader.addProperty("needJoinPeople", Math.max(0, group.get("groupofpeople").getAsInt() - members.size()));
            leader.add("userInfo", portrait(str(team, "leader")));
            commodity.add("comImg", course.get("comImg"));
            commodity.add("stName", course.get("courName"));
            JsonArray others = new JsonArray();
            for (JsonElement m : members) {
                if (m.getAsString().equals(str(team, "leader"))) continue;
                JsonObject member = new JsonObject();
                member.add("memberUserInfo", portrait(m.getAsString()));
                others.add(member);
            }
            data.add("group", g);
            data.add("groupLeader", leader);
            data.add("commdity", commodity);
            data.addProperty("isLeader", phone.equals(str(team, "leader")));
            data.add("member", others);
            return StubServer.ok(data);
        });
        server.user("product/study_app/queryAllBuyCommodity", req -> StubServer.ok(purchases(server.phone(req))));

        server.open("market/study_app/query_logo", req -> StubServer.ok(server.data.get("logo")));
        server.open("download/zx.apk", req -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("assets/release.txt"));
                zip.write(str(server.data, "apk").getBytes("UTF-8"));
            }
            return out.toByteArray();
        });
    }

    /** the user's messages, newest first, status 2 unread / 1 read; deleted ones left out */
    private List<JsonObject> messages(String phone) {
        JsonObject state = obj(obj(server.data, "messageState"), phone);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr("messages")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            String id = str(m, "id");
            if (state.has(id) && state.get(id).getAsInt() == 0) continue;
            m.addProperty("status", state.has(id) ? 1 : 2);
            list.add(m);
        }
        list.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        return list;
    }

    private JsonObject setMessage(StubServer.Request req, int state, String msg) {
        String id = req.get("id");
        JsonObject states = obj(obj(server.data, "messageState"), server.phone(req));
        boolean known = false;
        for (JsonElement e : arr("messages")) known |= str(e.getAsJsonObject(), "id").equals(id);
        if (!known || states.has(id) && states.get(id).getAsInt() == 0) return StubServer.fail(1, "消息不存在");
        states.addProperty(id, state);
        return StubServer.envelope(0, msg, null);
    }

    /** keeps the uploaded bytes and serves them at the URL answered */
    private Object upload(StubServer.Request req) {
        if (req.file == null || req.file.length == 0) return StubServer.fail(1, "请选择图片");
        final byte[] bytes = req.file;
        String path = "upload/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        server.open(path, r -> bytes);
        return StubServer.envelope(0, "上传成功", HOST + path);
    }

    private JsonObject setting(String phone) {
        JsonObject user = user(phone), s = new JsonObject();
        int smart = user.has("smart") ? user.get("smart").getAsInt() : 1;
        s.addProperty("id", phone);
        s.addProperty("smart", smart);
        s.addProperty("free", user.has("free") ? user.get("free").getAsInt() : 1 - smart);
        s.addProperty("chapel", user.has("chapel") ? user.get("chapel").getAsInt() : 0);
        s.addProperty("isSetting", user.has("isSetting") ? user.get("isSetting").getAsInt() : 1);
        return s;
    }

    /** the group-buy teams the user is in: id -> {course, team}; a team's id is its own, else group id "-" index */
    private Map<String, JsonObject[]> teams(String phone) {
        Map<String, JsonObject[]> found = new LinkedHashMap<>();
        for (JsonElement e : arr("videoCourses")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.has("group") || !c.getAsJsonObject("group").has("teams")) continue;
            JsonArray teams = c.getAsJsonObject("group").getAsJsonArray("teams");
            for (int i = 0; i < teams.size(); i++) {
                JsonObject t = teams.get(i).getAsJsonObject();
                if (!t.getAsJsonArray("members").contains(new JsonPrimitive(phone))) continue;
                found.put(t.has("id") ? str(t, "id") : str(c.getAsJsonObject("group"), "id") + "-" + i, new JsonObject[]{c, t});
            }
        }
        return found;
    }

    /** "2" full, "1" open until its end, else "3" failed */
    private static String status(JsonObject group, JsonObject team) {
        if (team.getAsJsonArray("members").size() >= group.get("groupofpeople").getAsInt()) return "2";
        return end(group, team) > System.currentTimeMillis() ? "1" : "3";
    }

    private static long end(JsonObject group, JsonObject team) {
        if (team.has("extend1")) return team.get("extend1").getAsLong();
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(group, "activityendtime")).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private JsonObject portrait(String phone) {
        JsonObject info = new JsonObject();
        info.addProperty("portrait", str(user(phone), "portrait"));
        return info;
    }

    /** the subjects of every course the user paid for, by exam: [{id, eiTitle, etId, etType, exCourseModel [{id, cTitle}]}] */
    private JsonArray purchases(String phone) {
        Set<String> subjects = new LinkedHashSet<>();
        JsonArray orders = obj(server.data, "orders").has(phone) ? obj(server.data, "orders").getAsJsonArray(phone) : new JsonArray();
        for (JsonElement o : orders) {
            if (!PAID.equals(str(o.getAsJsonObject(), "status")) || !o.getAsJsonObject().has("items")) continue;
            for (JsonElement i : o.getAsJsonObject().getAsJsonArray("items")) {
                String type = str(i.getAsJsonObject(), "sourceType"), id = str(i.getAsJsonObject(), "sourceId");
                List<JsonObject> courses = new ArrayList<>();
                if ("2".equals(type)) courses.add(find("videoCourses", "id", id));
                if ("5".equals(type)) courses.add(groupCourse(id));
                if ("3".equals(type) && find("packages", "id", id) != null) {
                    for (JsonElement c : find("packages", "id", id).getAsJsonArray("courseIds")) courses.add(find("videoCourses", "id", c.getAsString()));
                }
                if ("1".equals(type) && find("secTypes", "id", id) != null) subjects.add(str(find("secTypes", "id", id), "cId"));
                for (JsonObject c : courses) if (c != null) subjects.add(str(c, "subjectId"));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement cat : arr("examCategories")) {
            for (JsonElement ex : cat.getAsJsonObject().getAsJsonArray("appExamDto")) {
                JsonObject exam = ex.getAsJsonObject(), item = new JsonObject();
                JsonArray models = new JsonArray();
                for (String s : subjects) {
                    JsonObject subject = find("courses", "id", s);
                    if (subject == null || !str(subject, "eiId").equals(str(exam, "id"))) continue;
                    JsonObject m = new JsonObject();
                    m.addProperty("id", s);
                    m.add("cTitle", subject.get("cTitle"));
                    models.add(m);
                }
                if (models.size() == 0) continue;
                item.add("id", exam.get("id"));
                item.add("eiTitle", exam.get("name"));
                item.add("etId", cat.getAsJsonObject().get("id"));
                item.add("etType", cat.getAsJsonObject().get("name"));
                item.add("exCourseModel", models);
                list.add(item);
            }
        }
        return list;
    }

    private JsonObject groupCourse(String groupId) {
        for (JsonElement e : arr("videoCourses")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("group") && str(c.getAsJsonObject("group"), "id").equals(groupId)) return c;
        }
        return null;
    }


    private JsonObject find(String key, String field, String value) {
        for (JsonElement e : arr(key)) if (str(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject user(String phone) {
        JsonObject users = obj(server.data, "users");
        return phone != null && users.has(phone) ? users.getAsJsonObject(phone) : new JsonObject();
    }

    private JsonArray arr(String key) {
        if (!server.data.has(key)) server.data.add(key, new JsonArray());
        return server.data.getAsJsonArray(key);
    }

    private static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }
}
