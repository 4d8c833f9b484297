/*
 * Shows the signed-in user's profile: gender, employee number, mail, account, name, phone,
 * positions, employment status, avatar and signature. It also lets the user edit the signature,
 * save or replace the avatar, and open their QR code. The screen is filled by independent
 * background requests that are bound to the lifecycle and deliver to the main thread. The intent's
 * "state" extra is the shared store for the signature: it is seeded by the caller, updated by
 * every signature refresh, passed to the editor and handed back in finish().
 */
package com.drarezo.me.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.decorate.WaterMarkHelperKt;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.me.adapter.MePositionAdapter;
import com.drarezo.me.bean.PhotoPickerHelper;
import com.drarezo.mobile.sdk.R;
import com.drarezo.mobile.sdk.databinding.ActivityMyInfoBinding;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.model.UserInfo;
import com.drarezo.util.LocaleHelper;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.DifferentBean;
import com.branoro.bean.UserAppAccess;
import com.branoro.core.impl.Organization;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.glide.GlideApp;
import com.branoro.glide.GlideUtil;
import com.branoro.glide.McUri;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.utils.GalleryUtil;
import com.branoro.utils.OrgUtils;
import com.branoro.widget.watermark.WaterContainer;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Registers as a UserAppAccess observer so the watermark is redrawn whenever access rights change.
 */
public class V5MeActivity extends McBaseActivity implements UserAppAccess.Observer {

    /**
     * Created in onCreate and used both by clickHead and by onActivityResult for any request code
     * other than 101.
     */
    private PhotoPickerHelper pickerHelper;
    private ActivityMyInfoBinding mBinding;

    @Override
    public int getActionBarTitle() {
        return R.string.p_me_my_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding=ActivityMyInfoBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // The check comes after setContentView, so a signed-out user briefly gets an inflated but
        // empty screen. The early finish still goes through the overridden finish(), which returns
        // RESULT_OK.
        if (!MucSdk.canLogin()) {
            finish();
            return;
        }
        refreshUser();
        refreshEmpExtInfo();
        hiddenLayout(mBinding.clAccountLayout);
        UserAppAccess.addObserver(this.getLifecycle(), this);
        pickerHelper = PhotoPickerHelper.newInstance(getContext(), true);

        // Every click handler drops repeat taps within 500 ms, so a double tap cannot stack two
        // screens or two pickers.
        RxView.clicks(mBinding.state)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(onClickListener -> {

                    Intent intent = new Intent(getActivity(), MyStateActivity.class);
                    // The editor is seeded with whatever refreshStateUI last stored in the intent,
                    // not only the value the caller passed. Its result comes back under request
                    // code 101.
                    intent.putExtra("state", getIntent().getStringExtra("state"));
                    startActivityForResult(intent, 101);
                    Bundle args = new Bundle();
                    args.putString("module", "我的频道");
                    args.putString("sub_module", "个人详情");
                    args.putString("page_name", "签名");
                    TraceReport.report("page_view", args);
                });

        RxView.clicks(mBinding.myInfoHead)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(onClickListener -> {
                    clickHead();
                });

        RxView.clicks(mBinding.qrcode)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(onClickListener -> {
                    Intent intent = new Intent(getActivity(), MyQrCodeActivity.class);
                    intent.putExtra("uid", MucSdk.uid());
                    intent.putExtra("appkey", MucSdk.appKey());
                    startActivity(intent);
                });

    }

    private void hiddenLayout(View line) {
    }

