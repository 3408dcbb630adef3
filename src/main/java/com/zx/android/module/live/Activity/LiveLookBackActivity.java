package com.zx.android.module.live.Activity;

import com.zx.android.bean.LivePlayBean;

/** Replay of a finished live lesson: the live room's screen playing the playback address. */
public class LiveLookBackActivity extends LiveBroadCastActivity {
    @Override
    protected String address(LivePlayBean.DataBean data) {
        return data.getPlayback();
    }
}
