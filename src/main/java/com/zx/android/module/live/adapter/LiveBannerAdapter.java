/*
 * Feeds a ViewPager with live-session banner pages that seem to loop: the count is the banner
 * count times 200, and each position maps back to a banner by modulo. Page views are inflated once
 * and reused: destroyItem detaches a page and queues it, and instantiateItem takes a page from
 * that queue before inflating a new one. Each reuse rebinds the status styling, time range, title,
 * teacher and button click. The button sends a user with no token to login, and otherwise opens
 * the live detail screen with the class id and live id.
 */
package com.zx.android.module.live.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.LiveBannerBean;
import com.zx.android.common.Variable;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.module.live.Activity.LiveDetailActivity;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class LiveBannerAdapter extends PagerAdapter {
    private Context context;
    private List<LiveBannerBean.DataBean> banners;
    /**
     * Pages detached in destroyItem wait here, and instantiateItem takes them from the front, so a
     * new page is inflated only when this queue is empty.
     */
    private LinkedList<View> recycledViews = null;
    private LayoutInflater inflater = null;
    public LiveBannerAdapter(Context context) {
        this.context = context;
        recycledViews = new LinkedList<>();
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Clears the very list object that appendData stored, so the caller's list is emptied too;
     * before any appendData it does nothing.
     */
    public void clearData() {
        if (banners == null) {
            return;
        }
        banners.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself, not a copy, replacing any earlier one; a null argument leaves
     * the current data in place.
     */
    public void appendData(List<LiveBannerBean.DataBean> banners) {
        if (banners == null) {
            return;
        }
        this.banners = banners;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // The factor gives the pager a long run of positions over a short list: 3 banners report
        // 600 pages, and page 599 shows banner 599 % 3 = 2. An empty list gives 0.
        return banners == null?0:banners.size()*200;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A missing or empty list yields no page, and nothing is added to the container.
        if (banners == null || banners.size() == 0) {
            return null;
        }
        View view;
        ViewHolder viewHolder;
        // Inflated with no parent because the page is attached later by container.addView; the
        // holder is stored as the view's tag so a reused page skips the view lookups.
        if (recycledViews.size() == 0) {
            view = inflater.inflate(R.layout.item_live_banner_layout, null, false);
            viewHolder = new ViewHolder();
            viewHolder.mlive_banner_type = view.findViewById(R.id.live_banner_type);
            viewHolder.mlive_banner_time = view.findViewById(R.id.live_banner_time);
            viewHolder.mlive_banner_title = view.findViewById(R.id.live_banner_title);
            viewHolder.mlive_banner_teacher = view.findViewById(R.id.live_banner_teacher);
            viewHolder.mlive_banner_btn = view.findViewById(R.id.live_banner_btn);
            viewHolder.mlive_banner_btn_text = view.findViewById(R.id.live_banner_btn_text);
            view.setTag(viewHolder);
        } else {
            view = recycledViews.removeFirst();
            viewHolder = (ViewHolder) view.getTag();
        }

        // Maps the pager position back to a real banner, e.g. position 7 with 3 banners gives
        // index 1.
        final int pos = position % banners.size();
        final LiveBannerBean.DataBean banner = banners.get(pos);
        // Statuses 3, 2 and 1 each set all five styled attributes; any other status sets none, so
        // a reused page keeps the styling of the banner it showed before.
        if (banner.getStatus() == 3) {
            viewHolder.mlive_banner_type.setBackgroundResource(R.drawable.radio_live_banner_type_status3);
            viewHolder.mlive_banner_type.setText(ResourceUtils.getString(R.string.live_banner_type_status3));
            viewHolder.mlive_banner_btn_text.setText(ResourceUtils.getString(R.string.live_banner_btn_status3));
            viewHolder.mlive_banner_btn.setBackgroundResource(R.drawable.radio_live_banner_btn_status3);
            viewHolder.mlive_banner_time.setTextColor(ResourceUtils.getColor(R.color.live_banner_type_status3));
        } else if (banner.getStatus() == 2) {
            viewHolder.mlive_banner_type.setBackgroundResource(R.drawable.radio_live_banner_type_status2);
            viewHolder.mlive_banner_type.setText(ResourceUtils.getString(R.string.live_banner_type_status2));
            viewHolder.mlive_banner_btn_text.setText(ResourceUtils.getString(R.string.live_banner_btn_status2));
            viewHolder.mlive_banner_btn.setBackgroundResource(R.drawable.radio_live_banner_btn_status2);
            viewHolder.mlive_banner_time.setTextColor(ResourceUtils.getColor(R.color.live_banner_type_status2));
        } else if (banner.getStatus() == 1) {
            viewHolder.mlive_banner_type.setBackgroundResource(R.drawable.radio_exam_detail_subject_type_);
            viewHolder.mlive_banner_type.setText(ResourceUtils.getString(R.string.live_banner_type_status1));
            viewHolder.mlive_banner_btn_text.setText(ResourceUtils.getString(R.string.live_banner_btn_status1));
            viewHolder.mlive_banner_btn.setBackgroundResource(R.drawable.btn_radius3_select_bg);
            viewHolder.mlive_banner_time.setTextColor(ResourceUtils.getColor(R.color.base_theme_color));
        }
        // Each substring drops the last three characters of the time, so "10:30:00" becomes
        // "10:30". A value shorter than three characters throws.
        viewHolder.mlive_banner_time.setText(banner.getLiveBeginTime().substring(0, banner.getLiveBeginTime().length() - 3) + "--" + banner.getLiveEndTime().substring(0, banner.getLiveEndTime().length() - 3));
        viewHolder.mlive_banner_title.setText(banner.getLiveName());
        viewHolder.mlive_banner_teacher.setText("讲师：" + banner.getTName());
        // The page has to be attached here because isViewFromObject matches the returned object
        // against the container's child views.
        container.addView(view);

        // The listener is set on every bind, so it captures this position's banner rather than the
        // one the reused view showed earlier.
        viewHolder.mlive_banner_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (StringUtils.isEmpty(Variable.USER_TOKEN)) {
                    Go2Util.goLoginActivity(context, context.getClass().getName());
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("live_classid", banner.getLiveClassId());
                bundle.putString("live_id",banner.getId());
                Go2Util.startDetailActivity(context, LiveDetailActivity.class, bundle);



            }
        });
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view returned by instantiateItem; it is detached and queued for
        // reuse rather than dropped.
        View view = (View) object;
        container.removeView(view);
        recycledViews.add(view);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }


    /**
     * Holds the six child views of one banner page so rebinding a reused page needs no lookups.
     */
    public final class ViewHolder {
        public TextView mlive_banner_type;
        public TextView mlive_banner_time;
        public TextView mlive_banner_title;
        public TextView mlive_banner_teacher;
        public LinearLayout mlive_banner_btn;
        public TextView mlive_banner_btn_text;
    }
}
