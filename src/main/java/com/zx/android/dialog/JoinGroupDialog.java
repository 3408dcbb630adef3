/*
 * Shows a bottom dialog that lets the user choose between joining a group purchase and buying a
 * course at its original price, then starts payment. The constructor loads the layout and fills
 * the views through initViews. That step also reads the cached exam choice from SQLite and the
 * current subject. The three clickable views share one onClick, which branches on which view was
 * tapped. The two mode buttons switch purchaseMode and restyle the dialog. The action button reads
 * purchaseMode to build the order bundle for OrderPayActivity.
 */
package com.zx.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.bean.ChooseExamBean;
import com.zx.android.bean.CourseDetailBean;
import com.zx.android.bean.GetOrderBean;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.module.buy.activity.OrderPayActivity;
import com.zx.android.module.login.LoginUtil;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;

import java.util.List;

public class JoinGroupDialog extends Dialog implements View.OnClickListener {

	private int purchaseMode;//1拼团，2不拼团
	/**
	 * Used as the order id only when buying at the original price.
	 */
	private String courseId;
	/**
	 * Passed on unchanged as the GROUP_TYPE extra in group mode.
	 */
	private String groupType;
	/**
	 * Used as the order id when starting a group purchase.
	 */
	private String groupId;
	private int groupLimit;

	private TextView noGroupButton;
	private TextView joinGroupButton;

	private TextView priceText;
	private TextView actionButton;
	private TextView explainText;
	private TextView detailText;

	/**
	 * Supplies the group price, the group size and the original price shown in the texts.
	 */
	private CourseDetailBean courseDetail;
	private DialogEventClickListener eventListener;

	/**
	 * examData, courseBean and examName are read only to build the enrolled-course line in
	 * original-price mode.
	 */
	private ChooseExamBean.DataBean examData;
	private ChooseExamBean.DataBean.AppExamDtoBean.AppCourseDtoBean courseBean;
	private String examName;//考试名称

	public JoinGroupDialog(Context context, CourseDetailBean courseDetailBean, String courseId, String groupType, String groupId, int groupLimit) {
		super(context, R.style.ObjectInformationActivityDialog);
		super.setContentView(R.layout.dialog_course_quality_group);
		this.courseDetail = courseDetailBean;
		this.courseId = courseId;
		this.groupType = groupType;
		this.groupId = groupId;
		this.groupLimit = groupLimit;


		// Unlike the progress and submit dialogs, a tap outside closes this one.
		setCanceledOnTouchOutside(true);
		initViews();
	}

	private void initViews() {
		noGroupButton = (TextView) findViewById(R.id.course_detail_quality_no_group);
		joinGroupButton = (TextView) findViewById(R.id.course_detail_quality_join_group);

		priceText = (TextView) findViewById(R.id.course_group_dialog_price);
		actionButton = (TextView) findViewById(R.id.course_group_dialog_btn);
		explainText = (TextView) findViewById(R.id.course_group_dialog_explain);
		detailText = (TextView) findViewById(R.id.course_group_dialog_detail);


		//报名信息
		String examStr = SQLiteManager.findListStr("choose_exam");
		// The exam choice is read from the cached "choose_exam" JSON, and the subject comes from
		// Util, so both must be stored before the dialog is built.
		courseBean = Util.getCurrentSubject();
		examData = JsonUtils.fromJson(examStr, ChooseExamBean.DataBean.class);
		List<ChooseExamBean.DataBean.AppExamDtoBean> appExamDto = examData.getAppExamDto();
		// Takes the name of the first exam entry, so the cached data needs at least one AppExamDto
		// item.
		examName = appExamDto.get(0).getName();

		// The dialog opens in group mode, and the texts set below match that mode.
		purchaseMode = 1;

		priceText.setText("拼团价：¥" + courseDetail.getGroup().getGroupprice());
		actionButton.setText("发起拼团");

		joinGroupButton.setText(courseDetail.getGroup().getGroupofpeople() + "人拼团价：¥" + courseDetail.getGroup().getGroupprice());
		noGroupButton.setText("原价：¥" + courseDetail.getCommodity().getPrice());
		explainText.setText("拼团说明：");
		detailText.setText("发起拼团24小时以内，需满足" + courseDetail.getGroup().getGroupofpeople() + "名学员参与并分别支付本课程拼团价格后才可开启学习，24小时后未满足条件，费用将在7个工作日内退回至 原支付账号。");

		// All three views share onClick, which tells them apart by reference comparison.
		actionButton.setOnClickListener(this);
		noGroupButton.setOnClickListener(this);
		joinGroupButton.setOnClickListener(this);
	}

