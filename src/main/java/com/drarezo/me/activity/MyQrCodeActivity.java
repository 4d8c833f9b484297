package com.drarezo.me.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.contacts.choose.SelectActionType;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.mobile.sdk.databinding.ActivityMyQrCodeBinding;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.BitmapUtils;
import com.drarezo.util.ConvertUtils;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.glide.GlideUtil;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.GalleryUtil;
import com.branoro.utils.VCardUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The visiting card of a user (extras uid and appkey; the login user by default): head, name and
 * the QR code "package#chat#uid#appkey" that the scanner opens as that user's card. The code can
 * be saved to the gallery or sent to a colleague.
 */
public class MyQrCodeActivity extends McBaseActivity {
    private ActivityMyQrCodeBinding binding;
    private Bitmap qrBitmap;

    @Override
    public int getActionBarTitle() {
        return R.string.p_start_visiting_card;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMyQrCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String uid = getIntent().getStringExtra("uid");
        String appkey = getIntent().getStringExtra("appkey");
        if (TextUtils.isEmpty(uid)) uid = MucSdk.uid();
        if (TextUtils.isEmpty(appkey)) appkey = MucSdk.appKey();
        OrganizationUser user = OrgDaoFactory.getUserDao(this).searchUserByUid(uid, appkey);
        binding.name.setText(user != null && !TextUtils.isEmpty(user.getCn()) ? user.getCn() : uid);
        GlideUtil.createContactHead(binding.icon, uid, appkey);
        String content = getPackageName() + "#chat#" + uid + "#" + appkey;
        int maxWidth = SizeUtils.dp2px(this, 350);
        Observable.fromCallable(() -> VCardUtil.createVcard2DCode(this,
                VCardUtil.createVcardData(null, null, null, null, null, null, content), maxWidth))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(bitmap -> {
                    qrBitmap = bitmap;
                    binding.qrcode.setImageBitmap(bitmap);
                }, MLog::e);
        binding.saveBtn.setOnClickListener(v -> save());
        binding.shareBtn.setOnClickListener(v -> share());
    }

    private void save() {
        if (qrBitmap == null) {
            ToastUtils.showShort(this, R.string.p_me_please_wait_qrcode);
            return;
        }
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .observeOn(Schedulers.io())
                .map(granted -> {
                    if (!granted) throw new Exception("WRITE_EXTERNAL_STORAGE permission denied");
                    File file = BitmapUtils.toFile(getApplicationContext(), ConvertUtils.view2Bitmap(binding.qrcodeArea));
                    return GalleryUtil.saveImageToGallery(this, file.getAbsolutePath());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(path -> ToastUtils.showShort(this, R.string.p_session_group_setting_save_success), MLog::e);
    }

    private void share() {
        if (qrBitmap == null) {
            ToastUtils.showShort(this, R.string.p_me_please_wait_qrcode);
            return;
        }
        Observable.fromCallable(() -> BitmapUtils.toFile(getApplicationContext(),
                ConvertUtils.view2Bitmap(binding.qrcodeArea)).getPath())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(path -> ChooseActivity.intent(this).actionType(SelectActionType.SHARE_TO_MEIXIN).supportCustomerTitle(true)
                        .isSingle(true).qrCodePath(path).start(), MLog::e);
    }
}
