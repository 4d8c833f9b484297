/*
 * Gives a caller in another process module (widget) lookup, listing, favourites and click counting
 * through a Binder stub. Single-module reads try the network through ModuleBean first and fall
 * back to ModuleDao in the local database. List refreshes run asynchronously and report completion
 * through the caller's IAfterGetWidgets callback. Clicks are counted in ModuleHistoryDao and
 * announced on the default EventBus. login stores the user name in ConfigBean, then connects
 * MIMClient with a profile that reads identity from MucSdk each time it is asked.
 */
package com.branoro.web.impl;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.drarezo.http.error.AccessTokenExpiredException;
import com.drarezo.http.error.ErrorHandler;
import com.drarezo.http.result.Result;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.UserProfile;
import com.drarezo.log.MLog;
import com.drarezo.mam.MamSdk;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.model.UserInfo;
import com.drarezo.util.ToastUtils;
import com.branoro.bean.ConfigBean;
import com.branoro.common.sdk.util.URL;
import com.branoro.events.ModuleClickEvent;
import com.branoro.events.RefreshModuleTaskCountEvent;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.database.dao.ModuleDao;
import com.branoro.map.sdk.database.dao.ModuleHistoryDao;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.utils.OrgUtils;
import com.branoro.web.IModule;
import com.branoro.web.cb.IAfterGetWidgets;