	public interface DialogEventClickListener {
		void noJoin();

		void onJoin();

	}

	/**
	 * The mode buttons only react once a listener is set, because both branches in onClick check
	 * it first.
	 */
	public void setDialogEventClickListener(DialogEventClickListener listener) {
		this.eventListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v == noGroupButton) {
			if (eventListener != null) {
				// Switching to original price makes this button take the selected style and gives
				// the group button the unselected one; the join branch mirrors this swap.
				purchaseMode = 2;

				noGroupButton.setBackgroundResource(R.drawable.radio_course_quality_group_no_join);
				noGroupButton.setTextColor(ResourceUtils.getColor(R.color.white));
				joinGroupButton.setBackgroundResource(R.drawable.radio_course_quality_group_join);
				joinGroupButton.setTextColor(ResourceUtils.getColor(R.color.base_theme_color));

				priceText.setText("原价：¥" + courseDetail.getCommodity().getPrice());
				actionButton.setText("立即购买");
				explainText.setText("报名课程：");
				// Builds a path of exam data name, first exam name and subject name joined by ">"
				// characters.
				detailText.setText(examData.getName() + ">" + examName + ">" + courseBean.getName());
				eventListener.noJoin();
			}
		} else if (v == joinGroupButton) {
			if (eventListener != null) {
				purchaseMode = 1;
				joinGroupButton.setBackgroundResource(R.drawable.radio_course_quality_group_no_join);
				joinGroupButton.setTextColor(ResourceUtils.getColor(R.color.white));
				noGroupButton.setBackgroundResource(R.drawable.radio_course_quality_group_join);
				noGroupButton.setTextColor(ResourceUtils.getColor(R.color.base_theme_color));

				priceText.setText("拼团价：¥" + courseDetail.getGroup().getGroupprice());
				actionButton.setText("发起拼团");
				explainText.setText("拼团说明：");
				detailText.setText("发起拼团24小时以内，需满足" + courseDetail.getGroup().getGroupofpeople() + "名学员参与并分别支付本课程拼团价格后才可开启学习，24小时后未满足条件，费用将在7个工作日内退回至 原支付账号。");
				// The listener is called after the views are updated, so it sees the new mode
				// already shown.
				eventListener.onJoin();
			}
		} else if (v == actionButton) {

			// Each branch first requires a login token. When the token is empty, it sends the user
			// to login with this context's class name and opens no payment screen.
			if (purchaseMode == 1) {//1是拼团模式
				if (StringUtils.isEmpty(Variable.USER_TOKEN)) {
					LoginUtil.getInstance(getContext()).goLogin(getContext().getClass().getName(), null);
					return;
				}

				GetOrderBean idBean = new GetOrderBean();
				// In group mode the order carries groupId with type "5". The other branch uses
				// courseId with type "2".
				idBean.setId(groupId);
				idBean.setType("5");
				String order = JsonUtils.toJson(idBean);

				Bundle bundle = new Bundle();
				// The single serialized order is wrapped in brackets to form a one-element JSON
				// array, e.g. "[{...}]".
				bundle.putString("orderModels", "[" + order + "]");
				bundle.putString("GROUP_TYPE", groupType);

				Go2Util.startDetailActivity(getContext(), OrderPayActivity.class, bundle);

			} else {//2是非拼团
				if (StringUtils.isEmpty(Variable.USER_TOKEN)) {
					LoginUtil.getInstance(getContext()).goLogin(getContext().getClass().getName(), null);
					return;
				}

				GetOrderBean idBean = new GetOrderBean();
				idBean.setId(courseId);
				idBean.setType("2");
				String order = JsonUtils.toJson(idBean);

				Bundle bundle = new Bundle();
				bundle.putString("orderModels", "[" + order + "]");

				Go2Util.startDetailActivity(getContext(), OrderPayActivity.class, bundle);
			}
		}
	}

}
