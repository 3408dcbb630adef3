/*
 * Pager adapter that repeats a banner list many times so that it looks endless. It keeps its own
 * list, filled through the constructor and appendData. Each page is a new centre-cropped ImageView
 * loaded from the banner's image URL, and a tap opens the banner's link with ACTION_VIEW when one
 * is set.
 */
package com.zx.android.module.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zx.android.bean.BannerBean;
import com.zx.android.utils.ImageLoaderUtil;
import com.zx.android.utils.StringUtils;

import java.util.ArrayList;

/** Endless banner pager: page n shows banner n % size; the pager starts at size * 5000. */
public class CourseBannerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * The adapter owns this list; clearData and appendData change it and then notify the pager.
     */
    private final ArrayList<BannerBean> banners = new ArrayList<>();
    private final int width;
    private final int height;

    public CourseBannerAdapter(Context context, ArrayList<BannerBean> banners, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
        appendData(banners);
    }

    public void clearData() {
        banners.clear();
        notifyDataSetChanged();
    }

    public void appendData(ArrayList<BannerBean> list) {
        if (list != null) banners.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list is counted 10,000 times, so 3 banners give 30,000 pages. An empty list gives 0
        // pages, so instantiateItem is never asked for a page and never divides by zero.
        return banners.size() * 10000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page maps back into the list by modulo: with 3 banners, page 15001 shows banner
        // 15001 % 3 = 1.
        final BannerBean bean = banners.get(position % banners.size());
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderUtil.loadingImg(context, bean.getAdUrl(), imageView, width, height);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Banners without a link still show, but a tap on them does nothing.
                if (!StringUtils.isEmpty(bean.getGoUrl())) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getGoUrl())));
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // cleared or appended banners show at once.
        return POSITION_NONE;
    }
}
