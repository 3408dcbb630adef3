/*
 * Row holder that looks up child views by id and caches them in a SparseArray, so repeated binds
 * skip findViewById. Every setter goes through retrieveView and then sets text, visibility, an
 * image or a click listener on the view it finds.
 */
package com.zx.android.views.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.android.utils.ImageLoaderUtil;

/**
 * 列表项ViewHolder：按id查找并缓存子控件
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public RVBaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T retrieveView(int id) {
        View view = views.get(id);
        // An id that is not found is cached as null, so findViewById runs again on each later call
        // for that id.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so the caller's target type must match the real view or a
        // ClassCastException arises where the result is used.
        return (T) view;
    }

    public void setTextView(int id, CharSequence text) {
        TextView view = retrieveView(id);
        view.setText(text);
    }

    public void setVisibility(int id, int visibility) {
        retrieveView(id).setVisibility(visibility);
    }

    public void setVisibiity(int id, boolean visible) {
        setVisibility(id, visible ? View.VISIBLE : View.GONE);
    }

    public void setImageResource(int id, int resId) {
        ImageView view = retrieveView(id);
        view.setImageResource(resId);
    }

    public void setImageView(int id, String url, int width, int height) {
        ImageView view = retrieveView(id);
        ImageLoaderUtil.loadingImg(itemView.getContext(), url, view, width, height);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        retrieveView(id).setOnClickListener(listener);
    }
}
