/*
 * Builds the answer card for a weekly practice. It receives the question list through the
 * EXAM_DATA extra, groups the questions by stName on a background thread and shows one card per
 * group. Here initListeners runs before initData; besides the back button, it subscribes to an
 * RxBean event that closes the page. Grouping writes cardList and groupedExams on the io
 * scheduler, and the adapter reads cardList only after the result is delivered on the main thread.
 */
package com.zx.android.module.study.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.WeekExamCardBean;
import com.zx.android.bean.WeekExamDetailBean;
import com.zx.android.module.study.adapter.WeekExamCardAdapter;
import com.zx.android.rx.RxBean;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.ResourceUtils;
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
 *
 * 每周一练 答题卡
 */
public class WeekExamCardActivity extends BaseActivity implements View.OnClickListener {
    //action bar
    private ImageView backIcon;
    private TextView titleText;
    //recycler
    private RecyclerViewLayout recyclerLayout;
    //adapter
    private WeekExamCardAdapter cardAdapter;
    //data
    private ArrayList<WeekExamCardBean> cardList;
    private List<WeekExamDetailBean.DataBean> examList;
    //constant
    public static final String EXAM_DATA = "exam_data";
    /**
     * Keyed by stName in order of first appearance; each value holds that group's questions in
     * original list order.
     */
    private LinkedHashMap<String, List<WeekExamDetailBean.DataBean>> groupedExams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_exam_card);
        initViews();
        initListeners();
        initData();

    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // Without extras examList stays null, so initData shows the empty state.
        if(extraBundle == null){
            return;
        }
        // Unchecked cast: the extra must hold a serialized list of DataBean, or this line fails at
        // runtime.
        examList = (List<WeekExamDetailBean.DataBean>)extraBundle.getSerializable(EXAM_DATA);
    }

    @Override
    protected void initViews() {
        backIcon = (ImageView)findViewById(R.id.action_bar_back);
        titleText = (TextView)findViewById(R.id.action_bar_title);
        backIcon.setVisibility(View.VISIBLE);
        titleText.setText(ResourceUtils.getString(R.string.week_exam_card));
        recyclerLayout = (RecyclerViewLayout)findViewById(R.id.week_exam_card_rv);
        cardAdapter = new WeekExamCardAdapter(context);
        recyclerLayout.setAdapter(cardAdapter);
        // Both refresh and load-more are off, because the card is built once from the passed-in
        // list and has nothing to fetch.
        recyclerLayout.setPullRefreshEnable(false);
        recyclerLayout.setPullLoadEnable(false);
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(this);
        // Receives RxBean events; only the key checked below has any effect on this page.
        subscribeRxBean(new Consumer<RxBean>() {
            @Override
            public void accept(RxBean rxBean) throws Exception {
                //event key 1009 closes this page
                if(rxBean.getKey() == 1009){
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A null or empty question list shows the empty state without starting any background
        // work.
        if(examList != null && examList.size() > 0){//按照每周练的内部类型分组
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    // Fresh collections are made on each run, so running initData again rebuilds
                    // the card instead of appending to old groups.
                    cardList = new ArrayList<WeekExamCardBean>();
                    groupedExams = new LinkedHashMap<String, List<WeekExamDetailBean.DataBean>>();
                    int size = examList.size();
                    for (int i=0;i<size;i++){
                        WeekExamDetailBean.DataBean dataBean = examList.get(i);
                        if (dataBean != null) {
                            // Stores each question's index in the original list. Null entries are
                            // skipped but still counted, so for [A, null, B] question B gets
                            // position 2.
                            dataBean.setCurrentPos( i );
                            // Worked example: stNames A, B, A give groups A→[0,2] and B→[1], and
                            // the cards appear in the order A, B.
                            if (!groupedExams.containsKey(dataBean.getStName())) {
                                List<WeekExamDetailBean.DataBean> questions = new ArrayList<WeekExamDetailBean.DataBean>();
                                questions.add(dataBean);
                                groupedExams.put(dataBean.getStName(), questions);
                            } else {
                                List<WeekExamDetailBean.DataBean> items = groupedExams.get(dataBean.getStName());
                                if (items != null) {
                                    items.add(dataBean);
                                }
                            }
                        }
                    }
                    // Each group becomes one WeekExamCardBean carrying the group name and its
                    // questions.
                    for (Map.Entry<String, List<WeekExamDetailBean.DataBean>> entry : groupedExams.entrySet()){
                        WeekExamCardBean bean = new WeekExamCardBean();
                        bean.setStName(entry.getKey());
                        bean.setData(entry.getValue());
                        cardList.add(bean);
                    }
                    // The emitted value only signals that grouping finished; the result itself
                    // travels through cardList.
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    // Clearing first keeps repeated loads from duplicating cards.
                    cardAdapter.clearData();
                    cardAdapter.appendData(cardList);
                    recyclerLayout.showData(true);
                }
            });
        }else{
            // Shown when no questions were passed in.
            recyclerLayout.showEmpty();
        }
    }

    @Override
    public void onClick(View view) {
        // Filters rapid repeated taps so the page is not finished twice.
        if (AntiShakeUtils.isInvalidClick(view)){
            return;
        }
        if(view.getId() == R.id.action_bar_back){
            finish();
        }
    }
}
