/* Part of the stand-in for the app's backend (see StubServer.java): the paths of one area of the app. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The stand-in's paths for the home and course jobs. Seed: data/course.json. Keys in server.data:
 * <ul>
 * <li>"videoCourses" (the video courses; "courses" holds the exam area's subjects): [{id, subjectId (the subject's
 * id, which the app sends as courseId), comType (1 free, 2 paid), courName, tyName, brief, comImg, price, comTime,
 * studyNum, score, falg, teacherId, group? {id, groupofpeople, groupprice, limitedpeople, activityendtime,
 * teams [{leader, members [phone], extend1 (end, ms)}]}, chapters [{id, name, lessons [{id, name, breif, isLook
 * (1 = may be watched unbought), chandoutsId, vTime}]}]}]. A lesson's video is http://h5.study.example:9999/media/&lt;lesson id&gt;.mp4.</li>
 * <li>"packages": [{id, subjectId, title, img, price, discount (the price paid), studyNum, courseIds [course id],
 * courseList [tag], pkDetail, resource}]</li>
 * <li>"courseTeachers": [{id, tName, portrait, breif}]; "banners": [{id, type (7 home, 5 course tab), courseId
 * ("" = every subject), adUrl, goUrl, isShow, adOrder, operating}]</li>
 * <li>"courseComments": [{id, commodityId (course or package id), userPhone, nickName, portrait, content, score,
 * isShow, createTime}]</li>
 * </ul>
 * Read only (the cart area's): "orders" {phone: [{status ("2" = paid), items [{sourceId, sourceType ("2" course,
 * "3" package, "5" group)}]}]} (bought: a paid item, or a paid group or package holding the course); "carts"
 * {phone: [{sourceId, type}]} (in the cart).
 */
class CourseRoutes {
    private final StubServer server;

