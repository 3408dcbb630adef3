/*
 * Load-more footer installed by XRefreshScrollView. It inflates a layout holding a gif image, a
 * content area and a click area, and toggles their visibility as XRefreshView reports load states:
 * while loading only the content area shows, and on finish both areas are hidden. When auto
 * load-more is off, tapping the click area calls notifyLoadMore on the refresh view.
 */
package com.zx.android.views.xrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IFooterCallBack;
import com.zx.android.R;
import com.zx.android.library.CoreImageLoaderUtil;
import com.zx.android.utils.Util;

public class XRefreshViewExtendFooter extends LinearLayout implements IFooterCallBack {

    private ImageView gifImage;    // gif
    private View contentView;
    private Context context;
    private View clickView;

    public XRefreshViewExtendFooter(Context context) {
        super(context);
        initLayout(context);
    }

    public XRefreshViewExtendFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    private void initLayout(Context context) {
        this.context = context;
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // the params set next size the footer itself: full width and Util.toDip(50) high.
        View footerView = LayoutInflater.from(this.context).inflate(R.layout.xrefreshview_footer_style2,this);
        footerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(50)));

        gifImage = (ImageView) footerView.findViewById(R.id.xrefreshview_footer_gif);
        contentView = footerView.findViewById(R.id.xrefresh_footer_content);
        clickView = footerView.findViewById(R.id.xrefreshview_footer_click);

        CoreImageLoaderUtil.loadingGifImg(this.context, R.drawable.pullload_footer, gifImage);
    }

    private boolean showing = true;

    @Override
    public void callWhenNotAutoLoadMore(final XRefreshView refreshView) {
        clickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener keeps the refresh view passed in; a later call replaces it with a
                // listener for the new view.
                refreshView.notifyLoadMore();
            }
        });
    }

    @Override
    public void onStateReady() {

    }

    @Override
    public void onStateRefreshing() {
        Util.setVisibility(clickView, View.GONE);
        Util.setVisibility(contentView, View.VISIBLE);
        show(true);
    }

    @Override
    public void onReleaseToLoadMore() {
    }

    @Override
    public void onStateComplete() {

    }

    @Override
    public void onStateFinish(boolean hideFooter) {
        Util.setVisibility( clickView, View.GONE );
        Util.setVisibility( contentView, View.GONE );
    }

    @Override
    public void show(boolean show) {
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public int getFooterHeight() {
        // Measured height is 0 until the footer has been measured, so a usable value comes only
        // after a layout pass.
        return getMeasuredHeight();
    }
}