import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class IModuleImpl extends IModule.Stub {

    private Context mContext;

    public IModuleImpl(Context context) {
        // Only the application context is kept, so this Binder object, which can live as long as
        // its remote clients, holds no Activity.
        this.mContext = context.getApplicationContext();
    }


    @Override
    public ModuleInfo queryForIdentifier(String identifier) throws RemoteException {
        // Stays null if the query throws SQLException; the error is only logged, so callers must
        // handle a null result.
        ModuleInfo info = null;
        try {
            info = ModuleDao.getInstance(mContext).queryForIdentifier(identifier);
        } catch (SQLException e) {
            MLog.e(e);
        }
        return info;
    }

    @Override
    public void getWidgetDetail(String identifier, IAfterGetWidgets afterGetWidgets) throws RemoteException {
        // The emitted result is discarded and only completion matters. doOnTerminate runs on both
        // success and error, so afterGetWidgets.doAfter is called either way.
        ModuleBean.getInstance(mContext).getWidgetDetail(identifier)
                .doOnTerminate(() -> {
                    if (afterGetWidgets != null) {
                        afterGetWidgets.doAfter();
                    }
                }).subscribe(moduleInfoResult -> {
        }, error -> {
            MLog.e(error);
        });
    }



    @Override
    public void getWidgets(final IAfterGetWidgets afterGetWidgets, boolean refresh) throws RemoteException {
        // The lambda runs when ModuleBean finishes. A RemoteException from a caller whose process
        // has gone is caught and printed here, so it does not escape into ModuleBean.
        ModuleBean.getInstance(mContext).getWidgets(() -> {
            if(afterGetWidgets!=null){
                try {
                    afterGetWidgets.doAfter();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, refresh);
    }


    @Override
    public ModuleInfo getWidget(String identifier) throws RemoteException {
        try {

            // Blocks the calling Binder thread for at most 3000 ms while waiting for the network
            // result. A timeout, an interruption or a request failure all land in the catch below.
            Result<ModuleInfo> result = ModuleBean.getInstance(mContext).getWidget(identifier).toFuture().get(3000, TimeUnit.MILLISECONDS);
            // parseResult turns a token-expiry result into an exception. Throwing it sends this
            // case down the same catch path, so the local copy is returned instead of data from a
            // rejected request.
            AccessTokenExpiredException e = ErrorHandler.parseResult(result);
            if (e != null) {
                throw  e;
            }

            return result.getData();

        } catch (Exception e) {
            MLog.e(e);
        }
        // Reached after any failure, including a timeout or an expired token. The locally stored
        // module is returned, and it can itself be null.
        return queryForIdentifier(identifier);
    }

    @Override
    public void getWidgetsWithoutToken(final IAfterGetWidgets afterGetWidgets, boolean refresh) throws RemoteException {
        // Works like getWidgets, but ModuleBean fetches without an access token.
        ModuleBean.getInstance(mContext).getWidgetsWithoutToken(() -> {
            if(afterGetWidgets!=null){
                try {
                    afterGetWidgets.doAfter();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, refresh);
    }

    @Override
    public boolean isExits(ModuleInfo moduleInfo) throws RemoteException {
        return ModuleBean.getInstance(mContext).isExits(moduleInfo);
    }

    @Override
    public void add(ModuleInfo moduleInfo) throws RemoteException {
        ModuleBean.getInstance(mContext).addFavorite(moduleInfo);
    }

    @Override
    public void update(ModuleInfo moduleInfo) throws RemoteException {
        ModuleBean.getInstance(mContext).update(moduleInfo);
    }

    @Override
    public int increaseCount(ModuleInfo moduleInfo) throws RemoteException {
        try {
            // Returns the count as ModuleHistoryDao reports it. An SQLException is rethrown as a
            // RemoteException that carries only its message, so it can cross the Binder boundary.
            return ModuleHistoryDao.getInstance(mContext).increaseCount(moduleInfo);
        } catch (SQLException e) {
            throw new RemoteException(e.getMessage());
        } finally {
            // Placed in finally, so ModuleClickEvent is posted whether or not the count was saved.
            EventBus.getDefault().post(new ModuleClickEvent(moduleInfo));
        }
    }


    @Override
    public void refreshModule(ModuleInfo moduleInfo) throws RemoteException {
        if (moduleInfo != null) {
            // A null module posts nothing. Any non-null module posts a RefreshModuleTaskCountEvent
            // with an empty string, not one tied to that module.
            EventBus.getDefault().post(new RefreshModuleTaskCountEvent(""));
        }
    }

    @Override
    public String getSDFile(String url) throws RemoteException {
        return URL.getSDFile(url);
    }

    @Override
    public String getSDFile2(String moduleId, String act) throws RemoteException {
        if (TextUtils.isEmpty(act)) return getSDFile(moduleId);
        return "file://" + URL.getModulePath(moduleId) + act;
    }

    @Override
    public String getModulePath(String moduleId) throws RemoteException {
        return URL.getModulePath(moduleId);
    }

    @Override
    public void login(final String username, String terminatweName) throws RemoteException {
        // Both arguments must be non-empty. Otherwise a toast is shown and nothing is saved or
        // connected.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(terminatweName)) {
            ToastUtils.showShort(mContext, "username password can't be null");
            return;
        }
        // The user name and the H5-login flag are written to ConfigBean before MamSdk's uid is
        // refreshed and the IM connection starts.
        ConfigBean.getInstance().config("sys_last_login_page_username", username);
        ConfigBean.getInstance().config("sys_login_from_h5", true);
        MamSdk.refreshUid(username);
        // Only the user name is fixed here. The nickname, employee id and token are read from
        // MucSdk each time MIMClient calls a getter, so it always gets MucSdk's current values.
        MIMClient.connect(new UserProfile(){
            @Override
            public String getNickName() {
                UserInfo userInfo = MucSdk.curUserInfo();
                // The display name is built by OrgUtils.getShowName from the user's name and
                // English name.
                return OrgUtils.getShowName(userInfo.getName(),userInfo.getNameEn());
            }

            @Override
            public String getUserName() {
                return username;
            }

            @Override
            public String getUserId() {
                return MucSdk.empId();
            }

            @Override
            public String getToken() {
                return MucSdk.accessToken();
            }
        });
    }

    @Override
    public void pwdLogin(String username, String terminatweName ) throws RemoteException {
    }

}
