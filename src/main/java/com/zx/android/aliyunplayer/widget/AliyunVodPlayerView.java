/*
 * Wraps one AliyunVodPlayer in a RelativeLayout with a watermark label at the top right and a
 * ControlView along the bottom, and drives both. Control clicks go either to the player or to the
 * listeners set through the setters. The player's prepared and completion callbacks first refresh
 * the bar, then forward to the outer listener. showPlayState is the single place that updates the
 * play label and restarts the once-a-second progress ticker. The constructor registers a
 * connectivity receiver, and onDestroy removes it and releases the player, so onDestroy must be
 * the last call on the view.
 */
package com.zx.android.aliyunplayer.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.zx.android.R;
import com.zx.android.aliyunplayer.view.control.ControlView;
import com.zx.android.utils.NetworkUtils;

import java.util.List;
import java.util.Map;

/**
 * The video player view: the SDK's player behind a surface, a watermark and the control bar. It plays the source
 * it is given, switches quality through its listener, turns the screen for full screen and reports the download
 * button.
 */
public class AliyunVodPlayerView extends RelativeLayout {
    /**
     * Download is the only type, reported from the download button together with the screen mode
     * at that moment.
     */
    public enum PlayViewType {Download}

    /**
     * onNetUnConnected fires on every connectivity broadcast received while offline.
     * onReNetConnected fires once, with true, on the first connected broadcast after a loss.
     */
    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    public interface OnChangeQualityListener {
        void onChangeQuality(String quality);
    }

    public interface OnPlayerViewClickListener {
        void onClick(AliyunScreenMode screenMode, PlayViewType viewType);
    }

    /**
     * from is true when the mode being left was Small.
     */
    public interface OnOrientationChangeListener {
        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }

    public interface OnPlayStateBtnClickListener {
        void onPlayBtnClick(IAliyunVodPlayer.PlayerState playerState);
    }

    public interface OnSeekStartListener {
        void onSeekStart();
    }

    /**
     * One player per view, created with it and released in onDestroy.
     */
    private final AliyunVodPlayer player = new AliyunVodPlayer();
    private final ControlView controlView;
    private final TextView watermarkText;
    /**
     * Starts as Small, which matches the full-screen label ControlView puts on fullBtn.
     */
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;
    /**
     * Stays null until setQuality runs, and afterwards changes only through a quality item click.
     */
    private String currentQuality;
    /**
     * pausedByStop records whether onStop paused a video that was playing. netLost is set on a
     * disconnect so that the next connected broadcast counts as a reconnect.
     */
    private boolean pausedByStop, netLost;
    /**
     * The outer prepared and completion listeners are kept here rather than on the player, because
     * the view's own player listeners must refresh the bar before calling them.
     */
    private IAliyunVodPlayer.OnPreparedListener preparedListener;
    private IAliyunVodPlayer.OnCompletionListener completionListener;
    private NetConnectedListener netConnectedListener;
    private OnChangeQualityListener changeQualityListener;
    private OnPlayerViewClickListener playerViewClickListener;
    private OnOrientationChangeListener orientationChangeListener;
    private ControlView.OnShowMoreClickListener showMoreClickListener;
    private OnPlayStateBtnClickListener playStateBtnClickListener;
    private OnSeekStartListener seekStartListener;

