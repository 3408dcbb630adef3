/*
 * Pull-to-refresh header that XRefreshRecycleView and XRefreshScrollView install. XRefreshView
 * drives it through the IHeaderCallBack state methods: normal and ready show a text hint,
 * refreshing swaps the hint for a spinning ring, and finish stops the ring and shows a loaded
 * message. Pull progress and the finish event are also forwarded to an optional
 * RecyclerHeaderMoveListener. The child views are looked up in initView, which both constructors
 * call, and the state methods rely on that lookup having run.
 */
package com.zx.android.views.xrefreshview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.andview.refreshview.view.LVCircularRing;
import com.zx.android.R;
import com.zx.android.common.Variable;
import com.zx.android.utils.Util;

public class XRefreshViewExtendHeader extends LinearLayout implements IHeaderCallBack {
    private LinearLayout headerView;
    private LinearLayout contentLayout;
    private LVCircularRing arrowView;
    private TextView hintText;
    private ImageView adImage;
    private Context context;
    private RecyclerHeaderMoveListener moveListener;

    public XRefreshViewExtendHeader(Context context) {
        super(context);
        initView(context);
    }

    public XRefreshViewExtendHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;

        // Inflating with a null root drops the layout's own root params, so addView gives the
        // child default wrap-content params from this LinearLayout.
        headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        this.addView(headerView);
        // Keeps the inflated content at the bottom edge and centered horizontally whenever this
        // view is larger than it.
        this.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        contentLayout = (LinearLayout) findViewById(R.id.xlistview_header_content);
        adImage = (ImageView) findViewById(R.id.xlistview_header_adimage);
        arrowView = (LVCircularRing) findViewById(R.id.xlistview_header_arrow);
        hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);

        // When Variable.HGRefreshStyle equals "2", the content layout switches to vertical
        // orientation and the hint text gets a small top padding.
        if(TextUtils.equals("2", Variable.HGRefreshStyle)){
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            hintText.setPadding(0, Util.toDip(2), 0, 0);
        }
    }

    @Override
    public void onStateNormal() {
        arrowView.setVisibility(View.GONE);
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(R.string.xlistview_header_hint_normal);
    }

    @Override
    public void onStateReady() {
        arrowView.setVisibility(View.GONE);
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(R.string.xlistview_header_hint_ready);
    }

    @Override
    public void onStateRefreshing() {
        arrowView.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.GONE);
        arrowView.startAnim();
    }

    @Override
    public void onStateFinish(boolean hideHeader) {
        // The listener is notified before the views change, and only if one has been set.
        if (moveListener != null) {
            moveListener.onStateFinish();
        }

        arrowView.setVisibility(View.GONE);
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(R.string.xlistview_header_hint_loaded);
        arrowView.stopAnim();
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {
        if (moveListener != null) {
            moveListener.onHeaderMove(headerMovePercent, offsetY, deltaY);
        }
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) { }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public int getHeaderHeight() {
        // Returns 0 until this view has been measured.
        return getMeasuredHeight();
    }

    @Override
    public void setHeaderMoveListener(RecyclerHeaderMoveListener moveListener) {
        this.moveListener = moveListener;
    }
}
