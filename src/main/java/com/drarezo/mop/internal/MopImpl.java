/*
 * Turns app lifecycle, login and custom events into messages and queues them for upload. Each
 * callback builds a message, and addMsg serializes it with Gson into the "mop" preference store
 * under a time-based key. addMsg then pings the handler of the MopJobThread that setup creates,
 * and that thread reads and removes the stored entries. The MopFetcher set in setup supplies the
 * emp id and device id; without it, fetchEmpId returns an empty string and fetchDeviceId returns
 * null. Install and new-user state is kept in the default McPreferences store so it survives
 * restarts.
 */
package com.drarezo.mop.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.drarezo.lifecycle.McAppContext;
import com.drarezo.log.MLog;
import com.drarezo.mop.api.MopFetcher;
import com.drarezo.mop.api.model.AbsActionMsg;
import com.drarezo.mop.api.model.AppActionMsg;
import com.drarezo.mop.api.model.CustomActionMsg;
import com.drarezo.mop.api.model.H5ActionMsg;
import com.drarezo.util.DeviceUtils;
import com.drarezo.util.McPreferences;

public class MopImpl implements MopAppCallbacks, MopCallbacks, MopFetcher {
    private static final String KEY_MOP_VERSION = "mopVersion";
    private String              appkey;
    Context                     mContext;
    MopFetcher                  fetcher;
    Gson gson;
    Handler                     handler;
    String                      host;
    private MopJobThread         mMopJobThread;
    /**
     * Created lazily by getMmkv; holds pending messages as JSON, keyed by "mop" plus the creation
     * time.
     */
    McPreferences                mmkv;            // EventContent(事件Key, 事件数据)
    PackageInfo               mPackageInfo;

    public MopImpl(@NonNull McAppContext sdkMgr, @NonNull String host, @NonNull String app_key) {
        this.mContext = sdkMgr.getApplicationContext();
        this.host = host;
        this.appkey = app_key;
        // Registers for app lifecycle callbacks and initialises the preference stores before any
        // message can be written.
        sdkMgr.registerMcAppCallbacks(this);
        McPreferences.Companion.init(sdkMgr.getApplicationContext());
        gson = new Gson();
    }

    McPreferences getMmkv() {
        if(mmkv == null){
            mmkv = McPreferences.Companion.newInstance("mop", 2, null);
        }
        return mmkv;
    }

