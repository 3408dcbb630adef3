/* Part of the stand-in for the app's backend (see StubServer.java): the paths of one area of the app. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The stand-in's paths for the study centre. Seed (data/study.json): "weekExams" [{id, examName, questionIds}],
 * oldest first, the last one being this week's (dated back a week per entry from this week's Monday);
 * "dailyPracticeSize" (questions in a day's practice, taken in turn from the exam seed's "questions").
 * Per-user state kept here (phone = the user's phone): "studyTime" {phone: {"yyyy-MM-dd": minutes}} (other areas
 * may add to it); "punches" {phone: ["yyyy-MM-dd"]}; "weekResults" {phone: {weekId: {accuracy, wrongIds, time}}}.
 * Read: the exam area's "questions", "sects", "collections", "cloudNotes", "submissions" and "userAnswers" (today's
 * hand-ins count their subjectTime seconds as study time; wrong answers fill the error book), "users", the cart
 * area's "orders" {phone: [{status ("2" paid), items [{sourceId, sourceType ("2" course, "3" package, "4" live)}]}]},
 * "videoCourses", "packages" {id, courseIds}, "lives" [{id, subjectId, className, coverUrl}] and the video area's "videoTimes"
 * {phone: {lessonId: seconds}} (the lessons a user has watched).
 */
class StudyRoutes {
    /** minutes of study a day's check-in needs (the app asks for more than 30) */
    static final int PUNCH_MINUTES = 30;
    private final StubServer server;

