/*
 * Exposes the host application's identity, session tokens, version data and configuration to
 * callers across a binder interface by implementing the generated IApplication stub. Each method
 * reads through to an application-wide SDK singleton, the Application object, the org user
 * database or compile-time values. The only state kept is the application context captured at
 * construction. Lookups that can fail return an empty string instead of throwing back across the
 * binder.
 */
package com.branoro.web.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.drarezo.hybird.CookieExtBean;
import com.drarezo.im.api.MIMClient;
import com.drarezo.log.MLog;
import com.drarezo.mam.MamSdk;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.sdk.MxApplication;
import com.drarezo.start.activity.LogoutActivity;
import com.drarezo.sysconfig.SysConfigClient;
import com.drarezo.util.LocaleHelper;
import com.branoro.IApplication;
import com.branoro.common.sdk.util.URL;
import com.branoro.commonui.CommonApplication;
import com.branoro.core.impl.Organization;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.map.sdk.event.UpdateAppEvent;
import com.branoro.map.sdk.model.VersionInfo;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class IApplicationImpl extends IApplication.Stub {

    /**
     * Holds the application context rather than the caller's context, so this binder object can
     * outlive any activity. Several methods cast it to MxApplication, so the process's Application
     * must be of that type or those calls throw ClassCastException.
     */
    private Context mContext;

    public IApplicationImpl(Context context) {
        this.mContext = context.getApplicationContext();
    }

    @Override
    public String getLastUid() {
        return ((MxApplication) mContext).getLastUid();
    }

    @Override
    public String getLastName() {
        return ((MxApplication) mContext).getLastName();
    }

    @Override
    public String getAccessToken() {
        return MucSdk.accessToken();
    }

    @Override
    public String getLanguage() {
        return LocaleHelper.getLanguage(mContext);
    }

    @Override
    public void logout() {
        // Logout is handed to LogoutActivity. Starting an activity from a non-activity context
        // requires FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        Intent it = new Intent(mContext, LogoutActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(it);
    }

    @Override
    public String getAppkey() {
        return ((MxApplication) mContext).getBaseAppKey();
    }

    @Override
    public String getAvatar(String uid, String appKey) {
        // Reads only the local org user table. An unknown uid yields "" rather than null, so the
        // remote caller always receives a string.
        OrganizationUser organizationUser = OrgDaoFactory.getUserDao(mContext).searchUserByUid(uid, appKey);
        return organizationUser !=null? organizationUser.getPhoto():"";

    }

    @Override
    public String getOrgUserExtras5(String empid) {
        String extras = "";
        try {
            // Tries the local org database first. The remote lookup below runs only on a miss, and
            // blockingFirst holds the calling binder thread until it emits.
            OrganizationUser organizationUser = OrgDaoFactory.getUserDao(mContext).searchUserByEmpId(empid, MIMClient.getAppKey(), null, OrgRequestHeaderBuilder.max());
            if (organizationUser == null){
                // cache the remote lookup for 6 hours
                organizationUser = Organization.getInstance(CommonApplication.getApp()).getUser5(OrgRequestHeaderBuilder.max().setExpireTime(21600000L), empid, MIMClient.getAppKey(), null).blockingFirst();
            }
            // Any failure in either lookup, including a remote error, is swallowed by the empty
            // catch, so the caller sees "" for both "no user" and "lookup failed".
            extras = organizationUser !=null? organizationUser.getExtras():"";
        }catch (Exception e){
        }
        return extras;
    }

    @Override
    public boolean isMapLogin() {
         return MucSdk.canLogin();
    }

    @Override
    public LoginInfo getCurrentUser5() {
        return MucSdk.getInstance().getLoginInfo();
    }

    @Override
    public VersionInfo getVersionInfo() {
        return MamSdk.appVersion();
    }


    @Override
    public String getMapUid() throws RemoteException {
        return MucSdk.uid();
    }

    @Override
    public String getUserPassword() {
        return MucSdk.getInstance().lastPassword();
    }

    @Override
    public String getAppName() {
        String appName = "";
        try {
            PackageManager packageManager = mContext.getPackageManager();
            // Flags 0 asks for no extra package details; only applicationInfo is needed to load
            // the user-visible label.
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            appName =  packageInfo.applicationInfo.loadLabel(packageManager).toString();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    @Override
    public String getAppVersion() {
        // Version and build come from constants in URL, not from the package manager queried by
        // getAppName.
        return URL.APP_VERSION;
    }

    @Override
    public int getAppBuild() {
        return URL.APP_BUILD;
    }

    @Override
    public String getDownloadUrl(String url) {
        return URL.getDownloadUrl(url);
    }

    @Override
    public void doWebFinish() {

    }

    @Override
    public void postUpdateAppEvent() {
        // The call returns at once with no result; any handling happens in whatever EventBus
        // subscribers for UpdateAppEvent are registered in this process.
        EventBus.getDefault().post(new UpdateAppEvent());
    }

    @Override
    public void restartMainProgressWebService() {
        MLog.d("IApplicationImpl restartMainProgressWebService");
    }

    @Override
    public String getExtraToken() {
        return MucSdk.getInstance().idmToken();
    }

    @Override
    public Map getCookies() throws RemoteException {
        return CookieExtBean.getCookies();
    }

    @Override
    public String getSysConfigValue(String key, String defaultValue) throws RemoteException {
        // The default value is passed straight through to the sys-config lookup.
        return SysConfigClient.getConfigs().getSysConfigValue(key, defaultValue);
    }

}
