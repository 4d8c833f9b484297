/*
 * Gives the rest of the SDK one shared entry point for module work. It is a lazily created
 * singleton that holds a ModuleCoreImpl built from the application context and forwards each
 * ModuleCore call to it unchanged. getInstance builds the delegate and runs init before the bean
 * becomes visible to any caller. release tears the delegate down and drops the singleton, so the
 * next getInstance builds and initializes a fresh delegate. No method adds logic of its own, so
 * behaviour, threading and errors come from the delegate.
 */
package com.branoro.map.sdk.bean;

import android.content.Context;

import com.drarezo.http.result.Result;
import com.branoro.map.sdk.core.ModuleCoreImpl;
import com.branoro.map.sdk.core.ModuleUpdateListener;
import com.branoro.map.sdk.model.CategoryInfo;
import com.branoro.map.sdk.model.ModuleHistoryInfo;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.map.sdk.rest.result.PwdLogin;

import io.reactivex.Observable;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

/**
 * 模块Bean，具体实现见{@link ModuleCoreImpl}
 *
 */
public class ModuleBean implements ModuleCore {
    /**
     * Volatile so that a thread reading it outside the lock sees a fully built bean, not one whose
     * delegate is still unset.
     */
    private static volatile ModuleBean INSTANCE;
    /**
     * The delegate every call goes to. It is set once in getInstance, before the bean is
     * published, and release does not clear it.
     */
    private ModuleCore IMPL;

    /**
     * Private so instances come only from getInstance, which sets the delegate that every method
     * needs.
     */
    private ModuleBean() {
    }

    /**
     * Double-checked locking. The first check skips the lock once a bean exists, and the second
     * stops two threads that both saw null from each building one.
     */
    public static ModuleBean getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (ModuleBean.class) {
                if (INSTANCE == null) {
                    ModuleBean bean = new ModuleBean();
                    // The application context is passed on so the singleton and its delegate keep
                    // no reference to the Activity or Service the caller handed in.
                    bean.IMPL = new ModuleCoreImpl(context.getApplicationContext());
                    bean.init();
                    // Published only after init returns, so readers of the volatile field never
                    // get an uninitialized bean.
                    INSTANCE = bean;
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void init() {
        IMPL.init();
    }

    @Override
    public void release() {
        IMPL.release();
        // Clearing the field lets a later getInstance build and init a new delegate. References to
        // this bean held elsewhere are not cleared.
        INSTANCE = null;
    }

    @Override
    public void pwdLogin(String account, String pwd) {
        IMPL.pwdLogin(account, pwd);
    }

    @Override
    public Observable<Result<PwdLogin>> getAutoLoginObservable() {
        return IMPL.getAutoLoginObservable();
    }

    @Override
    public void getUserInfo(String accessId, List<String> imUserList) {
        IMPL.getUserInfo(accessId, imUserList);
    }

    @Override
    public boolean hasLongTimeTask() {
        return IMPL.hasLongTimeTask();
    }

    @Override
    public void getWidgets() {
        IMPL.getWidgets();
    }

    @Override
    public void getWidgetsWithCardInfo() {
        IMPL.getWidgetsWithCardInfo();
    }

    @Override
    public void getWidgets(AfterGetWidgets afterSuccess, boolean isUpdateUi) {
        IMPL.getWidgets(afterSuccess, isUpdateUi);
    }

    @Override
    public void getWidgetsWithoutToken() {
        IMPL.getWidgetsWithoutToken();
    }

    @Override
    public Observable<Result<ModuleInfo>> getWidget(String widgetId) {
        return IMPL.getWidget(widgetId);
    }

    @Override
    public Observable<Result<ModuleInfo>> getWidgetCheckAuthority(String widgetId, boolean followAuthority) {
        return IMPL.getWidgetCheckAuthority(widgetId, followAuthority);
    }

    @Override
    public void getWidgetsWithoutToken(AfterGetWidgets afterSuccess, boolean isUpdateUi) {
        IMPL.getWidgetsWithoutToken(afterSuccess, isUpdateUi);
    }

    @Override
    public boolean isDownloadedPackExits(ModuleInfo moduleInfo) {
        return IMPL.isDownloadedPackExits(moduleInfo);
    }

    @Override
    public void update(ModuleInfo moduleInfo) {
        IMPL.update(moduleInfo);
    }

    @Override
    public void update(ModuleInfo moduleInfo, ModuleUpdateListener moduleUpdateListener) {
        IMPL.update(moduleInfo, moduleUpdateListener);
    }

    @Override
    public void addFavorite(ModuleInfo val) {
        IMPL.addFavorite(val);
    }

    @Override
    public void removeFavorite(ModuleInfo val) {
        IMPL.removeFavorite(val);
    }

    @Override
    public void removeFavorite(List<ModuleInfo> moduleInfoList) {
        IMPL.removeFavorite(moduleInfoList);
    }

    @Override
    public void install(ModuleInfo moduleInfo) {
        IMPL.install(moduleInfo);
    }

    @Override
    public void fixState() {
        IMPL.fixState();
    }

    @Override
    public boolean isExits(ModuleInfo moduleInfo) {
        return IMPL.isExits(moduleInfo);
    }

    @Override
    public void updateSort(String[] identifiers) {
        IMPL.updateSort(identifiers);
    }

    @Override
    public ModuleInfo getModuleByIdentifier(String identifier) {
        return IMPL.getModuleByIdentifier(identifier);
    }

    @Override
    public void unzipApp() {
        IMPL.unzipApp();
    }

    @Override
    public List<ModuleHistoryInfo> queryModuleHistory(int count) {
        return IMPL.queryModuleHistory(count);
    }

    /**
     * SQLException from the delegate's query is not caught here and reaches the caller as thrown.
     */
    @Override
    public List<ModuleInfo> queryModuleByKeyword(String keyword, long pageIndex, long pageSize) throws SQLException {
        return IMPL.queryModuleByKeyword(keyword, pageIndex, pageSize);
    }

    /**
     * The flag is named sync here and notifyObservers in the interface, and it is passed through
     * as is.
     */
    @Override
    public void addFavorite(Collection<ModuleInfo> moduleInfoList, boolean sync) {
        IMPL.addFavorite(moduleInfoList, sync);
    }

    @Override
    public void removeFavorite(Collection<ModuleInfo> moduleInfoList, boolean sync) {
        IMPL.removeFavorite(moduleInfoList, sync);
    }

    @Override
    public List<CategoryInfo> category() throws SQLException {
        return IMPL.category();
    }

    @Override
    public Observable<Result> updateFavorite(List<ModuleInfo> oldFavorites, List<ModuleInfo> newFavorites) {
        return IMPL.updateFavorite(oldFavorites, newFavorites);
    }

    @Override
    public Observable<Result<ModuleInfo>> getWidgetDetail(String identifier) {
        return IMPL.getWidgetDetail(identifier);
    }
}
