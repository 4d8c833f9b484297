/*
 * Declares the contract for module handling in the SDK: login, fetching widget lists and single
 * widgets, installing and updating module packages, favorites, sort order, search, history and
 * categories. ModuleBean implements it by forwarding each call to ModuleCoreImpl, so callers
 * program against this interface through that singleton. Methods that return an Observable hand
 * the caller a stream of Result objects to subscribe to. The void methods leave their outcome to
 * the implementation.
 */
package com.branoro.map.sdk.bean;

import com.drarezo.http.result.Result;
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
 * 模块核心接口
 *
 */
public interface ModuleCore {

    /**
     * Called once by ModuleBean.getInstance before the instance is handed out; release is its
     * counterpart.
     */
    void init();

    void release();

    void pwdLogin(String token, String ssoToken);

    /**
     * 获取自动登录 Observable
     */
    Observable<Result<PwdLogin>> getAutoLoginObservable();

    void getUserInfo(String accessId, List<String> imUserList);

    boolean hasLongTimeTask();

    void getWidgets();

    void getWidgetsWithCardInfo();

    void getWidgets(AfterGetWidgets afterGetWidgets, boolean needUpdate);

    void getWidgetsWithoutToken();

    /***
     * 获取应用
     *
     * @param widgetId 应用标识
     */
    Observable<Result<ModuleInfo>> getWidget(String widgetId);

    /***
     * @param followAuthority 是否根据权限判断能否访问具体数据
     */
    Observable<Result<ModuleInfo>> getWidgetCheckAuthority(String widgetId, boolean followAuthority);

    void getWidgetsWithoutToken(AfterGetWidgets afterGetWidgets, boolean needUpdate);

    boolean isDownloadedPackExits(ModuleInfo moduleInfo);

    void update(ModuleInfo moduleInfo);

    void update(ModuleInfo moduleInfo, ModuleUpdateListener listener);

    void addFavorite(ModuleInfo val);

    /**
     * Deprecated single-item form. The List and Collection overloads remove several modules in one
     * call.
     */
    @Deprecated
    void removeFavorite(ModuleInfo val);

    void removeFavorite(List<ModuleInfo> moduleInfoList);

    void install(ModuleInfo moduleInfo);

    void fixState();

    boolean isExits(ModuleInfo moduleInfo);

    /**
     * @param identifiers 需要排序的应用列表
     */
    void updateSort(String[] identifiers);

    /***
     * @param identifier 应用标识
     */
    ModuleInfo getModuleByIdentifier(String identifier);

    void unzipApp();

    List<ModuleHistoryInfo> queryModuleHistory(int count);

    /**
     * Paged keyword search. It is declared to throw SQLException, so callers must catch or declare
     * it.
     */
    List<ModuleInfo> queryModuleByKeyword(String keyword, long pageIndex, long pageSize) throws SQLException;

    void addFavorite(Collection<ModuleInfo> moduleInfoList, boolean notifyObservers);

    void removeFavorite(Collection<ModuleInfo> moduleInfoList, boolean notifyObservers);

    List<CategoryInfo> category() throws SQLException;

    Observable<Result> updateFavorite(List<ModuleInfo> oldFavorites, List<ModuleInfo> newFavorites);

    /***
     * 获取应用详情
     *
     * @param identifier 应用标识
     */
    Observable<Result<ModuleInfo>> getWidgetDetail(String identifier);
}
