/*
 * Screen that turns the app lock's gesture, fingerprint and face options on and off. The lockType
 * intent extra decides which switches are shown. Every switch listener goes through switchButton.
 * It either writes the SettingBean flags directly or asks for the account password in
 * confirmPassword first. That dialog then starts gesture training in LockActivity, a fingerprint
 * check or camera face detection. The needDialog and isCurrentOperation flags are shared across
 * these paths so that setChecked calls made by code do not reopen the password dialog. Face
 * detection comes back through onActivityResult, which stores the result, updates the switch and
 * uploads the image string.
 */
package com.branoro.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McObserver;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.sdk.MxApplication;
import com.drarezo.start.activity.LockActivity;
import com.drarezo.start.bean.FingerprintHelper;
import com.drarezo.start.fragment.FingerprintDialogFragment;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.SettingOptionView;
import com.branoro.bean.MucServerListBean;
import com.branoro.bean.SettingBean;
import com.branoro.commonui.event.FinanceEvent;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.rest.result.FacePhotoResult;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用锁设置
 */
public class SettingLockActivity extends McBaseActivity implements View.OnClickListener {

 

    /**
     * LOCK_TYPE value that shows the gesture and fingerprint switches and hides the face section,
     * while TYPE_FACE shows only the face section.
     */
    public static final int  TYPE_LOCK_ALL = 101;   // 设置手势、指纹页面
    /**
     * TYPE_GESTURE, TYPE_FINGER, TYPE_FACE and TYPE_RESET_GESTURE tell switchButton and
     * confirmPassword which lock kind or action to handle. The reset type reaches confirmPassword
     * only from the reset option's click.
     */
    public static final int  TYPE_GESTURE = 1001;
    public static final int  TYPE_FINGER = 1002;
    public static final int  TYPE_FACE = 1003;
    public static final int  TYPE_RESET_GESTURE = 1004;
    /**
     * Request code that onActivityResult uses to pick out the face-detection result.
     */
    private static final int START_LIVEDETECT = 100;            // 人脸

    /**
     * Intent extra key read by getIntentData. A missing extra gives 0, which matches neither
     * screen type, so no switch gets its state or listener.
     */
    public static final  String LOCK_TYPE = "lockType";

    @Override
    public int getActionBarTitle() {
        return R.string.setting_lock_all;
    }

    SettingOptionView settingLock;
    SettingOptionView settingLockReset;
    SettingOptionView settingFingerprint;
    SettingOptionView settingFace;
    LinearLayout llSettingFace;
    TextView tvProtocol;
    public int activityType = 0;

