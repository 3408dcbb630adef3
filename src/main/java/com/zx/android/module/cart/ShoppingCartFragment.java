/*
 * Shows the shopping cart as a list and keeps a selection of items for checkout, with a bottom bar
 * that shows the select-all state and the total price. Each visit to the page reloads the cart
 * through onLoadMore, which refills the adapter and rebuilds the selection. Selection and deletion
 * happen in the adapter's rows, which post RxBus events (1018 for delete, 1019 for selection) that
 * this fragment handles. Every change to the selection ends in refreshBottomBar, and the buy
 * button turns the selection into a JSON order list for the payment screen.
 */
package com.zx.android.module.cart;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.base.LazyFragment;
import com.zx.android.bean.GetOrderBean;
import com.zx.android.bean.ResultBean;
import com.zx.android.bean.ShoppingCartBean;
import com.zx.android.bean.ShoppingCartListBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.http.CartHttpMgr;
import com.zx.android.module.buy.activity.OrderPayActivity;
import com.zx.android.module.cart.adapter.ShoppingCartAdapter;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.RecyclerViewLayout;
import com.zx.android.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zx.android.views.recyclerview.listener.RecyclerListener;
import com.zx.android.widget.CustomToast;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * 描    述：购物车
 */
public class ShoppingCartFragment extends LazyFragment implements RecyclerDataLoadListener {

    private RecyclerViewLayout cartListView;
    private View cartDivider;
    private LinearLayout bottomBarView;
    private LinearLayout allSelectLayout;
    private View allSelectSign;
    private TextView allSelectText;
    private TextView totalMoneyText;
    private TextView goBuyView;
    /**
     * Created in initViews. A null value means the lazy init has not run yet, and
     * setUserVisibleHint relies on that.
     */
    private ShoppingCartAdapter cartAdapter;
    private int pageNum;
    /**
     * Beans chosen for checkout. After a reload this holds the same instances as the adapter's
     * rows, so contains and remove in toggleSelection see them.
     */
    private List<ShoppingCartBean> selectedBeans = new ArrayList<>();

