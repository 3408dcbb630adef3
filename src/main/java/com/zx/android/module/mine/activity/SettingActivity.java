/*
 * Builds the settings screen with entries for study mode, clearing the cache, changing the
 * password, about us and a version check, plus a mobile-network playback switch saved under
 * "IS_USE_4G". initViews sets the first visibility and text from Variable.USER_TOKEN, stored
 * preferences and the package info. initData shows the Glide cache size after a delay. clearCache
 * deletes caches on an IO thread, then resets that label on the main thread. Study mode and
 * password change send a user with no token to login instead.
 */
package com.zx.android.module.mine.activity;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.DBDetailBean;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.file.FileHelper;
import com.zx.android.library.GlideConfiguration;
import com.zx.android.module.login.activity.RevisePasswordOneActivity;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.AppUtil;
import com.zx.android.utils.AppUtils;
import com.zx.android.utils.Go2Util;
import com.zx.android.utils.ImageLoaderUtil;
import com.zx.android.utils.PermissionUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.SharedUtil;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.widget.CustomToast;
import com.zx.android.widget.SwitchButton;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * @Description: 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 顶部文字
	 */
	private ImageView backButton;
	private TextView titleView;

	/**
	 * 学习模式
	 */
	private LinearLayout studyModeLayout;

	/**
	 * 清理缓存
	 */
	private LinearLayout clearCacheLayout;
	private TextView cacheSizeText;

	/**
	 * 修改密码
	 */
	private LinearLayout updatePsdLayout;
	private View updatePsdLine;

	/**
	 * 关于我们
	 */
	private LinearLayout aboutUsLayout;

	/**
	 * 移动网络播放
	 */
	private SwitchButton wifiSwitch;

	/**
	 * Stays 0 when AppUtils returns no package info. The update-marker comparison below then uses
	 * 0.
	 */
	private int versionCode;

	/**
	 * 更新版本
	 */
	private LinearLayout updateVersionLayout;
	private View updateVersionSign;
	private TextView updateVersionText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
		initListeners();
		initData();
	}


	/**
	 * @Description: 首次执行view相关的事件
	 */
	@Override
	protected void initViews() {
		RelativeLayout parentView = (RelativeLayout) findViewById(R.id.action_bar_view);
		parentView.setBackgroundColor(Color.WHITE);

		backButton = (ImageView) findViewById(R.id.action_bar_back);
		titleView = (TextView) findViewById(R.id.action_bar_title);
		backButton.setVisibility(View.VISIBLE);
		titleView.setText("设置");

		// 学习模式
		studyModeLayout = (LinearLayout) findViewById(R.id.setting_study_mode);
		// 清理缓存
		clearCacheLayout = (LinearLayout) findViewById(R.id.setting_clear_cache);
		cacheSizeText = (TextView) findViewById(R.id.setting_clear_cache_size);
		// 修改密码
		updatePsdLayout = (LinearLayout) findViewById(R.id.setting_update_psd);
		updatePsdLine = findViewById(R.id.setting_update_psd_line);
		// 关于我们
		aboutUsLayout = (LinearLayout) findViewById(R.id.setting_about_us);
		// 更新版本
		updateVersionLayout = (LinearLayout) findViewById(R.id.setting_update_version);
		updateVersionSign = findViewById(R.id.setting_update_version_sign);
		updateVersionText = (TextView) findViewById(R.id.setting_update_version_tv);
		// 移动网络播放
		wifiSwitch = (SwitchButton) findViewById(R.id.setting_wifi_switch_button);
		wifiSwitch.setOnClick();

		// 是否显示修改密码
		if (StringUtils.isEmpty(Variable.USER_TOKEN)) {
			updatePsdLayout.setVisibility(View.GONE);
			updatePsdLine.setVisibility(View.GONE);
		} else {
			updatePsdLayout.setVisibility(View.VISIBLE);
			updatePsdLine.setVisibility(View.VISIBLE);
		}

		// The switch state comes from the same "IS_USE_4G" key that the listener in initListeners
		// writes.
		wifiSwitch.setOncheck(SharedUtil.getBoolean(context, "IS_USE_4G", false));
		PackageInfo packageInfo = AppUtils.getPackageInfo(getApplicationContext());
		if (packageInfo != null) {
			versionCode = packageInfo.versionCode;
			updateVersionText.setText(String.format(
					ResourceUtils.getString(R.string.setting_update_version_tv),
					packageInfo.versionName));
		}
		// The marker shows only when the stored "VERSION_UPDATE_IGNORE" number is greater than the
		// installed versionCode. For example, stored 12 against version 10 shows it, and stored 10
		// against 10 hides it. The default 0 stays hidden for any non-negative versionCode.
		if (SharedUtil.getInt(context, "VERSION_UPDATE_IGNORE", 0) > versionCode) {
			updateVersionSign.setVisibility(View.VISIBLE);
		} else {
			updateVersionSign.setVisibility(View.GONE);
		}
	}

	/**
	 * @Description: control 的初始化
	 */
	@Override
	protected void initListeners() {

		backButton.setOnClickListener(this);
		studyModeLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		updatePsdLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		updateVersionLayout.setOnClickListener(this);

		wifiSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {
				// Saves each change right away, so the next initViews reads the latest state back
				// into the switch.
				SharedUtil.putBoolean(context, "IS_USE_4G", isChecked);
			}
		});
	}

	/**
	 * @Description: 加载数据
	 */
	@Override
	protected void initData() {
		// Reads the size of the Glide cache folder under Util.getPath() on the handler 1000 ms
		// after start. The label keeps its layout text until then.
		Util.getHandler(context).postDelayed(new Runnable() {
			@Override
			public void run() {
				// Glide 缓存目录大小
				String glideCacheName = Util.getPath() + GlideConfiguration.CACHEDIR + "/";
				cacheSizeText.setText(FileHelper.getFileSize(new File(glideCacheName)));
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		if (AntiShakeUtils.isInvalidClick(v)) {
			return;
		}
		switch (v.getId()) {
			case R.id.action_bar_back:
				finish();
				break;
			case R.id.setting_study_mode:
				openStudyMode();
				break;
			case R.id.setting_clear_cache:
				clearCache();
				break;
			case R.id.setting_update_psd:
				openUpdatePassword();
				break;
			case R.id.setting_about_us:
				openAboutUs();
				break;
			case R.id.setting_update_version:
				AppUtil.checkUpdate(context, true, false);
				break;
		}
	}

	/**
	 *打开学习模式
	 */
	private void openStudyMode() {
		if (StringUtils.isEmpty(Variable.USER_TOKEN)) {
			Go2Util.goLoginActivity(context,getClass().getName());
		} else {
			Go2Util.startDetailActivity(context, StudyModeActivity.class, null);
		}
	}

	/**
	 * 关于我们
	 */
	private void openAboutUs(){
		Go2Util.startDetailActivity(context, AboutUsActivity.class, null);
	}

	/**
	 * 修改密码
	 */
	private void openUpdatePassword(){
		if (StringUtils.isEmpty(Variable.USER_TOKEN)) {
			Go2Util.goLoginActivity(context, context.getClass().getName());
		} else {
			Go2Util.startDetailActivity(context,RevisePasswordOneActivity.class,null);
		}
	}

	/**
	 * @Description: 清理缓存
	 */
	private void clearCache() {

		// Without storage only a toast shows and nothing is deleted.
		if (!Util.hasStorage()) {
			CustomToast.getInstance(context).showToast(
					ResourceUtils.getString(R.string.no_sdcard));
			return;
		}

		CustomToast.getInstance(context).showToast(
				ResourceUtils.getString(R.string.cleanning));
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
				// In order, clears the image cache, deletes all DBDetailBean rows, then removes
				// one folder. That folder is "/zx/" on external storage when write permission is
				// held, and the app's cache dir otherwise. An exception stops the remaining steps
				// but is caught here, so onNext(true) still runs and the label is reset either
				// way.
				try {
					//清除本地图片缓存
					ImageLoaderUtil.clearImageCache(context);
					//删除数据库
					SQLiteManager.deleteAll(DBDetailBean.class);
					//删除缓存文件夹
					boolean isGranded = PermissionUtils.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (isGranded) {
						String path = Environment.getExternalStorageDirectory() + "/zx/";
						FileHelper.deleteFolder(path);
					} else {
						//没有 storage 权限删除默认目录
						String path = context.getCacheDir() + "/";
						FileHelper.deleteFolder(path);
					}
				} catch (Exception exception) {
				}
				e.onNext(true);
				e.onComplete();
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean) throws Exception {
						// The label is written on the main thread because of observeOn. It is set
						// to "0M" without measuring the folder again.
						if (cacheSizeText != null) {
							cacheSizeText.setText("0M");
						}
					}
				});
	}
}
