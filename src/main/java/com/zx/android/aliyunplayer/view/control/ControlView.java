/*
 * Builds the player controls in code as a vertical LinearLayout: a hidden, right-aligned quality
 * list on top, and below it one horizontal bar of text buttons around a stretching SeekBar. The
 * parts are public final fields so the owning view can attach listeners and fill the quality list.
 * setProgress keeps the seek bar and the time label in step.
 */
package com.zx.android.aliyunplayer.view.control;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zx.android.R;

import java.util.Locale;

/**
 * The player's control bar: play/pause, progress, time, quality (with its list above the bar), download, more and
 * full screen. AliyunVodPlayerView wires the buttons.
 */
public class ControlView extends LinearLayout {
    public interface OnShowMoreClickListener {
        void showMore();
    }

    public final LinearLayout qualityList;
    public final TextView playBtn, timeText, qualityBtn, downloadBtn, moreBtn, fullBtn;
    public final SeekBar seekBar;

    public ControlView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        qualityList = new LinearLayout(context);
        qualityList.setId(R.id.player_quality_list);
        qualityList.setOrientation(VERTICAL);
        qualityList.setBackgroundColor(0xCC000000);
        // The list stays hidden until the quality button toggles it, and because it comes first in
        // this vertical layout it appears directly above the bar.
        qualityList.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT;
        addView(qualityList, lp);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x99000000);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        playBtn = button(bar, R.id.player_play_btn, R.string.video_play);
        seekBar = new SeekBar(context);
        seekBar.setId(R.id.player_seek_bar);
        // Zero width with weight 1 lets the seek bar take whatever width the buttons leave.
        bar.addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Passing 0 for the text leaves the label empty: setProgress fills the time label, and the
        // owner fills the quality label.
        timeText = button(bar, R.id.player_time_tv, 0);
        qualityBtn = button(bar, R.id.player_quality_btn, 0);
        downloadBtn = button(bar, R.id.player_download_btn, R.string.video_download);
        moreBtn = button(bar, R.id.player_more_btn, R.string.video_more);
        fullBtn = button(bar, R.id.player_full_btn, R.string.video_full_screen);
    }

    /** a white text button in the bar or the quality list */
    public TextView button(LinearLayout parent, int id, int text) {
        TextView v = new TextView(getContext());
        // An id or text of 0 is skipped. The padding is in pixels and the text size in scaled
        // pixels.
        if (id != 0) v.setId(id);
        if (text != 0) v.setText(text);
        v.setTextColor(Color.WHITE);
        v.setTextSize(13);
        v.setPadding(16, 12, 16, 12);
        parent.addView(v);
        return v;
    }

    public void setProgress(int position, int duration) {
        // The max is set first because SeekBar clamps progress to the current max, and a larger
        // position would otherwise be cut short.
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        timeText.setText(time(position) + "/" + time(duration));
    }

    private static String time(int ms) {
        // The value is truncated to whole seconds and then split into minutes and seconds, so
        // 125000 gives 02:05. Minutes are not wrapped into hours, so 3725000 gives 62:05.
        int s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
