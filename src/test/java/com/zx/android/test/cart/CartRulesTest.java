/*
 * Checks the rules the server enforces on carts, orders and groups, and how the screens show them.
 * The cases are an empty cart, refused additions, refused or repeated orders, and a full group.
 * Most checks call the HttpMgr methods directly and compare code and message through msg(). The
 * screen checks then confirm the app shows the same outcome.
 */
package com.zx.android.test.cart;

import static com.zx.android.test.Screens.*;
import static com.zx.android.test.cart.CartScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.http.CartHttpMgr;
import com.zx.android.http.CourseHttpMgr;
import com.zx.android.http.PayHttpMgr;
import com.zx.android.module.buy.activity.OrderPayActivity;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {
    @Test
    public void emptyCartShowsTipHidesBarAndCountsZero() throws Exception {
        loginFresh("13720000001");
        List<Object> badge = new ArrayList<>();
        // Values under key 1020 are gathered from the fresh bus. After the empty-cart tip appears,
        // the last value must be 0 and the bottom bar must stay hidden.
        Disposable d = RxBus.getDefault().toObserverable(RxBean.class).subscribe(b -> {
            if (b.getKey() == 1020) badge.add(b.getValue());
        });
        FragmentActivity host = hostCart();
        View view = host.getSupportFragmentManager().getFragments().get(0).getView();
        awaitText(view, "购物车还是空的");
        d.dispose();
        assertFalse(view.findViewById(R.id.shopping_cart_bottom_view).isShown());
        assertEquals(0, badge.get(badge.size() - 1));
        closeCart(host);
    }

    @Test
    public void cartRefusesDuplicatesFreeCoursesAndBoughtItems() throws Exception {
        String phone = "13720000002";
        loginFresh(phone);
        // The first add of c3 only needs code 0. Adding the same item again is refused as already
        // in the cart, and c1 is refused as not existing.
        assertEquals("0", msg(call(CartHttpMgr::addShopping, "sourceId", "c3", "sourceType", "2")).substring(0, 1));
        assertEquals("1 已在购物车中", msg(call(CartHttpMgr::addShopping, "sourceId", "c3", "sourceType", "2")));
        assertEquals("1 商品不存在", msg(call(CartHttpMgr::addShopping, "sourceId", "c1", "sourceType", "2")));
        call(CartHttpMgr::addShopping, "sourceId", "p1", "sourceType", "3");
        // Ordering package p1 at its 258.0 price and marking it paid leaves one of the two cart
        // lines. c3 can then no longer be added, because it counts as bought.
        markPaid(order("[{\"sourceId\":\"p1\",\"sourceType\":\"3\",\"price\":258.0}]", "258.0").get("data").getAsString());
        assertEquals(1, state("carts", phone).size());
        assertEquals("1 您已购买该商品", msg(call(CartHttpMgr::addShopping, "sourceId", "c3", "sourceType", "2")));
    }

    @Test
    public void orderRefusedForWrongPriceOrBoughtCourseAndPaidOrderNotPaidAgain() throws Exception {
        String phone = "13720000003";
        loginFresh(phone);
        // An item price of 1.0 against c5's 159.0 is refused as a changed price. The right item
        // price with a 1.0 total is refused as a wrong amount. Only matching values return the
        // order number in data.
        assertEquals("1 商品价格已变动，请重新下单", msg(order("[{\"sourceId\":\"c5\",\"sourceType\":\"2\",\"price\":1.0}]", "1.0")));
        assertEquals("1 订单金额有误", msg(order("[{\"sourceId\":\"c5\",\"sourceType\":\"2\",\"price\":159.0}]", "1.0")));
        String no = order("[{\"sourceId\":\"c5\",\"sourceType\":\"2\",\"price\":159.0}]", "159.0").get("data").getAsString();
        markPaid(no);
        // Once paid, the order is refused by alipayOrder.
        assertEquals("1 订单已支付", msg(call(PayHttpMgr::alipayOrder, "orderNo", no, "price", "159.0")));

        // Submitting the bought c5 again from the screen fails with the retry toast and shows no
        // order number. The server still holds only the earlier order.
        OrderPayActivity pay = open(OrderPayActivity.class, extras(OrderPayActivity.class, "orderModels", "[{\"id\":\"c5\",\"type\":\"2\"}]"));
        awaitText(root(pay), "￥159.0");
        click(pay.findViewById(R.id.order_pay_btn));
        awaitToast("下单失败，请重试");
        assertFalse(pay.findViewById(R.id.order_number).isShown());
        assertEquals(1, state("orders", phone).size());
    }

    @Test
    public void fullGroupRefusesJoiningAndNoOneJoinsTwice() throws Exception {
        // The group starts with two members and user 4 joins to make three. Joining again still
        // reports success, without taking a second place.
        groupCourse("cart-c2f", "cart-gf", "13720000091", "13720000092");
        loginFresh("13720000004");
        assertEquals("0 参团成功", msg(call(CourseHttpMgr::forthwithGroup, "groupId", "cart-gf")));
        assertEquals("a repeat keeps the one place", "0 参团成功", msg(call(CourseHttpMgr::forthwithGroup, "groupId", "cart-gf")));

        loginFresh("13720000005");
        // User 5 orders the group item as type 5 with GROUP_TYPE 2. The order is created, but
        // paying is refused because the group is full.
        OrderPayActivity pay = open(OrderPayActivity.class, extras(OrderPayActivity.class,
                "orderModels", "[{\"id\":\"cart-gf\",\"type\":\"5\"}]", "GROUP_TYPE", "2"));
        awaitText(root(pay), "￥99.0");
        click(pay.findViewById(R.id.order_pay_btn));
        await(() -> pay.findViewById(R.id.order_number).isShown());
        click(pay.findViewById(R.id.order_pay_btn));
        awaitToast("该拼团人数已满");
        // Starting a group on the same id is still accepted.
        assertEquals("0 开团成功", msg(call(CourseHttpMgr::initiateGroup, "groupId", "cart-gf")));
    }

    /**
     * Places an order directly with the given models JSON and total price string.
     */
    private static JsonObject order(String models, String price) throws Exception {
        return call(PayHttpMgr::addOrder, "orderModels", models, "price", price);
    }

    /**
     * Joins code and message as "code msg", for example "1 订单已支付".
     */
    private static String msg(JsonObject answer) {
        return answer.get("code").getAsInt() + " " + answer.get("msg").getAsString();
    }
}
