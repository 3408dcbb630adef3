/* Part of the stand-in for the app's backend (see StubServer.java): the paths of one area of the app. */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

/**
 * The stand-in's paths for the cart, order and pay jobs. Seed: data/cart.json "payMethods" [{methodName, payUrl,
 * payDetail, qrText (what the QR image at payUrl encodes)}]. Keys in server.data, per user phone:
 * <ul>
 * <li>"carts" {phone: [{id, sourceId, type ("2" course, "3" package, "4" live)}]}</li>
 * <li>"orders" {phone: [{orderNo, status ("1" unpaid, "2" paid, "3" cancelled), price, createTime, orderName,
 * items [{sourceId, sourceType ("2" course, "3" package, "4" live, "5" group: the group's id), price}]}]}. No
 * path pays an order: only tests may, by {@link #markPaid}.</li>
 * </ul>
 * Prices are read from "videoCourses" (price; comType 2 only), "packages" (discount), "lives" ([{id, classname,
 * coverurl, price}], if present) and the groups of "videoCourses" (groupprice; teams [{leader, members, extend1}]
 * gain members by initiate_group / forthwith_group).
 */
public class CartRoutes {
    static final String UNPAID = "1", PAID = "2", HOST = "http://h5.study.example:9999/";
    private static final long DAY = 24 * 3600 * 1000L;
    private final StubServer server;
    private int sequence;

    CartRoutes(final StubServer server) {
        this.server = server;
        server.user("product/study_app/insShopping", req -> {
            String phone = server.phone(req), type = req.get("sourceType"), id = req.get("sourceId");
            JsonObject item = "1".equals(type) || "5".equals(type) ? null : item(type, id);
            if (item == null) return StubServer.fail(1, "商品不存在");
            if (bought(phone, type, id)) return StubServer.fail(1, "您已购买该商品");
            JsonArray cart = list("carts", phone);
            for (JsonElement e : cart) {
                if (str(e, "sourceId").equals(id) && str(e, "type").equals(type)) return StubServer.fail(1, "已在购物车中");
            }
            JsonObject line = new JsonObject();
            line.addProperty("id", "s" + (++sequence));
            line.addProperty("sourceId", id);
            line.addProperty("type", type);
            cart.add(line);
            return StubServer.envelope(0, "加入购物车成功", null);
        });
        server.user("product/study_app/queryNumber", req -> StubServer.ok(list("carts", server.phone(req)).size()));
        server.user("product/study_app/queryShopping", req -> {
            JsonArray lines = new JsonArray();
            for (JsonElement e : list("carts", server.phone(req))) {
                JsonObject item = item(str(e, "type"), str(e, "sourceId")), line = e.getAsJsonObject().deepCopy();
                if (item == null) continue;
                line.addProperty("price", item.get("price").getAsString());
                line.add("image", item.get("comImg"));
                line.add("name", item.get("stName"));
                line.add("course", item.get("cTitle"));
                lines.add(line);
            }
            JsonObject data = new JsonObject();
            data.add("list", lines);
            return StubServer.ok(data);
        });
        server.user("product/study_app/delShopping", req -> {
            JsonArray cart = list("carts", server.phone(req));
            for (int i = 0; i < cart.size(); i++) {
                if (str(cart.get(i), "id").equals(req.get("id"))) {
                    cart.remove(i);
                    return StubServer.envelope(0, "删除成功", null);
                }
            }
            return StubServer.fail(1, "购物车中没有该商品");
        });
        server.user("product/study_app/appOrderInfo", req -> {
            JsonArray lines = new JsonArray();
            for (JsonElement e : JsonParser.parseString(req.get("orders")).getAsJsonArray()) {
                JsonObject item = item(str(e, "type"), str(e, "id"));
                if (item == null) return StubServer.fail(1, "商品不存在");
                lines.add(item);
            }
            return StubServer.ok(lines);
        });
        server.user("order/study_app/add_order", req -> {
            String phone = server.phone(req);
            JsonArray items = JsonParser.parseString(req.get("orderModels")).getAsJsonArray();
            if (items.size() == 0) return StubServer.fail(1, "订单为空");
            double total = 0;
            StringBuilder name = new StringBuilder();
            for (JsonElement e : items) {
                String type = str(e, "sourceType"), id = str(e, "sourceId");
                JsonObject item = item(type, id);
                if (item == null) return StubServer.fail(1, "商品不存在");
                if (bought(phone, type, id)) return StubServer.fail(1, "您已购买：" + str(item, "stName"));
                if ("5".equals(type) && ended(group(id))) return StubServer.fail(1, "拼团活动已结束");
                if (Math.abs(item.get("price").getAsDouble() - e.getAsJsonObject().get("price").getAsDouble()) > 0.005) {
                    return StubServer.fail(1, "商品价格已变动，请重新下单");
                }
                total += item.get("price").getAsDouble();
                name.append(name.length() > 0 ? "、" : "").append(str(item, "stName"));
            }
            if (Math.abs(total - Double.parseDouble(req.get("price"))) > 0.005) return StubServer.fail(1, "订单金额有误");
            Date now = new Date();
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%04d", ++sequence));
            order.addProperty("status", UNPAID);
            order.addProperty("price", Math.round(total * 100) / 100.0);
            order.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            order.addProperty("orderName", name.toString());
            order.add("items", items);
            list("orders", phone).add(order);
            return StubServer.envelope(0, "下单成功", str(order, "orderNo"));
        });
        server.user("order/study_app/find_order_list", req -> {
            JsonArray orders = list("orders", server.phone(req)), out = new JsonArray();
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject o = orders.get(i).getAsJsonObject().deepCopy();
                o.remove("items");
                o.addProperty("status", Integer.parseInt(str(o, "status")));
                out.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("list", out);
            return StubServer.ok(data);
        });
        server.open("order/study_app/queryPayMethod", req -> {
            JsonArray methods = new JsonArray();
            for (JsonElement e : arr("payMethods")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.remove("qrText");
                methods.add(m);
            }
            return StubServer.ok(methods);
        });
        for (JsonElement e : arr("payMethods")) {
            final String url = str(e, "payUrl"), text = str(e, "qrText");
            if (url.startsWith(HOST) && !text.isEmpty()) server.open(url.substring(HOST.length()), req -> qrPng(text));
        }
        server.user("order/study_app/alipay_orderStr", req -> {
            JsonObject order = null;
            for (JsonElement e : list("orders", server.phone(req))) if (str(e, "orderNo").equals(req.get("orderNo"))) order = e.getAsJsonObject();
            if (order == null) return StubServer.fail(1, "订单不存在");
            if (!UNPAID.equals(str(order, "status"))) return StubServer.fail(1, PAID.equals(str(order, "status")) ? "订单已支付" : "订单已取消");
            if (Math.abs(order.get("price").getAsDouble() - Double.parseDouble(req.get("price"))) > 0.005) return StubServer.fail(1, "订单金额有误");
            // Unlike an order string for Alipay's app payment, which carries a sign and sign_type
            // made with the merchant's key along with charset, timestamp and version, this one has
            // no signature and a fixed app_id.
            return StubServer.ok("app_id=stand-in&method=alipay.trade.app.pay&biz_content={\"out_trade_no\":\"" + str(order, "orderNo")
                    + "\",\"total_amount\":\"" + str(order, "price") + "\",\"subject\":\"" + str(order, "orderName") + "\"}");
        });
        server.user("product/study_app/initiate_group", req -> joinGroup(server.phone(req), req.get("groupId"), true));
        server.user("product/study_app/forthwith_group", req -> joinGroup(server.phone(req), req.get("groupId"), false));
    }

