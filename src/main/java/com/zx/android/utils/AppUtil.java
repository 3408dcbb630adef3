/*
 * Gathers static helpers for the version check, cart count and customer-service entry. checkUpdate
 * fetches the latest version and compares it with the installed versionCode. It records each
 * offered version in shared preferences and shows an update dialog; on confirm it requests storage
 * permissions and passes a DownloadAppInfo to UpdateVersionService.startDownload. The cart count
 * is posted on RxBus as code 1020. Customer-service details are cached as a single SQLite row that
 * goCustomerService reads to open a Baidu activity or a QQ chat, refetching when none is cached.
 * Every onError callback here is empty, so request failures show no message.
 */
package com.zx.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zx.android.BaseApplication;
import com.zx.android.MainApplication;
import com.zx.android.R;
import com.zx.android.bean.CustomerServiceBean;
import com.zx.android.bean.DownloadAppInfo;
import com.zx.android.bean.ResultBean;
import com.zx.android.bean.VersionBean;
import com.zx.android.callback.IHttpResponse;
import com.zx.android.common.Variable;
import com.zx.android.db.SQLiteManager;
import com.zx.android.dialog.CustomUpdateDialog;
import com.zx.android.http.CartHttpMgr;
import com.zx.android.http.UserHttpMgr;
import com.zx.android.module.mine.activity.BaiduCustomerServiceActivity;
import com.zx.android.rx.RxBean;
import com.zx.android.rx.RxBus;
import com.zx.android.service.UpdateVersionService;
import com.zx.android.widget.CustomToast;

import io.reactivex.functions.Consumer;

import java.util.LinkedHashMap;
import java.util.List;

public class AppUtil {

    /**
     * 检测版本升级
     */
    public static void checkUpdate(final Context context, final boolean isCheckUpdate, final boolean isAutoCheck) {

        UserHttpMgr.getLatestVersion(new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject responseBody) {
                VersionBean versionBean = JsonUtils.fromJson(responseBody.toString(), VersionBean.class);
                // A non-zero response code ends the check silently, even when it was started
                // manually.
                if (versionBean.getCode() != 0) {
                    return;
                }
                if (versionBean.getData() == null) {
                    if (isCheckUpdate) {
                        CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.update_version_newest));
                    }
                    return;
                }
                final VersionBean.DataBean data = versionBean.getData();

                // Example: the stored value is 0 by default, so a server version of 15 continues.
                // Once 15 has been offered, later automatic checks for 15 return here, while
                // manual checks still go on.
                if (isAutoCheck && SharedUtil.getInt(context, "VERSION_UPDATE_IGNORE", 0) >= data.getVersionCode()) {
                    //自动检测时,已提示过的版本不再提示
                    return;
                }

                PackageInfo packageInfo = AppUtils.getPackageInfo(MainApplication.getApplication());

                // When package info is unavailable, 0 makes any server version count as newer.
                int versionCode = packageInfo != null ? packageInfo.versionCode : 0;

