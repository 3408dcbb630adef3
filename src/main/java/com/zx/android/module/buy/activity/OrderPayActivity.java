/*
 * Shows the items of an order, totals their prices and takes the user through placing and paying
 * for it. onCreate builds the views, then fetches item details for the order models passed in the
 * intent and quietly prefetches the pay methods. Tapping the pay button moves through a small
 * state machine that depends on the shared fields. With no order number it submits a new order,
 * and a success stores the returned number in orderNo. With an order number and no group type it
 * opens the pay-method chooser. With a group type it first opens or joins the group, then opens
 * the chooser.
 */
package com.zx.android.module.buy.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.AddOrderBean;
import com.zx.android.bean.PayMethodBean;
import com.zx.android.bean.PlaceOrderBean;
import com.zx.android.bean.ResultBean;
import com.zx.android.bean.UserBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.dialog.ProgressDialog;
import com.zx.android.http.CourseHttpMgr;
import com.zx.android.http.PayHttpMgr;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.module.buy.adapter.OrderInfoAdapter;
import com.zx.android.module.mine.activity.MyFormActivity;
import com.zx.android.pay.AliPayUtil;
import com.zx.android.pay.OrderPayCallBack;
import com.zx.android.pop.PayChoosePop;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.widget.CustomToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 支付订单
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Anchor view the pay-method popup is shown against in showPayChooser.
     */
    private LinearLayout rootView;
    private LinearLayout contentView;
    private ImageView backButton;
    private TextView titleView;
    private TextView accountView;
    private TextView orderNumberView;
    private RecyclerView infoRecyclerView;
    private TextView totalPriceView;
    private TextView payButton;

    /** 订单列表 */
    private ArrayList<PlaceOrderBean> placeOrderList;

    /** 总价 */
    private double totalPrice;

    /** 订单数据 */
    private String orderModels;

    /** 订单号 */
    private String orderNo;

    /** 拼团类型 */
    private String groupType;

    /**
     * Filled by loadOrderInfo with the parsed order items; cleared before each refill so a retry
     * does not append duplicates.
     */
    private OrderInfoAdapter orderInfoAdapter;

    /**
     * Created lazily on the first submitOrder call and reused after that; finish dismisses it so
     * it does not outlive the screen.
     */
    private ProgressDialog progressDialog;

    /** 拼团类型 2：参团，3：开团 */
    private final int GROUP_TYPE_INITIATE_2 = 2;
    /**
     * Compared with the parsed groupType in joinGroup: 3 starts a new group, 2 joins an existing
     * one.
     */
    private final int GROUP_TYPE_INITIATE_3 = 3;

    /** 支付选择对话框 */
    private PayChoosePop payChoosePop;

    /** 支付方式 */
    private ArrayList<PayMethodBean> payMethodList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initViews reads orderNo to label the pay button, so it relies on the
        // intent extras having been read already, and loadOrderInfo writes into views that must
        // already be found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        initBaseViews();

        initViews();
        initListeners();

        // 加载订单信息
        loadOrderInfo();

        // 获取支付方式
        loadPayMethods(true);
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // Without extras all three fields stay null, so loadOrderInfo shows the empty state and
        // the pay button acts as submit.
        if (this.extraBundle == null) {
            return;
        }

        // Kept as the raw string and sent unchanged as the "orders" parameter when loading item
        // details.
        orderModels = this.extraBundle.getString("orderModels");
        // A non-empty number means the order already exists, so the screen starts in pay mode
        // rather than submit mode.
        orderNo = this.extraBundle.getString("orderNumber");
        // Kept as a string and parsed with Integer.parseInt only when joinGroup runs.
        groupType = this.extraBundle.getString("GROUP_TYPE");
    }

    @Override
    protected void initViews() {
        rootView = findViewById(R.id.order_pay_root_view);
        contentView = findViewById(R.id.order_pay_content_view);

        RelativeLayout actionBarView = findViewById(R.id.action_bar_view);
        actionBarView.setBackgroundColor(Color.WHITE);
        backButton = findViewById(R.id.action_bar_back);
        titleView = findViewById(R.id.action_bar_title);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView.setText(ResourceUtils.getString(R.string.confirm_order_title));

        accountView = findViewById(R.id.order_account);
        orderNumberView = findViewById(R.id.order_number);
        infoRecyclerView = findViewById(R.id.order_info_rv);
        totalPriceView = findViewById(R.id.order_pay_money);
        payButton = findViewById(R.id.order_pay_btn);

        // Picks the mode shown to the user: without an order number the number row is hidden and
        // the button reads as confirm; with one, the number is formatted into its row and the
        // button reads as pay.
        if (StringUtils.isEmpty(orderNo)) {
            Util.setVisibility(orderNumberView, View.GONE);
            payButton.setText(ResourceUtils.getString(R.string.confirm_order_title));
        } else {
            Util.setVisibility(orderNumberView, View.VISIBLE);
            orderNumberView.setText(String.format(ResourceUtils.getString(context, R.string.confirm_order_no_tv), orderNo));
            payButton.setText(ResourceUtils.getString(R.string.confirm_order_pay_title));
        }
        // failureRetryTip comes from the base activity; its tap listener is set in initListeners
        // to reload the order info.
        failureRetryTip.setText(ResourceUtils.getString(R.string.confirm_order_pay_error_tip));

        orderInfoAdapter = new OrderInfoAdapter(context);
        infoRecyclerView.setAdapter(orderInfoAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        infoRecyclerView.setLayoutManager(linearLayoutManager);
        // This anonymous manager returns false from canScrollVertically and replaces the one set
        // just above, so the list lays out all rows and lets its scrolling parent do the
        // scrolling.
        linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止滚动
                return false;
            }
        };
        //加载禁止滚动
        infoRecyclerView.setLayoutManager(linearLayoutManager);
        infoRecyclerView.setFocusable(false);
        //是否固定大小 提高RecyclerView的性能
        infoRecyclerView.setHasFixedSize(true);
        //解决与scrollview 共存的问题
        infoRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        // Starts enabled; submitOrder, payByAlipay and joinGroup disable it while their request is
        // in flight, and their callbacks enable it again.
        payButton.setEnabled(true);
        failureRetryTip.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Retrying reruns the whole load, including the loading state and the account
                // lookup.
                loadOrderInfo();
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void loadOrderInfo() {
        // The loading state goes up first, then is replaced by empty, failure or content depending
        // on the result.
        showLoading(false, contentView);

        if (StringUtils.isEmpty(orderModels)) {
            showEmpty(false, contentView);
            return;
        }

        // 获取用户基本信息
        List<UserBean> userBeans = SQLiteManager.findAll(UserBean.class);
        // Only the first stored user row is used for the account line; with no rows the account
        // text is left as it was.
        if (null != userBeans && userBeans.size() > 0) {
            UserBean userBean = userBeans.get(0);
            accountView.setText(String.format(ResourceUtils.getString(context, R.string.confirm_order_account_tv), userBean.getUserPhone()));
        }

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("orders", orderModels);
        params.put("agentId", Variable.AGENT_ID);

        // A network error shows the empty state plus a toast, while an empty reply or an empty
        // item list shows the failure state instead.
        PayHttpMgr.getOrderInfo(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                showEmpty(false, contentView);
                CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.confirm_order_error));
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (JsonUtils.isEmpty(jsonObject)) {
                    showFailure(false, contentView);
                    return;
                }

                TypeToken<ArrayList<PlaceOrderBean>> type = new TypeToken<ArrayList<PlaceOrderBean>>() {
                };
                // The "data" array is parsed into the item list that onClick, submitOrder and
                // joinGroup later rely on.
                placeOrderList = JsonUtils.fromJson(jsonObject.get("data").toString(), type);
                if (placeOrderList != null && placeOrderList.size() > 0) {
                    showContent(false, contentView);
                    orderInfoAdapter.clearData();
                    orderInfoAdapter.appendData(placeOrderList);

                    // Summing through BigDecimal.valueOf avoids binary drift: prices 0.1 and 0.2
                    // add to 0.30000000000000004 as doubles but to exactly 0.3 here.
                    BigDecimal sum = BigDecimal.ZERO;
                    for (int i = 0; i < placeOrderList.size(); i++) {
                        sum = sum.add(BigDecimal.valueOf(placeOrderList.get(i).getPrice()));
                    }
                    totalPrice = sum.doubleValue();

                    // The currency sign is prefixed to the double's default text, so a total of
                    // 12.5 shows as 12.5 and 100 shows as 100.0.
                    totalPriceView.setText("\uFFE5" + totalPrice);
                } else {
                    showFailure(false, contentView);
                }
            }
        });
    }

    /**
     * 获取支付方式，silent 为 true 时不提示也不弹出支付选择框
     */
    private void loadPayMethods(final boolean silent) {
        // In silent mode only payMethodList is filled; errors and empty lists are ignored without
        // a message.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("agentId", Variable.AGENT_ID);
        PayHttpMgr.queryPayMethod(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                if (!silent) {
                    CustomToast.getInstance(context).showToast("获取支付方式失败，请重试");
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(JsonObject jsonObject) {

                if (JsonUtils.isEmpty(jsonObject)) {
                    if (!silent) {
                        CustomToast.getInstance(context).showToast("获取支付方式失败，请重试");
                    }
                    return;
                }

                TypeToken<ArrayList<PayMethodBean>> type = new TypeToken<ArrayList<PayMethodBean>>() {
                };
                // Overwrites the cached list on every call; if the reply holds no methods, the
                // next choosePayMethod fetches again.
                payMethodList = JsonUtils.fromJson(jsonObject.get("data").toString(), type);
                if (payMethodList != null && payMethodList.size() > 0) {
                    if (!silent) {
                        // 弹出支付选择框
                        showPayChooser();
                    }
                } else {
                    if (!silent) {
                        CustomToast.getInstance(context).showToast("获取支付方式失败，请重试");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks that AntiShakeUtils rejects are dropped before any dispatch.
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.action_bar_back:
                finish();
                break;

            case R.id.order_pay_btn: {
                // Nothing happens until the item list has loaded, whatever mode the screen is in.
                if (placeOrderList == null || placeOrderList.size() <= 0) {
                    return;
                }

                // Submit when no order exists yet; otherwise pay directly, or go through the group
                // step first when a group type was passed in.
                if (StringUtils.isEmpty(orderNo)) {
                    //提交下单
                    submitOrder();
                } else {
                    if (StringUtils.isEmpty(groupType)) {
                        choosePayMethod();
                    } else {
                        joinGroup();
                    }
                }
            }
            break;
        }
    }

    private void submitOrder() {
        if (placeOrderList == null || placeOrderList.size() <= 0) {
            return;
        }

        // Built once with its fixed label and reshown on later submits.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, "下单中...");
        }
        progressDialog.show();
        // Disabled so a second tap cannot submit the same order twice; both callbacks enable it
        // again.
        payButton.setEnabled(false);

        // Builds a JSON array by hand: each item becomes an AddOrderBean serialized on its own,
        // and a comma is added after every item except the last, so two items give "[{...},{...}]"
        // and one item gives "[{...}]".
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        PlaceOrderBean placeOrderBean;
        AddOrderBean addOrderBean;
        int size = placeOrderList.size();
        for (int i = 0; i < size; i++) {
            placeOrderBean = placeOrderList.get(i);

            addOrderBean = new AddOrderBean();
            addOrderBean.setSourceId(placeOrderBean.getId());
            // The numeric type is turned into a string by concatenation, because the bean stores
            // it as text.
            addOrderBean.setSourceType(placeOrderBean.getType() + "");
            addOrderBean.setPrice(placeOrderBean.getPrice());

            builder.append(JsonUtils.toJson(addOrderBean));

            if (i != (size - 1)) {
                builder.append(",");
            }
        }
        builder.append("]");

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("orderModels", builder.toString());
        // The total is sent in double text form, for example 0.3 as "0.3" and 100 as "100.0".
        params.put("price", totalPrice + "");
        params.put("agentId", Variable.AGENT_ID);

        PayHttpMgr.addOrder(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.confirm_order_add_error));
                payButton.setEnabled(true);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                payButton.setEnabled(true);

                // Success here is judged only by a parseable result and a non-empty "data" field;
                // the result code is not checked.
                ResultBean resultBean = JsonUtils.fromJson(jsonObject.toString(), ResultBean.class);
                if (resultBean == null) {
                    CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.confirm_order_add_error));
                    return;
                }

                // 生成订单成功
                orderNo = JsonUtils.getString(jsonObject, "data");
                if (StringUtils.isEmpty(orderNo)) {
                    CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.confirm_order_add_error));
                    return;
                }

                CustomToast.getInstance(context).showToast(resultBean.getMsg());
                Util.setVisibility(orderNumberView, View.VISIBLE);
                orderNumberView.setText(String.format(ResourceUtils.getString(context, R.string.confirm_order_no_tv), orderNo));
                titleView.setText(ResourceUtils.getString(R.string.confirm_order_pay_title));
                payButton.setText(ResourceUtils.getString(R.string.confirm_order_pay_title));
            }
        });
    }

    /**
     * 选择支付方式付款
     */
    private void choosePayMethod() {
        // Uses the prefetched methods if there are any; otherwise it fetches them in non-silent
        // mode, which opens the chooser once they arrive.
        if (placeOrderList == null || placeOrderList.size() <= 0) {
            return;
        }

        if (payMethodList != null && payMethodList.size() > 0) {
            // 弹出支付选择框
            showPayChooser();
        } else {
            loadPayMethods(false);
        }
    }

    /**
     * 创建支付选择框
     */
    private void showPayChooser() {
        // A new popup is built on each call from the current payMethodList.
        payChoosePop = new PayChoosePop(OrderPayActivity.this);
        payChoosePop.initData(payMethodList);

        payChoosePop.setDialogEventClickListener(new PayChoosePop.DialogEventClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSubmit(PayMethodBean payMethodBean) {
                if (payMethodBean == null) {
                    return;
                }
                // Dispatches on the method name string; a name not listed here falls through the
                // switch and nothing happens.
                switch (payMethodBean.getMethodName()) {
                    case "aliPay":
                        payByAlipay();
                        break;

                    // The two scan methods and bank pay share one path: the total and the chosen
                    // method bean are passed to the QR code payment screen.
                    case "aliPayUrl":
                        //支付宝扫码
                    case "weChatPayUrl":
                        //微信扫码
                    case "bankPay":
                        Bundle bundle = new Bundle();
                        bundle.putDouble("price",totalPrice);
                        bundle.putSerializable("data", payMethodBean);
                        Go2Util.startDetailActivity(context, QRCodePayActivity.class, bundle);
                        break;

                    case "weChatPay":
                        break;
                }
            }
        });
        // The context is cast to Activity, and the popup is shown only while that activity is not
        // finishing.
        if (!((Activity) context).isFinishing()) {
            payChoosePop.showPopupWindow(this, rootView);
        }
    }

    /**
     * 支付宝支付
     */
    private void payByAlipay() {
        // Disabled until the server replies; the SDK result callbacks below do not touch the
        // button.
        payButton.setEnabled(false);

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("orderNo", orderNo);
        params.put("price", totalPrice + "");
        params.put("agentId", Variable.AGENT_ID);

        PayHttpMgr.alipayOrder(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                payButton.setEnabled(true);
                CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.pay_fail));
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                payButton.setEnabled(true);

                ResultBean resultBean = JsonUtils.fromJson(jsonObject.toString(), ResultBean.class);
                if (resultBean == null) {
                    CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.pay_fail));
                    return;
                }

                CustomToast.getInstance(context).showToast(resultBean.getMsg());
                // The server message is toasted first, then a non-zero code adds the pay-fail
                // toast and stops before the SDK is called.
                if (resultBean.getCode() != 0) {
                    CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.pay_fail));
                    return;
                }

                // The "data" string is the signed order info handed to the Alipay SDK through
                // AliPayUtil.payV2.
                String payInfo = JsonUtils.getString(jsonObject, "data");
                AliPayUtil.getInstance(OrderPayActivity.this).payV2(payInfo, new OrderPayCallBack() {
                    @Override
                    public void paySuccessListener() {
                        CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.pay_success));
                        // Waits 200 ms after the success toast, then opens the user's order list
                        // and closes this screen.
                        Util.getHandler(context).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 跳转到我的订单
                                Go2Util.startDetailActivity(context, MyFormActivity.class, null);
                                finish();
                            }
                        }, 200);
                    }

                    @Override
                    public void payCancleListener() {
                        CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.pay_cancel));
                    }

                    @Override
                    public void payFailListener() {
                        CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.pay_fail));
                    }
                });
            }
        });
    }

    /**
     * 开团或参团
     */
    private void joinGroup() {
        // The button stays disabled until the group request replies.
        payButton.setEnabled(false);

        if (Integer.parseInt(groupType) == GROUP_TYPE_INITIATE_3) {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("agentId", Variable.AGENT_ID);
            // The group id is taken from the first order item only.
            params.put("groupId", placeOrderList.get(0).getId());
            CourseHttpMgr.initiateGroup(params, new IHttpResponse<JsonObject>() {
                @Override
                public void onError(Throwable e) {
                    payButton.setEnabled(true);
                    CustomToast.getInstance(context).showToast("拼团失败");
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onNext(JsonObject model) {
                    payButton.setEnabled(true);
                    // Code 0 means the group step succeeded and payment follows through
                    // choosePayMethod; any other code shows the server message.
                    int code = JsonUtils.getInt(model, "code");
                    String msg = JsonUtils.getString(model, "msg");

                    if (code == 0) {
                        // 选择支付方式付款
                        choosePayMethod();
                    } else {
                        CustomToast.getInstance(context).showToast(msg);
                    }
                }
            });
        } else if (Integer.parseInt(groupType) == GROUP_TYPE_INITIATE_2) {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("agentId", Variable.AGENT_ID);
            params.put("groupId", placeOrderList.get(0).getId());
            // Joining an existing group uses the same success rule as starting one, with its own
            // error text.
            CourseHttpMgr.forthwithGroup(params, new IHttpResponse<JsonObject>() {
                @Override
                public void onError(Throwable e) {
                    payButton.setEnabled(true);
                    CustomToast.getInstance(context).showToast("参团失败");
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onNext(JsonObject model) {
                    payButton.setEnabled(true);
                    int code = JsonUtils.getInt(model, "code");
                    String msg = JsonUtils.getString(model, "msg");

                    if (code == 0) {
                        // 选择支付方式付款
                        choosePayMethod();
                    } else {
                        CustomToast.getInstance(context).showToast(msg);
                    }
                }
            });
        }
    }

    @Override
    public void finish() {
        // The progress dialog is dismissed as the screen finishes, so it is not left showing over
        // a closing window.
        super.finish();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
