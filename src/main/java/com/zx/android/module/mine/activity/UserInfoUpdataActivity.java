/*
 * Edits the stored user's profile (avatar, nickname, sex, region and street address) and sends the
 * changes to the server. initData loads the first locally stored UserBean, shows it, then
 * refreshes it from the server and writes the result back; if no user is stored, nothing is shown
 * and the city picker is not created. The avatar goes through a permission request, the image
 * picker, onActivityResult and an upload that only stores the returned URL in portraitUrl. On
 * submit each field is compared with userBean and only changed ones are sent, while sex (when a
 * radio is checked) and agentId are sent every time.
 */
package com.zx.android.module.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zx.android.R;
import com.zx.android.base.BaseActivity;
import com.zx.android.bean.ResultBean;
import com.zx.android.bean.UserBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.http.LoginHttpMgr;
import com.zx.android.http.UserHttpMgr;
import com.zx.android.log.RLog;
import com.zx.android.rx.RxBean;
import com.zx.android.utils.AntiShakeUtils;
import com.zx.android.utils.ImageLoaderUtil;
import com.zx.android.utils.ImageProcessUtils;
import com.zx.android.utils.JsonUtils;
import com.zx.android.utils.ResourceUtils;
import com.zx.android.utils.StringUtils;
import com.zx.android.utils.Util;
import com.zx.android.utils.Utils;
import com.zx.android.views.RoundImageView;
import com.zx.android.widget.CustomToast;
import com.zx.android.widget.GlideLoadEngine;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class UserInfoUpdataActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private TextView titleView;
	private LinearLayout avatarView;
	private RoundImageView avatarImage;
	private EditText nicknameEdit;
	private RadioGroup sexGroup;
	private RadioButton manRadio;
	private RadioButton womanRadio;
	private TextView cityText;
	private EditText addressEdit;
	private TextView addressCountText;
	private TextView submitButton;
	/**
	 * Baseline for change detection in submitUserInfo; it is replaced when the server refresh
	 * succeeds, so edits are compared against the latest server values.
	 */
	private UserBean userBean;

	private CityPickerView cityPicker;
	/**
	 * Working copies of the region, seeded from userBean in showUserInfo and overwritten by the
	 * city picker; submit compares them with userBean.
	 */
	private String province;
	private String city;
	private String area;

	/**
	 * Current avatar URL; it differs from userBean's portrait only after a successful upload, and
	 * that difference is what makes submit send it.
	 */
	private String portraitUrl;
	private File avatarFile;
	/**
	 * Passed to the picker's forResult and matched again in onActivityResult.
	 */
	private final int requestCode = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_updata);
		initViews();
		initListeners();
		initData();
	}


	@Override
	protected void initViews() {
		backButton = (ImageView) findViewById(R.id.action_bar_back);
		titleView = (TextView) findViewById(R.id.action_bar_title);
		backButton.setVisibility(View.VISIBLE);
		titleView.setText("个人资料");
		avatarView = (LinearLayout) findViewById(R.id.user_updata_user_avater_view);
		avatarImage = (RoundImageView) findViewById(R.id.user_updata_user_avater);
		nicknameEdit = (EditText) findViewById(R.id.user_updata_user_name);
		sexGroup = (RadioGroup) findViewById(R.id.radio_group);
		manRadio = (RadioButton) findViewById(R.id.user_updata_user_man);
		womanRadio = (RadioButton) findViewById(R.id.user_updata_user_woman);
		cityText = (TextView) findViewById(R.id.user_updata_addr_city_tv);
		addressEdit = (EditText) findViewById(R.id.user_updata_addr_detail_edit);
		addressCountText = (TextView) findViewById(R.id.user_updata_addr_detail_edit_size);
		submitButton = (TextView) findViewById(R.id.user_updata_submit);
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		cityText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		addressEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The count uses the trimmed text. For 35 characters, the first 30 are kept and
				// written back, which runs this watcher again and shows 30; surrounding whitespace
				// is dropped from the field in that case.
				String text = s.toString().trim();
				if (StringUtils.isEmpty(text)){
					addressCountText.setText("0");
				}else {
					if (text.length() > 30){
						addressCountText.setText("30");
						text = text.substring(0, 30);
						addressEdit.setText(text);
						// setText resets the cursor, so it is moved back to the end of the
						// shortened text.
						addressEdit.setSelection(text.length());
					}else {
						addressCountText.setText(text.length()+"");
					}
				}
			}
		});
		subscribeRxBean(new Consumer<RxBean>() {
			@Override
			public void accept(RxBean rxBean) throws Exception {
				rxBean.getKey();
			}
		});
	}

	@Override
	protected void initData() {
		List<UserBean> userList = SQLiteManager.findAll(UserBean.class);
		// The first stored row is taken as the current user; with an empty table, userBean and
		// cityPicker stay null.
		if (userList != null && userList.size() > 0) {
			userBean = userList.get(0);
			// Cached values fill the screen at once; the server result replaces them when it
			// arrives.
			showUserInfo();
			fetchUserInfo();

			// The picker is initialised with this activity here so showCityPicker can later
			// display it.
			cityPicker = new CityPickerView();
			cityPicker.init(this);
		}
	}


	private void fetchUserInfo() {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("agentId", Variable.AGENT_ID);
		IHttpResponse callback = new IHttpResponse<JsonObject>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				RLog.d(e);
			}

			@Override
			public void onNext(JsonObject jsonObject) {
				ResultBean resultBean = JsonUtils.fromJson(jsonObject.toString(), ResultBean.class);
				if (resultBean == null) return;
				// On any non-zero code the cached user and the screen are left as they are.
				if (resultBean.getCode() != 0) {
					return;
				}

				// The fresh bean becomes the new baseline for submit and is written to the local
				// database.
				userBean = JsonUtils.fromJson(JsonUtils.getData(jsonObject), UserBean.class);
				showUserInfo();

				SQLiteManager.insert(userBean);
			}
		};
		LoginHttpMgr.getUserInfo(params, callback);
	}

	private void showUserInfo() {
		ImageLoaderUtil.loadingImg(context, userBean.getPortrait(), avatarImage, R.drawable.user_default_icon, Util.dip2px(35), Util.dip2px(35));
		nicknameEdit.setText(userBean.getNickName());
		// Sex is stored as "1" or "2"; any other value leaves both radios unchecked.
		if (TextUtils.equals(userBean.getSex(), "1")) {
			manRadio.setChecked(true);
		} else if (TextUtils.equals(userBean.getSex(), "2")) {
			womanRadio.setChecked(true);
		}

		portraitUrl = userBean.getPortrait();
		province = userBean.getProvince();
		city = userBean.getCity();
		area = userBean.getArea();
		// The region label is built only when a province is set, joining the three parts with
		// commas, e.g. A,B,C.
		if (!StringUtils.isEmpty(province)) {
			String p = userBean.getProvince();
			String c = userBean.getCity();
			String a = userBean.getArea();
			cityText.setText(p + "," + c + "," + a);
		}
		addressEdit.setText(userBean.getAddress());
	}

	@Override
	public void onClick(View view) {
		if (AntiShakeUtils.isInvalidClick(view)){
			return;
		}
		switch (view.getId()) {
			case R.id.action_bar_back:
				finish();
				break;
			case R.id.user_updata_submit:
				submitUserInfo();
				break;
			case R.id.user_updata_user_avater_view:
				checkPermissionAndPickImage();
				break;
			case R.id.user_updata_addr_city_tv:
				showCityPicker();
				break;
		}
	}

	private void checkPermissionAndPickImage() {
		// 动态申请相机与存储权限
		RxPermissions rxPermission = new RxPermissions(this);
		// The request emits one true only when all three permissions are granted; if any is
		// refused, the reminder toast is shown instead of the picker.
		rxPermission.request(
				Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE)
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean) throws Exception {
						if (aBoolean) {
							openImagePicker();
						} else {
							CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.permissions_remind));
						}
					}
				});
	}

	private void openImagePicker() {
		// Opens a single-image picker that also allows camera capture. Captured photos are saved
		// through the FileProvider authority given in CaptureStrategy, and the result comes back
		// to onActivityResult under requestCode.
		Matisse.from(this)
				.choose(MimeType.ofImage(), false)
				.capture(true)
				.captureStrategy(new CaptureStrategy(true, "com.zx.android.fileprovider"))
				.theme(R.style.Matisse_Zhihu)
				.countable(true)
				.maxSelectable(1)
				.addFilter(new Filter() {
					@Override
					protected Set<MimeType> constraintTypes() {
						return null;
					}

					@Override
					public IncapableCause filter(Context context, Item item) {
						// Only the image bounds are decoded (inJustDecodeBounds), so pixels are
						// not loaded; returning null lets every item be selected.
						try (InputStream inputStream = getContentResolver().openInputStream(item.getContentUri())) {
							// 解析图片属性（高宽等）
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeStream(inputStream, null, options);
							int imgWidth = options.outWidth;
							int imgHeight = options.outHeight;
						} catch (IOException e) {
							e.printStackTrace();
						}
						return null;
					}
				})
				.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				.thumbnailScale(0.87f)
				.imageEngine(new GlideLoadEngine())
				.forResult(requestCode);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// this.requestCode is the field, because the parameter with the same name shadows it.
		if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
			List<String> path = Matisse.obtainPathResult(data);
			// With maxSelectable(1) this loop runs at most once in practice. The picked image is
			// previewed locally right away, before the upload has finished.
			for (String p : path) {
				avatarFile = new File(p);
				Glide.with(this).load(p).into(avatarImage);
				uploadPortrait();
			}
		}
	}

	private void uploadPortrait() {
		// If compression throws, the upload failure is shown and nothing is uploaded.
		String fvFile = null;
		try {
			// The compressed copy, not the original file, is what gets uploaded.
			fvFile =  ImageProcessUtils.compressAndGenImage(avatarFile.getPath(), 512, false);
		} catch (Exception e) {
			e.printStackTrace();
			CustomToast.getInstance(context).showToast("头像上传失败");
			return;
		}

		File file = new File(fvFile);
		IHttpResponse callback = new IHttpResponse<JsonObject>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				RLog.d(e);
				CustomToast.getInstance(context).showToast("头像上传失败");
			}

			@Override
			public void onNext(JsonObject jsonObject) {
				// A successful upload only records the returned URL; the profile changes only on
				// submit, which sends portraitUrl because it now differs from userBean's.
				int code = JsonUtils.getInt(jsonObject, "code");
				String msg = JsonUtils.getString(jsonObject, "msg");
				CustomToast.getInstance(context).showToast(msg);
				if (code == 0) {
					portraitUrl = JsonUtils.getString(jsonObject, "data");
				}
			}
		};
		UserHttpMgr.uploadUserPortrait(file, callback);
	}

	private void showCityPicker() {
		// The keyboard is hidden first so it does not cover the picker.
		Utils.hideSoftInput(cityText);
		// The picker opens with a preselected province and a custom confirm text colour.
		CityConfig cityConfig = new CityConfig.Builder()
				.province("北京")
				.confirTextColor("#62A9FF")
				.build();
		cityPicker.setConfig(cityConfig);

		cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
			@Override
			public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
				// A selection missing any of the three levels is ignored, and the previous region
				// stays.
				if (province == null || city == null || district == null) return;
				// Qualified names are needed because the callback parameters shadow the fields.
				UserInfoUpdataActivity.this.province = province.toString();
				UserInfoUpdataActivity.this.city = city.toString();
				UserInfoUpdataActivity.this.area = district.toString();
				String p = UserInfoUpdataActivity.this.province;
				String c = UserInfoUpdataActivity.this.city;
				String a = UserInfoUpdataActivity.this.area;
				cityText.setText(p + "," + c + "," + a);
			}

			@Override
			public void onCancel() {
			}
		});

		cityPicker.showCityPicker();
	}

	private void submitUserInfo() {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		// Each field is sent only if it differs from userBean, and TextUtils.equals treats two
		// nulls as equal. For example, changing only the nickname sends nickName, sex (if a radio
		// is checked) and agentId.
		if (!TextUtils.equals(userBean.getPortrait(), portraitUrl)) {
			params.put("portrait", portraitUrl);
		}
		String nick = nicknameEdit.getText().toString();
		if (!TextUtils.equals(userBean.getNickName(), nick)) {
			params.put("nickName", nick);
		}
		if (!TextUtils.equals(userBean.getProvince(), province)) {
			params.put("province", province);
		}
		if (!TextUtils.equals(userBean.getCity(), city)) {
			params.put("city", city);
		}
		if (!TextUtils.equals(userBean.getArea(), area)) {
			params.put("area", area);
		}
		String addr = addressEdit.getText().toString();
		if (!TextUtils.equals(userBean.getAddress(), addr)) {
			params.put("address", addr);
		}

		// Sex is sent on every submit when a radio is checked, whether or not it changed.
		if (manRadio.isChecked()) {
			params.put("sex", "1");
		} else if (womanRadio.isChecked()) {
			params.put("sex", "2");
		}
		params.put("agentId", Variable.AGENT_ID);

		IHttpResponse callback = new IHttpResponse<JsonObject>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.update_userinfo_fail));
			}

			@Override
			public void onNext(JsonObject jsonObject) {
				int code = JsonUtils.getInt(jsonObject, "code");
				String msg = JsonUtils.getString(jsonObject, "msg");
				CustomToast.getInstance(context).showToast(msg);
				// The screen closes only on code 0; otherwise it stays open with the server
				// message shown.
				if (code == 0) {
					finish();
				}
			}
		};
		UserHttpMgr.updateUserInfo(params, callback);
	}
}