    /** Test-only: marks the order paid (its items then leave the cart); no path of the stand-in does this. */
    public static boolean markPaid(StubServer server, String orderNo) {
        if (!server.data.has("orders")) return false;
        for (java.util.Map.Entry<String, JsonElement> user : server.data.getAsJsonObject("orders").entrySet()) {
            for (JsonElement o : user.getValue().getAsJsonArray()) {
                if (!str(o, "orderNo").equals(orderNo)) continue;
                o.getAsJsonObject().addProperty("status", PAID);
                JsonArray cart = server.data.has("carts") && server.data.getAsJsonObject("carts").has(user.getKey())
                        ? server.data.getAsJsonObject("carts").getAsJsonArray(user.getKey()) : new JsonArray();
                for (JsonElement i : o.getAsJsonObject().getAsJsonArray("items")) {
                    for (int k = cart.size() - 1; k >= 0; k--) {
                        if (str(cart.get(k), "sourceId").equals(str(i, "sourceId")) && str(cart.get(k), "type").equals(str(i, "sourceType"))) cart.remove(k);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * opens a team (initiate) or joins the first open one; every member holds one place of limitedpeople. A member
     * who asks again (paying a group order again) is answered with the team already held.
     */
    private JsonObject joinGroup(String phone, String groupId, boolean initiate) {
        JsonObject group = group(groupId);
        if (group == null) return StubServer.fail(1, "拼团不存在");
        if (ended(group)) return StubServer.fail(1, "拼团活动已结束");
        int taken = 0, size = group.get("groupofpeople").getAsInt();
        JsonObject open = null;
        long now = System.currentTimeMillis();
        for (JsonElement t : group.getAsJsonArray("teams")) {
            JsonArray members = t.getAsJsonObject().getAsJsonArray("members");
            if (members.contains(new JsonPrimitive(phone))) return StubServer.envelope(0, initiate ? "开团成功" : "参团成功", t);
            taken += members.size();
            if (open == null && members.size() < size && t.getAsJsonObject().get("extend1").getAsLong() > now) open = t.getAsJsonObject();
        }
        if (taken >= group.get("limitedpeople").getAsInt()) return StubServer.fail(1, "拼团名额已满");
        if (initiate) {
            open = new JsonObject();
            open.addProperty("leader", phone);
            open.add("members", new JsonArray());
            open.addProperty("extend1", Math.min(now + DAY, endTime(group)));
            group.getAsJsonArray("teams").add(open);
        } else if (open == null) {
            return StubServer.fail(1, "该拼团人数已满");
        }
        open.getAsJsonArray("members").add(phone);
        return StubServer.envelope(0, initiate ? "开团成功" : "参团成功", null);
    }

    /** an order line of the item: {id, type, price, stName, comImg, cTitle}, or null if it can't be bought */
    private JsonObject item(String type, String id) {
        JsonObject line = new JsonObject(), source;
        double price;
        String name, image, lines = "";
        if ("2".equals(type) && (source = find("videoCourses", id)) != null && source.get("comType").getAsInt() == 2) {
            price = source.get("price").getAsDouble();
            name = str(source, "courName");
            image = str(source, "comImg");
            for (JsonElement c : source.getAsJsonArray("chapters")) lines += (lines.isEmpty() ? "" : "<br/>") + str(c, "name");
        } else if ("3".equals(type) && (source = find("packages", id)) != null) {
            price = source.get("discount").getAsDouble();
            name = str(source, "title");
            image = str(source, "img");
            for (JsonElement c : source.getAsJsonArray("courseList")) lines += (lines.isEmpty() ? "" : "<br/>") + c.getAsString();
        } else if ("4".equals(type) && (source = find("lives", id)) != null && source.has("price")) {
            price = source.get("price").getAsDouble();
            name = str(source, "classname");
            image = str(source, "coverurl");
        } else if ("5".equals(type) && (source = group(id)) != null) {
            JsonObject course = groupCourse(id);
            price = source.get("groupprice").getAsDouble();
            name = str(course, "courName");
            image = str(course, "comImg");
            lines = source.get("groupofpeople").getAsInt() + "人拼团";
        } else {
            return null;
        }
        if (price <= 0) return null;
        line.addProperty("id", id);
        line.addProperty("type", Integer.parseInt(type));
        line.addProperty("price", price);
        line.addProperty("stName", name);
        line.addProperty("comImg", image);
        line.addProperty("cTitle", lines);
        return line;
    }

    /** a paid order of the user holds the item (a course also through a paid package or group of it) */
    private boolean bought(String phone, String type, String id) {
        for (JsonElement o : list("orders", phone)) {
            if (!PAID.equals(str(o, "status"))) continue;
            for (JsonElement i : o.getAsJsonObject().getAsJsonArray("items")) {
                String t = str(i, "sourceType"), s = str(i, "sourceId");
                if (t.equals(type) && s.equals(id)) return true;
                String course = "5".equals(type) ? str(groupCourse(id), "id") : "2".equals(type) ? id : null;
                if (course == null) continue;
                if ("2".equals(t) && s.equals(course) || "5".equals(t) && str(groupCourse(s), "id").equals(course)) return true;
                JsonObject p = "3".equals(t) ? find("packages", s) : null;
                if (p != null && p.getAsJsonArray("courseIds").contains(new JsonPrimitive(course))) return true;
            }
        }
        return false;
    }

    /** the group with this id */
    private JsonObject group(String id) {
        JsonObject course = groupCourse(id);
        return course == null ? null : course.getAsJsonObject("group");
    }

    /** the course whose group has this id */
    private JsonObject groupCourse(String id) {
        for (JsonElement c : arr("videoCourses")) {
            if (c.getAsJsonObject().has("group") && str(c.getAsJsonObject().get("group"), "id").equals(id)) return c.getAsJsonObject();
        }
        return null;
    }

    private static long endTime(JsonObject group) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(group, "activityendtime")).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean ended(JsonObject group) {
        return group == null || endTime(group) < System.currentTimeMillis();
    }

    private static byte[] qrPng(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** the user's list under key ("carts", "orders"), made if absent */
    private JsonArray list(String key, String phone) {
        if (!server.data.has(key)) server.data.add(key, new JsonObject());
        JsonObject byUser = server.data.getAsJsonObject(key);
        if (!byUser.has(phone)) byUser.add(phone, new JsonArray());
        return byUser.getAsJsonArray(phone);
    }

    private JsonArray arr(String key) {
        return server.data.has(key) && server.data.get(key).isJsonArray() ? server.data.getAsJsonArray(key) : new JsonArray();
    }

    private JsonObject find(String key, String id) {
        for (JsonElement e : arr(key)) if (str(e, "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static String str(JsonElement o, String key) {
        if (o == null || !o.isJsonObject()) return "";
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