    private void refreshUser() {
        // A loading dialog appears on subscribe. It is closed in onFinal whether the lookup
        // succeeds or fails, and a failure is only logged.
        Organization.getInstance(getContext())
                .getUser(OrgRequestHeaderBuilder.max(), MucSdk.uid(), MucSdk.appKey())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<OrganizationUser>(getContext()) {
                    @Override
                    public void onSuccess(OrganizationUser user) throws Exception {
                        String[] items = getResources().getStringArray(R.array.sex);
                        // Only the exact string "1" picks the first sex label; null or any other
                        // value shows the second.
                        mBinding.myInfoSex.setText("1".equals(user.getGender()) ? items[0] : items[1]);
                        mBinding.myInfoEmployee.setText(user.getEmployeenumber());
                        mBinding.myInfoMail.setText(user.getMail());
                        mBinding.myInfoAccount.setText(user.getUid());
                        mBinding.myInfoName.setText(OrgUtils.getShowName(user));
                        mBinding.myInfoPhone.setText(user.getMobile());
                        if (!TextUtils.isEmpty(user.getMobile())) {
                            mBinding.telLayout.setVisibility(View.VISIBLE);
                        }
                        List<OrganizationUser> userList;
                        if (user.getOtherPositions() != null) {
                            // one entry per department
                            ArrayMap<String, OrganizationUser> map = new ArrayMap<>();
                            map.put(user.getDeptId(), user);
                            for (OrganizationUser otherPosition : user.getOtherPositions()) {
                                map.put(otherPosition.getDeptId(), otherPosition);
                            }
                            userList = new ArrayList<>(map.values());
                        } else {
                            userList = Collections.singletonList(user);
                        }
                        mBinding.positionList.setLayoutManager(new LinearLayoutManager(getContext()));
                        mBinding.positionList.setAdapter(new MePositionAdapter(userList));
                        GlideUtil.createContactHead(mBinding.myInfoHead, MucSdk.uid(), MucSdk.appKey());
                        // A digits-only status is used directly as an index into emp_status; for
                        // example, "2" shows the third entry. Empty or non-numeric values leave
                        // the field untouched.
                        if (!TextUtils.isEmpty(user.getEmpstatus()) && TextUtils.isDigitsOnly(user.getEmpstatus())) {
                            String[] empStatuses = getResources().getStringArray(R.array.emp_status);
                            mBinding.myInfoEmpStatus.setText(empStatuses[Integer.parseInt(user.getEmpstatus())]);
                        }

                        // The phone is formatted from MucSdk.curUserInfo(), not from the user just
                        // loaded, so it is fetched only while a session exists.
                        if (MucSdk.canLogin()) {
                            refreshVCardExtInfo(MucSdk.curUserInfo());
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }

                    @Override
                    public void onFinal() {
                        hideTipsDialog();
                    }
                });

    }

    /**
     * Replaces the plain mobile set in refreshUser with a string that adds the number's province
     * and city. The request depends on the current locale and employee id.
     */
    private void refreshVCardExtInfo(UserInfo curUserInfo) {
        Organization.getInstance(this)
                .getOrgClient()
                .checkUserDetailAccess(LocaleHelper.getLocale(getContext()).toString(), MucSdk.empId())
                .map(r -> r.getData().getPhoneArea())
                .subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(phoneArea -> {
                    // If either part of the area is missing, the plain mobile set earlier stays in
                    // place.
                    if (phoneArea.getProvince() != null && phoneArea.getCity() != null) {
                        String address = getString(R.string.p_me_my_phone_msg, curUserInfo.getMobile(),
                                phoneArea.getProvince(), phoneArea.getCity());
                        mBinding.myInfoPhone.setText(address);
                    }
                }, throwable -> {
                    // On failure the mobile is taken from the session user info, which can differ
                    // from the organization record shown before.
                    mBinding.myInfoPhone.setText(curUserInfo.getMobile());
                });
    }

