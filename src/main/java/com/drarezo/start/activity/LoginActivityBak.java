/*
 * Runs a password login screen. It reads optional user, password and code extras from the
 * launching intent, fills the fields from those or from the last saved username, and attaches
 * click, touch, text and focus listeners to the form. On login it checks the input, asks for
 * storage, phone-state and location permissions, waits briefly, logs out the service-number
 * session, requires a device id and calls MucSdk pwdLogin, then opens MainActivity. At the same
 * time it fills three link slots from server settings, drawing a cached JSON copy from ConfigBean
 * first and then refreshing it from the network, and it may schedule a data-erase job whose
 * WorkManager state drives a loading dialog and an app restart. Other screens launch it through
 * IntentBuilder.
 */
package com.drarezo.start.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.base.BaseApplication;
import com.drarezo.decorate.WebLinkHelperKt;
import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.http.core.OkHttpClientFactory;
import com.drarezo.http.interceptor.McLanguageInterceptor;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.sdk.MxApplication;
import com.drarezo.start.widget.LanguageOptionAdapter;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.DeviceUtils;
import com.drarezo.util.LocaleHelper;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.ConfigBean;
import com.branoro.bean.DiffBean;
import com.branoro.bean.ErrorTipBean;
import com.branoro.bean.SettingBean;
import com.branoro.fragment.McDialogFragment;
import com.branoro.glide.GlideApp;
import com.branoro.job.DataEraseJob;
import com.branoro.map.sdk.event.LoginEvent;
import com.branoro.map.sdk.rest.MapRestClient;
import com.branoro.map.sdk.rest.interceptor.MapRestInterceptor;
import com.branoro.map.sdk.rest.result.LoginHref;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.type.MainFromType;
import com.branoro.utils.AppUtil;
import com.branoro.utils.ChatUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.position.OnBaseCallback;
import zhy.com.highlight.shape.OvalLightShape;

/**
 * 登录页面
 *
 */
@Deprecated
public class LoginActivityBak extends McBaseActivity {


    /**
     * 容器
     */
    private LinearLayout[] loginHrefLayouts = new LinearLayout[3];
    /**
     * Extra keys that IntentBuilder writes and initExtras reads back. Both sides use these
     * constants, so changing a value here changes the writer and the reader together.
     */
    private static final String EXTRA_CODE = "code";
    private static final String EXTRA_USER = "user";
    private static final String EXTRA_USER_INPUT = "password";
    /**
     * Request code checked in onActivityResult. Any result under this code sends the user to
     * MainActivity, whatever its resultCode.
     */
    public static final int LOGIN_REQUEST_FOR_RECOGNIZE = 101;

    /**
     * These start from the intent extras. clickLogin overwrites all three with the current field
     * text, and login() sends user and password from these fields, not from the views.
     */
    private String user;
    private String password;
    private String code;
    /**
     * 登录名
     */
    public EditText login_username_et;
    /**
     * 密码框
     */
    public EditText login_password_et;
    /**
     * 验证码输入框
     */
    EditText login_code_et;
    //版本信息
    TextView version;
    /**
     * 登陆
     */
    Button login;
    TextView login_can_not;
    /**
     * Link slots. getLoginHref copies them into loginHrefLayouts as index 0 center, 1 left and 2
     * right, and addLoginHref picks a slot by each link's position.
     */
    LinearLayout login_href_center;
    LinearLayout login_href_right;
    LinearLayout login_href_left;
    /**
     * logo
     */
    ImageView login_logo;

