/*
 * Plays a local video file in an AliyunVodPlayerView. onCreate inflates the layout, wires the back
 * button and then hands the file path to the player as a local source. The view's lifecycle calls
 * follow the activity's onResume, onStop and onDestroy. The back key first leaves full screen
 * before it can close the screen.
 */
package com.zx.android.module.course.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.zx.android.R;
import com.zx.android.aliyunplayer.constants.PlayParameter;
import com.zx.android.aliyunplayer.widget.AliyunScreenMode;
import com.zx.android.aliyunplayer.widget.AliyunVodPlayerView;
import com.zx.android.base.BaseActivity;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.widget.CustomToast;

import java.io.File;

/**
 * Plays a downloaded lesson offline. Extras: "title" and "data" (the file's path); a missing file is toasted and
 * the screen closes.
 */
public class VideoPlayActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleText;
    private AliyunVodPlayerView playerView;
    private String title;
    private String path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // initViews must run first, because the listener step and the data step both use the views
        // it finds.
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // With no extras, title and path stay null, so initData shows the missing-file toast and
        // closes the screen.
        if (extraBundle == null) return;
        title = extraBundle.getString("title");
        path = extraBundle.getString("data");
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.action_bar_back);
        titleText = (TextView) findViewById(R.id.action_bar_title);
        backButton.setVisibility(View.VISIBLE);
        // This reads the title field, so the extras have to be read before initViews runs.
        titleText.setText(title);
        playerView = (AliyunVodPlayerView) findViewById(R.id.video_view);
        // Keeping the screen on stops the device from sleeping during playback.
        playerView.setKeepScreenOn(true);
        playerView.setAutoPlay(true);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // isFile() rejects a missing path, a directory and a deleted download alike.
        if (path == null || !new File(path).isFile()) {
            CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.video_file_missing));
            finish();
            // The return stops the player from being given a source after finish().
            return;
        }
        AliyunLocalSource.AliyunLocalSourceBuilder builder = new AliyunLocalSource.AliyunLocalSourceBuilder();
        // The shared static PlayParameter fields are set to the local type and path before the
        // source reaches the view.
        PlayParameter.PLAY_PARAM_TYPE = "localSource";
        PlayParameter.PLAY_PARAM_URL = path;
        builder.setSource(path);
        builder.setTitle(title);
        playerView.setLocalSource(builder.build());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_back) finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen, back only shrinks the player to the small mode and returns false, so the
        // activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && playerView.getScreenMode() == AliyunScreenMode.Full) {
            playerView.changeScreenMode(AliyunScreenMode.Small);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        playerView.onStop();
    }

    @Override
    protected void onDestroy() {
        // The player view is torn down before super.onDestroy(), the reverse of onResume and
        // onStop, where super runs first.
        playerView.onDestroy();
        super.onDestroy();
    }
}