    /**
     * A signature passed by the caller is shown without a network call. Only when it is empty is
     * the personal extension info fetched, and a failed fetch shows the "no state" text.
     */
    private void refreshEmpExtInfo() {
        String sign = getIntent().getStringExtra("state");
        if (TextUtils.isEmpty(sign)) {
            Organization.getInstance(this)
                    .getOrgClient()
                    .getPersonalExtInfoObservable(MucSdk.appKey(), MucSdk.uid())
                    .map(Result::getData)
                    .subscribeOn(Schedulers.io())
                    .compose(this.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(empExtInfo -> {
                        refreshStateUI(empExtInfo.getSign());
                    }, throwable -> {
                        mBinding.myInfoState.setText(R.string.p_me_my_no_state);
                    });
        } else {
            refreshStateUI(sign);
        }
    }


    private void refreshStateUI(String state) {
        // Writing back into the intent keeps the signature current for the next editor launch and
        // for the result returned in finish().
        getIntent().putExtra("state", state);
        if (!TextUtils.isEmpty(state)) {
            mBinding.myInfoState.setText(state);
        } else {
            mBinding.myInfoState.setText(R.string.p_me_my_no_state);
        }
    }

    public void clickHead() {
        // The second argument is the action for saving the current avatar. It runs a permission
        // request, then a download and a gallery save, all on the io scheduler.
        pickerHelper.showPicker(this, null, () -> new RxPermissions(getActivity())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .observeOn(Schedulers.io())
                    .concatMap(granted -> {
                        if (granted) {
                            // submit().get() blocks, which is acceptable only because concatMap
                            // runs after observeOn(Schedulers.io()).
                            File file = GlideApp.with(getContext())
                                    .download(McUri.toUserUri(MucSdk.uid(),MucSdk.appKey()).build())
                                    .submit()
                                    .get();
                            String path = GalleryUtil.saveImageToGallery(getContext(), file.getAbsolutePath());
                            // An empty path from the gallery save is turned into an error, so the
                            // user sees the failure toast instead of a false success.
                            if (!TextUtils.isEmpty(path)) {
                                return Observable.just(path);
                            } else {
                                return Observable.error(new Exception("Download image failed"));
                            }
                        } else {
                            return Observable.error(new Exception("WRITE_EXTERNAL_STORAGE permisssion denied"));
                        }
                    })
                    .compose(this.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(path -> {
                        ToastUtils.showShort(getContext(), R.string.p_session_group_setting_save_success);
                    }, throwable -> {
                        MLog.e(throwable);
                        ToastUtils.showShort(getContext(), R.string.p_session_save_to_gallery_failed);
                    }), null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            // A null result (for example, the editor closed without returning data) keeps the
            // current signature.
            if (data != null) {
                refreshStateUI(data.getStringExtra("state"));
            }
        } else {
            // Picker results arrive here with a local file path. The file is uploaded, and the
            // returned URL is written to the local user table. The row is then read back so that
            // the UI uses the stored photo.
            pickerHelper.onActivityResult(this, requestCode, resultCode, data, localPath -> {
                MLog.i("上传头像路径：" + localPath);
                MucSdk.getInstance()
                        .uploadPhoto(MucSdk.accessToken(), localPath)
                        .map(Result::getData)
                        .map(photoInfo -> {
                            OrgDaoFactory.getUserDao(getContext()).updateUserPhoto(MucSdk.uid(), MucSdk.appKey(), photoInfo.getUrl());
                            // Returning the re-read user, rather than photoInfo, ties the
                            // displayed avatar to what the local store now holds.
                            return OrgDaoFactory.getUserDao(getContext()).searchUserByUid(MucSdk.uid(), MucSdk.appKey());
                        }).subscribeOn(Schedulers.io())
                        .doOnSubscribe(disposable -> showLoading())
                        .compose(bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(user -> {
                            MLog.i("上传头像成功：" + user.getPhoto());
                            // The cached avatar request for this uid and appkey is cleared first,
                            // so later avatar loads for this user fetch the new photo rather than
                            // the old cached one.
                            GlideUtil.clearRequest(getContext(), user.getUid(), user.getAppkey());
                            GlideUtil.loadHeadFromUrl(mBinding.myInfoHead, user.getPhoto());
                            hideTipsDialog();
                        }, throwable -> {
                            MLog.e("上传头像失败：" + throwable.getMessage());
                            showTips(3, getString(R.string.tips_upload_head_image_error));
                        });
            });
        }

    }

    @Override
    public void refreshAccess() {
        if (DifferentBean.getInstance().showOrgWaterMark()) {
            if (UserAppAccess.hasOrgWaterMark() && MucSdk.canLogin()) {
                WaterContainer.wrap(findViewById(R.id.base_view),
                        WaterMarkHelperKt.getWaterMarkOrg(getContext(), MucSdk.uid(), MucSdk.curUserInfo().getName()));
            } else {
                WaterContainer.wrap(findViewById(R.id.base_view), (Drawable) null);
            }
        }
    }

    @Override
    public void finish() {
        // Every exit returns RESULT_OK with the activity's own intent, so the caller always
        // receives the latest "state" extra, even after the early finish in onCreate.
        setResult(Activity.RESULT_OK, getIntent());
        super.finish();
    }

    @Override
    public boolean isSupportDarkMode() {
        return true;
    }
}
