/*
 * Shows the landing screen for a returning user and offers password login, face login, login with
 * another account and a language switch. On create it tints the status bar, shows the app version
 * and logo, then swaps in the cached head photo and display name of the last user. Face login asks
 * for the camera permission, starts a live-detection activity by class name and reads its JSON
 * result in onActivityResult. IM status callbacks close the tips dialog and then either open
 * MainActivity or show a non-cancelable ErrorTipDialog with a matching message.
 */
package com.drarezo.start.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.StatusListener;
import com.drarezo.log.MLog;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.mobile.sdk.R;
import com.drarezo.start.widget.LanguageOptionAdapter;
import com.drarezo.util.AppUtils;
import com.drarezo.util.LocaleHelper;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.DiffBean;
import com.branoro.bean.ErrorTipBean;
import com.branoro.commonui.event.FinanceEvent;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.fragment.McDialogFragment;
import com.branoro.glide.GlideUtil;
import com.branoro.model.OrganizationUser;
import com.branoro.type.MainFromType;
import com.branoro.utils.OrgUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸登录落地页
 */
@Deprecated
public class LoginSelectActivity extends McBaseActivity implements View.OnClickListener {

    /**
     * Key inside the per-user preference file that holds the head photo URL read by
     * initHeaderName.
     */
    private static final String PREF_HEAD_PHOTO = "photo";
    /**
     * Preference file name pattern filled with the last uid, so uid "u1" gives "u1_personal_pref".
     */
    private static final String PREF_NAME_FORMAT = "%s_personal_pref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_select);
        // Status bar styling is wrapped so a failure only gets logged and the rest of the screen
        // setup still runs.
        try {
            // setStatusBarColor exists only from Lollipop, and the window must carry
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS for the color to be painted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.login_status_bar_bg));
            }
        }catch (Exception ex){
            MLog.e(ex);
        }
        tvPwdLogin = (TextView) findViewById(R.id.tv_pwdLogin);
        tvFaceLogin = (TextView) findViewById(R.id.tv_faceLogin);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        tvUsername = (TextView) findViewById(R.id.tv_username);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvLanguage = (TextView) findViewById(R.id.tv_language);
        svLoginSelect = (ScrollView) findViewById(R.id.sv_loginSelect);
        tvOtherLogin = (TextView) findViewById(R.id.tv_other_login);

        // Both calls dereference the view fields, so they must follow the findViewById block;
        // initHeaderName runs second so a cached photo replaces the logo set in afterViews.
        afterViews();
        initHeaderName();

        MIMClient.registerListener(getLifecycle(), (StatusListener) code -> {
            switch (code) {
                // Every handled status first hides the tips dialog left over from the login
                // attempt, then reports the outcome.
                case CONNECT_FAILED://连接服务器失败
                    hideTipsDialog();
                    // On a server connect failure the client is disconnected before the error is
                    // shown.
                    MIMClient.disconnect();
                    showErrorDialog(getString(R.string.mc_tip_net_connect_server_error));
                    break;
                case NETWORK_ERROR:
                    hideTipsDialog();
                    showErrorDialog(getString(R.string.mc_tip_net_unavailable));
                    break;
                case LOGIN_SUCCESS:
                    hideTipsDialog();
                    Intent intent = new Intent(LoginSelectActivity.this, MainActivity.class);
                    // After MainActivity starts, this screen finishes so it does not stay in the
                    // back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("from", MainFromType.LOGIN);
                    startActivity(intent);
                    finish();
                    break;
                // KICKED falls through to the LOGIN_FAILED handling; codes 61008 and 61003 get
                // their own messages and any other code is turned into text by ErrorTipBean.
                case KICKED:
                case LOGIN_FAILED://登录失败
                    hideTipsDialog();
                    if(TextUtils.equals(code.code,"61008")) {//帐号不存在
                        showErrorDialog(getString(R.string.p_start_username_error));
                    }else if(TextUtils.equals(code.code,"61003")) {//密码错误
                        showErrorDialog(getString(R.string.p_start_password_error));

                    }else {
                        showErrorDialog(ErrorTipBean.getErrMsg(getContext(),code));
                    }
                    break;
                default:
                    break;
            }
        });
    }

    ScrollView svLoginSelect;
    ImageView ivLogo;
    public TextView tvPwdLogin,tvFaceLogin, tvLanguage;
    TextView tvVersion;
    private void afterViews() {
        // Prefixes the version name, e.g. "1.2.3" is shown as "V1.2.3".
        tvVersion.setText(String.format("V%s", AppUtils.getVersionName(getContext())));
        ivLogo.setImageResource( DiffBean.getInstance().getLoginLogo());
        tvPwdLogin.setOnClickListener(this);
        tvFaceLogin.setOnClickListener(this);
        tvLanguage.setOnClickListener(this);
        tvOtherLogin.setOnClickListener(this);
    }

    void initHeaderName() {
        // With a null or empty stored photo the logo from afterViews stays in place.
        String localHead = getContext().getSharedPreferences(String.format(PREF_NAME_FORMAT, getAppContext().getLastUid()), Context.MODE_PRIVATE).getString(PREF_HEAD_PHOTO, null);
        if (!TextUtils.isEmpty(localHead)) {
            GlideUtil.loadHeadFromUrl(ivLogo, localHead);
        }
        // The user is looked up by last uid and base app key; when none is found the username view
        // keeps its layout text.
        OrganizationUser user = OrgDaoFactory.getUserDao(getContext()).searchUserByUid(getAppContext().getLastUid(),getAppContext().getBaseAppKey());
        if (user != null) {
            String showName = OrgUtils.getShowName(user);
            tvUsername.setText(showName);
        }
    }

    TextView tvUsername;
    TextView tvOtherLogin;
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The password button passes true so the login screen is prefilled with the last uid; the
        // other-login button passes false.
        if (id == R.id.tv_pwdLogin) {
            otherLogin(true);
        } else if (id == R.id.tv_faceLogin) {
            faceLogin();
        } else if (id == R.id.tv_language) {
            clickChangeLanguage();
        } else if (id == R.id.tv_other_login) {
            otherLogin(false);
        }
    }

    public void otherLogin(boolean logined) {

        // For another account the user is a single space rather than a uid, and the password is
        // always null so the login screen gets none.
        String user = logined ? application.getLastUid() :" ";
        String pwd =  null;
        LoginActivity.intent(getContext()).user(user).password(pwd).start();
        // The slide transition is applied right after the login activity is started.
        overridePendingTransition(R.anim.right_in,R.anim.right_out);
    }

    public void faceLogin(){
        RxPermissions rxPermissions = new RxPermissions(this);
        String [] permissions = new String[]{Manifest.permission.CAMERA};
        // The callback receives true only when the camera permission is granted; otherwise a toast
        // explains the failure and nothing is launched.
        rxPermissions.request(permissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isRandomable", true);//是否是随机模式
                    bundle.putString("actions", "09");
                    bundle.putString("selectActionsNum", "1"); //活体动作个数
                    bundle.putString("singleActionDectTime", "5"); //单步检测动作超时时间
                    bundle.putBoolean("openSound", false);
                    // All live-detection options travel inside one bundle under the
                    // "comprehensive_set" extra.
                    intent.putExtra("comprehensive_set", bundle);

                    // The target is named by class string through ComponentName, so it is resolved
                    // at runtime inside this app package.
                    ComponentName cm = new ComponentName(getContext(), "com.livedetect.LiveDetectActivity");
                    intent.setComponent(cm);
                    startActivityForResult(intent, START_LIVEDETECT);
                    // The loading indicator appears after launch; onActivityResult hides the tips
                    // dialog on failure, on cancel and on a parse error.
                    showLoading();
                } else {
                    ToastUtils.showShort(LoginSelectActivity.this,R.string.permission_camera_failed);
                }
            }
        });
    }

    private static final String EXTRA_MSG = "msg";
    private static final int START_LIVEDETECT = 100;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the live-detection request is handled here; every result is still passed on to
        // super afterwards.
        if (requestCode == START_LIVEDETECT) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // RESULT_OK with null data does nothing further.
                    if (null != data) {
                        String showResult = FinanceEvent.handleResult(data);
                        try {
                            JSONObject jsStr = new JSONObject(showResult);
                            boolean isSuccess = jsStr.optBoolean("isSuccess", false);
                            // A missing errCode defaults to FACE_BACK, so {"isSuccess":false}
                            // closes the dialog silently, while {"isSuccess":false,"errCode":3}
                            // also shows the failure message.
                            int errCode = jsStr.optInt("errCode", FACE_BACK);
                            if (isSuccess) {
                                jsStr.optString("imgUrl", "");
                            } else {
                                hideTipsDialog();
                                if (errCode != FACE_BACK) {
                                    showErrorDialog(getString(R.string.login_select_face_faile_text));
                                }
                            }
                        } catch (JSONException e) {
                            MLog.e(e);
                            hideTipsDialog();
                            showErrorDialog(getString(R.string.login_select_face_error_text));
                        }
                    }
                    break;
                // Any other result code, such as a cancel, only hides the dialog.
                default:
                    hideTipsDialog();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //拦截返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back key, consuming it so this screen cannot be left with back.
        return (keyCode == KeyEvent.KEYCODE_BACK);
    }

    /**
     * Sentinel compared against errCode in onActivityResult; a match suppresses the failure
     * dialog.
     */
    public static final int FACE_BACK = -1000;

    public static final int LOGIN_REQUEST_FOR_RECOGNIZE = 101;

    public void showErrorDialog(String errorMsg) {
        McDialogFragment dialog = ErrorTipDialog.newInstance(errorMsg);
        // Non-cancelable, so the user has to press OK to close it.
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Static nested fragment, so the framework can recreate it without an outer activity, and the
     * message survives recreation because it lives in the arguments.
     */
    public static class ErrorTipDialog extends McDialogFragment{
        public static ErrorTipDialog newInstance(String msg){
            ErrorTipDialog dialog = new ErrorTipDialog();
            Bundle args = new Bundle();
            args.putString(EXTRA_MSG,msg);
            dialog.setArguments(args);
            return dialog;
        }
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Reads the message stored by newInstance; requireArguments throws if the fragment was
            // built without arguments.
            String msg = requireArguments().getString(EXTRA_MSG);
            return new AlertDialog.Builder(requireContext())
                    .setMessage(msg)
                    .setPositiveButton(R.string.ok, null)
                    .setCancelable(false)
                    .create();
        }
    }

    private void clickChangeLanguage() {
        LanguageOptionAdapter adapter = new LanguageOptionAdapter(getContext());
              // Choosing a locale stores it on the application context and finishes this activity;
              // returning Unit satisfies the Kotlin function type of the listener.
              adapter.setLanguageListener((holder,tag,locale)->{
                  LocaleHelper.setLocale(getContext().getApplicationContext(),locale);
                  finish();
                  return Unit.INSTANCE;
              });
        new McActionSheet.Builder()
                .setAdapter(adapter)
                .build().show(this.getSupportFragmentManager());
    }



}
