/*
 * Drives the cart, order and payment screens end to end under Robolectric. Each test signs in a
 * fresh phone number, then opens activities or a hosted cart fragment and clicks through them. It
 * checks both what the screens show and the carts and orders the server keeps for that phone.
 * Per-user server lists are read back through state() and lines(), and orders are created through
 * submitted(). Each test uses its own phone number, so carts and orders left on the server by
 * other tests do not change the expected values.
 */
package com.zx.android.test.cart;

import static com.zx.android.test.Screens.*;
import static com.zx.android.test.cart.CartScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zx.android.R;
import com.zx.android.bean.PayMethodBean;
import com.zx.android.bean.CustomerServiceBean;
import com.zx.android.db.SQLiteManager;
import com.zx.android.http.CartHttpMgr;
import com.zx.android.module.buy.activity.OrderPayActivity;
import com.zx.android.module.buy.activity.QRCodePayActivity;
import com.zx.android.module.course.activity.CourseContentActivity;
import com.zx.android.module.course.activity.PackageContentActivity;
import com.zx.android.module.mine.activity.BaiduCustomerServiceActivity;
import com.zx.android.module.mine.activity.MyFormActivity;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {
    /**
     * One-item order model for course c3 as type 2. Every test that submits it expects the ￥99.0
     * price that submitted() waits for.
     */
    private static final String ORDER_C3 = "[{\"id\":\"c3\",\"type\":\"2\"}]";

    @Test
    public void addCourseAndPackageToCartBadgeFollows() throws Exception {
        String phone = "13710000001";
        loginFresh(phone);
        // Collects every value posted on the bus under key 1020. The cart count is expected to
        // reach 1 after the course is added and 2 after the package.
        List<Object> badge = new ArrayList<>();
        Disposable d = RxBus.getDefault().toObserverable(RxBean.class).subscribe(b -> {
            if (b.getKey() == 1020) badge.add(b.getValue());
        });
        // Course c5 is opened as type_mode 2. Once its add button is pressed, the label switches
        // from adding to viewing the cart, which shows the server took the item.
        CourseContentActivity course = open(CourseContentActivity.class, extras(CourseContentActivity.class, "id", "c5", "title", "真题解析班", "type_mode", 2));
        TextView add = awaitText(root(course), "加入购物车");
        click(add);
        await(() -> "查看购物车".contentEquals(add.getText()));
        await(() -> badge.contains(1));
        // Adding the package from its detail screen changes no label, so only the count reaching 2
        // is awaited.
        PackageContentActivity pkg = open(PackageContentActivity.class, extras(PackageContentActivity.class, "id", "p1", "title", "全程通关套餐"));
        awaitText(root(pkg), "￥258.0");
        click(pkg.findViewById(R.id.package_detail_add_cart));
        await(() -> badge.contains(2));
        // The subscription is dropped before the check. The server list must then read course c5
        // as type 2 and package p1 as type 3, in the order they were added.
        d.dispose();
        assertEquals("c5 2,p1 3", lines(phone));
    }

    @Test
    public void cartSelectTotalDeleteAndCheckOut() throws Exception {
        String phone = "13710000002";
        loginFresh(phone);
        // Items go into the cart through CartHttpMgr directly rather than through screens, so the
        // cart starts with exactly c2 and p1.
        call(CartHttpMgr::addShopping, "sourceId", "c2", "sourceType", "2");
        call(CartHttpMgr::addShopping, "sourceId", "p1", "sourceType", "3");
        FragmentActivity host = hostCart();
        // hostCart() adds only the cart fragment, so it is fragment 0 of the host.
        View view = host.getSupportFragmentManager().getFragments().get(0).getView();
        TextView total = view.findViewById(R.id.shopping_cart_all_money);
        // Selecting only the c2 row totals ￥199.00. Select-all then adds p1's 258 for ￥457.00 and
        // turns the button label to its cancel text.
        click(row(awaitText(view, "系统精讲班")).findViewById(R.id.shopping_cart_item_view));
        assertEquals("￥199.00", total.getText().toString());
        click(view.findViewById(R.id.shopping_cart_all_select));
        assertEquals("￥457.00", total.getText().toString());
        assertTrue(text(view, "取消全选") != null);
        // Deleting p1's row removes it from the screen and the server. The total falls back to
        // ￥199.00 because c2 stays selected.
        click(row(text(view, "全程通关套餐")).findViewById(R.id.shopping_cart_item_delete));
        await(() -> text(view, "全程通关套餐") == null);
        assertEquals("c2 2", lines(phone));
        assertEquals("￥199.00", total.getText().toString());
        // Checking out hands the selected rows to OrderPayActivity as orderModels JSON in id/type
        // form.
        click(view.findViewById(R.id.shopping_cart_go_buy));
        assertEquals("[{\"id\":\"c2\",\"type\":\"2\"}]", extra(awaitNext(host), OrderPayActivity.class).getString("orderModels"));
        // Removing the fragment keeps it from answering bus events in later tests.
        closeCart(host);
    }

    @Test
    public void confirmOrderAndSubmit() throws Exception {
        String phone = "13710000003";
        loginFresh(phone);
        // submitted() returns the order screen after its first button press created the order. The
        // account and order number labels must match the phone and the single order now on the
        // server.
        OrderPayActivity pay = submitted(ORDER_C3);
        assertEquals("购买账号：" + phone, ((TextView) pay.findViewById(R.id.order_account)).getText().toString());
        JsonArray orders = state("orders", phone);
        assertEquals(1, orders.size());
        String no = orders.get(0).getAsJsonObject().get("orderNo").getAsString();
        assertEquals("订单号：" + no, ((TextView) pay.findViewById(R.id.order_number)).getText().toString());
        // A fresh order is stored with status "1" and the c3 price 99.0, which the test joins as
        // "1 99.0".
        assertEquals("1 99.0", orders.get(0).getAsJsonObject().get("status").getAsString() + " " + orders.get(0).getAsJsonObject().get("price"));
    }

    @Test
    public void payByAlipayQrCodeBankAndContact() throws Exception {
        String phone = "13710000004";
        loginFresh(phone);
        OrderPayActivity pay = submitted(ORDER_C3);
        // Each payment method starts from the same submitted order, by pressing the pay button
        // again and choosing from the popup.
        click(pay.findViewById(R.id.order_pay_btn));
        // Plain Alipay does not complete under the test, so the app reports the order unpaid and
        // the server status stays "1".
        click(awaitPopup().findViewById(R.id.pay_choose_alipay));
        awaitToast("支付未完成，订单尚未支付");
        assertEquals("1", state("orders", phone).get(0).getAsJsonObject().get("status").getAsString());

        click(pay.findViewById(R.id.order_pay_btn));
        // The Alipay QR choice starts QRCodePayActivity with a bundle carrying the price 99.0. The
        // test opens that screen by hand with the same extra.
        click(awaitPopup().findViewById(R.id.pay_choose_alipay_url));
        Bundle b = extra(awaitNext(pay), QRCodePayActivity.class);
        assertEquals(99.0, b.getDouble("price"), 0);
        QRCodePayActivity qr = open(QRCodePayActivity.class, new android.content.Intent(pay, QRCodePayActivity.class).putExtra("extra", b));
        assertEquals("支付宝扫码支付", ((TextView) qr.findViewById(R.id.action_bar_title)).getText().toString());
        assertTrue(qr.findViewById(R.id.qr_code_pay_img).isShown());
        // The button under the QR must start MyFormActivity next.
        click(qr.findViewById(R.id.qr_code_pay_my));
        extra(awaitNext(qr), MyFormActivity.class);

        click(pay.findViewById(R.id.order_pay_btn));
        // Bank transfer reuses QRCodePayActivity. It lists two account views, one naming the bank,
        // and hides the QR image.
        click(awaitPopup().findViewById(R.id.pay_choose_bankpay));
        b = extra(awaitNext(pay), QRCodePayActivity.class);
        QRCodePayActivity transfer = open(QRCodePayActivity.class, new android.content.Intent(pay, QRCodePayActivity.class).putExtra("extra", b));
        ViewGroup accounts = transfer.findViewById(R.id.qr_code_pay_account);
        assertEquals(2, accounts.getChildCount());
        assertTrue(text(accounts, "开户银行：中国建设银行") != null);
        assertFalse(transfer.findViewById(R.id.qr_code_pay_img).isShown());
        // The first contact press loads customer service data into the local database. The second
        // press, once that data exists, opens BaiduCustomerServiceActivity.
        click(transfer.findViewById(R.id.qr_code_pay_contact));
        await(() -> !SQLiteManager.findAll(CustomerServiceBean.class).isEmpty());
        click(transfer.findViewById(R.id.qr_code_pay_contact));
        extra(awaitNext(transfer), BaiduCustomerServiceActivity.class);
    }

    @Test
    public void longPressOnTheAlipayQrOpensAlipaysScannerOnIt() throws Exception {
        loginFresh("13710000007");
        Bundle b = new Bundle();
        // The screen gets a PayMethodBean with method aliPayUrl and an empty payUrl, and the test
        // then draws its own code into the image.
        b.putSerializable("data", new Gson().fromJson("{\"methodName\":\"aliPayUrl\",\"payUrl\":\"\"}", PayMethodBean.class));
        QRCodePayActivity qr = open(QRCodePayActivity.class, new Intent().putExtra("extra", b));
        ImageView image = qr.findViewById(R.id.qr_code_pay_img);
        // The 200x200 matrix is flattened row by row: pixel i sits at x = i % 200, y = i / 200, so
        // i = 401 is x 1, y 2.
        BitMatrix code = new QRCodeWriter().encode("https://qr.alipay.com/fkx18888stand1n", BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int i = 0; i < pixels.length; i++) pixels[i] = code.get(i % 200, i / 200) ? Color.BLACK : Color.WHITE;
        Glide.with(qr).clear(image); // the code is drawn here, not fetched
        image.setImageBitmap(Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888));
        // A resolvable activity is registered for the alipays scheme, so the package manager
        // reports a handler for it.
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "stand.in.alipay";
        alipay.activityInfo.name = "stand.in.alipay.Scan";
        shadowOf(qr.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        // A long press leads to a confirm dialog. Confirming must start an intent whose data
        // carries the QR's text, percent-encoded, as the qrcode parameter.
        image.performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_action));
        assertEquals("alipays://platformapi/startapp?saId=10000007&qrcode=https%3A%2F%2Fqr.alipay.com%2Ffkx18888stand1n", awaitNext(qr).getDataString());
    }

    @Test
    public void joinGroupFromCourseDetail() throws Exception {
        String phone = "13710000005";
        loginFresh(phone);
        // Adds a copy of c2 as cart-c2 whose group cart-g1 has one team holding another phone, so
        // joining makes two members.
        groupCourse("cart-c2", "cart-g1", "13710000099");
        CourseContentActivity course = open(CourseContentActivity.class, extras(CourseContentActivity.class, "id", "cart-c2", "title", "系统精讲班", "type_mode", 2));
        click(awaitText(root(course), "立刻参团"));
        Bundle b = extra(awaitNext(course), OrderPayActivity.class);
        // The join intent's orderModels and GROUP_TYPE are copied into a fresh order screen, which
        // must show ￥99.0.
        OrderPayActivity pay = open(OrderPayActivity.class, extras(OrderPayActivity.class, "orderModels", b.getString("orderModels"), "GROUP_TYPE", b.getString("GROUP_TYPE")));
        awaitText(root(pay), "￥99.0");
        // The first press creates the order and the second opens the pay chooser. An unfinished
        // Alipay payment is reported as unpaid.
        click(pay.findViewById(R.id.order_pay_btn));
        await(() -> pay.findViewById(R.id.order_number).isShown());
        click(pay.findViewById(R.id.order_pay_btn));
        click(awaitPopup().findViewById(R.id.pay_choose_alipay));
        awaitToast("支付未完成，订单尚未支付");
        click(pay.findViewById(R.id.order_pay_btn));
        awaitPopup();
        // groupCourse appended the copy, so it is the last entry of videoCourses. It is read under
        // the server's lock and must list this phone after the first member.
        String members = locked(() -> server().data.getAsJsonArray("videoCourses").get(server().data.getAsJsonArray("videoCourses").size() - 1)
                .getAsJsonObject().getAsJsonObject("group").getAsJsonArray("teams").get(0).getAsJsonObject().getAsJsonArray("members").toString());
        assertEquals("[\"13710000099\",\"13710000005\"]", members);
    }

    @Test
    public void paidCourseOpensUnlocked() throws Exception {
        String phone = "13710000006";
        loginFresh(phone);
        // A submitted but unpaid c3 order leaves the course locked: the paid bottom bar shows and
        // the free one is hidden.
        submitted(ORDER_C3);
        CourseContentActivity locked = open(CourseContentActivity.class, extras(CourseContentActivity.class, "id", "c3", "title", "冲刺押题班", "type_mode", 2));
        await(() -> locked.findViewById(R.id.course_detail_bottom_view_quality).isShown());
        assertFalse(locked.findViewById(R.id.course_detail_bottom_free).isShown());
        // markPaid must find the order and return true. A freshly opened detail screen then shows
        // the free bar in place of the paid one.
        assertTrue(markPaid(state("orders", phone).get(0).getAsJsonObject().get("orderNo").getAsString()));
        CourseContentActivity bought = open(CourseContentActivity.class, extras(CourseContentActivity.class, "id", "c3", "title", "冲刺押题班", "type_mode", 2));
        await(() -> bought.findViewById(R.id.course_detail_bottom_free).isShown());
        assertFalse(bought.findViewById(R.id.course_detail_bottom_view_quality).isShown());
    }

    /** the order screen for orderModels after its order was submitted */
    static OrderPayActivity submitted(String orderModels) throws Exception {
        // Waiting for ￥99.0 ensures the order data has loaded before the button is pressed. All
        // callers pass a 99.0 order.
        OrderPayActivity pay = open(OrderPayActivity.class, extras(OrderPayActivity.class, "orderModels", orderModels));
        awaitText(root(pay), "￥99.0");
        // This first press submits the order. Success shows the order number and renames the
        // button to 立即支付 (pay now).
        click(pay.findViewById(R.id.order_pay_btn));
        await(() -> pay.findViewById(R.id.order_number).isShown());
        assertEquals("立即支付", ((TextView) pay.findViewById(R.id.order_pay_btn)).getText().toString());
        return pay;
    }

    /** the cart row holding v */
    private static View row(View v) {
        while (v.findViewById(R.id.shopping_cart_item_delete) == null) v = (View) v.getParent();
        // Precondition: v lies inside a cart row, since the climb only stops at an ancestor
        // holding a delete button.
        return v;
    }

    /**
     * Describes the user's server cart as "sourceId type" pairs, comma-joined in list order, for
     * example "c5 2,p1 3".
     */
    private static String lines(String phone) throws Exception {
        StringBuilder s = new StringBuilder();
        for (com.google.gson.JsonElement e : state("carts", phone)) {
            // The comma is added only once s holds something, so the first pair has none.
            s.append(s.length() > 0 ? "," : "").append(e.getAsJsonObject().get("sourceId").getAsString()).append(' ')
                    .append(e.getAsJsonObject().get("type").getAsString());
        }
        return s.toString();
    }
}
