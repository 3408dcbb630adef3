/*
 * Shows an answer sheet for a list of questions passed in the launch bundle, with one entry per
 * section name. initData reads the list that readIntentExtras stores in practiceData. It groups
 * the questions on an IO thread, keeping the order in which each section first appears, then fills
 * the adapter on the main thread. onCreate runs initViews, initListeners and initData in that
 * order, because each later step uses views or the adapter made by initViews. The screen also
 * closes itself when a bus event with key 1004 arrives.
 */
package com.zx.android.module.exam.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.PracticeDetailBean;
import com.zx.android.bean.PracticeMarkBean;
import com.zx.android.module.exam.adapter.PracticeMarkAdapter;
import com.zx.android.rx.RxBean;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.views.recyclerview.RecyclerViewLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 名称：答题卡
 */
public class PracticeMarkActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bundle key under which the serializable list of questions is passed in; readIntentExtras casts
     * it back to a List of DataBean.
     */
    public static final String PRACTICE_DATA = "practice_data";

    private ImageView backButton;
    private TextView titleView;

    private RecyclerViewLayout recyclerLayout;
    private PracticeMarkAdapter markAdapter;

    /**
     * Built on the background thread and read only in the main-thread subscriber, after onNext has
     * been emitted.
     */
    private ArrayList<PracticeMarkBean> markList;
    /**
     * A LinkedHashMap keeps sections in first-seen order, e.g. questions in sections A, B, A give
     * A with questions 0 and 2, then B with question 1.
     */
    private LinkedHashMap<String, List<PracticeDetailBean.DataBean>> groupedDataMap;

    private List<PracticeDetailBean.DataBean> practiceData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_mark);
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        if (extraBundle == null) {
            // With no bundle, practiceData stays null and initData shows the empty state.
            return;
        }
        // Holds null when the bundle has no entry under this key.
        practiceData = (List<PracticeDetailBean.DataBean>) extraBundle.getSerializable(PRACTICE_DATA);
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.action_bar_back);
        titleView = (TextView) findViewById(R.id.action_bar_title);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView.setText("答题卡");

        recyclerLayout = (RecyclerViewLayout) findViewById(R.id.practice_mark_rv);
        markAdapter = new PracticeMarkAdapter(context);
        recyclerLayout.setAdapter(markAdapter);
        // Pull-to-refresh and load-more are turned off because the whole list comes from the
        // bundle.
        recyclerLayout.setPullRefreshEnable(false);
        recyclerLayout.setPullLoadEnable(false);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        subscribeRxBean(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean rxBean) throws Exception {
                // Only key 1004 is handled; all other bus events are ignored.
                if (rxBean.getKey() == 1004) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // An empty or missing list shows the empty view and starts no background work.
        if (practiceData == null || practiceData.size() <= 0) {
            recyclerLayout.showEmpty();
            return;
        }

        // group the questions by section name off the main thread
        io.reactivex.Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Both collections are recreated on each run, so a second subscription does not
                // add to earlier results.
                markList = new ArrayList<>();
                groupedDataMap = new LinkedHashMap<>();

                int size = practiceData.size();
                for (int index = 0; index < size; index ++) {
                    PracticeDetailBean.DataBean dataBean = practiceData.get(index);
                    if (dataBean == null) {
                        // A null entry is skipped but the index still advances, so for [q0, null,
                        // q2] the last question gets currentPos 2, its index in the original list.
                        continue;
                    }
                    dataBean.setCurrentPos(index);
                    // LinkedHashMap accepts a null key, so questions with no section name are
                    // grouped together under null.
                    if (!groupedDataMap.containsKey(dataBean.getStName())) {
                        List<PracticeDetailBean.DataBean> dataList = new ArrayList<>();
                        dataList.add(dataBean);
                        groupedDataMap.put(dataBean.getStName(), dataList);
                    } else {
                        List<PracticeDetailBean.DataBean> dataList = groupedDataMap.get(dataBean.getStName());
                        if (dataList != null) {
                            dataList.add(dataBean);
                        }
                    }
                }

                // Turns each section into one PracticeMarkBean, in insertion order.
                for (Map.Entry<String, List<PracticeDetailBean.DataBean>> entry: groupedDataMap.entrySet()) {
                    PracticeMarkBean markBean = new PracticeMarkBean();
                    markBean.setStName(entry.getKey());
                    markBean.setData(entry.getValue());
                    markList.add(markBean);
                }
                // The emitted value carries nothing; it only signals that markList is ready.
                e.onNext(true);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // Clearing before appending keeps a repeated initData from showing sections twice.
                markAdapter.clearData();
                markAdapter.appendData(markList);
                recyclerLayout.showData(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks the utility reports as invalid are dropped before any action.
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.action_bar_back) {
            finish();
        }
    }

}
