/*
 * Lists downloads that are not yet finished, each with a status line, progress bar and size text,
 * and a tap starts, stops or resumes a download through FileDownloadService. onBindViewHolder
 * draws each row from its DownloadInfo status code. The updata* methods take download events, find
 * the row by download id, write the new status onto the list's model and patch the visible
 * ViewHolder in place when one exists. A completed download is removed from the list.
 * setRecyclerView must be called before any update that finds a match, and setForbidUpdate(true)
 * turns every update into a no-op.
 */
package com.zx.android.module.mine.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zx.android.R;
import com.zx.android.bean.DownloadInfo;
import com.zx.android.download.FileDownloadService;
import com.zx.android.listener.OnClickEffectiveListener;
import com.zx.android.module.course.activity.VideoPlayActivity;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.HashSet;
import java.util.Set;

/**
 * 我的下载管理适配器
 */
public class MyDownloadManageAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context mContext;
    /**
     * While true, findPosition reports no match, so updataStart, updataProgress, updataSuccess,
     * updataStop and updataError leave both the list and the rows untouched.
     */
    private boolean forbidUpdate = false;  // 是否禁止更新列表
    private boolean editMode = false;  // 是否编辑状态
    private boolean allSelected = false;  // 是否全选
    /**
     * A row is selected when allSelected differs from whether its id is in this set; single taps
     * add or remove ids, and mode or select-all changes empty it.
     */
    private final Set<Object> toggledIds = new HashSet<>();  // 与全选状态相反的条目
    /**
     * Used only by the updata* methods to reach a row's on-screen ViewHolder; it stays null until
     * setRecyclerView is called.
     */
    private RecyclerView recyclerView;

    public MyDownloadManageAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    /**
     * 添加数据
     *
     * @param downloadInfo 下载信息
     */
    public void appendDataBean(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        // The entry is appended at the end and the whole list is refreshed. Duplicate ids are not
        // checked, and findPosition always returns the first row with a matching id.
        dataList.add(downloadInfo);
        notifyDataSetChanged();
    }

    /**
     * 获取list是否禁止更新
     */
    public boolean isForbidUpdate() {
        return forbidUpdate;
    }

    /**
     * 设置list是否禁止更新
     */
    public void setForbidUpdate(boolean forbidUpdate) {
        // Only findPosition reads this flag; appendDataBean and the mode setters still redraw the
        // list while it is set.
        this.forbidUpdate = forbidUpdate;
    }

    /**
     * 设置编辑模式
     */
    public void setEditStatus(boolean editMode) {
        this.editMode = editMode;
        // Switching mode drops single toggles so each row falls back to the allSelected flag.
        toggledIds.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置全选状态
     */
    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
        toggledIds.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置列表
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_my_download_manage, parent, false);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final DownloadInfo downloadInfo = (DownloadInfo) dataList.get(position);  // 获取列表数据
        // 选中标记
        final View selectSign = holder.retrieveView(R.id.item_download_select_sign);
        if (editMode) {  // 编辑模式
            Util.setVisibility(selectSign, View.VISIBLE);
            // The selection mark follows the same XOR rule: allSelected set and id absent, or flag
            // clear and id present, draws the row as selected.
            if (allSelected != toggledIds.contains(downloadInfo.getDownloadId())) {  // 全选
                selectSign.setSelected(true);
            } else {
                selectSign.setSelected(false);
            }
        } else {
            Util.setVisibility(selectSign, View.GONE);
        }

        // 标题
        holder.setTextView(R.id.item_download_title, downloadInfo.getFileName());

        // 视频大小
        if (StringUtils.isEmpty(downloadInfo.getDownloadSize())) {
            downloadInfo.setDownloadSize("0M");
        }
        if (StringUtils.isEmpty(downloadInfo.getFilesize())) {
            downloadInfo.setFilesize("0M");
        }
        // 下载进度
        ProgressBar progressBar = (ProgressBar) holder.retrieveView(R.id.item_download_status_progress_bar);
        // Progress is applied on every bind, whatever the status, so a recycled row never keeps
        // another download's bar value.
        progressBar.setProgress(downloadInfo.getProgress());

        // The text reads downloaded size over total, for example "12M/80M". The "0M" defaults
        // above fill in either side that is missing.
        holder.setTextView(R.id.item_download_size_tv, downloadInfo.getDownloadSize() + "/" + downloadInfo.getFilesize());

        // 下载状态
        int status = downloadInfo.getDownloadStatu();
        // Every branch sets the text, the icon and both visibilities, because a recycled row keeps
        // whatever the previous row set. Codes other than 0, 1, 2, 3 and 5, such as 4, fall to the
        // last branch, which gives blank text and hides the bar and the size.
        if (status == 0) {  // 开始下载
            holder.setTextView(R.id.item_download_status_tv, ResourceUtils.getString(R.string.file_download_status0));
            holder.setImageResource(R.id.item_download_status_img, R.drawable.item_downloading_statu_stop_icon);
            holder.setVisibility(R.id.item_download_status_progress_bar, View.VISIBLE);
            holder.setVisibility(R.id.item_download_size_tv, View.VISIBLE);
        } else if (status == 1) {  // 正在下载
            // 下载进度
            if (downloadInfo.getProgress() != 0) {
                // The progress is passed as the string's format argument and a literal "%" is
                // appended, so progress 42 shows the formatted text followed by "%". At progress 0
                // the status text is left blank.
                holder.setTextView(R.id.item_download_status_tv, mContext.getResources().getString(R.string.file_download_status1, downloadInfo.getProgress()) + "%");
            } else {
                holder.setTextView(R.id.item_download_status_tv, "");
            }
            holder.setImageResource(R.id.item_download_status_img, R.drawable.item_downloading_statu_ing_icon);
            holder.setVisibility(R.id.item_download_status_progress_bar, View.VISIBLE);
            holder.setVisibility(R.id.item_download_size_tv, View.VISIBLE);
        } else if (status == 2) {  // 停止
            // 下载进度
            holder.setTextView(R.id.item_download_status_tv, ResourceUtils.getString(R.string.file_download_status2));
            holder.setImageResource(R.id.item_download_status_img, R.drawable.item_downloading_statu_stop_icon);
            holder.setVisibility(R.id.item_download_status_progress_bar, View.VISIBLE);
            holder.setVisibility(R.id.item_download_size_tv, View.VISIBLE);
        } else if (status == 3) {  // 出错
            holder.setTextView(R.id.item_download_status_tv, ResourceUtils.getString(R.string.file_download_status3));
            holder.setImageResource(R.id.item_download_status_img, R.drawable.item_downloading_statu_stop_icon);
            holder.setVisibility(R.id.item_download_status_progress_bar, View.GONE);
            holder.setVisibility(R.id.item_download_size_tv, View.GONE);
        } else if (status == 5) {  // 下载完毕
            holder.setTextView(R.id.item_download_status_tv, ResourceUtils.getString(R.string.file_download_status5));
            holder.setImageResource(R.id.item_download_status_img, R.drawable.item_downloading_statu_stop_icon);
            holder.setVisibility(R.id.item_download_status_progress_bar, View.GONE);
            holder.setVisibility(R.id.item_download_size_tv, View.GONE);
        } else {
            holder.setTextView(R.id.item_download_status_tv, "");
            holder.setImageResource(R.id.item_download_status_img, R.drawable.item_downloading_statu_stop_icon);
            holder.setVisibility(R.id.item_download_status_progress_bar, View.GONE);
            holder.setVisibility(R.id.item_download_size_tv, View.GONE);
        }

        holder.retrieveView(R.id.item_download_view).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (editMode) {  // 编辑模式
                    selectSign.setSelected(!selectSign.isSelected());
                    if (!toggledIds.remove(downloadInfo.getDownloadId())) {
                        toggledIds.add(downloadInfo.getDownloadId());
                    }
                    RxBus.getDefault().post(RxBean.instance(1012, downloadInfo.getDownloadId()));
                    return;
                }
                if (dataList.size() == 0) {
                    return;
                }
                // The row is fetched again by its current adapter position rather than taken from
                // downloadInfo captured at bind time, because updataSuccess removes rows and
                // shifts positions. NO_POSITION means the holder is being removed or not yet laid
                // out, so the tap is dropped.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                DownloadInfo model = (DownloadInfo) dataList.get(adapterPosition);  // 获取列表数据

                // Each branch writes the new status onto the model and updates the row's text and
                // icon first, then passes the same model to FileDownloadService.startDownload, so
                // the service receives it with the status already changed. Status 5 plays the
                // saved file instead, and any other status ignores the tap.
                int status = model.getDownloadStatu();
                if (status == 0) {  // 开始下载
                    model.setDownloadStatu(2);
                    holder.setTextView(R.id.item_download_status_tv, ResourceUtils.getString(R.string.file_download_status2));
                    holder.setImageResource(R.id.item_download_status_img, R.drawable.item_downloading_statu_stop_icon);
                    FileDownloadService.startDownload(mContext, model);
                } else if (status == 1) {  // 正在下载
                    // 停止下载
                    model.setDownloadStatu(2);
                    holder.setTextView(R.id.item_download_status_tv, ResourceUtils.getString(R.string.file_download_status2));
                    holder.setImageResource(R.id.item_download_status_img, R.drawable.item_downloading_statu_stop_icon);
                    FileDownloadService.startDownload(mContext, model);
                } else if (status == 2) {  // 停止
                    // 开始下载
                    model.setDownloadStatu(0);
                    holder.setTextView(R.id.item_download_status_tv, ResourceUtils.getString(R.string.file_download_status0));
                    holder.setImageResource(R.id.item_download_status_img, R.drawable.item_downloading_statu_ing_icon);
                    FileDownloadService.startDownload(mContext, model);
                } else if (status == 3) {  // 出错
                    // 重新开始下载
                    model.setDownloadStatu(0);
                    holder.setTextView(R.id.item_download_status_tv, ResourceUtils.getString(R.string.file_download_status0));
                    holder.setImageResource(R.id.item_download_status_img, R.drawable.item_downloading_statu_ing_icon);
                    FileDownloadService.startDownload(mContext, model);
                } else if (status == 5) {  // 下载完毕
                    // 跳转详情页
                    Bundle bundle = new Bundle();
                    bundle.putString("title", model.getFileName());
                    bundle.putString("data", model.getFileSavePath() + "/" + model.getFileName());  // 文件路径
                    Go2Util.startDetailActivity(mContext, VideoPlayActivity.class, bundle);
                }
            }
        });
    }

    /**
     * 修改下载状态图标
     *
     * @param downloadInfo
     */
    public void updataStart(DownloadInfo downloadInfo) {
        // The row is found by download id; nothing changes when none matches or updates are
        // forbidden.
        int position = findPosition(downloadInfo);
        if (position != -1) {
            // recyclerView must already be set through setRecyclerView, or this call throws
            // NullPointerException as soon as a row matches.
            RVBaseViewHolder holder = (RVBaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            DownloadInfo model = (DownloadInfo) dataList.get(position);
            if (model == null) return;
            // The time stamp and downloading state are kept on the model even when the row is off screen.
            model.setUpdate_time(System.currentTimeMillis());
            model.setDownloadStatu(1);
            // 条目不在屏幕内时没有ViewHolder
            if (holder == null) return;
            // The status text is formatted with progress 0; updataProgress later fills the same
            // string with the live percentage.
            holder.setTextView(R.id.item_download_status_tv, mContext.getResources().getString(R.string.file_download_status1, 0) + "%");
            holder.setImageResource(R.id.item_download_status_img, R.drawable.item_downloading_statu_ing_icon);
        }
    }

    /**
     * 更新下载进度
     *
     * @param downloadInfo
     * @param progress
     */
    public void updataProgress(DownloadInfo downloadInfo, int progress) {
        // Only status 1 is written onto the model here. Progress and sizes go straight to the
        // visible views, and the sizes are read from the passed downloadInfo rather than from the
        // list's model.
        int position = findPosition(downloadInfo);
        if (position != -1) {
            final DownloadInfo model = (DownloadInfo) dataList.get(position);
            if (model == null) return;
            model.setDownloadStatu(1);
            final RVBaseViewHolder holder = (RVBaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (holder == null) return;
            ProgressBar progressBar = (ProgressBar) holder.retrieveView(R.id.item_download_status_progress_bar);
            progressBar.setProgress(progress);
            // Progress 42 sets the bar to 42 and formats the status string with 42 followed by
            // "%".
            holder.setTextView(R.id.item_download_status_tv, mContext.getResources().getString(R.string.file_download_status1, progress) + "%");
            holder.setTextView(R.id.item_download_size_tv, downloadInfo.getDownloadSize() + "/" + downloadInfo.getFilesize());
        }
    }

    /**
     * 下载成功
     *
     * @param downloadInfo
     */
    public void updataSuccess(DownloadInfo downloadInfo) {
        int position = findPosition(downloadInfo);
        if (position != -1) {
            final DownloadInfo model = (DownloadInfo) dataList.get(position);
            if (model == null) return;
            // Status 5 is stored first and the visible row is switched to its finished look. The
            // entry is then removed and the list redrawn, so a completed download leaves this
            // screen.
            model.setDownloadStatu(5);
            RVBaseViewHolder holder = (RVBaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                holder.setTextView(R.id.item_download_status_tv, ResourceUtils.getString(R.string.file_download_status5));
                holder.setImageResource(R.id.item_download_status_img, R.drawable.item_downloading_statu_stop_icon);
                ProgressBar progressBar = (ProgressBar) holder.retrieveView(R.id.item_download_status_progress_bar);
                progressBar.setProgress(100);
                holder.setVisibility(R.id.item_download_status_progress_bar, View.GONE);
                holder.setVisibility(R.id.item_download_size_tv, View.GONE);
            }
            // 已下载完毕 删除当前
            dataList.remove(model);
            notifyDataSetChanged();
        }
    }

    /**
     * 下载停止
     *
     * @param downloadInfo
     */
    public void updataStop(DownloadInfo downloadInfo) {
        // Stores status 2 with a fresh update_time before the off-screen check, then shows the
        // stopped text and icon on a visible row.
        int position = findPosition(downloadInfo);
        if (position != -1) {
            RVBaseViewHolder holder = (RVBaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            DownloadInfo model = (DownloadInfo) dataList.get(position);
            if (model == null) return;
            model.setUpdate_time(System.currentTimeMillis());
            model.setDownloadStatu(2);
            // 条目不在屏幕内时没有ViewHolder
            if (holder == null) return;
            holder.setTextView(R.id.item_download_status_tv, ResourceUtils.getString(R.string.file_download_status2));
            holder.setImageResource(R.id.item_download_status_img, R.drawable.item_downloading_statu_stop_icon);
        }
    }

    /**
     * 下载出错
     *
     * @param downloadInfo
     */
    public void updataError(DownloadInfo downloadInfo) {
        // Only the status changes, to 3, here; the error text and icon follow when the row is on
        // screen.
        int position = findPosition(downloadInfo);
        if (position != -1) {
            RVBaseViewHolder holder = (RVBaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            DownloadInfo model = (DownloadInfo) dataList.get(position);
            if (model == null) return;
            model.setDownloadStatu(3);
            // 条目不在屏幕内时没有ViewHolder
            if (holder == null) return;
            holder.setTextView(R.id.item_download_status_tv, ResourceUtils.getString(R.string.file_download_status3));
            holder.setImageResource(R.id.item_download_status_img, R.drawable.item_downloading_statu_stop_icon);
        }
    }

    /**
     * 查询DownloadInfo索引
     */
    private int findPosition(DownloadInfo downloadInfo) {
        // Returning -1 here is what lets setForbidUpdate(true) switch off every updata* method at
        // once.
        if (forbidUpdate) {  // 禁止更新
            return -1;
        }
        int position = -1;
        // A linear scan compares ids with TextUtils.equals, which also treats two null ids as
        // equal. The first match wins and -1 means not found; for ids a, b, c and b passed in, the
        // result is 1.
        for (int i = 0; i < dataList.size(); i++) {
            DownloadInfo model = (DownloadInfo) dataList.get(i);
            if (TextUtils.equals(downloadInfo.getDownloadId(), model.getDownloadId())) {
                position = i;
                break;
            }
        }
        return position;
    }
}