    StudyRoutes(final StubServer server) {
        this.server = server;
        server.user("product/study_app/statistical_duration", req -> StubServer.ok(minutesToday(server.phone(req))));
        server.user("product/study_app/status_ofCurrentDay", req -> StubServer.ok(punches(server.phone(req)).contains(new com.google.gson.JsonPrimitive(day(new Date()))) ? 1 : 0));
        server.user("product/study_app/add_punchRecord", req -> {
            String phone = server.phone(req), today = day(new Date());
            JsonArray mine = punches(phone);
            if (mine.contains(new com.google.gson.JsonPrimitive(today))) return StubServer.fail(1, "今日已打卡");
            if (minutesToday(phone) <= PUNCH_MINUTES) return StubServer.fail(1, "今日学习未满30分钟，暂不能打卡");
            mine.add(today);
            return StubServer.envelope(0, "打卡成功", null);
        });
        server.user("product/study_app/get_punchRecord", req -> {
            JsonArray out = new JsonArray();
            String monday = day(monday(0).getTime());
            for (JsonElement e : punches(server.phone(req))) {
                String d = e.getAsString();
                if (d.compareTo(monday) < 0) continue;
                Calendar c = Calendar.getInstance();
                c.setTime(parse(d));
                JsonObject o = new JsonObject();
                o.addProperty("curdayofweek", String.valueOf((c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1));
                out.add(o);
            }
            return StubServer.ok(out);
        });
        server.user("product/study_app/get_punchDetails", req -> {
            String phone = server.phone(req);
            int right = 0, answered = 0;
            for (JsonObject s : list("submissions")) {
                if (!str(s, "phone").equals(phone)) continue;
                for (Map.Entry<String, JsonElement> r : s.getAsJsonObject("results").entrySet()) {
                    if ("1".equals(r.getValue().getAsString())) right++;
                    if (!"0".equals(r.getValue().getAsString())) answered++;
                }
            }
            JsonObject known = obj(server.data, "users").has(phone) ? obj(server.data, "users").getAsJsonObject(phone) : new JsonObject();
            JsonObject user = new JsonObject();
            user.add("portrait", known.get("portrait"));
            user.addProperty("nickName", known.has("nickName") ? str(known, "nickName") : phone);
            JsonObject data = new JsonObject();
            data.addProperty("punchDays", punches(phone).size());
            data.addProperty("studyTime", minutesToday(phone));
            data.addProperty("errorRate", answered == 0 ? "0" : String.format("%.2f", right * 100.0 / answered));
            data.add("user", user);
            return StubServer.ok(data);
        });
        server.user("product/study_app/getRecentStudy", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : list("videoCourses")) {
                int watched = watched(server.phone(req), c);
                if (!str(c, "subjectId").equals(req.get("courseId")) || watched == 0) continue;
                JsonObject o = course(c, watched);
                o.add("comType", c.get("comType"));
                out.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("list", out);
            return StubServer.ok(data);
        });
        server.user("product/study_app/arrivalDetail", req -> StubServer.ok(recentPapers(server.phone(req), req.get("courseId"))));
        server.user("product/study_app/appLockCollSubject", req -> {
            Map<String, JsonObject> byQuestion = new LinkedHashMap<>();
            for (JsonElement e : userArray("collections", server.phone(req))) byQuestion.put(str(e.getAsJsonObject(), "subjectId"), e.getAsJsonObject());
            return StubServer.ok(byDay(byQuestion, req, "collSubjectDetailModel"));
        });
        server.user("product/study_app/appBatchDel", req -> {
            List<String> ids = Arrays.asList(String.valueOf(req.get("subIds")).split(","));
            JsonArray mine = userArray("collections", server.phone(req));
            int before = mine.size();
            for (int i = mine.size() - 1; i >= 0; i--) if (ids.contains(str(mine.get(i).getAsJsonObject(), "subjectId"))) mine.remove(i);
            return before == mine.size() ? StubServer.fail(1, "收藏不存在") : StubServer.envelope(0, "删除成功", null);
        });
        server.user("product/study_app/appErrorSubject", req -> StubServer.ok(byDay(errors(server.phone(req)), req, "errorSubjectDetailModel")));
        server.user("product/study_app/query_subject_cloudnote_list", req -> {
            TreeMap<String, JsonArray> days = new TreeMap<>();
            for (JsonObject n : list("cloudNotes")) {
                if (!str(n, "phone").equals(server.phone(req))) continue;
                JsonObject o = new JsonObject();
                o.add("id", n.get("id"));
                o.add("content", n.get("content"));
                days.computeIfAbsent(str(n, "createTime").substring(0, 10), k -> new JsonArray()).add(o);
            }
            return StubServer.ok(page(days, req, "subjectCloudnoteDetailModel"));
        });
        server.user("product/study_app/query_cloudnote_detail", req -> {
            for (JsonObject n : list("cloudNotes")) {
                if (str(n, "id").equals(req.get("cloudnoteId")) && str(n, "phone").equals(server.phone(req)))
                    return StubServer.ok(question(server.phone(req), str(n, "subjectId")));
            }
            return StubServer.fail(1, "笔记不存在");
        });
        server.user("product/study_app/appSubjectDetailById", req -> {
            JsonObject q = question(server.phone(req), req.get("id"));
            return q == null ? StubServer.fail(1, "题目不存在") : StubServer.ok(q);
        });
        server.user("product/study_app/appSubjectInfoByID", req -> {
            JsonArray out = new JsonArray();
            for (String id : String.valueOf(req.get("ids")).split(",")) {
                JsonObject q = question(server.phone(req), id);
                if (q != null) out.add(q);
            }
            return StubServer.ok(out);
        });
        server.user("product/study_app/day_exercise", req -> {
            List<JsonObject> all = list("questions");
            int size = Math.min(all.size(), server.data.has("dailyPracticeSize") ? server.data.get("dailyPracticeSize").getAsInt() : 5);
            if (size == 0) return StubServer.fail(1, "今日暂无作业");
            long epochDay = (System.currentTimeMillis() + 8 * 3600_000L) / 86400_000L;
            JsonArray out = new JsonArray();
            for (int i = 0; i < size; i++) out.add(question(server.phone(req), str(all.get((int) ((epochDay * size + i) % all.size())), "id")));
            return StubServer.ok(out);
        });
        server.user("product/study_app/week_list", req -> {
            List<JsonObject> weeks = list("weekExams");
            JsonObject results = weekResults(server.phone(req));
            JsonArray rows = new JsonArray();
            for (int i = weeks.size() - 1; i >= 0; i--) {
                JsonObject w = weeks.get(i), row = new JsonObject();
                row.add("id", w.get("id"));
                row.add("examName", w.get("examName"));
                row.addProperty("createName", day(monday(weeks.size() - 1 - i).getTime()) + " 00:00:00");
                row.addProperty("extend1", i == weeks.size() - 1 && !results.has(str(w, "id")) ? "1" : "2");
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            JsonObject current = weeks.isEmpty() ? null : weeks.get(weeks.size() - 1);
            data.addProperty("flog", current != null && !results.has(str(current, "id")));
            data.addProperty("weekInfoId", current == null ? null : str(current, "id"));
            data.add("weekList", rows);
            return StubServer.ok(data);
        });
        server.user("product/study_app/week_exercise", req -> {
            List<JsonObject> weeks = list("weekExams");
            if (weeks.isEmpty()) return StubServer.fail(1, "本周暂无周考");
            JsonArray out = new JsonArray();
            for (JsonElement id : weeks.get(weeks.size() - 1).getAsJsonArray("questionIds")) {
                JsonObject q = question(null, id.getAsString());
                if (q != null) out.add(q);
            }
            return StubServer.ok(out);
        });
        server.user("product/study_app/updateWeekStatus", req -> {
            String phone = server.phone(req), id = req.get("id");
            JsonObject results = weekResults(phone);
            if (find("weekExams", id) == null) return StubServer.fail(1, "周考不存在");
            if (!results.has(id)) {
                JsonObject r = new JsonObject();
                r.addProperty("accuracy", req.getInt("correctRate", 0));
                r.addProperty("wrongIds", req.get("wrongQuestionId") == null ? "" : req.get("wrongQuestionId"));
                r.addProperty("time", now());
                results.add(id, r);
            }
            return StubServer.ok(report(phone, id));
        });
        server.user("product/study_app/getWeekTranscript", req -> {
            if (!weekResults(server.phone(req)).has(req.get("id"))) return StubServer.fail(1, "您未参加本期周考");
            return StubServer.ok(report(server.phone(req), req.get("id")));
        });
        server.user("product/study_app/getMyBuyCourses", req -> {
            JsonArray out = new JsonArray();
            List<String> bought = bought(server.phone(req));
            for (JsonObject c : list("videoCourses")) {
                if (str(c, "subjectId").equals(req.get("courseId")) && bought.contains("2:" + str(c, "id")))
                    out.add(course(c, watched(server.phone(req), c)));
            }
            return StubServer.ok(out);
        });
        server.user("product/study_app/getMyBuyLive", req -> {
            JsonArray out = new JsonArray();
            List<String> bought = bought(server.phone(req));
            for (JsonObject l : list("lives")) {
                if (!str(l, "subjectId").equals(req.get("courseId")) || !bought.contains("4:" + str(l, "id"))) continue;
                JsonObject o = new JsonObject();
                o.add("coverUrl", l.get("coverUrl"));
                o.add("className", l.get("className"));
                out.add(o);
            }
            return StubServer.ok(out);
        });
    }

    /** today's study: the minutes kept for today plus the time spent on papers handed in today */
    private int minutesToday(String phone) {
        String today = day(new Date());
        JsonObject mine = obj(obj(server.data, "studyTime"), phone);
        int seconds = mine.has(today) ? mine.get(today).getAsInt() * 60 : 0;
        for (JsonObject s : list("submissions")) {
            if (str(s, "phone").equals(phone) && str(s, "createTime").startsWith(today)) {
                try {
                    seconds += Integer.parseInt(str(s, "subjectTime"));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return seconds / 60;
    }

    private JsonArray punches(String phone) {
        JsonObject all = obj(server.data, "punches");
        if (!all.has(phone)) all.add(phone, new JsonArray());
        return all.getAsJsonArray(phone);
    }

    private JsonObject weekResults(String phone) {
        return obj(obj(server.data, "weekResults"), phone);
    }

    /** a week's report: the user's accuracy and the share of the week's other takers who scored lower */
    private JsonObject report(String phone, String weekId) {
        int mine = weekResults(phone).getAsJsonObject(weekId).get("accuracy").getAsInt(), others = 0, lower = 0;
        for (Map.Entry<String, JsonElement> u : obj(server.data, "weekResults").entrySet()) {
            JsonObject r = u.getValue().getAsJsonObject();
            if (u.getKey().equals(phone) || !r.has(weekId)) continue;
            others++;
            if (r.getAsJsonObject(weekId).get("accuracy").getAsInt() < mine) lower++;
        }
        JsonObject users = obj(server.data, "users");
        JsonObject data = new JsonObject();
        data.addProperty("accuracy", mine);
        data.addProperty("userName", users.has(phone) && users.getAsJsonObject(phone).has("nickName") ? str(users.getAsJsonObject(phone), "nickName") : phone);
        data.addProperty("correctRate", others == 0 ? 0 : (double) lower / others);
        return data;
    }

    /** the questions a user got wrong, latest first: wrong answers of papers handed in and of weekly exams */
    private Map<String, JsonObject> errors(String phone) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject s : list("submissions")) {
            if (!str(s, "phone").equals(phone)) continue;
            for (Map.Entry<String, JsonElement> r : s.getAsJsonObject("results").entrySet())
                if ("2".equals(r.getValue().getAsString())) error(out, r.getKey(), str(s, "createTime"));
        }
        for (Map.Entry<String, JsonElement> w : weekResults(phone).entrySet()) {
            JsonObject r = w.getValue().getAsJsonObject();
            for (String id : str(r, "wrongIds").split(",")) if (!id.isEmpty()) error(out, id, str(r, "time"));
        }
        return out;
    }

    private void error(Map<String, JsonObject> out, String questionId, String time) {
        JsonObject q = find("questions", questionId);
        if (q == null || (out.containsKey(questionId) && str(out.get(questionId), "createTime").compareTo(time) >= 0)) return;
        JsonObject e = new JsonObject();
        e.addProperty("subjectId", questionId);
        e.add("courseId", q.get("courseId"));
        e.addProperty("createTime", time);
        out.put(questionId, e);
    }

    /** one page of entries {subjectId, courseId, createTime} of the requested subject, grouped by day, newest first */
    private JsonObject byDay(Map<String, JsonObject> entries, StubServer.Request req, String listKey) {
        TreeMap<String, JsonArray> days = new TreeMap<>();
        for (JsonObject e : entries.values()) {
            JsonObject q = find("questions", str(e, "subjectId"));
            if (q == null || (req.get("courseId") != null && !str(e, "courseId").equals(req.get("courseId")) && !str(q, "courseId").equals(req.get("courseId")))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("subjectId", str(q, "id"));
            o.addProperty("issue", str(q, "issue").isEmpty() ? str(q, "stem") : str(q, "issue"));
            days.computeIfAbsent(str(e, "createTime").substring(0, 10), k -> new JsonArray()).add(o);
        }
        return page(days, req, listKey);
    }

    private static JsonObject page(TreeMap<String, JsonArray> days, StubServer.Request req, String listKey) {
        List<String> keys = new ArrayList<>(days.descendingKeySet());
        int page = Math.max(1, req.getInt("pageNum", 1)), size = Math.max(1, req.getInt("pageSize", 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(keys.size(), page * size); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("createTime", keys.get(i));
            o.add(listKey, days.get(keys.get(i)));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("hasNextPage", page * size < keys.size());
        return data;
    }

    /** the papers of a subject the user has answered in or handed in, latest first */
    private JsonArray recentPapers(String phone, String courseId) {
        Map<String, String> last = new LinkedHashMap<>();
        JsonObject progress = obj(obj(server.data, "userAnswers"), phone);
        for (Map.Entry<String, JsonElement> p : progress.entrySet())
            if (p.getValue().getAsJsonObject().getAsJsonObject("answers").size() > 0) last.put(p.getKey(), str(p.getValue().getAsJsonObject(), "time"));
        for (JsonObject s : list("submissions"))
            if (str(s, "phone").equals(phone) && str(s, "createTime").compareTo(last.getOrDefault(str(s, "sId"), "")) > 0) last.put(str(s, "sId"), str(s, "createTime"));
        List<Map.Entry<String, String>> order = new ArrayList<>(last.entrySet());
        order.sort((a, b) -> b.getValue().compareTo(a.getValue()));
        JsonArray out = new JsonArray();
        for (Map.Entry<String, String> p : order) {
            int all = 0;
            for (JsonObject q : list("questions")) if (str(q, "sId").equals(p.getKey()) && str(q, "courseId").equals(courseId)) all++;
            if (all == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("sId", p.getKey());
            o.addProperty("exName", paperName(p.getKey()));
            o.addProperty("countAll", all);
            o.addProperty("doneCount", progress.has(p.getKey()) ? progress.getAsJsonObject(p.getKey()).getAsJsonObject("answers").size() : all);
            out.add(o);
        }
        return out;
    }

    private String paperName(String paperId) {
        for (JsonObject s : list("sects")) {
            if (str(s, "id").equals(paperId)) return str(s, "sTitle");
            for (JsonElement sub : s.getAsJsonArray("subSectionDetailModel"))
                if (str(sub.getAsJsonObject(), "id").equals(paperId)) return str(s, "sTitle") + " " + str(sub.getAsJsonObject(), "eStitle");
        }
        return paperId;
    }

    /** a question as the answer screens read it, with the user's collection and own note */
    private JsonObject question(String phone, String id) {
        JsonObject q = find("questions", id);
        if (q == null) return null;
        JsonObject o = q.deepCopy();
        for (JsonElement c : userArray("collections", phone)) if (str(c.getAsJsonObject(), "subjectId").equals(id)) o.add("csId", c.getAsJsonObject().get("id"));
        for (JsonObject n : list("cloudNotes")) {
            if (phone != null && str(n, "subjectId").equals(id) && str(n, "phone").equals(phone)) {
                o.add("cloudId", n.get("id"));
                o.add("content", n.get("content"));
            }
        }
        return o;
    }

    /** "type:id" of every item of the user's paid orders; a paid package adds its courses */
    private List<String> bought(String phone) {
        List<String> out = new ArrayList<>();
        JsonObject orders = obj(server.data, "orders");
        if (!orders.has(phone)) return out;
        for (JsonElement o : orders.getAsJsonArray(phone)) {
            if (!"2".equals(str(o.getAsJsonObject(), "status")) || !o.getAsJsonObject().has("items")) continue;
            for (JsonElement i : o.getAsJsonObject().getAsJsonArray("items")) {
                String type = str(i.getAsJsonObject(), "sourceType"), id = str(i.getAsJsonObject(), "sourceId");
                out.add(type + ":" + id);
                JsonObject p = "3".equals(type) ? find("packages", id) : null;
                if (p != null && p.has("courseIds")) for (JsonElement c : p.getAsJsonArray("courseIds")) out.add("2:" + c.getAsString());
            }
        }
        return out;
    }

    /** lessons of the course the user has watched */
    private int watched(String phone, JsonObject course) {
        JsonObject mine = obj(obj(server.data, "videoTimes"), phone);
        int n = 0;
        if (course.has("chapters")) for (JsonElement ch : course.getAsJsonArray("chapters"))
            for (JsonElement l : ch.getAsJsonObject().getAsJsonArray("lessons")) if (mine.has(str(l.getAsJsonObject(), "id"))) n++;
        return n;
    }

    private static JsonObject course(JsonObject c, int watched) {
        JsonObject o = new JsonObject();
        o.add("comId", c.get("id"));
        o.add("comImg", c.get("comImg"));
        o.addProperty("tyName", str(c, "courName") + "-" + str(c, "tyName"));
        o.addProperty("studyCunt", watched);
        return o;
    }

    /** the Monday of this week, weeksBack weeks earlier */
    private static Calendar monday(int weeksBack) {
        Calendar c = Calendar.getInstance();
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) c.add(Calendar.DATE, -1);
        c.add(Calendar.DATE, -7 * weeksBack);
        return c;
    }

    private JsonArray userArray(String key, String phone) {
        JsonObject all = obj(server.data, key);
        return phone != null && all.has(phone) ? all.getAsJsonArray(phone) : new JsonArray();
    }

    private JsonObject find(String key, String id) {
        for (JsonObject o : list(key)) if (str(o, "id").equals(id)) return o;
        return null;
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        if (server.data.has(key) && server.data.get(key).isJsonArray())
            for (JsonElement e : server.data.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject obj(JsonObject data, String key) {
        if (key == null) return new JsonObject();
        if (!data.has(key)) data.add(key, new JsonObject());
        return data.getAsJsonObject(key);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    private static Date parse(String d) throws java.text.ParseException {
        return new SimpleDateFormat("yyyy-MM-dd").parse(d);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