    public static ShoppingCartFragment newInstance(boolean lazyLoad) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        ShoppingCartFragment cartFragment = new ShoppingCartFragment();
        cartFragment.setArguments(bundle);
        return cartFragment;
    }

    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        super.onLazyInit(savedInstanceState);
        setContentView(R.layout.fragment_shopping_cart);
        initViews();
        initListeners();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter check stops a reload before onLazyInit has found cartListView.
        if (isVisibleToUser && cartAdapter != null) {
            reloadData();
        }
    }

    @Override
    protected void initViews() {
        ImageView backBtn = (ImageView) findViewById(R.id.action_bar_back);
        TextView titleText = (TextView) findViewById(R.id.action_bar_title);
        backBtn.setVisibility(View.GONE);
        titleText.setText(ResourceUtils.getString(R.string.shopping_cart_title));

        cartListView = (RecyclerViewLayout) findViewById(R.id.shopping_cart_rv);
        cartDivider = findViewById(R.id.shopping_cart_line);
        bottomBarView = (LinearLayout) findViewById(R.id.shopping_cart_bottom_view);
        allSelectLayout = (LinearLayout) findViewById(R.id.shopping_cart_all_select);
        allSelectSign = findViewById(R.id.shopping_cart_all_select_sign);
        allSelectText = (TextView) findViewById(R.id.shopping_cart_all_tv);
        totalMoneyText = (TextView) findViewById(R.id.shopping_cart_all_money);
        goBuyView = (TextView) findViewById(R.id.shopping_cart_go_buy);

        cartListView.setBackgroundColor(ResourceUtils.getColor(R.color.base_gb));
        cartListView.setEmpty_tip(ResourceUtils.getString(R.string.shopping_cart_empty_tip));
        cartListView.getRecyclerview().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 5dp gap under every row.
                outRect.set(0, 0, 0, Util.dip2px(5.0F));
            }
        });

        cartAdapter = new ShoppingCartAdapter(context);
        cartListView.setAdapter(cartAdapter);
        cartListView.setListLoadCall(this);
        // The whole cart comes back in one request, so paging is turned off.
        cartListView.setPullLoadEnable(false);
    }

    @Override
    protected void initListeners() {
        allSelectLayout.setOnClickListener(this);
        goBuyView.setOnClickListener(this);

        subscribeRxBean(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean rxBean) {
                // The adapter has already flipped the bean's isSelected flag and its sign view
                // before it posts 1019; this side only keeps the list in step.
                switch (rxBean.getKey()) {
                    // delete request from an item
                    case 1018:
                        if (rxBean.getValue() != null) {
                            if (rxBean.getValue() instanceof ShoppingCartBean) {
                                ShoppingCartBean cartBean = (ShoppingCartBean) rxBean.getValue();
                                deleteCartItem(cartBean);
                            }
                        }
                        break;
                    // selection toggled on an item
                    case 1019:
                        if (rxBean.getValue() != null) {
                            if (rxBean.getValue() instanceof ShoppingCartBean) {
                                ShoppingCartBean cartBean = (ShoppingCartBean) rxBean.getValue();
                                toggleSelection(cartBean);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Works as a toggle, so it only stays correct if each row tap posts exactly one 1019 event for
     * the bean.
     */
    private void toggleSelection(ShoppingCartBean cartBean) {
        if (selectedBeans.contains(cartBean)) {
            selectedBeans.remove(cartBean);
        } else {
            selectedBeans.add(cartBean);
        }
        refreshBottomBar();
    }

    private void deleteCartItem(final ShoppingCartBean cartBean) {
        // A LinkedHashMap keeps the request parameters in the order they are put.
        LinkedHashMap<String, String> objectMap = new LinkedHashMap<>();
        objectMap.put("id", cartBean.getId());
        objectMap.put("agentId", Variable.AGENT_ID);

        CartHttpMgr.deleteShopping(objectMap, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.shopping_cart_delete_fail));
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                ResultBean resultBean = JsonUtils.fromJson(jsonObject.toString(), ResultBean.class);
                if (resultBean == null) {
                    CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.shopping_cart_delete_fail));
                    return;
                }
                // Only code 0 counts as a deleted item; any other code is ignored, with no toast
                // and no reload.
                if (resultBean.getCode() == 0) {
                    // The deleted bean leaves the selection before the bar is redrawn, so the
                    // total no longer includes its price.
                    if (selectedBeans.contains(cartBean)) {
                        selectedBeans.remove(cartBean);
                    }
                    refreshBottomBar();
                    // Refreshes from the server instead of removing the row locally, so the list
                    // and the selection are rebuilt from fresh data.
                    onLoadMore(cartListView, true);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        reloadData();
    }

    private void reloadData() {
        onLoadMore(cartListView, true);
    }

    @Override
    public void onClick(View v) {
        // Returns early when AntiShakeUtils reports the click as invalid.
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.shopping_cart_all_select:
                // Select-all acts as a toggle: if every row is already selected it clears them
                // all, otherwise it selects all of them. For example, with 2 of 3 selected, one
                // tap selects all 3.
                if (selectedBeans.size() == cartAdapter.getAdapterItemCount()) {
                    selectedBeans.clear();
                    ArrayList<ShoppingCartBean> items = (ArrayList<ShoppingCartBean>) cartAdapter.getItems();
                    for (ShoppingCartBean cartBean : items) {
                        cartBean.setIsSelected(false);
                    }
                } else {
                    selectedBeans.clear();
                    ArrayList<ShoppingCartBean> items = (ArrayList<ShoppingCartBean>) cartAdapter.getItems();
                    for (ShoppingCartBean cartBean : items) {
                        cartBean.setIsSelected(true);
                        selectedBeans.add(cartBean);
                    }
                }
                // The beans' flags were changed directly, so every row is rebound to redraw its
                // sign.
                cartAdapter.notifyDataSetChanged();
                refreshBottomBar();
                break;
            case R.id.shopping_cart_go_buy:
                goToPayment();
                break;
            default:
                break;
        }
    }

    private void refreshBottomBar() {
        // With an empty cart, 0 selected equals 0 items, so the bar shows the select-all state;
        // the buy button is still hidden below.
        if (selectedBeans.size() == cartAdapter.getAdapterItemCount()) {
            allSelectText.setText(ResourceUtils.getString(R.string.my_download_bottom_left1));
            allSelectSign.setSelected(true);
        } else {
            allSelectText.setText(ResourceUtils.getString(R.string.my_download_bottom_left0));
            allSelectSign.setSelected(false);
        }

        if (selectedBeans.size() == 0) {
            goBuyView.setVisibility(View.GONE);
            totalMoneyText.setText("￥0.00");
        } else {
            goBuyView.setVisibility(View.VISIBLE);
            // Sums the selected prices. For example, prices that parse as 12.5 and 30 give 42.5,
            // shown as "￥42.50". Locale.US makes sure the decimal separator is a dot.
            double totalPrice = 0.0;
            for (ShoppingCartBean cartBean : selectedBeans) {
                totalPrice += StringUtils.toDouble(cartBean.getPrice());
            }
            totalMoneyText.setText("￥" + String.format(Locale.US, "%.2f", totalPrice));
        }
    }

    private void goToPayment() {
        // Nothing happens with no selection. The buy button is also hidden in that case by
        // refreshBottomBar.
        if (selectedBeans == null || selectedBeans.size() <= 0) {
            return;
        }
        // Builds a JSON array by hand from one serialised GetOrderBean per selection, with commas
        // only between entries. For example, two selections give "[{…},{…}]".
        StringBuilder orderJson = new StringBuilder();
        orderJson.append("[");
        final int size = selectedBeans.size();
        for (int i = 0; i < size; i++) {
            ShoppingCartBean cartBean = selectedBeans.get(i);
            GetOrderBean getOrderBean = new GetOrderBean();
            getOrderBean.setId(cartBean.getSourceId());
            getOrderBean.setType(cartBean.getType());
            orderJson.append(JsonUtils.toJson(getOrderBean));
            if (i != size - 1) {
                orderJson.append(",");
            }
        }
        orderJson.append("]");

        Bundle bundle = new Bundle();
        bundle.putString("orderModels", orderJson.toString());
        Go2Util.startDetailActivity(context, OrderPayActivity.class, bundle);
    }

    @Override
    public void onLoadMore(RecyclerListener listener, boolean refresh) {
        // refresh is true on every call in this class: from reloadData and from a successful
        // delete.
        if (refresh) {
            pageNum = 1;
        }

        LinkedHashMap<String, String> objectMap = new LinkedHashMap<>();
        objectMap.put("pageNum", "0");
        objectMap.put("pageSize", "0");
        objectMap.put("agentId", Variable.AGENT_ID);

        CartHttpMgr.queryShopping(objectMap, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                cartListView.showFailure();
                resetCartView();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // The adapter is emptied before the response is parsed, so a failed parse or an
                // empty cart leaves no old rows behind.
                cartAdapter.clearData();
                ShoppingCartListBean cartListBean = JsonUtils.fromJson(
                        JsonUtils.getToString(jsonObject, "data"), ShoppingCartListBean.class);
                if (cartListBean == null) {
                    cartListView.showEmpty();
                    resetCartView();
                    return;
                }
                List<ShoppingCartBean> data = cartListBean.getList();
                if (refresh) {
                    if (data == null || data.size() <= 0) {
                        cartListView.showEmpty();
                        resetCartView();
                        return;
                    }

                    // keep the previous selection across a reload
                    for (ShoppingCartBean selectedBean : selectedBeans) {
                        for (ShoppingCartBean bean : data) {
                            if (TextUtils.equals(selectedBean.getSourceId(), bean.getSourceId())) {
                                bean.setIsSelected(true);
                                break;
                            }
                        }
                    }
                    // Rebuilt from the new data, so selected items that the server no longer
                    // returns drop out of the selection.
                    selectedBeans.clear();
                    for (ShoppingCartBean bean : data) {
                        if (bean.getIsSelected()) {
                            selectedBeans.add(bean);
                        }
                    }
                }
                cartAdapter.appendData(data);
                cartListView.showData(true);
                Util.setVisibility(cartDivider, View.VISIBLE);
                Util.setVisibility(bottomBarView, View.VISIBLE);
                refreshBottomBar();
                // Posts the number of rows that were loaded under key 1020.
                RxBus.getDefault().post(RxBean.instance(1020, data.size()));
            }
        });
    }

    /**
     * Runs on any load failure or empty result. It clears the selection, posts a count of 0 under
     * key 1020 and hides the bottom bar and its divider.
     */
    private void resetCartView() {
        selectedBeans.clear();
        RxBus.getDefault().post(RxBean.instance(1020, 0));
        Util.setVisibility(cartDivider, View.GONE);
        Util.setVisibility(bottomBarView, View.GONE);
    }
}
