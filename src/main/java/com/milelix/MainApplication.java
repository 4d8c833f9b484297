/*
 * The app's Application: the React Native host's package list and the SDK set-up. onCreate lets
 * MxApplication build the base services, then configures MxManager with the hosts, ports and app
 * key of the shipped settings (BuildConfigHelper); MxManager's init runs initAfterConfig (login
 * SDK, IM client, org, stickers, push ...). initThirdSDK is called from JavaScript once the user
 * has accepted the privacy terms.
 */
package com.milelix;

import com.branoro.common.sdk.util.URL;
import com.branoro.job.ClearAtJob;
import com.branoro.job.SyncCalendarToPhone;
import com.dorvitro.yxsdk.YXSDK;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.react.DrarezoReactPackage;
import com.drarezo.sdk.MxApplication;
import com.drarezo.sdk.MxManager;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.ProcessPhoenix;
import com.facebook.react.ReactPackage;
import com.milelix.mpaas.JSApiPlugin;
import com.milelix.voiceAssistant.VoiceAssistantPackage;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.mironix.RNRecorderPackage;
import com.reactlibrary.HuaWeiMapPackage;
import com.selrero.baidumap.BaiduMapPackage;
import com.selrero.chooseimage.ImageChoosePackage;
import com.selrero.mpaas.RNMPaasPackage;
import com.selrero.networking.SelreRoNetWorkPackage;
import com.selrero.permissions.ReactNativePermissionsPackage;
import com.selrero.track.TrackPackage;
import com.selrero.videomonitor.VideoMonitorPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends MxApplication {
    /** Kept in a field: the mini-program container's JSApiPlugin talks to its module. */
    public static final RNMPaasPackage rnmPaasPackage = new RNMPaasPackage();

    /** The ReactPackages that register the app's native modules and view managers. */
    public List<ReactPackage> getPackages() {
        return Arrays.asList(
                new DrarezoReactPackage(),
                rnmPaasPackage,
                new ReactNativePermissionsPackage(),
                new SelreRoNetWorkPackage(),
                new BaiduMapPackage(),
                new VideoMonitorPackage(),
                new TrackPackage(),
                new ImageChoosePackage(),
                new RNRecorderPackage(),
                new HuaWeiMapPackage(),
                new VoiceAssistantPackage());
    }

    @Override
    public void onCreate() {
        // The app's paths, version and build number, which the SDKs and the splash read.
        URL.init(this);
        super.onCreate();
        if (ProcessPhoenix.isPhoenixProcess(this)) {
            // MxApplication sets nothing up in ProcessPhoenix's restart process.
            return;
        }
        // The server root under which modules given by file id are downloaded (URL.getDownloadUrl); the
        // settings are read once the base application is set up.
        URL.initUrl(getHost());
        MxManager.context(this)
                .mainActivityName(MainActivity.class.getName())
                .appKey(BuildConfigHelper.appKey())
                .host(BuildConfigHelper.baseHost())
                .msgHost(BuildConfigHelper.imMsgHost())
                .msgPort(BuildConfigHelper.imMsgPort())
                .fileHost(BuildConfigHelper.imFileHost())
                .filePort(BuildConfigHelper.imFilePort())
                .complainUrl(BuildConfigHelper.complainUrl())
                .qqAppid(BuildConfigHelper.qqAppId())
                .qqAppSecret(BuildConfigHelper.qqAppSecret())
                .wxAppid(BuildConfigHelper.weixinAppId())
                .wxAppsecret(BuildConfigHelper.weixinAppSecret())
                .debug(isDebug())
                .init();
        // The mini-program container hands its pages' tinyToNative calls to JSApiPlugin.
        MPNebula.registerH5Plugin(JSApiPlugin.class.getName(), "", "page",
                new String[]{JSApiPlugin.TINY_TO_NATIVE, JSApiPlugin.TINY_TO_NATIVE_CONTACTS, JSApiPlugin.ACTION_SHARE});
        // Nothing else schedules these two background jobs: clearing expired @-mentions and the hourly calendar sync.
        ClearAtJob.scheduleJob(this);
        SyncCalendarToPhone.scheduleJob(this);
    }

    public static void initThirdSDK() {
        YXSDK.init(getInstance(), BuildConfigHelper.appKey(), BuildConfigHelper.string("channel", ""));
    }
}
