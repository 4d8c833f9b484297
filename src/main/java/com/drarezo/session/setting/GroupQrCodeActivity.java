/*
 * Shows a group's QR code and lets the user save it to the gallery or share it. onCreate reads the
 * session id, display name and avatar info from the intent, closes at once if no TeamInfo was
 * passed, and registers a team listener that closes the screen when this group is dismissed or the
 * current user leaves it. loadData builds the code bitmap on a background thread and puts it into
 * the qrcode view. save later reads that view's drawable, while share takes a snapshot of the
 * whole qrcodeArea view. Every click and successful share goes through report, whose page fields
 * depend on whether a from extra was supplied.
 */
package com.drarezo.session.setting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.contacts.choose.SelectActionType;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.TeamListener;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.bean.GroupMarkHelper;
import com.drarezo.util.BitmapUtils;
import com.drarezo.util.ConvertUtils;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.fragment.McShareDialogFragment;
import com.branoro.glide.GlideUtil;
import com.branoro.utils.DepartGroupMarkHelper;
import com.branoro.utils.GalleryUtil;
import com.branoro.utils.VCardUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class GroupQrCodeActivity extends McBaseActivity {

    /**
     * "会话id"
     */
    public static final String SID_EXTRA = "sid";
    /**
     * "业务群展示名称"
     */
    public static final String NAME_STR_EXTRA = "nameStr";
    /**
     * "头像"
     */
    public static final String HEAD_INFO_EXTRA = "headInfo";
    /**
     * 群会话对象
     */
    public static final String TEAM_INFO_EXTRA = "teamInfo";

    /**
     * 来源
     */
    public static final String TEAM_FROM_EXTRA = "from";


    TextView name;
    ImageView qrcode;
    ImageView icon;
    View viewQrCode;
    View saveBtn;
    View shareBtn;
    View qrcodeArea;
    /**
     * Source marker from the intent; only whether it is empty matters here. Empty or absent
     * selects the group-settings page fields in report and the first id of each unique-id pair;
     * any other value selects the group-info page and the second id.
     */
    String from;

    //业务群id
    String sid;
    //业务群名称
    String nameStr;
    //业务群头像
    String headInfo;

    @Override
    public boolean isSupportDarkMode() {
        return true;
    }

    @Override
    public int getActionBarTitle() {
        return R.string.p_session_group_edit_brcode;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_qrcode);
        name = findViewById(R.id.name);
        qrcode = findViewById(R.id.qrcode);
        icon = findViewById(R.id.icon);
        viewQrCode = findViewById(R.id.view_qr_code);
        saveBtn = findViewById(R.id.save_btn);
        shareBtn = findViewById(R.id.share_btn);
        qrcodeArea = findViewById(R.id.qrcode_area);
        from = getIntent().getStringExtra(TEAM_FROM_EXTRA);
        sid = getIntent().getStringExtra(SID_EXTRA);
        nameStr = getIntent().getStringExtra(NAME_STR_EXTRA);
        headInfo = getIntent().getStringExtra(HEAD_INFO_EXTRA);
        TeamInfo teamInfo = (TeamInfo) getIntent().getSerializableExtra(TEAM_INFO_EXTRA);
        // Without TeamInfo the screen cannot mark the name or load the avatar, so it closes before
        // registering the listener or starting any background work.
        if (teamInfo == null) {
            finish();
            return;
        }

        //解散与自己被踢出回退
        MIMClient.listener(new TeamListener() {
            @Override
            public void dismissed(String dissmised, String uid, String tid, String msgId) {
                // Compares against the sid extra, not TeamInfo's team id; dismissals of any other
                // group are ignored. The listener is given this activity's lifecycle before
                // register.
                if (TextUtils.equals(tid, sid)) {
                    finish();
                }
            }

            @Override
            public void quit(String tid, String username, String teamName, String nickName) {
                // Only a quit by the current user closes the screen; another member leaving the
                // same group leaves it open.
                if (TextUtils.equals(sid, tid) && TextUtils.equals(username, MIMClient.getUsername())) {
                    // 自己被踢出群,返回上级
                    finish();
                }
            }
        }).lifecycle(getLifecycle()).register();


        disableToolbarElevation();
        name.setText(nameStr);
        // Department groups get the department mark first; GroupMarkHelper.mark then applies its
        // own mark to the same name view by team id.
        if (teamInfo.isDepartGroup()) {
            DepartGroupMarkHelper.setDepartMark(name);
        }
        GroupMarkHelper.mark(getContext(), teamInfo.getTeam_id(), name);
        GlideUtil.loadGroupHead(icon, teamInfo);
        // Loading is asynchronous and the buttons are wired straight after, so save must cope with
        // a tap before the bitmap arrives.
        loadData();
        saveBtn.setOnClickListener(v -> save(qrcode));
        shareBtn.setOnClickListener(this::share);
    }

    private void loadData() {
        Observable.fromCallable(() -> {
            // 350 dp is the size limit passed to the code generator; on a screen with a density
            // factor of 3 that is 1050 px.
            int maxWidth = SizeUtils.dp2px(getContext(), 350);
            // Only the last argument carries data: the package name, the literal "#groupchat#" and
            // the sid. For example, package "pkg" and sid "g1" give "pkg#groupchat#g1".
            Intent intent = VCardUtil.createVcardData(null, null, null, null, null, null,
                    getPackageName() + "#groupchat#" + sid);
            return VCardUtil.createVcard2DCode(getContext(), intent, maxWidth);
        }).doOnSubscribe(disposable -> showLoading())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Bitmap bitmap) -> {
                    // The loading dialog shown in doOnSubscribe is hidden on both the success path
                    // and the error path.
                    hideTipsDialog();
                    Glide.with(qrcode).load(bitmap).into(qrcode);
                }, (Throwable throwable) -> {
                    hideTipsDialog();
                    // On failure the qrcode view stays empty, so both actions are disabled rather
                    // than left to act on a missing image.
                    saveBtn.setEnabled(false);
                    shareBtn.setEnabled(false);
                    MLog.e(throwable);
                });
    }

    /**
     * Always created with the MISSION type; the type the user actually picks arrives later through
     * the share listener.
     */
    private McShareDialogFragment getShareFragment() {
        return McShareDialogFragment.newInstance(McShareDialogFragment.Type.MISSION);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back is reported as a cancel click, and the unique id is chosen from from in the same
        // way as for the other clicks.
        report("群二维码", "click_button_groupcard", TextUtils.isEmpty(from) ? "10000240" : "10000266", "取消");
    }

    public void share(View view) {
        report("群二维码", "click_button_groupcard", TextUtils.isEmpty(from) ? "10000240" : "10000266", "分享");
        McShareDialogFragment fragment = getShareFragment();
        fragment.setOnShareListener(type -> {
            Observable.fromCallable(() -> {
                // MISSION needs a file path for the contact chooser, so the snapshot is written to
                // a file. Every other type gets the Bitmap itself, so the emitted value's type
                // depends on type, and each cast in the switch below relies on this split.
                if (type == McShareDialogFragment.Type.MISSION) {
                    // The snapshot is the whole qrcodeArea view as currently drawn, not only the
                    // code image, and it is taken on the io thread.
                    File file = BitmapUtils.toFile((Context) getAppContext(), ConvertUtils.view2Bitmap(qrcodeArea));
                    return file.getPath();
                } else {
                    return ConvertUtils.view2Bitmap(qrcodeArea);
                }
            }).subscribeOn(Schedulers.io())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(this::hideTipsDialog)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        // The QQ, QZONE and WECHAT branches differ only in platform. Each uses the
                        // same bitmap as both image and thumbnail, and only onResult records a
                        // success report.
                        switch (type) {
                            case QQ: {
                                ShareAction shareAction = new ShareAction(this);
                                Bitmap targer = (Bitmap) o;
                                UMImage image = new UMImage(this, targer);
                                image.setThumb(new UMImage(this, targer));
                                shareAction.withMedia(image);
                                shareAction.setCallback(new UMShareListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA share_media) {
                                    }

                                    @Override
                                    public void onResult(SHARE_MEDIA share_media) {
                                        report("群二维码_分享成功", "server_sharesuccess", TextUtils.isEmpty(from) ? "10000241" : "10000267", "");
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA share_media) {

                                    }
                                });
                                shareAction.setPlatform(SHARE_MEDIA.QQ).share();
                                break;
                            }
                            case QZONE: {
                                ShareAction shareAction = new ShareAction(this);
                                Bitmap targer = (Bitmap) o;
                                UMImage image = new UMImage(this, targer);
                                image.setThumb(new UMImage(this, targer));
                                shareAction.withMedia(image);
                                shareAction.setCallback(new UMShareListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA share_media) {
                                    }

                                    @Override
                                    public void onResult(SHARE_MEDIA share_media) {
                                        report("群二维码_分享成功", "server_sharesuccess", TextUtils.isEmpty(from) ? "10000241" : "10000267", "");

                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA share_media) {

                                    }
                                });
                                shareAction.setPlatform(SHARE_MEDIA.QZONE).share();
                                break;
                            }
                            case WECHAT: {

                                ShareAction shareAction = new ShareAction(this);
                                Bitmap targer = (Bitmap) o;
                                UMImage image = new UMImage(this, targer);
                                image.setThumb(new UMImage(this, targer));
                                shareAction.withMedia(image);
                                shareAction.setCallback(new UMShareListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA share_media) {

                                    }

                                    @Override
                                    public void onResult(SHARE_MEDIA share_media) {
                                        report("群二维码_分享成功", "server_sharesuccess", TextUtils.isEmpty(from) ? "10000241" : "10000267", "");
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA share_media) {

                                    }
                                });
                                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                                break;
                            }
                            // This branch sets no share callback, so a share to this platform
                            // produces no success report.
                            case MOMENTS: {
                                ShareAction shareAction = new ShareAction(this);
                                Bitmap targer = (Bitmap) o;
                                UMImage image = new UMImage(this, targer);
                                image.setThumb(new UMImage(this, targer));
                                shareAction.withMedia(image);
                                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                                break;
                            }
                            // Passes the saved file path to the contact chooser in single-select
                            // mode instead of handing the image to an outside platform.
                            case MISSION: {
                                ChooseActivity.intent(this)
                                        .actionType(SelectActionType.SHARE_TO_MEIXIN)
                                        .supportCustomerTitle(true)
                                        .isSingle(true)
                                        .qrCodePath((String) o)
                                        .start();
                                break;
                            }
                        }
                    }, MLog::e);
        });
        // The listener is set before the dialog is shown, so any choice the user makes reaches it.
        fragment.show(getSupportFragmentManager());
    }

    public void save(ImageView qrcode) {
        report("群二维码", "click_button_groupcard", TextUtils.isEmpty(from) ? "10000240" : "10000266", "保存二维码");
        Drawable drawable = qrcode.getDrawable();
        // The drawable stays null until loadData's image load completes, and it never arrives if
        // generation failed; in that case the user only gets a please-wait toast.
        if (drawable != null) {
            RxPermissions rxPermissions = new RxPermissions(getActivity());
            // requestEachCombined emits one combined result for the requested permission, which
            // the concatMap below turns into either a path or an error.
            rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io()).concatMap(permission -> {
                if (permission.granted) {
                    int padding = SizeUtils.dp2px(getContext(), 10);
                    // The drawable is read again on the io thread and copied through its constant
                    // state, so the padded copy has its own bounds and the drawable on screen is
                    // left untouched.
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) qrcode.getDrawable();
                    // A 10 dp inset drawn over a white layer gives the saved image a white border;
                    // at a density factor of 3 that border is 30 px on each side.
                    InsetDrawable insetDrawable = new InsetDrawable(bitmapDrawable.getConstantState().newDrawable(), padding);
                    LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{new ColorDrawable(Color.WHITE), insetDrawable});

                    File target = BitmapUtils.toFile((Context) getAppContext(), ConvertUtils.drawable2Bitmap(layerDrawable));
                    String filepath = GalleryUtil.saveImageToGallery(getContext(), target.getAbsolutePath());
                    // An empty gallery path becomes an error, so the success toast appears only
                    // when the gallery save returned a path.
                    if (!TextUtils.isEmpty(filepath)) {
                        return Observable.just(filepath);
                    } else {
                        return Observable.error(new Exception("Download image failed"));
                    }

                } else {
                    // A denied permission is only logged by the error consumer; the user sees no
                    // message.
                    return Observable.error(new Exception("WRITE_EXTERNAL_STORAGE permission denied"));
                }
            }).compose(bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(path -> ToastUtils.showShort(getContext(), R.string.p_session_group_setting_save_success), MLog::e);
        } else {
            ToastUtils.showShort(getContext(), R.string.p_me_please_wait_qrcode);
        }
    }

    /**
     * Sends a user_behavior_event. With a from value the event is filed under the group-info page
     * with four module levels; without one it is filed under the group-settings page with three.
     * ext_info is added only when it is not empty, so success reports that pass "" leave it out.
     */
    final void report(String elementContent, String element_id, String unique_id, String ext_info) {
        if (!TextUtils.isEmpty(from)) {
            Bundle bundle = new Bundle();
            bundle.putString("module_name1", "消息");
            bundle.putString("module_name2", "群聊右上角组件");
            bundle.putString("module_name3", "群设置");
            bundle.putString("module_name4", "群信息");
            bundle.putString("page_name", "群信息");
            bundle.putString("page_eng_name", "page_groupmessage");
            bundle.putString("element_id", element_id);
            bundle.putString("element_content", elementContent);
            if (!TextUtils.isEmpty(ext_info)) {
                bundle.putString("ext_info", ext_info);
            }
            bundle.putString("unique_id", unique_id);
            TraceReport.report("user_behavior_event", bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("module_name1", "消息");
            bundle.putString("module_name2", "群聊右上角组件");
            bundle.putString("module_name3", "群设置");
            bundle.putString("page_name", "群设置");
            bundle.putString("page_eng_name", "page_groupsetup");
            bundle.putString("element_id", element_id);
            bundle.putString("element_content", elementContent);
            if (!TextUtils.isEmpty(ext_info)) {
                bundle.putString("ext_info", ext_info);
            }
            bundle.putString("unique_id", unique_id);
            TraceReport.report("user_behavior_event", bundle);
        }
    }
}