                if (versionCode >= data.getVersionCode()) {
                    //当前已是最新版本
                    if (isCheckUpdate) {
                        CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.update_version_newest));
                    }
                    return;
                }
                // Recorded before the dialog is shown, so the version counts as offered whether or
                // not the user accepts.
                SharedUtil.putInt(context, "VERSION_UPDATE_IGNORE", data.getVersionCode());
                final CustomUpdateDialog dialog = new CustomUpdateDialog(context, String.format(ResourceUtils.getString(R.string.update_version_title), data.getVersionName()), data.getContent(),
                        TextUtils.equals(data.getForceUpdate(), "1") ? true : false);
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // The click listener is attached once the dialog is showing.
                        dialog.setDialogEventClickListener(new CustomUpdateDialog.DialogEventClickListener() {
                            @Override
                            public void onSubmit() {
                                if (!((Activity) context).isFinishing()) {
                                    // RxPermissions emits true only when both storage permissions
                                    // are granted. Only then is the download started; otherwise a
                                    // reminder toast is shown.
                                    new RxPermissions((FragmentActivity) context)
                                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                            .subscribe(new Consumer<Boolean>() {
                                                @Override
                                                public void accept(Boolean aBoolean) throws Exception {
                                                    // 用户已经同意该权限
                                                    if (aBoolean) {
                                                        DownloadAppInfo downloadInfo = new DownloadAppInfo();
                                                        downloadInfo.setVersionCode(data.getVersionCode());
                                                        downloadInfo.setVersionName(data.getVersionName());
                                                        // Every version uses the same file name in the same
                                                        // folder, and the service removes rows for lower
                                                        // versions.
                                                        downloadInfo.setFileName("zx.apk");
                                                        downloadInfo.setDownloadUrl(data.getVersionUrl());
                                                        //开始下载
                                                        UpdateVersionService.startDownload(BaseApplication.getApplication(), downloadInfo);
                                                    } else {
                                                        CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.permissions_remind));
                                                    }
                                                }
                                            });
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                });

                // The dialog is not shown if the activity is already finishing.
                if (!((Activity) context).isFinishing()) {
                    dialog.show();
                }
            }
        });
    }


    /**
     * 查询购物车条数
     */
    public static void getShoppingCartNum() {
        // Sends agentId, and a response with a non-zero code or an unparseable body is ignored.
        LinkedHashMap<String, String> datas = new LinkedHashMap<>();
        datas.put("agentId", Variable.AGENT_ID);
        CartHttpMgr.queryShoppingNumber(datas, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject responseBody) {
                ResultBean data = JsonUtils.fromJson(responseBody.toString(), ResultBean.class);
                if (data == null || data.getCode() != 0) {
                    return;
                }
                // The count is read from the "data" field, negative values are dropped, and the
                // rest are posted under code 1020.
                int data1 = JsonUtils.getInt(responseBody, "data");
                if (data1 < 0) {
                    return;
                }
                RxBus.getDefault().post(RxBean.instance(1020, data1));
            }
        });
    }

    /**
     * 获取店铺 客服信息
     */
    public static void getCustomerInfo() {
        LinkedHashMap<String, String> datas = new LinkedHashMap<>();
        datas.put("agentId", Variable.AGENT_ID);
        UserHttpMgr.contactCustomer(datas, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject responseBody) {
                //成功
                if (JsonUtils.isEmpty(responseBody)) {
                    return;
                }
                // Only the "data" object is parsed into the bean.
                CustomerServiceBean customerServiceBean = JsonUtils.fromJson(responseBody.get("data").toString(), CustomerServiceBean.class);
                if (customerServiceBean == null) {
                    return;
                }
                // Clearing the table before saving keeps at most one cached row, which
                // goCustomerService reads as the first entry.
                SQLiteManager.deleteAll(CustomerServiceBean.class);
                SQLiteManager.save(customerServiceBean);
            }
        });
    }

    public static void goCustomerService(Context context) {
        List<CustomerServiceBean> customerServiceBeanList = SQLiteManager.findAll(CustomerServiceBean.class);
        if (customerServiceBeanList != null && customerServiceBeanList.size() > 0) {
            CustomerServiceBean customerServiceBean = customerServiceBeanList.get(0);
            if (customerServiceBean == null) {
                CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.failure_get_customer));
                getCustomerInfo();
                return;
            }

            // "1" opens the Baidu activity with serviceBody passed under "data". "2" opens a QQ
            // chat with extend2 if the client is available. Any other value does nothing.
            switch (customerServiceBean.getExtend4()) {
                case "1":
                    //百度
                    Bundle bundle = new Bundle();
                    bundle.putString("data", customerServiceBean.getServiceBody());
                    Go2Util.startDetailActivity(context, BaiduCustomerServiceActivity.class, bundle);
                    break;
                case "2":
                    //qq
                    if (Util.isQQClientAvailable(context)) {
                        Util.openQqChat(context, customerServiceBean.getExtend2());
                    } else {
                        CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.not_isntall_qq));
                    }

                    break;
            }
        } else {
            // With no cached row, a toast is shown and a refetch started. The refetch only refills
            // the cache, so the user has to try again to navigate.
            CustomToast.getInstance(context).showToast(ResourceUtils.getString(R.string.failure_get_customer));
            getCustomerInfo();
        }
    }

}
