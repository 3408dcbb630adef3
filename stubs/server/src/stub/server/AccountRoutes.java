/* Part of the stand-in for the app's backend (see StubServer.java): the paths of one area of the app. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * The stand-in's paths for the account jobs. Users live in data "users" (phone -> record with the MD5 password the
 * app sends); SMS codes go to the log in place of an SMS gateway and are kept in data "smsCodes" (phone -> code).
 */
class AccountRoutes {
    private static final String[] PROFILE = {"nickName", "portrait", "sex", "province", "city", "area", "address"};
    private final SecureRandom random = new SecureRandom();

    AccountRoutes(final StubServer server) {
        final JsonObject users = obj(server.data, "users");
        final JsonObject codes = obj(server.data, "smsCodes");
        final JsonObject verified = new JsonObject();

        server.open("user/study_app/send_sms", req -> {
            String phone = req.get("userPhone");
            if (!isPhone(phone)) return StubServer.fail(1, "手机号码格式不正确");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.addProperty(phone, code);
            StubServer.LOG.info("SMS to " + phone + ": 验证码 " + code);
            return StubServer.ok(null);
        });
        server.open("user/study_app/register", req -> {
            String phone = req.get("userPhone"), pwd = req.get("userPwd");
            if (!isPhone(phone)) return StubServer.fail(1, "手机号码格式不正确");
            if (isEmpty(pwd)) return StubServer.fail(1, "请输入密码");
            if (users.has(phone)) return StubServer.fail(1, "该手机号已注册");
            if (!takeCode(codes, phone, req.get("verifyCode"))) return StubServer.fail(1, "验证码错误");
            JsonObject user = new JsonObject();
            user.addProperty("userPhone", phone);
            user.addProperty("password", pwd);
            user.addProperty("nickName", phone.substring(0, 3) + "****" + phone.substring(7));
            user.addProperty("isSetting", 1);
            user.addProperty("chapel", 0);
            users.add(phone, user);
            return StubServer.envelope(0, "注册成功", null);
        });
        server.open("user/study_app/login", req -> {
            JsonObject user = user(users, req.get("userPhone"));
            if (user == null) return StubServer.fail(1, "账号不存在");
            if (!str(user, "password").equalsIgnoreCase(String.valueOf(req.get("password")))) return StubServer.fail(1, "密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            server.tokens.put(token, str(user, "userPhone"));
            JsonObject data = new JsonObject();
            data.addProperty("userPhone", str(user, "userPhone"));
            data.addProperty("token", token);
            data.add("isSetting", user.get("isSetting"));
            data.add("chapel", user.get("chapel"));
            return StubServer.envelope(0, "登录成功", data);
        });
        server.user("user/study_app/logout", req -> {
            server.tokens.remove(req.token);
            return StubServer.envelope(0, "已退出登录", null);
        });
        server.user("user/study_app/find_userinfo", req -> {
            JsonObject user = users.getAsJsonObject(server.phone(req));
            JsonObject data = new JsonObject();
            data.addProperty("userPhone", str(user, "userPhone"));
            for (String key : PROFILE) data.add(key, user.get(key));
            return StubServer.ok(data);
        });
        server.user("user/study_app/update_userInfo", req -> {
            JsonObject user = users.getAsJsonObject(server.phone(req));
            for (String key : PROFILE) if (req.get(key) != null) user.addProperty(key, req.get(key));
            return StubServer.envelope(0, "修改成功", null);
        });
        server.open("user/study_app/find_pwd_step1", req -> {
            String phone = req.get("userPhone");
            if (user(users, phone) == null) return StubServer.fail(1, "该手机号未注册");
            if (!takeCode(codes, phone, req.get("verifyCode"))) return StubServer.fail(1, "验证码错误");
            verified.addProperty(phone, true);
            return StubServer.ok(null);
        });
        server.open("user/study_app/find_pwd_step2", req -> {
            String phone = req.get("userPhone"), pwd = req.get("newPwd");
            JsonObject user = user(users, phone);
            if (user == null || verified.remove(phone) == null) return StubServer.fail(1, "请先验证手机号");
            if (isEmpty(pwd)) return StubServer.fail(1, "请输入新密码");
            user.addProperty("password", pwd);
            return StubServer.envelope(0, "密码已重置", null);
        });
        server.open("user/study_app/contactCustomerService", req -> StubServer.ok(server.data.get("customerService")));
        server.open("user/study_app/get_latest_version", req -> {
            JsonElement latest = null;
            for (JsonElement v : server.data.has("versions") ? server.data.getAsJsonArray("versions") : new JsonArray()) {
                JsonObject o = v.getAsJsonObject();
                if (str(o, "systemType").equals(req.get("systemType"))
                        && (latest == null || o.get("versionCode").getAsInt() > latest.getAsJsonObject().get("versionCode").getAsInt())) latest = o;
            }
            return StubServer.ok(latest);
        });
    }

    private static boolean takeCode(JsonObject codes, String phone, String code) {
        if (isEmpty(code) || !codes.has(phone) || !str(codes, phone).equals(code)) return false;
        codes.remove(phone);
        return true;
    }

    private static JsonObject user(JsonObject users, String phone) {
        return phone != null && users.has(phone) ? users.getAsJsonObject(phone) : null;
    }

    private static JsonObject obj(JsonObject data, String key) {
        if (!data.has(key)) data.add(key, new JsonObject());
        return data.getAsJsonObject(key);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }
}
