/*
 * Renders a card's content with the Weex SDK from a bundle file on local storage and keeps it in
 * step with module updates and page visibility. The card registers with EventBus when it is built.
 * onViewCreated looks up the module on an IO thread, starts an update when its files are missing
 * or updatable, and then renders the module's card/index.js on the main thread. One lazily created
 * WXSDKInstance is shared by render and by the event handlers, which forward refresh and
 * appear/disappear signals only once both it and contentView exist. onDestroy must run to detach
 * the listener, destroy the instance and unregister from EventBus.
 */
package com.drarezo.app.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarezo.app.card.event.WeexCardPageAppearEvent;
import com.drarezo.app.card.event.WeexRefreshByUserEvent;
import com.drarezo.log.MLog;
import com.branoro.activity.McBaseActivity;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.ModuleInfo;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeexCard extends WPlaceCardView {
    /**
     * Null until the first render, then reused by every later render; the event handlers check it
     * for null before use.
     */
    private WXSDKInstance mWXSDKInstance;

    public WeexCard(CardViewManager cardViewManager, final ModuleInfo info,
                    CardViewRenderCallBack cardViewRenderCallBack) {
        super(cardViewManager, info, cardViewRenderCallBack);
        // Keeps the card subscribed to progress, refresh and visibility events for its whole life,
        // until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            // The listener is cleared before destroy so that late callbacks cannot set contentView
            // or call the render callback on a destroyed card.
            mWXSDKInstance.registerRenderListener(null);
            mWXSDKInstance.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setCardData(ModuleInfo cardData) {
        super.setCardData(cardData);

        // Only cards that are both favourites and marked updatable start an update from here, and
        // only when an activity context is available.
        if (getContext() != null && cardData.isUpdatable() && cardData.isFavCard()) {
            ModuleBean.getInstance(getContext()).update(cardData);
        }
    }

    @Override
    public void onViewCreated() {
        try {
            // The chain below re-reads the module from ModuleBean by identifier instead of using
            // cardData directly, does the lookup and any update on an IO thread, and is disposed
            // with the activity's lifecycle through bindToLifecycle.
            final McBaseActivity context = getContext();
            if (context == null) {
                return;
            }
            // 获取模块Id
            Observable.just(cardData.getIdentifier())
                    .map(s -> ModuleBean.getInstance(context).getModuleByIdentifier(s))
                    //如果weex资源没准备好，则去更新一次
                    .map(inf -> {
                        // The same info is returned whether or not an update starts, so rendering
                        // goes ahead with whatever files exist now. If they are still missing,
                        // getWeexPath returns null and only an error is logged. The render is
                        // retried when a state-3 progress event for this identifier reaches
                        // onEvent.
                        if (!ModuleBean.getInstance(context).isExits(inf) || inf.isUpdatable()) {
                            ModuleBean.getInstance(context).update(inf);
                        }
                        return inf;
                    })
                    .subscribeOn(Schedulers.io())
                    .compose(context.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(inf -> {
                        // This runs on the main thread, which the Weex render call below needs.
                        if (isDestroy) {
                            return;
                        }
                        String path = getWeexPath(context, inf);
                        if (path != null) {
                            render(context, path, cardViewCallBack);
                        } else {
                            MLog.e(" weexPath is null : " + inf.getIdentifier());
                        }
                    }, MLog::e);
        } catch (Exception e) {
            // This catch covers only exceptions thrown while the chain is built; errors inside the
            // stream go to the MLog::e error consumer instead.
            MLog.e(e);
        }
    }

    public static String getWeexPath(Context context, ModuleInfo info) {
        // For example, identifier "abc" gives <external files dir>/www/abc/card/index.js. Null
        // means the bundle is not on disk yet, and callers treat that as not ready.
        String path = context.getExternalFilesDir(null).getPath() + "/www/" + info.getIdentifier() + "/card/index.js";
        if (new File(path).exists()) {
            return path;
        }
        return null;
    }

    private void render(Context mContext, String path, final CardViewRenderCallBack cardViewCallBack) {
        try {
            // The first call creates the instance and its listener; later calls, such as
            // re-renders after an update, reuse them and only call renderByUrl again.
            if (mWXSDKInstance == null) {
                mWXSDKInstance = new WXSDKInstance(mContext);
                mWXSDKInstance.registerRenderListener(new IWXRenderListener() {
                    @Override
                    public void onViewCreated(WXSDKInstance instance, View view) {
                        MLog.i("weex onViewCreated : width:" + view.getWidth() + ",height:" + view.getHeight());
                        // getView returns this field, so the card has no view until Weex delivers
                        // its root view here. The render callback is told first, and the layout
                        // params are set afterwards: full width, height wrapping the content.
                        contentView = view;
                        cardViewCallBack.onRenderSuccess(WeexCard.this);
                        contentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }

                    @Override
                    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                        MLog.i("weex onRenderSuccess : width:" + width + ",height:" + height);
                    }

                    @Override
                    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
                        MLog.i("weex onRefreshSuccess : width:" + width + ",height:" + height);
                    }

                    @Override
                    public void onException(WXSDKInstance instance, String errCode, String msg) {
                        // Render errors are only logged at debug level; cardViewCallBack is not
                        // told about them.
                        MLog.d("weex-->error:" + msg);
                    }
                });
            }
            mWXSDKInstance.renderByUrl(cardData.getIdentifier(), "file://" + path, null, null,
                    WXRenderStrategy.APPEND_ASYNC);
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModuleProgressEvent event) {
        // Only state 3 for this card's own identifier re-runs onViewCreated, which looks the
        // module up again and renders it. Other states and other modules are ignored.
        if (event != null && event.getState() == 3 && TextUtils.equals(event.getModuleId(), identifier())) {
            onViewCreated();
        }
    }

    @Override
    public View getView() {
        return contentView;
    }

    /**
     * Static, so one call reaches every registered WeexCard through EventBus.
     */
    public static void notifyRefreshByUser() {
        MLog.i("weex notifyRefreshByUser");
        EventBus.getDefault().post(new WeexRefreshByUserEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeexRefreshByUserEvent event) {
        // Cards that have not rendered yet ignore the event, so it is not queued for them.
        if (mWXSDKInstance != null && contentView != null) {
            mWXSDKInstance.fireGlobalEventCallback("mcCardRefreshEvent", null);
        }
    }

    /**
     * true makes each rendered card fire mcCardAppearEvent, false makes it fire
     * mcCardDisappearEvent.
     */
    public static void notifyCardPageVisible(boolean visible) {
        MLog.i("weex notifyCardPageVisible: " + visible);
        EventBus.getDefault().post(new WeexCardPageAppearEvent(visible));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeexCardPageAppearEvent event) {
        if (mWXSDKInstance != null && contentView != null) {
            if (event.isVisible()) {
                mWXSDKInstance.fireGlobalEventCallback("mcCardAppearEvent", null);
            } else {
                mWXSDKInstance.fireGlobalEventCallback("mcCardDisappearEvent", null);
            }
        }
    }
}
