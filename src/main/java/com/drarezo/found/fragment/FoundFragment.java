/*
 * Hosts the found tab and picks its child screen from a found setting, either a sorted menu list
 * or a single web page. fetchData first applies the setting cached as JSON in the config store,
 * then fetches the setting from the server, caches it and applies it again. This way the cached
 * screen shows at once and fresh data replaces it. The server is asked again only until one fetch
 * succeeds for the current user in this process, which a static map tracks. getCurFragment maps
 * the current mode to the child that update placed in the frame, and tips are routed through that
 * child.
 */
package com.drarezo.found.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.drarezo.aop.IShowTipsAop;
import com.drarezo.base.LazyFragment;
import com.drarezo.base.StatusBarUtil;
import com.drarezo.http.result.Result;
import com.drarezo.im.api.MIMClient;
import com.drarezo.log.MLog;
import com.drarezo.main.MainTabHelper;
import com.drarezo.mam.MamSdk;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.rx.Retry;
import com.drarezo.widget.badge.Badge;
import com.branoro.bean.ConfigBean;
import com.branoro.event.FoundCountEvent;
import com.branoro.map.sdk.rest.result.FoundSetting;
import com.branoro.map.sdk.rest.result.MapObserver;
import com.branoro.utils.FragmentUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述 发现
 */
public class FoundFragment extends LazyFragment implements IShowTipsAop {

    public static final int FOUND_MODE_NONE = 0;
    public static final int FOUND_MODE_LIST = 1;//列表模式
    public static final int FOUND_MODE_WEB = 2;//web模式
    /**
     * Shared by all instances and keyed by the logged-in username; a true value skips later
     * network fetches for that user until the process ends.
     */
    public static final Map<String,Boolean> firstFindSettingHasLoaded = new HashMap<>();

    TextView text1;
    Toolbar toolbar;
    /**
     * Stays FOUND_MODE_NONE until update picks a mode, and until then getCurFragment returns null.
     */
    private int foundMode = FOUND_MODE_NONE;
    private FoundWebFragment foundWebFragment;
    private FoundListFragment foundListFragment;
    private Disposable findSettingDisposable;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_found, container, false);
        text1 = view.findViewById(R.id.text1);
        toolbar = view.findViewById(R.id.toolbar);
        return view;
    }

    @Override
    public void doOnViewCreated(View view, Bundle savedInstanceState) {
        super.doOnViewCreated(view, savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup parent = (ViewGroup) toolbar.getParent();
            parent.addView(StatusBarUtil.createStatusBarView(getActivity(), Color.WHITE), 0);
        }
        text1.setText(R.string.found);
    }

    @Override
    public void onDestroyView() {
        if (findSettingDisposable != null) {
            findSettingDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void fetchData() {
        // The cache is applied first so the last known layout appears before the network answers.
        loadCache();
        loadFindSettingMam();
    }

    public void loadFindSettingMam() {
        Boolean hasLoaded = firstFindSettingHasLoaded.get(MIMClient.getUsername());
        // A missing entry or a false value means no fetch has succeeded yet for this user.
        if(hasLoaded == null || !hasLoaded){
            MamSdk.restClient().getFindSetting()
                    .subscribeOn(Schedulers.io()).compose(new Retry<Result<FoundSetting>>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            findSettingDisposable = disposable;
                        }
                    })
                    .subscribe(new MapObserver<Result<FoundSetting>>() {
                        @Override
                        public void onSuccess(Result<FoundSetting> result) throws Exception {
                            if(result==null){
                                return;
                            }
                            if (result.isSuccess() && result.getData() != null) {
                                cache(result.getData());
                                update(result.getData());
                                // The flag is set only on success, so an error result or a failure
                                // leaves it unset and the next fetchData tries again.
                                firstFindSettingHasLoaded.put(MIMClient.getUsername(),true);
                            }else {
                                MLog.e(result.getMsg());
                            }
                        }

                        @Override
                        public void onFailed(Throwable throwable) {
                            MLog.e(throwable);
                        }

                        @Override
                        public boolean showToast(Throwable throwable) {
                            // Returning false turns off the error toast for this request.
                            return false;//这里关闭提示接口
                        }

                    });
        }

    }

    @Override
    public void showTips(boolean show) {
        if (getCurFragment() instanceof IShowTipsAop) {
            ((IShowTipsAop) getCurFragment()).showTips(show);
        }
    }

    public void update(FoundSetting foundSetting) {
        if (foundSetting == null) {
            return;
        }
        try {
            toolbar.setVisibility(View.GONE);
            // List mode is also the fallback when the menu list is null or empty, so the web
            // branch below is reached only with at least one entry, and get(0) has an item to
            // read.
            if (TextUtils.equals(foundSetting.getFindStyle(), "1")||foundSetting.getFindMenuList()==null||foundSetting.getFindMenuList().isEmpty()) {//列表
                foundMode = FOUND_MODE_LIST;
                if (foundListFragment==null){
                    foundListFragment =new FoundListFragment();
                }
                foundListFragment.update(foundSetting);
            } else if (TextUtils.equals(foundSetting.getFindStyle(), "2")) {//webview
                foundMode = FOUND_MODE_WEB;
                if (foundWebFragment==null){
                    foundWebFragment = new FoundWebFragment();
                }
                String url = foundSetting.getFindMenuList().get(0).getHrefContent();
                // Web mode uses only the first menu entry's link.
                foundWebFragment.initByUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after every update, even after a caught exception. If the style is neither "1"
        // nor "2" and the list is not empty, the mode and child from before are kept.
        FragmentUtil.replaceFragment(getChildFragmentManager(), getCurFragment(), R.id.fl_fragment);
    }

    public Fragment getCurFragment() {
        switch (foundMode) {
            case FOUND_MODE_LIST://列表
                return foundListFragment;
            case FOUND_MODE_WEB://webview
                return foundWebFragment;
            case FOUND_MODE_NONE:
            default:
                break;
        }
        return null;
    }

    private void cache(FoundSetting foundSetting) {
        Gson gson = new Gson();
        String json = gson.toJson(foundSetting);
        // Stored under the same key that loadCache reads.
        ConfigBean.getInstance().config("user_found_cache", json);
    }

    private void loadCache() {
        String foundCache = ConfigBean.getInstance().get("user_found_cache");
        if (!TextUtils.isEmpty(foundCache)) {
            Gson gson = new Gson();
            FoundSetting foundSetting = gson.fromJson(foundCache, FoundSetting.class);
            MLog.i("loadCache :" + new Gson().toJson(foundSetting));
            update(foundSetting);
        }
    }

    /**
     * Sticky delivery hands over the last posted count even if it was posted before this
     * subscriber was registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FoundCountEvent event) {
        Badge badge = MainTabHelper.getBadge(this);
        // Nothing is updated when MainTabHelper finds no badge for this fragment.
        if (badge != null) {
            badge.setBadgeNumber(event.getCount());
        }
    }


}