    CourseRoutes(final StubServer server) {
        this.server = server;
        server.open("market/study_app/queryAdApp", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("banners")) {
                JsonObject b = e.getAsJsonObject();
                String subject = str(b, "courseId");
                if (str(b, "type").equals(req.get("type")) && (subject.isEmpty() || subject.equals(req.get("courseId")))) list.add(b);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return StubServer.ok(data);
        });
        server.open("product/study_app/courseHome", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("videoCourses")) {
                JsonObject c = e.getAsJsonObject();
                if (!str(c, "subjectId").equals(req.get("courseId")) || !str(c, "comType").equals(req.get("comType"))) continue;
                JsonObject item = new JsonObject();
                for (String k : new String[]{"id", "comImg", "brief", "tyName", "falg", "studyNum", "comType", "price"}) item.add(k, c.get(k));
                item.addProperty("tyName", str(c, "courName") + "-" + str(c, "tyName"));
                item.addProperty("agentId", req.get("agentId"));
                list.add(item);
            }
            return StubServer.ok(list);
        });
        server.open("product/study_app/add_study_num", req -> {
            JsonObject c = find("videoCourses", req.get("commodityId"));
            if (c == null) return StubServer.fail(1, "课程不存在");
            c.addProperty("studyNum", c.get("studyNum").getAsInt() + 1);
            return StubServer.ok(null);
        });
        server.open("product/study_app/free_Course_details", req -> courseDetail(req, 1));
        server.open("product/study_app/boutique_Course_details", req -> courseDetail(req, 2));
        server.open("product/study_app/query_commentById", req -> StubServer.ok(comments(req.get("commodityId"))));
        server.user("product/study_app/add_courseComment", req -> {
            JsonObject c = find("videoCourses", req.get("commodityId"));
            String content = req.get("content") == null ? "" : req.get("content").trim();
            if (c == null) return StubServer.fail(1, "课程不存在");
            if (content.isEmpty()) return StubServer.fail(1, "评论内容不能为空");
            if (content.length() > 50) return StubServer.fail(1, "评论最多50字");
            String phone = server.phone(req);
            if (c.get("comType").getAsInt() != 1 && !bought(phone, "2", str(c, "id"))) return StubServer.fail(1, "需要先购买哦~");
            JsonObject user = server.data.has("users") ? server.data.getAsJsonObject("users").getAsJsonObject(phone) : null;
            JsonObject comment = new JsonObject();
            comment.addProperty("id", "cm" + (arr("courseComments").size() + 1));
            comment.addProperty("commodityId", str(c, "id"));
            comment.addProperty("userPhone", phone);
            comment.addProperty("nickName", user == null ? phone : str(user, "nickName"));
            comment.addProperty("portrait", user == null ? "" : str(user, "portrait"));
            comment.addProperty("content", content);
            comment.addProperty("score", Math.max(1, Math.min(10, req.getInt("score", 10))));
            comment.addProperty("isShow", 1);
            comment.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            arr("courseComments").add(comment);
            return StubServer.envelope(0, "评论成功", null);
        });
        server.open("product/study_app/package_list", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("packages")) {
                JsonObject p = e.getAsJsonObject();
                if (!str(p, "subjectId").equals(req.get("courseId"))) continue;
                if ("2".equals(req.get("type")) && p.getAsJsonArray("courseIds").size() != 1) continue;
                JsonObject item = new JsonObject();
                for (String k : new String[]{"id", "title", "img", "price", "discount", "studyNum", "courseList"}) item.add(k, p.get(k));
                item.addProperty("courseNum", p.getAsJsonArray("courseIds").size());
                list.add(item);
            }
            return StubServer.ok(list);
        });
        server.open("product/study_app/getPackage_info", req -> {
            JsonObject p = find("packages", req.get("packageId"));
            if (p == null) return StubServer.fail(1, "套餐不存在");
            String phone = server.phone(req);
            JsonObject info = new JsonObject();
            for (String k : new String[]{"id", "title", "studyNum", "discount", "price", "courseList", "pkDetail", "resource"}) info.add(k, p.get(k));
            StringBuilder ids = new StringBuilder();
            JsonArray commodity = new JsonArray();
            for (JsonElement id : p.getAsJsonArray("courseIds")) {
                JsonObject c = find("videoCourses", id.getAsString());
                if (c == null) continue;
                ids.append(ids.length() == 0 ? "" : ",").append(str(c, "id"));
                JsonObject model = new JsonObject();
                model.add("id", c.get("id"));
                model.add("tyName", c.get("tyName"));
                model.addProperty("comType", str(c, "comType"));
                JsonArray sections = new JsonArray();
                for (JsonElement ch : c.getAsJsonArray("chapters")) {
                    JsonObject s = new JsonObject();
                    s.add("name", ch.getAsJsonObject().get("name"));
                    sections.add(s);
                }
                model.add("sectionModels", sections);
                JsonObject item = new JsonObject();
                item.add("id", c.get("id"));
                item.add("cTitle", c.get("courName"));
                JsonArray models = new JsonArray();
                models.add(model);
                item.add("commodityModels", models);
                commodity.add(item);
            }
            info.addProperty("courseIds", ids.toString());
            JsonObject data = new JsonObject();
            data.add("packageInfo", info);
            data.add("commodity", commodity);
            data.add("courseComment", comments(str(p, "id")));
            data.addProperty("auth", bought(phone, "3", str(p, "id")));
            data.addProperty("isBuy", inCart(phone, "3", str(p, "id")));
            return StubServer.ok(data);
        });
        server.open("product/study_app/getPackageOtherComment", req -> StubServer.ok(comments(req.get("packageId"))));
        server.open("product/study_app/appChapel", req -> {
            JsonObject c = find("videoCourses", req.get("commodityId"));
            return StubServer.ok(c == null ? new JsonArray() : teachers(c));
        });
    }

    private JsonObject courseDetail(StubServer.Request req, int comType) {
        JsonObject c = find("videoCourses", req.get("commodityId"));
        if (c == null || c.get("comType").getAsInt() != comType) return StubServer.fail(1, "课程不存在");
        String phone = server.phone(req), id = str(c, "id");
        JsonObject commodity = new JsonObject();
        for (String k : new String[]{"id", "comType", "comTime", "studyNum", "score", "price", "courName", "tyName", "brief"}) commodity.add(k, c.get(k));
        JsonArray details = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("chapters")) {
            JsonObject ch = e.getAsJsonObject(), d = new JsonObject();
            d.add("id", ch.get("id"));
            d.add("name", ch.get("name"));
            JsonArray children = new JsonArray();
            for (JsonElement l : ch.getAsJsonArray("lessons")) {
                JsonObject child = new JsonObject();
                for (String k : new String[]{"id", "name", "isLook"}) child.add(k, l.getAsJsonObject().get(k));
                children.add(child);
            }
            d.add("childrenList", children);
            details.add(d);
        }
        JsonObject data = new JsonObject();
        data.add("commodity", commodity);
        data.add("courseDetails", details);
        data.add("teacherInfo", teachers(c));
        data.add("commentList", comments(id));
        data.addProperty("auth", comType == 1 || bought(phone, "2", id));
        data.addProperty("isBuy", inCart(phone, "2", id));
        JsonObject group = c.has("group") ? c.getAsJsonObject("group") : null;
        data.addProperty("isGroup", group != null);
        if (group != null) {
            JsonObject g = new JsonObject();
            for (String k : new String[]{"id", "groupofpeople", "groupprice", "limitedpeople", "activityendtime"}) g.add(k, group.get(k));
            data.add("group", g);
            int full = 0, size = group.get("groupofpeople").getAsInt();
            JsonObject open = null;
            String type = "3";
            for (JsonElement t : group.getAsJsonArray("teams")) {
                JsonArray members = t.getAsJsonObject().getAsJsonArray("members");
                if (members.size() >= size) full++;
                else if (open == null) open = t.getAsJsonObject();
                if (phone != null && members.contains(new JsonPrimitive(phone))) type = "1";
            }
            if (!"1".equals(type) && open != null) type = "2";
            data.addProperty("grouType", type);
            data.addProperty("groupNum", full);
            JsonObject leaderMap = new JsonObject(), userInfo = new JsonObject();
            JsonArray leaders = new JsonArray();
            if (open != null) {
                JsonObject leader = new JsonObject();
                leader.addProperty("needjoinpeople", size - open.getAsJsonArray("members").size());
                leader.add("extend1", open.get("extend1"));
                leaders.add(leader);
                String lp = str(open, "leader");
                JsonObject u = server.data.has("users") ? server.data.getAsJsonObject("users").getAsJsonObject(lp) : null;
                userInfo.addProperty("userPhone", lp);
                userInfo.addProperty("nickName", u == null ? null : str(u, "nickName"));
                userInfo.addProperty("portrait", u == null ? "" : str(u, "portrait"));
            }
            leaderMap.add("groupLeader", leaders);
            leaderMap.add("userInfo", userInfo);
            data.add("groupLeaderMap", leaderMap);
        }
        return StubServer.ok(data);
    }

    private JsonArray teachers(JsonObject course) {
        JsonArray list = new JsonArray();
        JsonObject t = find("courseTeachers", str(course, "teacherId"));
        if (t != null) list.add(t);
        return list;
    }

    /** the shown and hidden comments of a course, or of a package and its courses, newest first */
    private JsonArray comments(String id) {
        JsonObject p = find("packages", id);
        JsonArray list = new JsonArray();
        for (JsonElement e : arr("courseComments")) {
            String of = str(e.getAsJsonObject(), "commodityId");
            if (of.equals(id) || p != null && p.getAsJsonArray("courseIds").contains(new JsonPrimitive(of))) list.add(e);
        }
        JsonArray newest = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) newest.add(list.get(i));
        return newest;
    }

    /** a paid order of the user holds the item (type "2" course, "3" package; a course also by its group or a package holding it) */
    boolean bought(String phone, String type, String id) {
        JsonArray orders = phone != null && server.data.has("orders") && server.data.getAsJsonObject("orders").has(phone)
                ? server.data.getAsJsonObject("orders").getAsJsonArray(phone) : new JsonArray();
        for (JsonElement o : orders) {
            if (!o.getAsJsonObject().has("items") || !"2".equals(str(o.getAsJsonObject(), "status"))) continue;
            for (JsonElement i : o.getAsJsonObject().getAsJsonArray("items")) {
                String t = str(i.getAsJsonObject(), "sourceType"), s = str(i.getAsJsonObject(), "sourceId");
                if (t.equals(type) && s.equals(id)) return true;
                JsonObject p = "2".equals(type) && "3".equals(t) ? find("packages", s) : null;
                if (p != null && p.getAsJsonArray("courseIds").contains(new JsonPrimitive(id))) return true;
                JsonObject c = "2".equals(type) && "5".equals(t) ? find("videoCourses", id) : null;
                if (c != null && c.has("group") && str(c.getAsJsonObject("group"), "id").equals(s)) return true;
            }
        }
        return false;
    }

    /** the user's cart ("carts": phone -> [{sourceId, type}]) holds the item */
    private boolean inCart(String phone, String type, String id) {
        if (phone == null || !server.data.has("carts") || !server.data.getAsJsonObject("carts").has(phone)) return false;
        for (JsonElement e : server.data.getAsJsonObject("carts").getAsJsonArray(phone)) {
            if (str(e.getAsJsonObject(), "sourceId").equals(id) && str(e.getAsJsonObject(), "type").equals(type)) return true;
        }
        return false;
    }

    private JsonArray arr(String key) {
        if (!server.data.has(key)) server.data.add(key, new JsonArray());
        return server.data.getAsJsonArray(key);
    }

    JsonObject find(String key, String id) {
        for (JsonElement e : arr(key)) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
