/* Part of the stand-in for the app's backend (see StubServer.java): the paths of one area of the app. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

/**
 * The stand-in's paths for the exam jobs. Seed (data/exam.json):
 * "examCategories" [{id, name, appExamDto [{id, name}]}]; "courses" [{id, eiId (exam), cTitle, isPublic}];
 * "secTypes" [{id, cId (course), seId, stName, engName, imgUrl, stYear}] (a question bank);
 * "sects" [{id, typeId (bank), sTitle, isBuy, subSectionDetailModel [{id, eStitle, isBuy}]}]: a paper is a
 * sub-section, or a chapter without sub-sections;
 * "questions" [{id, sId (paper), courseId, stName, stem, issue, stemTail, sOption, answerMode (1 single, 2 multi),
 * answer ("A" or "A,C"), analysis, gradeType, score}].
 * Per-user state kept here (phone = the user's phone):
 * "userAnswers" {phone: {paperId: {time, last (question id), answers {questionId: answer}}}}: answers of a paper in
 * progress, cleared by a fresh start (remake) and by handing the paper in;
 * "collections" {phone: [{id, subjectId, courseId, userAnswer, createTime}]};
 * "cloudNotes" [{id, subjectId, phone, content, createTime, likes [phone]}];
 * "submissions" [{id (shId), phone, exId, courseId, sId, exName, subjectTime, createTime, score, accuracy,
 * answers {questionId: answer}, results {questionId: "1" right | "2" wrong | "0" unanswered}}];
 * "subjectFeedback" [{subjectId, type, content, phone, createTime}];
 * read only: "paidCourses" {phone: [courseId]} (validation of paid sections), "users" {phone: {nickName, portrait}}.
 */
class ExamRoutes {
    private final StubServer server;
    private int seq;

