/*
 * Stand-in for the Aliyun VOD player SDK's AliyunVodPlayer (the SDK and its decoder can't be had here): a renderer
 * that decodes and draws nothing. It keeps the source it was given, its state and its position, which runs with
 * the clock while started; every source lasts DURATION ms. It reports prepare, first frame, seek and completion on
 * the main thread, as the SDK does.
 */
package com.aliyun.vodplayer.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class AliyunVodPlayer implements IAliyunVodPlayer {
    /**
     * Unlike the SDK, whose duration is the media's own length, getDuration here gives ten minutes
     * for every source, so tests can run any lesson to its end by idling past it.
     */
    public static final int DURATION = 10 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AliyunLocalSource source;
    private PlayerState state = PlayerState.Idle;
    private boolean autoPlay, circlePlay;
    private int position;
    private long startedAt;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnFirstFrameStartListener firstFrameListener;
    private OnSeekCompleteListener seekCompleteListener;
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            position = DURATION;
            state = PlayerState.Completed;
            if (circlePlay) {
                seekTo(0);
                start();
            } else if (completionListener != null) {
                completionListener.onCompletion();
            }
        }
    };

    /**
     * No source fails here: even a path to no file prepares and plays, while the SDK reports an
     * error for a source it cannot open.
     */
    public void prepareAsync(AliyunLocalSource source) {
        handler.removeCallbacksAndMessages(null);
        this.source = source;
        position = 0;
        state = PlayerState.Idle;
        handler.post(new Runnable() {
            @Override
            public void run() {
                state = PlayerState.Prepared;
                if (autoPlay) start();
                if (preparedListener != null) preparedListener.onPrepared();
            }
        });
    }

    public void start() {
        if (state == PlayerState.Idle || state == PlayerState.Started || state == PlayerState.Released) return;
        boolean first = state == PlayerState.Prepared;
        if (state == PlayerState.Completed || state == PlayerState.Stopped) position = 0;
        state = PlayerState.Started;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(end, DURATION - position);
        if (first && firstFrameListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    firstFrameListener.onFirstFrameStart();
                }
            });
        }
    }

    public void pause() {
        if (state != PlayerState.Started) return;
        position = getCurrentPosition();
        handler.removeCallbacks(end);
        state = PlayerState.Paused;
    }

    public void stop() {
        pause();
        if (state != PlayerState.Idle && state != PlayerState.Released) state = PlayerState.Stopped;
    }

    public void seekTo(int ms) {
        if (source == null) return;
        position = Math.max(0, Math.min(ms, DURATION));
        if (state == PlayerState.Started) {
            startedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(end);
            handler.postDelayed(end, DURATION - position);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (seekCompleteListener != null) seekCompleteListener.onSeekComplete();
            }
        });
    }

    public int getCurrentPosition() {
        if (state != PlayerState.Started) return position;
        return (int) Math.min(DURATION, position + SystemClock.uptimeMillis() - startedAt);
    }

    public int getDuration() {
        return source == null ? 0 : DURATION;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public AliyunLocalSource getSource() {
        return source;
    }

    public boolean isPlaying() {
        return state == PlayerState.Started;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = PlayerState.Released;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCirclePlay(boolean circlePlay) {
        this.circlePlay = circlePlay;
    }

    /** caching while playing: nothing is fetched, so nothing is cached */
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
    }

    /**
     * An empty body here; the SDK turns off its native logging.
     */
    public void disableNativeLog() {
    }

    public Map<String, String> getAllDebugInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("state", state.name());
        info.put("source", source == null ? null : source.getSource());
        info.put("position", String.valueOf(getCurrentPosition()));
        return info;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnFirstFrameStartListener(OnFirstFrameStartListener l) {
        firstFrameListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        seekCompleteListener = l;
    }
}