    /**
     * changeScrollView scrolls this to the bottom half a second after a form field is tapped.
     */
    ScrollView login_scrollview;
    /**
     * afterViews hides this row, so the captcha input stays out of sight unless other code shows
     * it.
     */
    LinearLayout code_layout;
    /**
     * 忘记密码
     */
    TextView login_forget_password;
    View layout_safe_first_recognize;
    TextView tv_gesture_tips;
    /**
     * 清除用户名按钮
     */
    ImageButton login_user_clear;
    /**
     * 清除密码按钮
     */
    ImageButton login_pwd_clear;
    /**
     * 密码显示隐藏按钮
     */
    ImageButton login_pwd_show;
    /**
     * 验证码图片
     */
    ImageView login_img_code;
    /**
     * The same instance is kept so togglePassword can tell masked from plain by comparing the
     * field's current transformation to this object by identity.
     */
    public PasswordTransformationMethod passwordTransformationMethod;
    /**
     * Guide overlay built in showHighLight. clickKnown moves it forward or removes it, and does
     * nothing while this is null.
     */
    private HighLight mHighLight;
    /**
     * Set in onCreate to true when the show_first_login_guide flag is not yet stored.
     * showHighLight returns early while it is false.
     */
    private boolean showGuide = false;
    /**
     * Slide-in and slide-out animations built by initFirstChooseRecognizeAnim, each lasting 250
     * ms.
     */
    private TranslateAnimation showFirstChooseRecognizeAnim;
    private TranslateAnimation hideFirstChooseRecognizeAnim;
    /**
     * afterViews gives this helper the activity so it can measure keyboard height. clickLogin uses
     * it to hide the keyboard before logging in.
     */
    public ChatUtil chatUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bak);
        // Extras must be read before afterViews, because fillLastUserData inside it uses the user
        // and password that initExtras sets.
        initExtras();
        afterViews();
        // showHighLight writes this flag as true, so once the guide has been shown, later launches
        // compute showGuide as false.
        showGuide = !ConfigBean.getInstance().getBoolean("show_first_login_guide");
    }

    /**
     * Copies each extra only when its key is present. An absent key leaves the field null, so
     * fillLastUserData falls back to its defaults.
     */
    private void initExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(EXTRA_USER)) {
                this.user = bundle.getString(EXTRA_USER);
            }
            if (bundle.containsKey(EXTRA_USER_INPUT)) {
                this.password = bundle.getString(EXTRA_USER_INPUT);
            }
            if (bundle.containsKey(EXTRA_CODE)) {
                this.code = bundle.getString(EXTRA_CODE);
            }
        }
    }

    /**
     * Attaches every listener first, then sets the initial state. fillLastUserData runs after the
     * text watchers and the hiding of the clear buttons, so filling a field makes that field's
     * clear button visible again.
     */
    private void afterViews() {
        chatUtil = new ChatUtil();
        // throttleFirst passes the first click and drops any other click within the next second,
        // so a double tap starts only one login.
        RxView.clicks(login).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            clickLogin();
        });
        findViewById(R.id.login_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickChangeLanguage();
            }
        });
        login_user_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login_username_et.setText("");
            }
        });
        login_pwd_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login_password_et.setText("");
            }
        });
        login_pwd_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePassword();
            }
        });
        login_img_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCodeImg();
            }
        });
        // Each field's touch handler returns false, so the touch still reaches the EditText for
        // focus and cursor handling after the scroll is scheduled.
        login_username_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onEditTextTouch(v, event);
            }
        });
        login_password_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onEditTextTouch(v, event);
            }
        });
        login_code_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onEditTextTouch(v, event);
            }
        });
        // The text watchers only show or hide the clear buttons. The focus listeners swap the icon
        // pair and the hint: index 0 is the idle icon and index 1 the focused icon.
        login_username_et.addTextChangedListener(new LoginTextWatcher(login_username_et, login_user_clear));
        login_password_et.addTextChangedListener(new LoginTextWatcher(login_password_et, login_pwd_clear));
        login_username_et.setOnFocusChangeListener(new LoginFocusChange(login_username_et, login_user_clear, new int[]{R.drawable.ic_user, R.drawable.ic_user_input}, DiffBean.getInstance().getLoginUsernameHint()));
        login_password_et.setOnFocusChangeListener(new LoginFocusChange(login_password_et, login_pwd_clear, new int[]{R.drawable.ic_pwd_lock, R.drawable.ic_pwd_lock_input}, DiffBean.getInstance().getLoginPasswordHint()));
        chatUtil.setActivity(this);
        chatUtil.calcKeyboardHeight();
        // Both clear buttons start hidden. The text watchers show them again when fillLastUserData
        // puts text in a field.
        login_user_clear.setVisibility(View.INVISIBLE);
        login_pwd_clear.setVisibility(View.INVISIBLE);
        fillLastUserData();
        login_forget_password.setVisibility(View.GONE);
        code_layout.setVisibility(View.GONE);
        // The field starts masked with this instance, which togglePassword's identity check relies
        // on.
        passwordTransformationMethod = new PasswordTransformationMethod();
        login_password_et.setTransformationMethod(passwordTransformationMethod);
        initFirstChooseRecognizeAnim();
        login_logo.setImageResource(DiffBean.getInstance().getLoginLogo());
        login_username_et.setHint(DiffBean.getInstance().getLoginUsernameHint());
        login_password_et.setHint(DiffBean.getInstance().getLoginPasswordHint());
        // The links and the data-erase check come last, after the views they touch have been set
        // up.
        getLoginHref();
        checkDataErase();
    }

    /**
     * When DataEraseJob says the job is enabled, this schedules it and watches its WorkInfo by the
     * returned id. ENQUEUED shows a loading message, RUNNING leaves the dialog as it is, and any
     * other state hides it. Only SUCCEEDED then restarts the app. A null WorkInfo is ignored.
     */
    private void checkDataErase() {
        if (DataEraseJob.enable(this)){
            UUID id= DataEraseJob.scheduleJob(this);
            Observable.fromCallable(new Callable<LiveData<WorkInfo>>() {
                @Override
                public LiveData<WorkInfo> call() throws Exception {
                    // The LiveData lookup runs on the io scheduler. The subscriber below calls
                    // observe on the main thread, because LiveData.observe must be called on the
                    // main thread.
                    return WorkManager.getInstance(getActivity()).getWorkInfoByIdLiveData(id);
                }
            }).subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<LiveData<WorkInfo>>() {
                        @Override
                        public void accept(LiveData<WorkInfo> workInfoLiveData) throws Exception {
                            // The observer is bound to getLifecycleOwner, so LiveData stops
                            // delivering state changes once that owner is destroyed.
                            workInfoLiveData.observe(getLifecycleOwner(), new Observer<WorkInfo>() {
                                @Override
                                public void onChanged(WorkInfo workInfo) {
                                    if (workInfo!=null){
                                        if (workInfo.getState()==WorkInfo.State.ENQUEUED){
                                            showLoading(getString(R.string.mc_erasing_data),false);
                                        }else if (workInfo.getState()==WorkInfo.State.RUNNING){

                                        }else {
                                            hideTipsDialog();
                                            if (workInfo.getState()==WorkInfo.State.SUCCEEDED){
                                                DataEraseJob.restartApp(BaseApplication.getInstance());
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Fills the slot array, draws the cached links, then fetches fresh links from the mamApi
     * endpoint for the base app key. The filter drops an unsuccessful Result, so it never reaches
     * refreshLoginHref and the cached links stay on screen. A successful list is sorted, cached
     * and drawn, and it replaces the cached views.
     */
    private void getLoginHref() {
        // The array must be filled before loadLoginHrefCache, whose callback looks up slots by
        // index.
        loginHrefLayouts[0] = login_href_center;
        loginHrefLayouts[1] = login_href_left;
        loginHrefLayouts[2] = login_href_right;
        loadLoginHrefCache();
        OkHttpClient.Builder builder = OkHttpClientFactory.getBuilder();
        // These network interceptors are added only to the builder used for this link client.
        builder.addNetworkInterceptor(new MapRestInterceptor())
                .addNetworkInterceptor(new McLanguageInterceptor(getActivity()));
        MapRestClient httpClient = new HttpClientFactory.Builder()
                .okHttpClientBuilder(builder)
                .url(BuildConfigHelper.mamApi())
                .build(MapRestClient.class);
        httpClient.getLoginHref(MxApplication.getInstance().getBaseAppKey())
                .filter(Result::isSuccess)
                .map(result -> {
                    // Sorts by seq in ascending order. For example, links with seq 3, 1 and 2 come
                    // out as 1, 2, 3, and that is the order they are added to their slots.
                    Collections.sort(result.getData(), (o1, o2) -> o1.getSeq() - o2.getSeq());
                    return result.getData();
                }).map(loginHrefs -> {
            // The sorted list is saved as JSON on the io thread before it reaches the UI, so the
            // next launch can draw these links at once from the cache.
            ConfigBean.getInstance().config("sys_login_href_cache", new Gson().toJson(loginHrefs));
            return loginHrefs;
        }).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<List<LoginHref>>(this) {

                    @Override
                    public void onSuccess(List<LoginHref> loginHrefs) {
                        refreshLoginHref(loginHrefs);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }

                    // The empty body overrides McObserver's report for this request. A failure
                    // here is only logged by onFailed.
                    @Override
                    public void report(Context context, Throwable e) {
                    }

                });
    }

    /**
     * Empties all three slots before adding, so drawing the cache and then the network result
     * never doubles the links. A null list leaves every slot empty.
     */
    private void refreshLoginHref(List<LoginHref> loginHrefs) {
        for (int i = 0; i < loginHrefLayouts.length; i++) {
            loginHrefLayouts[i].removeAllViews();
        }
        if (loginHrefs == null) {
            return;
        }
        // Links are added in list order, so inside one slot they appear in the seq order that
        // getLoginHref set when it cached them.
        for (LoginHref href : loginHrefs) {
            addLoginHref(href);
        }
    }

    /**
     * Inflates one link item with its name and an optional icon that Glide loads. The icon view is
     * hidden when the icon string is null or empty. getPosition picks the slot and must be 0, 1 or
     * 2; for example, position 1 puts the item in the left slot.
     */
    private void addLoginHref(LoginHref loginHref) {
        View view = View.inflate(this, R.layout.p_start_login_href_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        ImageView icon = view.findViewById(R.id.icon);
        TextView title = view.findViewById(R.id.tv_href_name);
        title.setText(loginHref.getHrefName());
        if (!TextUtils.isEmpty(loginHref.getIcon())) {
            GlideApp.with(this).load(loginHref.getIcon()).into(icon);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        // Tapping an item passes its href content to toWeb.
        view.setOnClickListener(v -> {
            toHref(loginHref);
        });
        loginHrefLayouts[loginHref.getPosition()].addView(view);
    }

    public void toHref(LoginHref loginHref) {
        WebLinkHelperKt.toWeb(loginHref.getHrefContent(), getActivity(), null);

    }


    /**
     * Reads the cached JSON off the main thread. An empty value is filtered out, so the chain
     * completes without touching the views. A Gson parse error is only logged.
     */
    @SuppressLint("CheckResult")
    private void loadLoginHrefCache() {
        Single.just("sys_login_href_cache")
                .map(key -> ConfigBean.getInstance().get(key, ""))
                .filter(content -> !TextUtils.isEmpty(content))
                .map(content -> {
                    // TypeToken keeps the generic List<LoginHref> type, so Gson builds LoginHref
                    // objects and not plain maps.
                    Type type = new TypeToken<List<LoginHref>>() {
                    }.getType();
                    List<LoginHref> loginHrefs = new Gson().fromJson(content, type);
                    return loginHrefs;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginHrefs -> refreshLoginHref(loginHrefs)
                        , MLog::e);
    }

    /**
     * The show animation moves the view vertically from one full view height below its place up to
     * its place (Y from 1 to 0). The hide animation moves it from its place down by its own height
     * (0 to 1). X does not change in either.
     */
    private void initFirstChooseRecognizeAnim() {
        showFirstChooseRecognizeAnim
                = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        showFirstChooseRecognizeAnim.setDuration(250);

        hideFirstChooseRecognizeAnim
                = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f);
        hideFirstChooseRecognizeAnim.setDuration(250);
    }

    /**
     * 填写上次的登录用户
     */
    private void fillLastUserData() {
        // The user from the intent wins. The last username saved by clickLogin is used only when
        // none was passed.
        if (TextUtils.isEmpty(user)) {
            user = ConfigBean.getInstance().get("sys_last_login_page_username");
        }
        if (!TextUtils.isEmpty(user)) {
            login_username_et.setText(user);
            if (!TextUtils.isEmpty(password)) {
                login_password_et.setText(password);
            } else {
                login_password_et.setText("");
            }
            // A username made only of spaces counts as no username: the field is cleared and gets
            // focus. Otherwise focus goes straight to the password field.
            if (user.trim().length() > 0) {
                login_password_et.requestFocus();
            } else {
                login_username_et.setText("");
                login_username_et.requestFocus();
            }
            // Puts the cursor after the last character of any password that was filled in.
            login_password_et.setSelection(login_password_et.length());
        } else {
            login_username_et.requestFocus();
            login_username_et.setText("");
            login_password_et.setText("");
        }
    }

    /**
     * Other screens call this to build the launching intent fluently.
     */
    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder {
        private final Context context;
        private final Intent intent;

        private IntentBuilder(Context context) {
            this.context = context;
            this.intent = new Intent(context, LoginActivityBak.class);
            // CLEAR_TOP is the default flag. It is set here, before any extras are added.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        public IntentBuilder user(String user) {
            this.intent.putExtra(EXTRA_USER, user);
            return this;
        }

        public IntentBuilder password(String password) {
            this.intent.putExtra(EXTRA_USER_INPUT, password);
            return this;
        }

        public IntentBuilder code(String code) {
            this.intent.putExtra(EXTRA_CODE, code);
            return this;
        }

        /**
         * setFlags replaces every flag. Passing FLAG_ACTIVITY_CLEAR_TASK, as clickChangeLanguage
         * does, therefore drops the CLEAR_TOP default.
         */
        public IntentBuilder flags(int flags) {
            this.intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }


        /**
         * Returns the builder's own Intent instance, for callers that start it themselves, for
         * example to get a result back.
         */
        public Intent get() {
            return this.intent;
        }

    }


    /**
     * 点击登录调用
     */
    public void clickLogin() {
        // Reads all three fields before checking them, so user and password hold what was typed
        // when login() sends them.
        user = login_username_et.getText().toString();
        password = login_password_et.getText().toString();
        code = login_code_et.getText().toString();
        if (TextUtils.isEmpty(user)) {
            showErrorDialog(getString(R.string.login_username_cannot_be_empty));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showErrorDialog(getString(R.string.login_password_cannot_be_empty));
            return;
        }
        // Passwords shorter than 4 characters are rejected. For example, "abc" shows the too-short
        // dialog and "abcd" passes.
        if (password.length() < 4) {
            showErrorDialog(getString(R.string.login_password_short));
            return;
        }

        // The username is saved before permissions are requested, so fillLastUserData offers it on
        // the next launch even if permission is denied.
        ConfigBean.getInstance().config("sys_last_login_page_username", user);

        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits true only when all four permissions are granted. If any one is
        // denied, the settings prompt is shown and login is not tried.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .compose(bindToLifecycle())
                .subscribe(granted -> {
                    if (granted) {
                        chatUtil.hideKeyboard(this);
                        // All requested permissions are granted
                        login();
                    } else {
                        // At least one permission is denied
                        showPermissions();
                    }
                }, MLog::e);
    }

    private void login() {
        // Waits 100 ms before logging in. Both doOnSubscribe hooks run when the chain is
        // subscribed, closeDb before showLoading, and doOnTerminate hides the dialog after either
        // success or error.
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> closeDb())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading();
                    }
                }).doOnTerminate(new Action() {
            @Override
            public void run() throws Exception {
                hideTipsDialog();
            }
        }).map(new Function<Long, String>() {
            @Override
            public String apply(Long aLong) throws Exception {
                //必须要获取到deviceId才能登录
                String deviceId = DeviceUtils.getAndroidID(LoginActivityBak.this);
                // An empty or blank device id shows the permission prompt and throws. The chain
                // then goes to the error consumer and pwdLogin is never called.
                if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceId.trim())) {
                    showPermissions();
                    throw new IllegalArgumentException("can't get deviceId!");
                }
                return deviceId;
            }
        }).flatMap(new Function<String, ObservableSource<Result<LoginInfo>>>() {
            @Override
            public ObservableSource<Result<LoginInfo>> apply(String deviceId) throws Exception {
                // Stores sys_login_from_h5 as false before the password login request is made.
                ConfigBean.getInstance().config("sys_login_from_h5", false);
                return MucSdk.getInstance().pwdLogin(
                        LoginActivityBak.this.user,
                        LoginActivityBak.this.password);
            }
        }).subscribe(new Consumer<Result<LoginInfo>>() {
            @Override
            public void accept(Result<LoginInfo> loginInfoResult) throws Exception {
                // Each Result emitted by pwdLogin opens MainActivity in a new task with from set
                // to LOGIN, then finishes this screen.
                Intent intent = new Intent(LoginActivityBak.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("from", MainFromType.LOGIN);
                startActivity(intent);
                LoginActivityBak.super.finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Every error, including the device-id exception, is logged and shown in a long
                // toast with text from ErrorTipBean.
                MLog.e(throwable);
                ToastUtils.showLong(LoginActivityBak.this, ErrorTipBean.getErrorMsg(getContext(), throwable));
            }
        });
    }

    /**
     * Logs out the service-number session before login. Any exception is logged and swallowed so
     * the login chain carries on.
     */
    private void closeDb() {
        try {
            ServiceBean.doLogout();
        } catch (Exception e) {
            MLog.e(e);
        }

    }

    /**
     * 提示开启权限
     */
    public void showPermissions() {
        // The prompt cannot be cancelled, so the user has to choose between going to settings and
        // cancelling.
        McDialogFragment fragment = new PermissionTipDialog();
        fragment.setCancelable(false);
        fragment.show(getSupportFragmentManager());
    }


    /**
     * 改变语言
     */
    private void clickChangeLanguage() {
        // Stores the chosen locale on the application context, then relaunches this screen with
        // CLEAR_TASK (plus the NEW_TASK it needs) and finishes, so the new screen is built in the
        // new language. Unit.INSTANCE is the return value the Kotlin listener type needs.
        LanguageOptionAdapter adapter = new LanguageOptionAdapter(getContext());
        adapter.setLanguageListener((holder, name, locale) -> {
            LocaleHelper.setLocale(getContext().getApplicationContext(), locale);
            intent(LoginActivityBak.this)
                    .flags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK)
                    .start();
            LoginActivityBak.super.finish();
            return Unit.INSTANCE;
        });
        new McActionSheet
                .Builder()
                .setAdapter(adapter)
                .build()
                .show(getSupportFragmentManager());
    }

    /**
     * 切换密码显示
     */
    private void togglePassword() {
        // If the field uses the stored transformation, the password is shown in plain text with
        // the visible icon. Otherwise it is masked again with the invisible icon. In both cases
        // the cursor is placed at the end of the text.
        if (login_password_et.getTransformationMethod() == passwordTransformationMethod) {
            login_pwd_show.setImageResource(R.drawable.ic_visible);
            login_password_et.setTransformationMethod(null);
            login_password_et.setSelection(login_password_et.getEditableText().length());
        } else {
            login_pwd_show.setImageResource(R.drawable.ic_invisible);
            login_password_et.setTransformationMethod(passwordTransformationMethod);
            login_password_et.setSelection(login_password_et.getEditableText().length());
        }
    }

    /**
     * 输入框被点击
     */
    private boolean onEditTextTouch(View v, MotionEvent event) {
        // Reacts only to finger-up on the three form fields, so one tap schedules one scroll. The
        // method always returns false so the EditText still handles the touch.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v.getId() == R.id.login_username_et || v.getId() == R.id.login_password_et || v.getId() == R.id.login_code_et) {
                changeScrollView();
            }
        }
        return false;
    }

    /**
     * 延迟滚动到底部
     */
    private void changeScrollView() {
        // The 500 ms wait gives the keyboard time to open. It then scrolls to y equal to the
        // scroll view's height, which smoothScrollTo limits to the farthest scroll the content
        // allows.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        login_scrollview.smoothScrollTo(0, login_scrollview.getHeight());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.e(throwable);
                    }
                });
    }

    /**
     * 输入框监听
     */
    private class LoginTextWatcher implements TextWatcher {
        private ImageButton clear;
        private int id;
        private View view;

        public LoginTextWatcher(View view, ImageButton clear) {
            this.view = view;
            this.id = view.getId();
            this.clear = clear;
        }


        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            if (TextUtils.isEmpty(s)) {
                clear.setVisibility(View.INVISIBLE);
            } else {
                clear.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * On focus, shows the clear button only if the field has text, sets the icon to icons[1] and
     * clears the hint. On losing focus, hides the clear button, sets the icon back to icons[0] and
     * restores the hint resource. icons must hold at least two drawable ids.
     */
    private class LoginFocusChange implements View.OnFocusChangeListener {


        private EditText editText;
        private ImageButton clearBtn;
        private int[] icons;
        private int hint;

        public LoginFocusChange(EditText editText, ImageButton clearBtn, int[] icons, int hint) {
            this.editText = editText;
            this.clearBtn = clearBtn;
            this.icons = icons;
            this.hint = hint;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (editText.getText().toString().length() > 0) {
                    clearBtn.setVisibility(View.VISIBLE);
                }
                editText.setCompoundDrawablesWithIntrinsicBounds(icons[1], 0, 0, 0);
                editText.setHint("");
            } else {
                clearBtn.setVisibility(View.INVISIBLE);
                editText.setCompoundDrawablesWithIntrinsicBounds(icons[0], 0, 0, 0);
                editText.setHint(hint);
            }
        }
    }

    private void clickCodeImg() {
        // Loads the captcha image for the current user off the main thread and puts it on
        // login_img_code. The error consumer is empty, so a failed load leaves the previous image
        // in place.
        Flowable.fromCallable(() -> {
            String url = "/user/captcha?username=" + user + "&appKey=" + BuildConfigHelper.appKey() + "&imageWidth=500&imageHeight=200";
            return Drawable.createFromStream(new URL(url).openStream(), "image.jpg");
        }).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(drawable -> {
                    login_img_code.setImageDrawable(drawable);
                }, throwable -> {

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result under LOGIN_REQUEST_FOR_RECOGNIZE takes the same path as a successful login.
        // Every other request code goes to the superclass.
        if (requestCode == LOGIN_REQUEST_FOR_RECOGNIZE) {
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("from", MainFromType.LOGIN);
            startActivity(intent);
            super.finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A dialog that cannot be cancelled. Its positive button opens this app's details page in
     * system settings, and its negative button just closes it.
     */
    public static class PermissionTipDialog extends McDialogFragment {
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.mc_permissions_title)
                    .setMessage(AppUtil.getPermissionsAskMsg())
                    .setPositiveButton(R.string.go_setting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtil.startInstalledAppDetailsActivity(requireActivity());
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .setCancelable(false)
                    .create();
        }
    }

    public static class ErrorTipDialog extends McDialogFragment {
        private static final String EXTRA_MSG = "msg";

        /**
         * The message is passed in the arguments so it survives fragment re-creation.
         * requireArguments throws if the dialog was made without newInstance.
         */
        public static ErrorTipDialog newInstance(String msg) {
            ErrorTipDialog fragment = new ErrorTipDialog();
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_MSG, msg);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            String msg = requireArguments().getString(EXTRA_MSG);
            return new AlertDialog.Builder(requireContext())
                    .setMessage(msg)
                    .setPositiveButton(R.string.ok, null)
                    .setCancelable(false)
                    .create();
        }
    }

    /**
     * Resolves the string resource and passes it to the String version.
     */
    public void showErrorDialog(@StringRes int msgId) {
        showErrorDialog(getString(msgId));
    }

    /**
     * Always logs the message. The dialog is shown only while isResumedState returns true, so an
     * error raised in the background is logged but not displayed.
     */
    public void showErrorDialog(String msg) {
        MLog.e("error:" + msg);
        if(isResumedState()) {
            McDialogFragment fragment = ErrorTipDialog.newInstance(msg);
            fragment.setCancelable(false);
            fragment.show(getSupportFragmentManager());
        }
    }

    public void showHighLight() {
        // Runs only while showGuide is true, and stores the flag right away, so the guide appears
        // at most once across launches.
        if (!showGuide) {
            return;
        }
        ConfigBean.getInstance().config("show_first_login_guide", true);
        // Finds the new_staff view id by name at run time. getIdentifier returns 0 when no id with
        // that name exists.
        int id = getResources().getIdentifier("new_staff", "id", getPackageName());

        mHighLight = new HighLight(this)
                .autoRemove(false)//点击背景时不自动移除高亮布局
                .intercept(true)//高亮布局拦截事件
                .enableNext()//开启next功能
                .addHighLight(id, R.layout.layout_new_staff_tips, new OnBaseCallback() {
                    @Override
                    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        // Worked example: 300 dp at density 3 gives 900 px. The tip is centred on
                        // the target (right edge minus half its width, minus 450 px), and its top
                        // sits 450 px above the target's top.
                        int w = 300;
                        int dpOffset = SizeUtils.dp2px(LoginActivityBak.this, w);
                        marginInfo.leftMargin = rectF.right - rectF.width() / 2 - dpOffset / 2f;
                        marginInfo.topMargin = rectF.top - dpOffset / 2f;
                    }
                }, new OvalLightShape(0, 0, 15))
                .addHighLight(R.id.login_can_not, R.layout.layout_forget_password_tips, new OnBaseCallback() {
                    @Override
                    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        // The forget-password tip starts at the target's right edge, and its
                        // bottom margin is raised by the target's height above the margin passed
                        // in.
                        marginInfo.leftMargin = rectF.right;
                        marginInfo.bottomMargin = bottomMargin + rectF.height();
                    }
                }, new OvalLightShape(0, 0, 15));

        mHighLight.show();
    }


    public void clickKnown(View view) {
        if (mHighLight == null) {
            return;
        }
        // While the guide is showing and has another step, this moves to that step. Otherwise it
        // removes the overlay.
        if (mHighLight.isShowing() && mHighLight.isNext()) {
            mHighLight.next();
        } else {
            mHighLight.remove();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (SettingBean.getInstance().isLockFaceEnable()) {
            startActivity(new Intent(getContext(), LoginSelectActivity.class));
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    @Override
    public boolean hasActionbar() {
        return false;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
    }


}