    /**
     * Refreshes the bar from the player and reposts itself every 1000 ms only while playing, so
     * the chain ends by itself after a pause or at the end of the video, and showPlayState
     * restarts it.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            controlView.setProgress(player.getCurrentPosition(), player.getDuration());
            if (player.isPlaying()) postDelayed(this, 1000);
        }
    };

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A connected broadcast while netLost is false, such as the first one after
            // registering, changes nothing.
            if (!NetworkUtils.isConnected()) {
                netLost = true;
                if (netConnectedListener != null) netConnectedListener.onNetUnConnected();
            } else if (netLost) {
                netLost = false;
                if (netConnectedListener != null) netConnectedListener.onReNetConnected(true);
            }
        }
    };

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        watermarkText = new TextView(context);
        watermarkText.setId(R.id.player_watermark_tv);
        watermarkText.setTextColor(0x88FFFFFF);
        watermarkText.setPadding(20, 20, 20, 20);
        LayoutParams wp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        wp.addRule(ALIGN_PARENT_RIGHT);
        // The watermark is added before the control view, and RelativeLayout draws later children
        // on top.
        addView(watermarkText, wp);
        controlView = new ControlView(context);
        LayoutParams cp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        cp.addRule(ALIGN_PARENT_BOTTOM);
        addView(controlView, cp);
        // This must come after controlView is built, since every listener is attached to its
        // fields.
        bindControls();
        player.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                showPlayState();
                if (preparedListener != null) preparedListener.onPrepared();
            }
        });
        player.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                showPlayState();
                if (completionListener != null) completionListener.onCompletion();
            }
        });
        // Registered on the constructor's context, which is the same context onDestroy reaches
        // through getContext() when it unregisters.
        context.registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void bindControls() {
        controlView.playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle follows the player's own isPlaying, not the button's text.
                if (player.isPlaying()) player.pause();
                else player.start();
                showPlayState();
                // The listener receives the state after the toggle.
                if (playStateBtnClickListener != null) playStateBtnClickListener.onPlayBtnClick(player.getPlayerState());
            }
        });
        controlView.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging only notifies this listener, and onProgressChanged does nothing, so the
                // player does not seek while the thumb moves.
                if (seekStartListener != null) seekStartListener.onSeekStart();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek happens on release. The bar's max is the duration, so the progress is
                // in the same units as getCurrentPosition.
                seekTo(seekBar.getProgress());
            }
        });
        controlView.qualityBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quality button only shows or hides the list; the choice itself is made by
                // the items built in setQuality.
                controlView.qualityList.setVisibility(controlView.qualityList.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        controlView.downloadBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view does not start a download itself; it only passes the current screen
                // mode to the listener.
                if (playerViewClickListener != null) playerViewClickListener.onClick(screenMode, PlayViewType.Download);
            }
        });
        controlView.moreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showMoreClickListener != null) showMoreClickListener.showMore();
            }
        });
        controlView.fullBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between Small and Full through changeScreenMode, which also updates this
                // button's label.
                changeScreenMode(screenMode == AliyunScreenMode.Small ? AliyunScreenMode.Full : AliyunScreenMode.Small);
            }
        });
    }

    /**
     * Removing pending callbacks before running the ticker keeps only one ticker chain alive. The
     * immediate run updates the bar now, and the ticker keeps posting only if the player is
     * playing.
     */
    private void showPlayState() {
        controlView.playBtn.setText(player.isPlaying() ? R.string.video_pause : R.string.video_play);
        removeCallbacks(ticker);
        ticker.run();
    }

    public void setLocalSource(AliyunLocalSource source) {
        // prepareAsync returns before the source is ready, so this refresh shows the state before
        // preparation, and onPrepared refreshes the bar again.
        player.prepareAsync(source);
        showPlayState();
    }

