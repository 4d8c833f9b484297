/*
 * Main screen: a drawer layout that hosts HomeFragment, with tab switches driven by the
 * EXTRA_TAB_POSITION extra. onCreate registers a network-change receiver, which onDestroy
 * unregisters. It runs the patch check once IM login has succeeded and binds the app-brand service
 * once the main thread first goes idle. EventBus subscribers reopen or restart the screen on theme
 * or language changes, check for updates and handle MUC login failures. Back presses move the task
 * to the background instead of finishing the activity.
 */
package com.drarezo.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.MotionEvent;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;

import com.drarezo.aop.AOPPoint;
import com.drarezo.app.MamModuleObserver;
import com.drarezo.app.utlis.FragmentUtils;
import com.drarezo.appbrand.ipc.AppBrandServiceProxy;
import com.drarezo.base.BaseActivity;
import com.drarezo.base.McLifecycleProvider;
import com.branoro.bean.SplashAdBean;
import com.drarezo.base.StatusBarUtil;
import com.drarezo.favorites.Favorites;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.StatusListener;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.im.core.ImListeners;
import com.drarezo.main.AppUpdateTask;
import com.drarezo.main.HomeFragment;
import com.drarezo.main.MainHelper;
import com.drarezo.main.event.MucFailedEvent;
import com.drarezo.mobile.sdk.R;
import com.drarezo.mobile.sdk.databinding.ActivityMainBinding;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.session.bean.GroupMarkHelper;
import com.drarezo.start.activity.LoginActivity;
import com.drarezo.start.bean.ShortcutHelper;
import com.drarezo.start.fragment.DeviceBindFragment;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.ResUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.events.McLoginEvent;
import com.branoro.events.RefreshThemeEventMc;
import com.branoro.map.sdk.event.DownloadInterruption;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.map.sdk.event.UpdateAppEvent;
import com.branoro.receiver.ConnectionChangeReceiver;
import com.branoro.type.MainFromType;
import com.branoro.utils.AvChatUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends McBaseActivity {

    public static final String EXTRA_LOGOUT = "logout";
    public static final String EXTRA_KICKED = "kicked";
    public static final String EXTRA_IS_CHANGE_LAN = "is_change_lan";
    /**
     * Tab index read by onActivityResult and onNewIntent; it defaults to 0 when the stored value
     * can't be read.
     */
    public static final String EXTRA_TAB_POSITION = "tabPosition";
    /**
     * Assigned in onCreate; initStatusBar and onBackPressed both read binding.drawerLayout.
     */
    private ActivityMainBinding binding;
    private HomeFragment homeFragment;
    private ConnectionChangeReceiver mConnectionChangeReceiver;
    public static final String EXTRA_FROM = "from";

    @Override
    protected void initStatusBar() {
        // Lets content draw under the status bar with the drawer, and clears the drawer's own
        // status bar background.
        StatusBarUtil.setTranslucentForDrawerLayout(this,binding.drawerLayout);
        binding.drawerLayout.setStatusBarBackground(android.R.color.transparent);
        //处理statusBar 高亮
        boolean isLightStatusBar = ResUtils.getAttrBoolValue(this, R.attr.windowLightStatusBar);
        if (isLightStatusBar) {
            //亮色
            StatusBarUtil.setStatusBarLightMode(this);
        } else {
            StatusBarUtil.setStatusBarDarkMode(this);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding=ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // HomeFragment is declared in the layout, so it exists once setContentView returns.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.main);
        registerReceiver();
        AOPPoint.showInMain(this);
        DeviceBindFragment deviceBindFragment = DeviceBindFragment.attach(getActivity());
        // The auth callback is tied to this activity's lifecycle.
        MucSdk.regAuthCallback(deviceBindFragment, getLifecycle());
        //初始化MamModule
        LifecycleObserver mamModuleObserver = new MamModuleObserver();
        getLifecycle().addObserver(mamModuleObserver);
        Favorites.getInstance(this);
        MainHelper.getInstance(this);
        ShortcutHelper.Companion.dynamicShortcuts(this);
        initPrivacy();
        initFlavorsBean();
        initSplashAdvertisement(this);
        // If IM is already logged in the patch check runs now; otherwise a lifecycle-bound
        // listener waits for LOGIN_SUCCESS, runs the check and unregisters itself, so the check
        // happens once.
        if (MIMClient.getStatus() == StatusCode.LOGIN_SUCCESS) {
            AppUpdateTask.checkAppPatch(getActivity());
        } else {
            MIMClient.listener(new StatusListener() {
                @Override
                public void change(StatusCode status) {
                    if (status == StatusCode.LOGIN_SUCCESS) {
                        AppUpdateTask.checkAppPatch(getActivity());
                        ImListeners.getInstance().unregister(this);
                    }
                }
            }).lifecycle(getLifecycle()).register();
        }
        AvChatUtil.checkFloatPermiss(this);
        // Returning false removes the idle handler after its first run, so bindService runs once,
        // after startup work has drained from the main queue.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                AppBrandServiceProxy.getInstance().bindService();
                return false;
            }
        });
    }

    private void updateExtraTokenTime() {
    }

    /**
     * Fluent builder for launching this activity; flags replaces any flags set earlier, because it
     * uses setFlags rather than addFlags.
     */
    public static class IntentBuilder {
        private final Context context;
        private final Intent intent;
        private IntentBuilder(Context context){
            this.context = context;
            this.intent=new Intent(context,MainActivity.class);
        }

        public IntentBuilder from(MainFromType mainFromType) {
            intent.putExtra(EXTRA_FROM, mainFromType);
            return this;
        }

        public IntentBuilder flags(int flags){
            intent.setFlags(flags);
            return this;
        }

        public void start(){
            context.startActivity(intent);
        }

        public Intent get(){
            return  intent;
        }
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to FragmentUtils first; normal dispatch follows whatever that call
        // does.
        FragmentUtils.Companion.getInstance().dispatchTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean isSupportDarkMode() {
        return true;
    }

    @Override
    public boolean isSupportFontScale() {
        return true;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Subscribe(priority = 6, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(McLoginEvent loginErrorEvent) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attaches again on each resume; unregisterReceiver tears the observer down on destroy.
        ConnectionChangeReceiver.Observer.getInstance().attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshThemeEventMc event) {
        // A theme change reopens the main screen through MainHelper.
        MainHelper.goToMainActivity(this);
    }

    @Override
    public boolean hasActionbar() {
        return false;
    }

    /**
     * The order is: close an open drawer, then pop the fragment back stack, then let fragments
     * handle back; only when none of them consumes it does the task go to the background.
     */
    @Override
    public void onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            // After closing, the drawer stays locked shut and can't be swiped open until the lock
            // mode is changed.
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            binding.drawerLayout.closeDrawers();
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    // The first fragment that implements BackPressedListener and returns true
                    // consumes the press.
                    if (fragment instanceof BaseActivity.BackPressedListener && ((BaseActivity.BackPressedListener) fragment).onBackPressed()) {
                        return;
                    }
                }
                // Keeps the activity alive in the background instead of finishing it.
                moveTaskToBack(true);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results that carry the tab extra switch tabs; super still runs for every result.
        if (resultCode == RESULT_OK && data != null && data.hasExtra(EXTRA_TAB_POSITION)) {
            //切换tab
            homeFragment.setCurrentTab(data.getIntExtra(EXTRA_TAB_POSITION,0));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra(EXTRA_TAB_POSITION)) {
            //切换tab
            homeFragment.setCurrentTab(intent.getIntExtra(EXTRA_TAB_POSITION, 0));
        }
    }

    /**
     * 跳转到登录页面
     */
    private void gotoLogin() {
        LoginActivity.intent(this).start();
    }

    /**
     * 中断下载提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadInterruption downloadInterruption) {
        hideTipsDialog();
    }

    /**
     * 刷新多语言
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MdEvent.RefreshLanguageEvent languageEvent) {
          // Group marks are released before the restart so they are rebuilt under the new
          // language.
          GroupMarkHelper.release();
          MainHelper.restartMainActivity(this,true);
    }

    /**
     * 检查应用更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateAppEvent updateAppEvent) {
        AppUpdateTask.checkUpdate(this, true);
    }

    /**
     * 网络切换广播
     */
    private void registerReceiver() {
        // Any connectivity broadcast triggers MIMClient.onResume; the reported state is ignored.
        mConnectionChangeReceiver = new ConnectionChangeReceiver(state -> MIMClient.onResume());
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mConnectionChangeReceiver, filter);
    }

    /**
     * 反注册网络切换广播
     */
    private void unregisterReceiver() {
        // Skips unregistering when registerReceiver never ran.
        if (mConnectionChangeReceiver != null) {
            ConnectionChangeReceiver.Observer.getInstance().onDestroy();
            unregisterReceiver(mConnectionChangeReceiver);
        }
    }

    /**
     * 处理muc登录失败的事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MucFailedEvent event) {
        MainHelper.mucLoginFailed(this, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // On every stop the IDM token is refreshed, but only when the build flag enables it.
        if (BuildConfigHelper.fIdmToken()){
            MucSdk.getInstance().updateIdmToken();
        }
    }

    /**
     * Hooks for subclasses; onCreate calls initPrivacy, initFlavorsBean and
     * initSplashAdvertisement in that order. The last refreshes the stored start-page advert that
     * the next splash shows.
     */
    protected void initFlavorsBean(){

    }

    protected void initPrivacy(){

    }



    protected void initSplashAdvertisement(McLifecycleProvider provider){
        SplashAdBean.refreshStartAdvertisement(provider);
    }


}