    /**
     * When false, the next checked event from the gesture or face switch is swallowed and the flag
     * is set back to true. This way a setChecked(true) made by code does not open the password
     * dialog.
     */
    private boolean needDialog = true;
    /**
     * Becomes true once a lock option is already on or has just been turned on. While it is true,
     * re-checking the gesture switch writes the SettingBean flags directly and skips the password
     * dialog.
     */
    private boolean isCurrentOperation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_lock);
        settingLock = findViewById(R.id.setting_lock);
        settingLockReset = findViewById(R.id.setting_lock_reset);
        settingFingerprint = findViewById(R.id.setting_fingerprint);
        settingFace = findViewById(R.id.setting_face);
        llSettingFace = findViewById(R.id.ll_setting_face);
        tvProtocol = findViewById(R.id.tv_protocol);
        // Reads the type and configures the switches, so it must run after all the findViewById
        // lookups above.
        getIntentData();
        settingLockReset.setOnClickListener(this);
    }

    private void getIntentData() {
        activityType = getIntent().getIntExtra(LOCK_TYPE, 0);
        afterViews(activityType);
    }

    /**
     * Sets visibility and the initial switch state before the listeners are attached, so these
     * setChecked calls do not reach switchButton. Any type other than TYPE_LOCK_ALL or TYPE_FACE
     * leaves the layout untouched.
     */
    private void afterViews(int lois) {
        if (lois == TYPE_LOCK_ALL) {
            settingLock.setVisibility(View.VISIBLE);
            settingLockReset.setVisibility(View.VISIBLE);
            llSettingFace.setVisibility(View.GONE);

            if (isGestureOpened()) {
                needDialog = false;
                settingLock.setChecked(true);
                resetViewEnable(true);
                needDialog = true;
                // Marks an already enabled gesture lock, so a later re-check of its switch skips
                // the password dialog.
                isCurrentOperation = true;
            } else {
                resetViewEnable(false);
            }
            settingLock.setOnCheckedChangeListener((buttonView, isChecked) -> switchButton(TYPE_GESTURE, isChecked));

            // The fingerprint switch's visibility is not decided here; refreshFingerEnable decides
            // it in onResume.
            if (isFingerprintOpened()) {
                settingFingerprint.setChecked(true);
                if (!needDialog) {
                    needDialog = true;
                }
                isCurrentOperation = true;
            } else {
                settingFingerprint.setChecked(false);
            }
            settingFingerprint.setOnCheckedChangeListener((buttonView, isChecked) -> switchButton(TYPE_FINGER, isChecked));
        } else if (lois == TYPE_FACE) {    // 启用人脸
            settingLock.setVisibility(View.GONE);
            settingLockReset.setVisibility(View.GONE);
            settingFingerprint.setVisibility(View.GONE);
            llSettingFace.setVisibility(View.VISIBLE);
            tvProtocol.setOnClickListener(this);
            setToolbarTitle(R.string.safe_bioassay);
            if (isFaceOpened()) {
                settingFace.setChecked(true);
                needDialog = true;
                isCurrentOperation = true;
            } else {
                settingFace.setChecked(false);
            }
            settingFace.setOnCheckedChangeListener((buttonView, isChecked) -> switchButton(TYPE_FACE, isChecked));
        }
    }

    /**
     * The reset-gesture option is shown only while the gesture lock is on.
     */
    private void resetViewEnable(boolean lockOn) {
        if (lockOn) {
            settingLockReset.setVisibility(View.VISIBLE);
        } else {
            settingLockReset.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshFingerEnable();
    }

    /**
     * Shows the fingerprint switch only when three things hold: fingerprint hardware is present,
     * at least one fingerprint is enrolled, and the gesture lock is on. It runs on every resume,
     * so state that changed while the screen was away is picked up.
     */
    private void refreshFingerEnable() {
        FingerprintHelper.checkIdentify(getContext()).subscribe(result -> {
            if (result.isHardwareEnable && result.isRegisteredFingerprint && isGestureOpened()) {
                settingFingerprint.setVisibility(View.VISIBLE);
            } else {
                settingFingerprint.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Single handler for all three switches. type picks the lock kind and isChecked gives the new
     * state.
     */
    private void switchButton(int type, boolean isChecked) {
        switch (type) {
            case TYPE_GESTURE:
                if (isChecked) {
                    // Swallows the one checked event caused by code, for example after
                    // GestureTrainEvent, and rearms the dialog for the next user action.
                    if (!needDialog) {
                        needDialog = true;
                        return;
                    }
                    // A gesture lock that was on earlier is re-enabled from the stored pattern
                    // without asking for the password.
                    if (isCurrentOperation) {
                        SettingBean.getInstance().setLockPatternSet(true);
                        SettingBean.getInstance().setLockPatternEnable(true);
                        resetViewEnable(true);
                        refreshFingerEnable();
                    } else {
                        // First-time enable. The switch stays checked while the password dialog
                        // decides whether to keep it.
                        confirmPassword(TYPE_GESTURE);
                    }
                } else {
                    // Turning the gesture lock off also unchecks and hides the fingerprint switch,
                    // because that switch is only offered while the gesture lock is on.
                    resetViewEnable(false);
                    if (isGestureOpened()) {
                        SettingBean.getInstance().setLockPatternSet(false);
                        SettingBean.getInstance().setLockPatternEnable(false);
                    }
                    settingFingerprint.setChecked(false);
                    settingFingerprint.setVisibility(View.GONE);
                }
                break;
            case TYPE_FINGER:
                if (isChecked) {
                    // The switch stays checked until the fingerprint dialog's callback sets its
                    // final state.
                    confirmFinger();
                } else {
                    if (isFingerprintOpened()) {
                        SettingBean.getInstance().setLockFingerprintEnable(false);
                    }
                    // When the gesture lock is also off, the pattern-set flag is cleared as well.
                    if (!SettingBean.getInstance().isLockPatternEnable()) {
                        SettingBean.getInstance().setLockPatternSet(false);
                    }
                }
                break;
            case TYPE_FACE:
                if (isChecked) {
                    // Same one-shot swallow as for the gesture switch.
                    if (!needDialog) {
                        needDialog = true;
                        return;
                    }
                    confirmPassword(TYPE_FACE);
                } else {
                    if (isFaceOpened()) {
                        SettingBean.getInstance().setLockFaceSet(false);
                        SettingBean.getInstance().setLockFaceEnable(false);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Resetting the gesture asks for the password first and then opens LockActivity in mode 3.
        // If no gesture lock is on, only a toast is shown.
        if (v.getId() == R.id.setting_lock_reset) {
            if (isGestureOpened()) {
                confirmPassword(TYPE_RESET_GESTURE);
            } else {
                ToastUtils.showShort(getContext(), R.string.gesture_verify_try_tips);//还未设置过手势
            }
        }
    }

    private boolean isGestureOpened() {
        return SettingBean.getInstance().isLockPatternEnable();
    }

    private boolean isFingerprintOpened() {
        return SettingBean.getInstance().isLockFingerprintEnable();
    }

    private boolean isFaceOpened() {
        return SettingBean.getInstance().isLockFaceEnable();
    }

    /**
     * Sticky subscription on the main thread, so a training result posted while this screen was
     * not subscribed is still delivered when it subscribes. On success the switch is checked with
     * needDialog cleared, so switchButton swallows that event instead of asking for the password.
     * needDialog is set back afterwards, because the switch is usually checked already and then no
     * event comes to rearm it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 6)
    public void onEvent(MdEvent.GestureTrainEvent event) {
        if (event != null && event.getStatus() == MdEvent.Status.Success) {
            needDialog = false;
            settingLock.setChecked(true);
            needDialog = true;
            resetViewEnable(true);
            isCurrentOperation = true;
        }
    }

    /**
     * 显示指纹验证dialog
     */
    private void confirmFinger() {
        // On success the switch is checked and FingerprintHelper.open is called. On failure the
        // helper is closed and the switch unchecked. The dialog is dismissed in both cases.
        FingerprintDialogFragment dialogFragment = FingerprintDialogFragment.newInstance();
        dialogFragment.listener(new FingerprintDialogFragment.IdentifyListener() {
            @Override
            public void onSuccess() {
                dialogFragment.dismiss();
                settingFingerprint.setChecked(true);
                FingerprintHelper.open();
            }

            @Override
            public void onFailed() {
                dialogFragment.dismiss();
                FingerprintHelper.close();
                settingFingerprint.setChecked(false);
            }
        });
        dialogFragment.show(getActivity());
    }

    /**
     * 认证密码验证对话框
     *
     * @param type
     */
    private void confirmPassword(int type) {
        // Password gate before a lock type is enabled or the gesture is reset. The dialog cannot
        // be cancelled, so one of its two buttons always decides.
        View view = LayoutInflater.from(this).inflate(R.layout.view_plugin_dialog, null, false);
        EditText etPwd = view.findViewById(R.id.input_password);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.midea_plugin_auth_password)
                .setView(view)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    // Cancel reverts the switch that triggered the dialog. TYPE_RESET_GESTURE has
                    // no switch, so nothing changes for it.
                    switch (type) {
                        case TYPE_GESTURE:
                            settingLock.setChecked(false);
                            break;
                        case TYPE_FINGER:
                            settingFingerprint.setChecked(false);
                            break;
                        case TYPE_FACE:
                            settingFace.setChecked(false);
                            break;
                    }
                })
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // With no signed-in uid the input is never compared, and the attempt fails as
                    // if the password were wrong.
                    if (!TextUtils.isEmpty(MucSdk.uid())) {
                        String pwd = etPwd.getEditableText().toString().trim();
                        // The trimmed input must equal the value returned by lastPassword(). A
                        // mismatch shows a toast and unchecks the triggering switch.
                        if (!TextUtils.equals(MucSdk.getInstance().lastPassword(), pwd)) {
                            ToastUtils.showShort(this, R.string.tips_auth_fail);
                            switch (type) {
                                case TYPE_GESTURE:
                                    settingLock.setChecked(false);
                                    break;
                                case TYPE_FINGER:
                                    settingFingerprint.setChecked(false);
                                    break;
                                case TYPE_FACE:
                                    settingFace.setChecked(false);
                                    break;
                            }
                            return;
                        }
                        switch (type) {
                            case TYPE_GESTURE:
                                // If a pattern is already stored, the gesture lock is switched on
                                // from it directly. Otherwise LockActivity is opened in mode 3 to
                                // record one, and a successful GestureTrainEvent checks the switch
                                // afterwards.
                                if (!TextUtils.isEmpty(SettingBean.getInstance().getLockPattern())) {
                                    SettingBean.getInstance().setLockPatternSet(true);
                                SettingBean.getInstance().setLockPatternEnable(true);
                                resetViewEnable(true);
                                refreshFingerEnable();
                                isCurrentOperation = true;
                                } else
                                LockActivity.intent(getContext()).mode(3).start();
                                break;
                            case TYPE_FINGER:
                                fingerprintCheck();
                                break;
                            case TYPE_FACE:
                                faceCheck();
                                break;
                            case TYPE_RESET_GESTURE:
                                LockActivity.intent(getContext()).mode(3).start();
                                break;
                        }
                    } else {
                        ToastUtils.showShort(this, R.string.tips_auth_fail);
                        switch (type) {
                            case TYPE_GESTURE:
                                settingLock.setChecked(false);
                                break;
                            case TYPE_FINGER:
                                settingFingerprint.setChecked(false);
                                break;
                            case TYPE_FACE:
                                settingFace.setChecked(false);
                                break;
                        }
                    }
                });

        builder.show();
    }

    /**
     * 指纹识别检查
     */
    private void fingerprintCheck() {
        // Hardware present but no enrolled fingerprint, or no hardware at all, each show an error
        // and uncheck the switch. Otherwise a confirmation dialog chooses between open and close.
        FingerprintHelper.checkIdentify(getContext()).subscribe(result -> {
            if (result.isHardwareEnable && !result.isRegisteredFingerprint) {
                showErrorDialog(getString(R.string.fingerprint_not_set));
                settingFingerprint.setChecked(false);
            } else if (!result.isHardwareEnable) {
                showErrorDialog(getString(R.string.fingerprint_not_support));
                settingFingerprint.setChecked(false);
            } else {
                View contentView = LayoutInflater.from(this).inflate(R.layout.view_lock_fingerprint_dialog, null, false);
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setView(contentView)
                        .setCancelable(false)
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                            settingFingerprint.setChecked(false);
                            FingerprintHelper.close();
                        })
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            settingFingerprint.setChecked(true);
                            FingerprintHelper.open();
                        });
                builder.show();
            }
        });
    }

    /**
     * 人脸识别
     */
    private void faceCheck() {
        // Asks for the camera permission. If it is granted, starts
        // com.livedetect.LiveDetectActivity by class name, with openSound false inside the
        // comprehensive_set bundle, and shows loading while detection runs.
        String[] permissions = {Manifest.permission.CAMERA};
        new RxPermissions(this).request(permissions)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("openSound", false);
                        intent.putExtra("comprehensive_set", bundle);
                        ComponentName cn = new ComponentName(getContext(), "com.livedetect.LiveDetectActivity");
                        intent.setComponent(cn);
                        startActivityForResult(intent, START_LIVEDETECT);
                        showLoading();
                    } else {
                        ToastUtils.showShort(getContext(), R.string.permission_camera_failed);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Default used when errCode is missing. A failed result whose errCode equals this value turns
     * the switch off without an error dialog.
     */
    public final int FACE_BACK = -1000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == START_LIVEDETECT) {  // 人脸
            if (resultCode == RESULT_OK) {
                // RESULT_OK with null data changes nothing, and the face switch keeps its current
                // state.
                if (data != null) {    //人脸数据的返回
                    // Example: isSuccess true with imgUrl "abc" stores "abc" as the face, turns
                    // the switch on and uploads "abc". isSuccess false with errCode 5 shows the
                    // failure dialog and turns the switch off. A missing errCode turns the switch
                    // off with no dialog.
                    String json = FinanceEvent.handleResult(data);
                    try {
                        JSONObject object = new JSONObject(json);
                        boolean isSuccess = object.optBoolean("isSuccess", false);
                        int errCode = object.optInt("errCode", FACE_BACK);
                        if (isSuccess) {
                            // 把人脸对应的字符串保存到本地
                            String path = object.optString("imgUrl", "");
                            SettingBean.getInstance().setLockFace(path);
                            faceControlSwitch(true);
                            uploadFacePhotoStr(path);
                        } else {
                            if (errCode != FACE_BACK) { //不等于-1000的时候
                                showErrorDialog(getString(R.string.login_select_face_faile_text));
                            }
                            hideTipsDialog();
                            faceControlSwitch(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        faceControlSwitch(false);
                        showErrorDialog(getString(R.string.login_select_face_error_text));
                        hideTipsDialog();
                    }
                }
            } else {
                // A cancelled or otherwise non-OK detection turns face unlock off and clears the
                // stored face.
                hideTipsDialog();
                faceControlSwitch(false);
            }
        } else {

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Modal one-button message dialog used for fingerprint and face errors.
     */
    public void showErrorDialog(String message) {
         new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok, null).setCancelable(false).create().show();
    }

    /**
     * 人脸识别上传图片
     */
    void uploadFacePhotoStr(String base64) {
        // An empty image string is not uploaded, but face unlock stays on locally.
        if (TextUtils.isEmpty(base64)) {
            hideTipsDialog();
            return;
        }
        // Uploads on an IO thread with the current access token. An upload failure rolls face
        // unlock back through faceControlSwitch(false).
        MucServerListBean.getMucServerClient(MxApplication.getAppContext()).uploadFacePhoto(MucSdk.accessToken(), base64)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<Result<FacePhotoResult>>(MxApplication.getAppContext()) {
                    @Override
                    public void report(Context context, Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(Result<FacePhotoResult> facePhotoResultResult) {
                        hideTipsDialog();
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        t.printStackTrace();
                        faceControlSwitch(false);
                        hideTipsDialog();
                    }
                });
    }

    /**
     * Keeps the switch and the SettingBean face flags in step. Turning off also erases the stored
     * face string.
     */
    private void faceControlSwitch(boolean open) {
        if (open) {
            settingFace.setChecked(true);
            SettingBean.getInstance().setLockFaceSet(true);
            SettingBean.getInstance().setLockFaceEnable(true);
        } else {
            settingFace.setChecked(false);
            SettingBean.getInstance().setLockFace("");
            SettingBean.getInstance().setLockFaceSet(false);
            SettingBean.getInstance().setLockFaceEnable(false);
        }
    }

    @Override
    public boolean isSupportDarkMode() {
        return true;
    }

}