    /** the qualities offered in the list, and the one playing */
    public void setQuality(List<String> qualities, String current) {
        // Old items are removed so repeated calls do not pile up duplicates.
        controlView.qualityList.removeAllViews();
        for (final String quality : qualities) {
            TextView item = controlView.button(controlView.qualityList, 0, 0);
            item.setText(quality);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    controlView.qualityList.setVisibility(GONE);
                    // Picking the quality already playing still closes the list but sends no
                    // callback.
                    if (quality.equals(currentQuality)) return;
                    currentQuality = quality;
                    controlView.qualityBtn.setText(quality);
                    if (changeQualityListener != null) changeQualityListener.onChangeQuality(quality);
                }
            });
        }
        // The current quality is set after the loop and does not call changeQualityListener. For
        // example, setQuality(list, "HD") only labels the button, and a later click on "HD" is
        // ignored.
        currentQuality = current;
        controlView.qualityBtn.setText(current);
    }

    public void setWatermark(String watermark) {
        watermarkText.setText(watermark);
    }

    /** Full turns the screen to landscape, Small back to portrait */
    public void changeScreenMode(AliyunScreenMode mode) {
        // Asking for the mode already in force returns before the label, the orientation or the
        // listener are touched.
        if (mode == screenMode) return;
        // Captured before screenMode is overwritten, so it describes the mode being left.
        boolean fromPortrait = screenMode == AliyunScreenMode.Small;
        screenMode = mode;
        controlView.fullBtn.setText(mode == AliyunScreenMode.Full ? R.string.video_small_screen : R.string.video_full_screen);
        // The orientation is forced only when the view sits in an Activity; otherwise only the
        // label and the listener see the change.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(mode == AliyunScreenMode.Full
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (orientationChangeListener != null) orientationChangeListener.orientationChange(fromPortrait, mode);
    }

    public AliyunScreenMode getScreenMode() {
        return screenMode;
    }

    /** in full screen the view takes every key but home and volume */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is false only in Full mode for a key other than home and volume, so Back
        // gives false in Full and true in Small, and volume up gives true in both.
        return !(screenMode == AliyunScreenMode.Full && keyCode != KeyEvent.KEYCODE_HOME
                && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void start() {
        player.start();
        showPlayState();
    }

    public void seekTo(int position) {
        player.seekTo(position);
        showPlayState();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public Map<String, String> getAllDebugInfo() {
        return player.getAllDebugInfo();
    }

    public void onResume() {
        // Play resumes only if onStop had paused a playing video, and the flag is cleared either
        // way.
        if (pausedByStop) start();
        pausedByStop = false;
    }

    public void onStop() {
        // Read before pausing, since afterwards isPlaying would always be false.
        pausedByStop = player.isPlaying();
        player.pause();
        showPlayState();
    }

    public void onDestroy() {
        // The ticker is stopped first so that no queued run reads a released player.
        removeCallbacks(ticker);
        player.release();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, which happens when onDestroy runs a second time.
        try {
            getContext().unregisterReceiver(netReceiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * These setters pass their values straight to the SDK player and keep no copy in the view.
     */
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
        player.setPlayingCache(enable, saveDir, maxDuration, maxSize);
    }

    public void setCirclePlay(boolean circlePlay) {
        player.setCirclePlay(circlePlay);
    }

    public void setAutoPlay(boolean autoPlay) {
        player.setAutoPlay(autoPlay);
    }

    public void disableNativeLog() {
        player.disableNativeLog();
    }

    /**
     * Called only after the view has refreshed the bar on preparation.
     */
    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    /**
     * Set directly on the player, so, unlike prepared and completion, no bar refresh comes before
     * it.
     */
    public void setOnFirstFrameStartListener(IAliyunVodPlayer.OnFirstFrameStartListener l) {
        player.setOnFirstFrameStartListener(l);
    }

    public void setOnSeekCompleteListener(IAliyunVodPlayer.OnSeekCompleteListener l) {
        player.setOnSeekCompleteListener(l);
    }

    public void setNetConnectedListener(NetConnectedListener l) {
        netConnectedListener = l;
    }

    public void setOnChangeQualityListener(OnChangeQualityListener l) {
        changeQualityListener = l;
    }

    /**
     * Called when the download button is clicked.
     */
    public void setmOnPlayerViewClickListener(OnPlayerViewClickListener l) {
        playerViewClickListener = l;
    }

    public void setOrientationChangeListener(OnOrientationChangeListener l) {
        orientationChangeListener = l;
    }

    public void setOnShowMoreClickListener(ControlView.OnShowMoreClickListener l) {
        showMoreClickListener = l;
    }

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener l) {
        playStateBtnClickListener = l;
    }

    public void setOnSeekStartListener(OnSeekStartListener l) {
        seekStartListener = l;
    }
}