    ExamRoutes(final StubServer server) {
        this.server = server;
        server.open("product/study_app/appExam", req -> StubServer.ok(arr("examCategories")));
        server.open("product/study_app/appCourse", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : list("courses")) {
                if (!str(c, "eiId").equals(req.get("eiId"))) continue;
                JsonObject o = new JsonObject();
                o.add("id", c.get("id"));
                o.add("cTitle", c.get("cTitle"));
                o.add("isPublic", c.get("isPublic"));
                out.add(o);
            }
            return StubServer.ok(out);
        });
        server.open("product/study_app/appSecType", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : list("secTypes")) if (str(t, "cId").equals(req.get("cId"))) out.add(t);
            return StubServer.ok(out);
        });
        server.open("product/study_app/appSects", this::sects);
        server.user("product/study_app/appUserAnser", req -> {
            JsonObject paper = progress(server.phone(req)).getAsJsonObject(req.get("sId"));
            boolean did = paper != null && paper.getAsJsonObject("answers").size() > 0;
            return StubServer.ok(did ? paper.get("time") : null);
        });
        server.user("product/study_app/appMakeSubject", req -> {
            String phone = server.phone(req), paperId = req.get("sId");
            if (req.get("remake") != null) progress(phone).remove(paperId);
            JsonObject paper = progress(phone).getAsJsonObject(paperId);
            return StubServer.ok(paperQuestions(phone, paperId, paper == null ? null : paper.getAsJsonObject("answers"),
                    paper == null ? null : str(paper, "last")));
        });
        server.user("product/study_app/appUpUserAnswer", req -> {
            JsonObject q = question(req.get("subjectId"));
            if (q == null || !str(q, "sId").equals(req.get("sId"))) return StubServer.fail(1, "题目不存在");
            JsonObject all = progress(server.phone(req));
            if (!all.has(req.get("sId"))) {
                JsonObject p = new JsonObject();
                p.add("answers", new JsonObject());
                all.add(req.get("sId"), p);
            }
            JsonObject paper = all.getAsJsonObject(req.get("sId"));
            String answer = req.get("answer");
            if (answer == null || answer.isEmpty()) paper.getAsJsonObject("answers").remove(req.get("subjectId"));
            else paper.getAsJsonObject("answers").addProperty(req.get("subjectId"), answer);
            paper.addProperty("time", now());
            paper.addProperty("last", req.get("subjectId"));
            return StubServer.ok(null);
        });
        server.user("product/study_app/appMitSubject", this::handIn);
        server.user("product/study_app/appLookRecord", req -> {
            for (JsonObject s : list("submissions")) {
                if (str(s, "id").equals(req.get("shId")) && str(s, "phone").equals(server.phone(req)))
                    return StubServer.ok(paperQuestions(server.phone(req), str(s, "sId"), s.getAsJsonObject("answers"), null));
            }
            return StubServer.fail(1, "考试记录不存在");
        });
        server.user("product/study_app/appInsCollSubject", req -> {
            if (question(req.get("subjectId")) == null) return StubServer.fail(1, "题目不存在");
            JsonArray mine = userArray("collections", server.phone(req));
            JsonObject c = collection(mine, req.get("subjectId"));
            if (c != null) {
                mine.remove(c);
                return StubServer.envelope(13, "取消收藏成功", null);
            }
            c = new JsonObject();
            c.addProperty("id", "cs" + (++seq));
            c.addProperty("subjectId", req.get("subjectId"));
            c.addProperty("courseId", req.get("courseId"));
            c.addProperty("userAnswer", req.get("userAnswer"));
            c.addProperty("createTime", now());
            mine.add(c);
            return StubServer.envelope(11, "收藏成功", null);
        });
        server.user("product/study_app/ins_subject_feedback", req -> {
            int type = req.getInt("type", -1);
            String content = req.get("content") == null ? "" : req.get("content").trim();
            if (question(req.get("subjectId")) == null) return StubServer.fail(1, "题目不存在");
            if (type < 0 || type > 6 || (type == 0 && content.isEmpty())) return StubServer.fail(1, "请选择纠错类型或填写纠错内容");
            JsonObject f = new JsonObject();
            f.addProperty("subjectId", req.get("subjectId"));
            f.addProperty("type", type);
            f.addProperty("content", content);
            f.addProperty("phone", server.phone(req));
            f.addProperty("createTime", now());
            arr("subjectFeedback").add(f);
            return StubServer.envelope(0, "提交成功", null);
        });
        server.open("product/study_app/getCloudNote_bySubject", this::notes);
        server.user("product/study_app/addCloudNote", req -> {
            String content = req.get("content") == null ? "" : req.get("content").trim();
            if (question(req.get("subjectId")) == null) return StubServer.fail(1, "题目不存在");
            if (content.isEmpty()) return StubServer.fail(1, "笔记内容不能为空");
            JsonObject n = new JsonObject();
            n.addProperty("id", "n" + (++seq));
            n.addProperty("subjectId", req.get("subjectId"));
            n.addProperty("phone", server.phone(req));
            n.addProperty("content", content);
            n.addProperty("createTime", now());
            n.add("likes", new JsonArray());
            arr("cloudNotes").add(n);
            return StubServer.envelope(0, "添加笔记成功", n.get("id"));
        });
        server.user("product/study_app/update_cloudnote", req -> {
            JsonObject n = note(req.get("cloudnoteId"));
            String content = req.get("content") == null ? "" : req.get("content").trim();
            if (n == null || !str(n, "phone").equals(server.phone(req))) return StubServer.fail(1, "笔记不存在");
            if (content.isEmpty()) return StubServer.fail(1, "笔记内容不能为空");
            n.addProperty("content", content);
            return StubServer.envelope(0, "修改笔记成功", null);
        });
        server.user("product/study_app/delete_cloudnote", req -> {
            JsonObject n = note(req.get("cloudnoteId"));
            if (n == null || !str(n, "phone").equals(server.phone(req))) return StubServer.fail(1, "笔记不存在");
            arr("cloudNotes").remove(n);
            return StubServer.envelope(0, "删除笔记成功", null);
        });
        server.user("product/study_app/updateZanNum", req -> {
            JsonObject n = note(req.get("id"));
            if (n == null) return StubServer.fail(1, "笔记不存在");
            JsonArray likes = n.getAsJsonArray("likes");
            JsonElement me = new JsonPrimitive(server.phone(req));
            if ("0".equals(req.get("type")) && !likes.contains(me)) likes.add(me);
            else if ("1".equals(req.get("type"))) likes.remove(me);
            return StubServer.ok(likes.size());
        });
    }

    /** the chapters of one bank, with the user's answered counts and whether paid sections are open */
    private Object sects(StubServer.Request req) {
        String phone = server.phone(req);
        JsonArray sects = new JsonArray();
        for (JsonObject s : list("sects")) {
            if (!str(s, "typeId").equals(req.get("id"))) continue;
            JsonObject o = s.deepCopy();
            int all = 0, done = 0;
            JsonArray subs = o.getAsJsonArray("subSectionDetailModel");
            for (JsonElement e : subs) {
                JsonObject sub = e.getAsJsonObject();
                sub.addProperty("count", paper(str(sub, "id")).size());
                sub.addProperty("userCount", answered(phone, str(sub, "id")));
                all += sub.get("count").getAsInt();
                done += sub.get("userCount").getAsInt();
            }
            if (subs.size() == 0) {
                all = paper(str(o, "id")).size();
                done = answered(phone, str(o, "id"));
            }
            o.addProperty("countAll", all);
            o.addProperty("userAll", done);
            sects.add(o);
        }
        JsonObject data = new JsonObject();
        JsonArray paid = phone == null ? null : server.data.has("paidCourses") && server.data.getAsJsonObject("paidCourses").has(phone)
                ? server.data.getAsJsonObject("paidCourses").getAsJsonArray(phone) : null;
        data.addProperty("validation", paid != null && paid.contains(new JsonPrimitive(String.valueOf(req.get("courseId")))));
        data.add("sects", sects);
        return StubServer.ok(data);
    }

    /**
     * hand in a paper: the user's saved answers of the paper with those sent (a sent one wins); each question is
     * right when its answer has the same choices as the seed answer
     */
    private Object handIn(StubServer.Request req) throws Exception {
        String phone = server.phone(req), paperId = req.get("sId");
        List<JsonObject> questions = paper(paperId);
        if (questions.isEmpty()) return StubServer.fail(1, "试卷不存在");
        JsonObject saved = progress(phone).getAsJsonObject(paperId);
        JsonObject given = saved == null ? new JsonObject() : saved.getAsJsonObject("answers").deepCopy();
        JsonElement sent = JsonParser.parseString(req.get("subResult") == null ? "[]" : req.get("subResult"));
        if (!sent.isJsonArray()) return StubServer.fail(1, "答案格式错误");
        for (JsonElement e : sent.getAsJsonArray()) given.add(str(e.getAsJsonObject(), "id"), e.getAsJsonObject().get("answer"));
        JsonObject results = new JsonObject();
        JsonArray subInfo = new JsonArray();
        int right = 0, wrong = 0;
        double score = 0;
        for (JsonObject q : questions) {
            String id = str(q, "id"), answer = given.has(id) ? given.get(id).getAsString() : "";
            String isRight = answer.isEmpty() ? "0" : choices(answer).equals(choices(str(q, "answer"))) ? "1" : "2";
            if ("1".equals(isRight)) {
                right++;
                score += q.get("score").getAsDouble();
            } else if ("2".equals(isRight)) {
                wrong++;
            }
            results.addProperty(id, isRight);
            JsonObject info = new JsonObject();
            info.addProperty("id", id);
            info.add("stName", q.get("stName"));
            info.addProperty("isRight", isRight);
            subInfo.add(info);
        }
        JsonObject s = new JsonObject();
        s.addProperty("id", "sh" + (++seq));
        s.addProperty("phone", phone);
        for (String k : new String[]{"exId", "courseId", "sId", "exName", "subjectTime"}) s.addProperty(k, req.get(k));
        s.addProperty("createTime", now());
        s.addProperty("score", score);
        s.addProperty("accuracy", right * 100.0 / questions.size());
        s.add("answers", given);
        s.add("results", results);
        arr("submissions").add(s);
        progress(phone).remove(paperId);
        JsonObject statistics = new JsonObject();
        for (String k : new String[]{"id", "subjectTime", "score", "accuracy"}) statistics.add(k, s.get(k));
        statistics.addProperty("rightNum", right);
        statistics.addProperty("errorNum", wrong);
        statistics.addProperty("undoNum", questions.size() - right - wrong);
        JsonObject data = new JsonObject();
        data.add("statistics", statistics);
        data.add("subInfo", subInfo);
        return StubServer.envelope(0, "交卷成功", data);
    }

    /** one page of the notes on a question, newest first */
    private Object notes(StubServer.Request req) {
        String phone = server.phone(req);
        List<JsonObject> notes = new ArrayList<>();
        for (JsonObject n : list("cloudNotes")) if (str(n, "subjectId").equals(req.get("subjectId"))) notes.add(0, n);
        int page = Math.max(1, req.getInt("pageNum", 1)), size = Math.max(1, req.getInt("pageSize", 10));
        JsonArray out = new JsonArray();
        JsonObject users = server.data.has("users") ? server.data.getAsJsonObject("users") : new JsonObject();
        for (int i = (page - 1) * size; i < Math.min(notes.size(), page * size); i++) {
            JsonObject n = notes.get(i), o = new JsonObject();
            for (String k : new String[]{"id", "content", "createTime"}) o.add(k, n.get(k));
            JsonArray likes = n.getAsJsonArray("likes");
            o.addProperty("currentUserNote", str(n, "phone").equals(phone));
            o.addProperty("flag", phone == null || !likes.contains(new JsonPrimitive(phone)));
            o.addProperty("zanNum", likes.size());
            JsonObject user = new JsonObject(), known = users.has(str(n, "phone")) ? users.getAsJsonObject(str(n, "phone")) : new JsonObject();
            user.addProperty("userPhone", str(n, "phone"));
            user.add("nickName", known.get("nickName"));
            user.add("portrait", known.get("portrait"));
            o.add("user", user);
            out.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", out);
        data.addProperty("total", notes.size());
        data.addProperty("hasNextPage", page * size < notes.size());
        return StubServer.ok(data);
    }

    /** the paper's questions for this user: given answers, the resume mark, collected state and own note */
    private JsonArray paperQuestions(String phone, String paperId, JsonObject answers, String last) {
        JsonArray out = new JsonArray();
        JsonArray collected = userArray("collections", phone);
        for (JsonObject q : paper(paperId)) {
            JsonObject o = q.deepCopy();
            String id = str(q, "id");
            if (answers != null && answers.has(id)) o.add("userAnswer", answers.get(id));
            o.addProperty("flag", id.equals(last));
            JsonObject c = collection(collected, id);
            o.addProperty("csId", c == null ? null : str(c, "id"));
            for (JsonObject n : list("cloudNotes")) {
                if (str(n, "subjectId").equals(id) && str(n, "phone").equals(phone)) {
                    o.add("cloudId", n.get("id"));
                    o.add("content", n.get("content"));
                }
            }
            out.add(o);
        }
        return out;
    }

    private List<JsonObject> paper(String paperId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : list("questions")) if (str(q, "sId").equals(paperId)) out.add(q);
        return out;
    }

    private int answered(String phone, String paperId) {
        JsonObject p = phone == null ? null : progress(phone).getAsJsonObject(paperId);
        return p == null ? 0 : p.getAsJsonObject("answers").size();
    }

    private JsonObject progress(String phone) {
        JsonObject all = obj(server.data, "userAnswers");
        if (!all.has(phone)) all.add(phone, new JsonObject());
        return all.getAsJsonObject(phone);
    }

    private JsonArray userArray(String key, String phone) {
        JsonObject all = obj(server.data, key);
        if (!all.has(phone)) all.add(phone, new JsonArray());
        return all.getAsJsonArray(phone);
    }

    private static JsonObject collection(JsonArray mine, String subjectId) {
        for (JsonElement e : mine) if (str(e.getAsJsonObject(), "subjectId").equals(subjectId)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject question(String id) {
        for (JsonObject q : list("questions")) if (str(q, "id").equals(id)) return q;
        return null;
    }

    private JsonObject note(String id) {
        for (JsonObject n : list("cloudNotes")) if (str(n, "id").equals(id)) return n;
        return null;
    }

    private static TreeSet<String> choices(String answer) {
        TreeSet<String> set = new TreeSet<>();
        for (String a : Arrays.asList(answer.toUpperCase().split(","))) if (!a.trim().isEmpty()) set.add(a.trim());
        return set;
    }

    private JsonArray arr(String key) {
        if (!server.data.has(key)) server.data.add(key, new JsonArray());
        return server.data.getAsJsonArray(key);
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject obj(JsonObject data, String key) {
        if (!data.has(key)) data.add(key, new JsonObject());
        return data.getAsJsonObject(key);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
