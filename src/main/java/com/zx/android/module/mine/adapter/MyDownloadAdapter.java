/*
 * Shows downloaded videos as rows with a thumbnail, title and file size, and switches between a
 * play mode and an edit mode. In play mode a tap opens VideoPlayActivity with the saved file's
 * path. In edit mode a tap flips the row's selection mark and posts an RxBus event with code 1012
 * and the download id. Selection is held as the allSelected flag plus a set of ids whose state is
 * the opposite of that flag, so select-all and clear need no loop over rows.
 */
package com.zx.android.module.mine.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zx.android.R;
import com.zx.android.bean.DownloadInfo;
import com.zx.android.common.Variable;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.module.course.activity.VideoPlayActivity;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.ImageLoaderUtil;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.HashSet;
import java.util.Set;

/**
 * 我的下载适配器
 */
public class MyDownloadAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context mContext;
    private boolean editMode = false;  // 是否编辑状态
    private boolean allSelected = false;  // 是否全选
    /**
     * A row counts as selected when allSelected and its membership in this set differ. With
     * allSelected true, tapping row A adds A's id, so A alone shows unselected; with allSelected
     * false, the same tap makes A alone show selected.
     */
    private final Set<Object> toggledIds = new HashSet<>();  // 与全选状态相反的条目

    private int itemWidth = 0, itemHeight = 0;  // 图片尺寸

    public MyDownloadAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        // Thumbnails take 20% of Variable.WIDTH with height at 0.54 of that width; a width of 1080
        // gives 216 by 116 after the int casts.
        itemWidth = (int) (0.20 * Variable.WIDTH);
        itemHeight = (int) (itemWidth * 0.54);
    }

    /**
     * 设置编辑模式
     */
    public void setEditStatus(boolean editMode) {
        this.editMode = editMode;
        // Entering or leaving edit mode drops single toggles, so every row starts again from the
        // allSelected flag.
        toggledIds.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置全选状态
     */
    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
        // Clearing the set makes select-all or deselect-all override every single tap made before
        // it.
        toggledIds.clear();
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_my_download, parent, false);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final DownloadInfo downloadInfo = (DownloadInfo) dataList.get(position);  // 获取列表数据
        final View selectSign = holder.retrieveView(R.id.item_download_select_sign);  // 选中标记
        if (editMode) {  // 编辑模式
            Util.setVisibility(selectSign, View.VISIBLE);
            // Selection marks are redrawn from the all-selected flag on every bind, with single
            // toggles made by tapping kept per download id.
            if (allSelected != toggledIds.contains(downloadInfo.getDownloadId())) {  // 全选
                selectSign.setSelected(true);
            } else {
                selectSign.setSelected(false);
            }
        } else {
            Util.setVisibility(selectSign, View.GONE);
        }

        // 缩略图
        ImageView indexpic = (ImageView) holder.retrieveView(R.id.item_download_img);
        // The computed size is set on the ImageView's own layout params before loading, and the
        // same numbers are passed to the image loader.
        ViewGroup.LayoutParams params = indexpic.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        indexpic.setLayoutParams(params);
        ImageLoaderUtil.loadingImg(mContext, downloadInfo.getIndexpic(), indexpic, itemWidth, itemHeight);

        // 标题
        holder.setTextView(R.id.item_download_title, downloadInfo.getFileName());

        // 视频大小
        if (StringUtils.isEmpty(downloadInfo.getDownloadSize())) {
            // Missing sizes are written back onto the DownloadInfo as "0M", so later readers of
            // the same object see that value too; this row displays only the file size.
            downloadInfo.setDownloadSize("0M");
        }
        if (StringUtils.isEmpty(downloadInfo.getFilesize())) {
            downloadInfo.setFilesize("0M");
        }
        holder.setTextView(R.id.item_download_size_tv, downloadInfo.getFilesize());

        holder.retrieveView(R.id.item_download_view).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (editMode) {  // 编辑模式
                    selectSign.setSelected(!selectSign.isSelected());
                    // remove returns false when the id was absent, which makes this pair a toggle:
                    // the first tap adds the id and the second removes it.
                    if (!toggledIds.remove(downloadInfo.getDownloadId())) {
                        toggledIds.add(downloadInfo.getDownloadId());
                    }
                    RxBus.getDefault().post(RxBean.instance(1012, downloadInfo.getDownloadId()));
                    return;
                }
                if (dataList.size() == 0) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("title", downloadInfo.getFileName());
                // The playback path is the save directory, a slash, then the file name.
                bundle.putString("data", downloadInfo.getFileSavePath() + "/" + downloadInfo.getFileName());  // 文件路径
                Go2Util.startDetailActivity(mContext, VideoPlayActivity.class, bundle);
            }
        });
    }
}
