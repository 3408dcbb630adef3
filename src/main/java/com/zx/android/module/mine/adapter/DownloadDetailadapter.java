/*
 * Lists downloaded files with a thumbnail, a name and a size, and opens the video player when a
 * row is tapped. The thumbnail size is computed once in the constructor from Variable.WIDTH and
 * applied to every row's image view before the image loader fetches the index picture at that
 * size. Each bind reads a DownloadInfo from the inherited dataList and fills blank size strings in
 * place on that object.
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
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.ImageLoaderUtil;
import com.zx.android.utils.StringUtils;
import com.zx.android.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zx.android.views.recyclerview.adapter.RVBaseViewHolder;

public class DownloadDetailadapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
     private int itemWidth = 0;
     private int itemHeight = 0;
    public DownloadDetailadapter(Context context) {
        super(context);
        // The width is 20% of Variable.WIDTH and the height is 54% of that width. For example, a
        // WIDTH of 1080 gives (int)216.0 = 216 and (int)116.64 = 116, because the casts truncate
        // toward zero.
        itemWidth = (int) (Variable.WIDTH*0.2);
        itemHeight = (int) (itemWidth*0.54);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean attachToRoot) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_download_detail, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final DownloadInfo info = (DownloadInfo) dataList.get(position);
        ImageView imageView = holder.retrieveView(R.id.item_download_img);
        // The layout params are overwritten on each bind, so every thumbnail gets the same fixed
        // size whatever the item layout declares.
        ViewGroup.LayoutParams  imageLayout = imageView.getLayoutParams();
        imageLayout.width = itemWidth;
        imageLayout.height = itemHeight;
        imageView.setLayoutParams(imageLayout);
        ImageLoaderUtil.loadingImg(context,info.getIndexpic(),imageView,itemWidth,itemHeight);
        holder.setTextView(R.id.item_download_title,info.getFileName());
        // The defaults are written into the DownloadInfo itself, not only the view, so later
        // readers of this object also see "0M"; only the file size is shown here.
        if (StringUtils.isEmpty(info.getDownloadSize())){
            info.setDownloadSize("0M");
        }
        if(StringUtils.isEmpty(info.getFilesize())){
            info.setFilesize("0M");
        }
        holder.setTextView(R.id.item_download_size_tv,info.getFilesize());
        View itemView = holder.retrieveView(R.id.item_download_view);


        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                 if(dataList.size() == 0){
                     return;
                 }
                // The player receives the title and a full path built by joining the save
                // directory and the file name with a slash.
                Bundle bundle = new Bundle();
                bundle.putString("title", info.getFileName());
                bundle.putString("data", info.getFileSavePath() + "/" + info.getFileName());
                Go2Util.startDetailActivity(context, VideoPlayActivity.class, bundle );
            }
        });
    }
}
