/*
 * Plays a live lesson. It reads the lesson ids from the launch extras and sends agentId,
 * liveClassId and liveId to LiveHttpMgr.playLive. It then parses the answer into a LivePlayBean
 * and hands the chosen stream address to the Aliyun player as a local source. The page shows a
 * loading view, then either the content or a failure view. The overridable address() decides which
 * address is played, so a subclass can reuse the whole flow for another stream. The player's
 * lifecycle follows the activity's onResume, onStop and onDestroy.
 */
package com.zx.android.module.live.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.google.gson.JsonObject;
import com.zx.android.R;
import com.zx.android.aliyunplayer.constants.PlayParameter;
import com.zx.android.aliyunplayer.widget.AliyunVodPlayerView;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.LivePlayBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Constants;
import com.zx.android.common.Variable;
import com.zx.android.http.LiveHttpMgr;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.widget.CustomToast;

import java.util.LinkedHashMap;

/**
 * Live room: asks playLive for the lesson's stream address and plays it. A refused lesson (not started, not
 * bought, unknown) or one without this screen's address toasts the server's message and closes.
 */
public class LiveBroadCastActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout bodyLayout;
    private LinearLayout backLayout;
    private TextView titleText;
    private AliyunVodPlayerView playerView;
    /**
     * Both ids come from the launch bundle. They are sent as request parameters as they are, even
     * when null.
     */
    private String liveClassId, liveId;

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // extraBundle is filled by the base class from the intent's "extra" bundle, the place
        // where Go2Util.startDetailActivity puts it.
        liveClassId = extraBundle.getString(Constants.LIVE_CLASSID);
        liveId = extraBundle.getString(Constants.LIVE_ID);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initData shows the loading view on bodyLayout and the answer drives
        // playerView, so both views must already be found by initViews.
        setContentView(R.layout.activity_live_play);
        initBaseViews();
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void initViews() {
        bodyLayout = (RelativeLayout) findViewById(R.id.live_play_body);
        backLayout = (LinearLayout) findViewById(R.id.live_play_back);
        titleText = (TextView) findViewById(R.id.live_play_title);
        playerView = (AliyunVodPlayerView) findViewById(R.id.live_play_view);
        // The screen stays on during playback, and playback starts as soon as a source is set.
        playerView.setKeepScreenOn(true);
        playerView.setAutoPlay(true);
    }

    @Override
    protected void initListeners() {
        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The loading view covers bodyLayout until the answer arrives. showContent or showFailure
        // then replace it.
        showLoading(false, bodyLayout);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("agentId", Variable.AGENT_ID);
        params.put("liveClassId", liveClassId);
        params.put("liveId", liveId);
        LiveHttpMgr.playLive(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                // A network or transport error leaves the screen open on the failure view, unlike
                // a refusal from the server.
                showFailure(false, bodyLayout);
            }

            @Override
            public void onNext(JsonObject json) {
                LivePlayBean bean = JsonUtils.fromJson(json.toString(), LivePlayBean.class);
                // JsonUtils.fromJson returns null for empty or unparseable text. That case is
                // treated like a transport error.
                if (bean == null) {
                    showFailure(false, bodyLayout);
                    return;
                }
                // A missing data block gives a null address, which the next check treats as a
                // refusal.
                String address = bean.getData() == null ? null : address(bean.getData());
                // StringUtils.isEmpty also counts the text "null" as empty. A zero code with an
                // address of "null" therefore still toasts and closes.
                if (bean.getCode() != 0 || StringUtils.isEmpty(address)) {
                    CustomToast.getInstance(context).showToast(bean.getMsg());
                    finish();
                    return;
                }
                titleText.setText(bean.getData().getLiveName());
                // The shared static play parameters are set to a local source with this address
                // before the player receives the source.
                PlayParameter.PLAY_PARAM_TYPE = "localSource";
                PlayParameter.PLAY_PARAM_URL = address;
                AliyunLocalSource.AliyunLocalSourceBuilder builder = new AliyunLocalSource.AliyunLocalSourceBuilder();
                builder.setSource(address);
                builder.setTitle(bean.getData().getLiveName());
                playerView.setLocalSource(builder.build());
                // The content is shown only after the source is set, so the loading view covers
                // the player until then.
                showContent(false, bodyLayout);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /** the live stream; the replay screen plays the playback instead */
    protected String address(LivePlayBean.DataBean data) {
        // Returns the play domain, which is used as the stream URL. An empty value makes initData
        // toast and finish.
        return data.getPlaydomain();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_play_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is forwarded each lifecycle step so playback pauses and resumes with the
        // screen.
        playerView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        playerView.onStop();
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy, while the activity is still fully alive.
        playerView.onDestroy();
        super.onDestroy();
    }
}