    private PackageInfo getPackageInfo() {
        PackageInfo pi = mPackageInfo;
        if (pi == null) {
            try {
                pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return pi;
    }

    private String appName() {
        try {
            // Falls back to an empty name when package info is unavailable or the label lookup
            // throws.
            return getPackageInfo() != null ? mContext.getPackageManager().getApplicationLabel(getPackageInfo().applicationInfo).toString(): "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String versionName() {
        String versionName = null;
        try {
            versionName = getPackageInfo() != null ? getPackageInfo().versionName : null;
        } catch (Exception e) {
        }
        return versionName;
    }

    private long lastMsgTime;

    private synchronized void addMsg(AbsActionMsg msg) {
        try {
            String json = gson.toJson(msg);
            // A message stored in the same millisecond as the previous one takes the next
            // millisecond, so every key stays distinct.
            lastMsgTime = Math.max(System.currentTimeMillis(), lastMsgTime + 1);
            getMmkv().putString("mop" + lastMsgTime, json);
            if (handler != null) {
                // The empty message only wakes the job thread's queue; once the queue drains, its
                // idle handler runs and uploads whatever is stored. Before setup, handler is null,
                // so messages wait in storage.
                handler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    @Override
    public void setup(MopFetcher fetcher) {
        this.fetcher = fetcher;
        // Builds a new job thread only when none exists or its looper is gone; getLooper waits
        // until the started thread has prepared its looper, so the handler is bound to that
        // thread.
        if (mMopJobThread == null || mMopJobThread.getLooper() == null) {
            mMopJobThread = new MopJobThread(this);
            mMopJobThread.start();
            handler = new Handler(mMopJobThread.getLooper());
        }
    }

    @Override
    public void onInstall() {
        // 上报安装数据
        if(getPackageInfo() != null && getMmkv() != null) {
            // No stored appVersion means a first run, so an install is reported. Otherwise the
            // version codes are compared: a stored 41 and an installed 42 report an update and
            // store 42, while equal codes report nothing.
            if (!McPreferences.Companion.getDefault().contains("appVersion")) {
                addMsg(new AppActionMsg.Builder(AppActionMsg.ACTION_INSTALL).withAppkey(appkey)
                        .withAppName(appName())
                        .withAppVersion(getPackageInfo().versionName)
                        .withDeviceUuid(DeviceUtils.getAndroidID(mContext))
                        .withEmpId(fetchEmpId())
                        .build());
                McPreferences.Companion.getDefault().putLong("appVersion", getLongVersionCode(getPackageInfo()));
            } else {
                if (getLongVersionCode(getPackageInfo()) != McPreferences.Companion.getDefault().getLong("appVersion", 0L)) {
                    addMsg(new AppActionMsg.Builder(AppActionMsg.ACTION_UPDATE)
                            .withAppName(appName())
                            .withAppVersion(versionName())
                            .withAppkey(appkey)
                            .withDeviceUuid(DeviceUtils.getAndroidID(mContext))
                            .withEmpId(fetchEmpId())
                            .build());
                    McPreferences.Companion.getDefault().putLong("appVersion", getLongVersionCode(getPackageInfo()));
                }
            }
        }
    }

    private long getLongVersionCode(PackageInfo packageInfo) {
        // getLongVersionCode exists from API 28 and includes the major version bits; older
        // releases only have the int versionCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return packageInfo.getLongVersionCode();
        }
        return packageInfo.versionCode;
    }

    @Override
    public void onAppStartup() {
    }

    @Override
    public void onAppForeground(String appPkgName, long prevSessionEndTime) {
        // 上报从后台到前台的数据
        addMsg(new AppActionMsg.Builder(AppActionMsg.ACTION_STARTUP).withAppName(appName())
                                .withAppVersion(versionName())
                                .withAppkey(appkey)
                                .withEmpId(fetchEmpId())
                                .build());
    }

    @Override
    public void onAppBackground(long foregroundDuration) {
        // 上报从前台到后台时间
        addMsg(new AppActionMsg.Builder(AppActionMsg.ACTION_BACKGROUND).withAppName(appName())
                       .withAppVersion(versionName())
                       .withAppkey(appkey)
                       .withDuration(foregroundDuration)
                       .withEmpId(fetchEmpId())
                       .build());
    }

    @Override
    public void onLogin() {
        // Defaults to true, so the first login on this install is flagged as a new user, and the
        // flag is then cleared for later logins.
        boolean isFirst = McPreferences.Companion.getDefault().getBoolean("isNewUser", true);
        // 上报登陆数据
        addMsg(new AppActionMsg.Builder(AppActionMsg.ACTION_LOGIN).withAppName(appName())
                .withAppVersion(versionName())
                .withAppkey(appkey)
                .withEmpId(fetchEmpId())
                .withNewUser(isFirst)
                .build());
        if (isFirst) {
            McPreferences.Companion.getDefault().putBoolean("isNewUser", false);
        }
    }

    @Override
    public void onLogout() {
        // 上报登出数据
        addMsg(new AppActionMsg.Builder(AppActionMsg.ACTION_LOGOUT).withAppName(appName())
                                                                    .withAppVersion(versionName())
                                                                    .withAppkey(appkey)
                                                                    .withEmpId(fetchEmpId())
                                                                    .build());
        // The logout message is built before the fetcher is cleared, so it still carries the emp
        // id; later messages get an empty one until setup runs again.
        fetcher = null;
    }


    @Override
    public void onH5Report(H5ActionMsg.Builder msg) {
        addMsg(msg.withAppName(appName())
                .withAppkey(appkey)
                .withEmpId(fetchEmpId())
                .build());
    }

    @Override
    public void onCustomReport(String msg) {
        try{
            // msg must be JSON matching CustomActionMsg; parse errors and null results are caught
            // and logged, and nothing is queued.
            CustomActionMsg customActionMsg = gson.fromJson(msg, CustomActionMsg.class);
            customActionMsg.setEmpId(fetchEmpId());
            customActionMsg.setAppkey(appkey);
            customActionMsg.setAppName(appName());
            addMsg(customActionMsg);
        } catch (Exception e) {
            MLog.e(e);
        }
    }


    @Override
    public String fetchEmpId() {
        if (fetcher == null) {
            return "";
        }
        return fetcher.fetchEmpId();
    }

    @Override
    public String fetchDeviceId(Context context) {
        if (fetcher == null) {
            return null;
        }
        // Appends the model's hash code to the fetched id as decimal text; for example, an id abc
        // and a hash of -1234 give abc-1234.
        return fetcher.fetchDeviceId(context) + Build.MODEL.hashCode();
    }
}
