/*
 * Keeps the signed-in user's notification and lock settings in one process-wide instance. It
 * listens for IM status changes and reloads its CacheInfo snapshot from SettingManager after each
 * successful login and after each settings change the server stores (then posting a
 * RecModeChangeEvent). Notification reads come from that snapshot. Each notification setter copies
 * the snapshot into a new tempInfo, changes one or two fields and pushes the copy to
 * SettingManager on an RxJava io thread. Lock, privacy and verification flags skip the snapshot
 * and live in per-user preferences keyed by MucSdk.uid(), so they follow the logged-in account.
 */
package com.branoro.bean;

import android.text.TextUtils;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.ImSetCacheListener;
import com.drarezo.im.api.listener.StatusListener;
import com.drarezo.im.api.model.DiffCacheInfo;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SettingManager;
import com.drarezo.im.api.model.CacheInfo;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.events.RecModeChangeEvent;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

public final class SettingBean implements StatusListener, ImSetCacheListener {
    /**
     * Receive modes for a conversation: NORMAL stores nothing in the mode maps, MUTE stores "m"
     * and AID stores "a". REMOVE deletes a service-number entry the same way NORMAL does, but
     * setTeamRecMode has no case for it, so there it leaves the group map unchanged.
     */
    public static final int REC_MODE_NORMAL = 0;
    public static final int REC_MODE_MUTE = 1;
    public static final int REC_MODE_AID = 2;
    public static final int REC_MODE_REMOVE = 3;

    /**
     * Starts as an empty CacheInfo so reads never meet null; within this class it is only
     * replaced with a non-null copy: the server's by reloadClientCache, or the one syncCache sends.
     */
    private CacheInfo cacheInfo = new CacheInfo();
    /**
     * The latest scratch object, handed to syncCache. copyTempClientCache creates a new one for
     * each setter, so each setter calls that before touching it.
     */
    private CacheInfo tempInfo = null;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SettingBean instance;

    /**
     * The constructor runs once, so the instance is registered as a status listener exactly once.
     */
    private SettingBean(){
        MIMClient.registerListener(this);
    }

    public static SettingBean getInstance(){
        if (instance == null) {
            synchronized (SettingBean.class) {
                if (instance == null) {
                    instance = new SettingBean();
                }
            }
        }
        return instance;
    }

    @Override
    public void change(StatusCode statusCode) {
        // Only LOGIN_SUCCESS triggers a reload; every other status code leaves the snapshot as it
        // is.
        if (statusCode == StatusCode.LOGIN_SUCCESS) {
            reloadClientCache();
        }
    }

    /**
     * Lock values are stored under the current uid, so each account keeps its own pattern,
     * fingerprint and face settings; unset values read back as an empty string or false.
     */
    public void setLockPattern(String pattern){
        PreferencesBean.getInstance().getUserPreferences(MucSdk.uid()).edit().putString("user_lock_pattern", pattern).apply();
    }

    public String getLockPattern(){
        return PreferencesBean.getInstance().getUserPreferences(MucSdk.uid()).getString("user_lock_pattern","");
    }

    public void setLockPatternEnable(boolean enable){
        PreferencesBean.getInstance().getUserPreferences(MucSdk.uid()).edit().putBoolean("user_lock_pattern_enable", enable).apply();
    }

    public boolean isLockPatternEnable(){
        return PreferencesBean.getInstance().getUserPreferences(MucSdk.uid()).getBoolean("user_lock_pattern_enable", false);
    }

    public void setLockFingerprint(String fingerprint){
        PreferencesBean.getInstance().getUserPreferences(MucSdk.uid()).edit().putString("user_lock_fingerprint", fingerprint).apply();
    }

    public String getLockFingerprint(){
        return PreferencesBean.getInstance().getUserPreferences(MucSdk.uid()).getString("user_lock_fingerprint","");
    }

    public void setLockFingerprintEnable(boolean enable){
        PreferencesBean.getInstance().getUserPreferences(MucSdk.uid()).edit().putBoolean("user_lock_fingerprint_enable", enable).apply();
    }

    public boolean isLockFingerprintEnable(){
        return PreferencesBean.getInstance().getUserPreferences(MucSdk.uid()).getBoolean("user_lock_fingerprint_enable", false);
    }
    public void setLockFace(String face){
        PreferencesBean.getInstance().getUserPreferences(MucSdk.uid()).edit().putString("user_lock_face", face).apply();
    }

    public String getLockFace(){
        return PreferencesBean.getInstance().getUserPreferences(MucSdk.uid()).getString("user_lock_face","");
    }

    public void setLockFaceSet(boolean enable){
        PreferencesBean.getInstance().getUserPreferences(MucSdk.uid()).edit().putBoolean("user_lock_face_is_set", enable).apply();
    }

    public void setLockFaceEnable(boolean enable) {
        PreferencesBean.getInstance().getUserPreferences(MucSdk.uid()).edit().putBoolean("user_lock_face_enable", enable).apply();
    }

    public boolean isLockFaceEnable() {
        // Returns false without reading preferences whenever MucSdk.canLogin() is false, so a
        // stored true is ignored until then.
        if (!MucSdk.canLogin()) {
            return false;
        }
        return PreferencesBean.getInstance().getUserPreferences(MucSdk.uid()).getBoolean("user_lock_face_enable", false);
    }

    public void setLockPatternSet(boolean enable){
        PreferencesBean.getInstance().getUserPreferences(MucSdk.uid()).edit().putBoolean("user_lock_pattern_is_set", enable).apply();
    }

    public boolean isLockPatternSet(){
        return PreferencesBean.getInstance().getUserPreferences(MucSdk.uid()).getBoolean("user_lock_pattern_is_set", false);
    }

    public boolean isSkipLockPattern(){
        return PreferencesBean.getInstance().getUserPreferences(MucSdk.uid()).getBoolean("user_lock_pattern_skip", false);
    }

    public void setSkipLockPattern(boolean enable){
        PreferencesBean.getInstance().getUserPreferences(MucSdk.uid()).edit().putBoolean("user_lock_pattern_skip", enable).apply();
    }
    /**
     * Preference-based reader with a default of true. The setters in this class never write this
     * key; setMessageNotify goes through the snapshot, which the ByCacheInfo variant reads.
     */
    @Deprecated
    public boolean isNotifyMessageEnable(){
        return PreferencesBean.getInstance().getUserPreferences(MucSdk.uid()).getBoolean("user_reminder_accept_msg", true);
    }

    public boolean isNotifyMessageEnableByCacheInfo() {
        return getClientCache().isNewMsgNotify();
    }
    @Deprecated
    public boolean isMessageVoiceEnable(){
        return PreferencesBean.getInstance().getUserPreferences(MucSdk.uid()).getBoolean("user_reminder_voice_tip", false);
    }

    public boolean isMessageVoiceEnableByCacheInfo() {
        return getClientCache().isPushVoice();
    }

    @Deprecated
    public boolean isMessageVibrateEnable(){
        return PreferencesBean.getInstance().getUserPreferences(MucSdk.uid()).getBoolean("user_reminder_vibrate_tip", false);
    }

    public boolean isMessageVibrateEnableByCacheInfo() {
        return getClientCache().isPushShake();
    }

    public boolean isVerifyPwdPattern5Times() {
        return PreferencesBean.getInstance().getUserPreferences(MucSdk.uid()).getBoolean("user_verify_pwd_pattern", false);
    }

    public void setMessageNotify(boolean enable){
        // Sets pushPlain and newMsgNotify to the same value, and marks newMsgSet true whichever
        // value is passed.
        copyTempClientCache();
        tempInfo.setPushPlain(enable);
        tempInfo.setNewMsgNotify(enable);
        tempInfo.setNewMsgSet(true);
        syncCache(tempInfo);
    }

    public void setMessageVoice(boolean enable){
        copyTempClientCache();
        tempInfo.setPushVoice(enable);
        syncCache(tempInfo);
    }

    public void setMessageVibrate(boolean enable){
        copyTempClientCache();
        tempInfo.setPushShake(enable);
        syncCache(tempInfo);
    }

    public void setVerifyPwdPattern(boolean enable) {
        PreferencesBean.getInstance().getUserPreferences(MucSdk.uid()).edit().putBoolean("user_verify_pwd_pattern", enable).apply();
    }

    public void setMuteTime(int muteStart, int muteEnd){
        copyTempClientCache();
        tempInfo.setMuteStart(muteStart);
        tempInfo.setMuteEnd(muteEnd);
        syncCache(tempInfo);
    }

    public void setMuteTime(){
        // Stores the default quiet window of local 23:00 to 08:00 as minutes after midnight UTC.
        // diff is the raw zone offset in minutes; adding 1440 keeps the result non-negative before
        // the modulo. At UTC+8, diff is 480, so start is (1440-480+1380)%1440 = 900 and end is
        // (1440-480+480)%1440 = 0.
        TimeZone timeZone = TimeZone.getDefault();
        int rawOffset = timeZone.getRawOffset();
        int diff = rawOffset/(60*1000);
        setMuteTime((1440-diff+23*60)%1440,(1440-diff+8*60)%1440);
    }

    public void setTeamRecMode(String teamId, int recMode){
        // Group modes live in the groupId map keyed by team id; the copy is synced even when
        // recMode matches no case.
        copyTempClientCache();
        switch (recMode) {
            case REC_MODE_NORMAL:
                tempInfo.getGroupId().remove(teamId);
                break;
            case REC_MODE_MUTE:
                tempInfo.getGroupId().put(teamId,"m");
                break;
            case REC_MODE_AID:
                tempInfo.getGroupId().put(teamId,"a");
                break;
        }
        syncCache(tempInfo);
    }

    public void setSNRecMode(String serviceNo, int recMode) {
        // Adds the service_no_ prefix when it is missing, so keys match the prefix test in
        // getRecMode: "42" becomes "service_no_42", while an id that already has the prefix is
        // kept.
        if (!serviceNo.startsWith("service_no_")) {
            serviceNo = "service_no_" + serviceNo;
        }
        copyTempClientCache();
        // setSnIdMap writes straight into the service map, so a map is created here when the copy
        // has none.
        if (tempInfo.getServiceId() == null) {
            tempInfo.setServiceId(new HashMap<>());
        }
        setSnIdMap(tempInfo, serviceNo, recMode);
        syncCache(tempInfo);
    }

    public void setSnIdMap(CacheInfo info, String serviceNo, int recMode){
        // Requires info.getServiceId() to be non-null. NORMAL and REMOVE both delete the entry, so
        // that number later reads back as NORMAL in getRecMode.
        switch (recMode) {
            case REC_MODE_NORMAL:
            case REC_MODE_REMOVE:
                info.getServiceId().remove(serviceNo);
                break;
            case REC_MODE_MUTE:
                info.getServiceId().put(serviceNo,"m");
                break;
            case REC_MODE_AID:
                info.getServiceId().put(serviceNo,"a");
                break;
        }
    }

    public void setMiXinMode(String mixinId, int recMode){
        copyTempClientCache();
        if (tempInfo.getMiXin_id() == null){
            tempInfo.setMiXin_id(new HashMap<>());
        }
        // Only NORMAL (remove) and AID (store "a") change the MiXin_id map; any other mode leaves
        // it as copied, and the copy is still synced.
        switch (recMode){
            case REC_MODE_NORMAL:
                tempInfo.getMiXin_id().remove(mixinId);
                break;

            case REC_MODE_AID:
                tempInfo.getMiXin_id().put(mixinId, "a");
                break;
        }
        syncCache(tempInfo);
    }

    public void setMessagePlain(boolean enable){
        copyTempClientCache();
        tempInfo.setPushPlain(enable);
        syncCache(tempInfo);
    }

    public boolean needNotify(String categroy) {
        // Suppression is checked in order: first the anti-harassment window, then the
        // conversation's mute or aid state. Both checks read the snapshot or SessionManager, never
        // tempInfo.
        if (cacheInfo.isInAntiHarassmentTime()) {
            return false;
        }
        if (inMuteOrAid(categroy)) {
           return false;
        }
        return true;
    }
    @Deprecated
    public void initServiceAid(){
        // Runs only while the snapshot has no service map. It marks every service number from
        // ServiceBean as aid ("a"), using the same service_no_ prefix that getRecMode tests, and
        // syncs the result; an empty list syncs an empty map.
        if (cacheInfo.getServiceId() == null) {
            List<ServiceInfo> list = ServiceBean.getInstance().getAllServiceNoIds();
            HashMap<String, String> map = new HashMap<>(list.size());
            for (ServiceInfo serviceInfo : list) {
                map.put("service_no_" + serviceInfo.getSid(), "a");
            }
            CacheInfo cacheCopy = copyTempClientCache();
            cacheCopy.setServiceId(map);
            syncCache(cacheCopy);
        }
    }

    public int getRecMode(String cid) {
        String mode;
        // The service_no_ prefix chooses the map to read, and that map must be non-null. "m" gives
        // MUTE, "a" gives AID, and a missing key or any other value gives NORMAL.
        if (cid.startsWith("service_no_")) {
            mode = cacheInfo.getServiceId().get(cid);
        } else {
            mode = cacheInfo.getGroupId().get(cid);
        }
        if (TextUtils.equals("m", mode)) {
            return REC_MODE_MUTE;
        } else if (TextUtils.equals("a", mode)) {
            return REC_MODE_AID;
        } else {
            return REC_MODE_NORMAL;
        }
    }

    /** The server stored a settings change (this device's or another's): the screens show it. */
    @Override
    public void onResult(DiffCacheInfo diffCacheInfo) {
        reloadClientCache();
        EventBus.getDefault().post(new RecModeChangeEvent());
    }

    public void reloadClientCache(){
        CacheInfo serverCache = MIMClient.getManager(SettingManager.class).getCacheInfo();
        // A null result keeps the previous snapshot, so a failed read never blanks the settings.
        if (serverCache != null) {
            cacheInfo = serverCache;
        }
    }

    public boolean inMuteOrAid(String cid) {
        // A cid counts as quiet when SessionManager reports group or service-number aid, when the
        // group map holds "m" in any case, or when the cid is the literal group_aid or sn_aid. A
        // group "a" value is not read here; group aid is decided by SessionManager.
        if (SessionManager.get().inGroupAid(cid) || "m".equalsIgnoreCase(cacheInfo.getGroupId().get(cid))) {
            return true;
        } else {
            if (SessionManager.get().inSNAid(cid)) {
                return true;
            } else if (TextUtils.equals(cid, "group_aid")) {
                return true;
            } else if (TextUtils.equals(cid, "sn_aid")) {
                return true;
            }
            return false;
        }
    }

    public boolean showMessagePlain(){
        return cacheInfo.getPushPlain();
    }

    public CacheInfo getClientCache() {
        return cacheInfo;
    }

    public CacheInfo copyTempClientCache() {
        // Overwrites tempInfo with the snapshot's scalar fields and with new HashMap and HashSet
        // copies of its collections, so editing tempInfo does not touch cacheInfo's collections.
        // It returns a new tempInfo each time, so a sync still running keeps its own copy.
        tempInfo = new CacheInfo();
        tempInfo.setPushPlain(cacheInfo.getPushPlain());
        tempInfo.setMuteStart(cacheInfo.getMuteStart());
        tempInfo.setMuteEnd(cacheInfo.getMuteEnd());
        tempInfo.setPushVoice(cacheInfo.isPushVoice());
        tempInfo.setNewMsgNotify(cacheInfo.isNewMsgNotify());
        tempInfo.setNewMsgSet(cacheInfo.isNewMsgSet());
        tempInfo.setPushShake(cacheInfo.isPushShake());
        tempInfo.setRemindNewOnlinePC(cacheInfo.getRemindNewOnlinePC());
        if (cacheInfo.getGroupId() != null) {
            tempInfo.setGroupId(new HashMap<>(cacheInfo.getGroupId()));
        }
        if (cacheInfo.getService_id() != null) {
            tempInfo.setServiceId(new HashMap<>(cacheInfo.getService_id()));
        }
        if (cacheInfo.getMiXin_id() != null) {
            tempInfo.setMiXin_id(new HashMap<>(cacheInfo.getMiXin_id()));
        }
        if (cacheInfo.getStickySids() != null) {
            tempInfo.setStickySids(cacheInfo.getStickySids());
        }
        // These unconditional copies need the snapshot's groupId, serviceId and stickySids to be
        // non-null. Here stickySids becomes a new HashSet rather than the set assigned above.
        tempInfo.setGroupId(new HashMap<>(cacheInfo.getGroupId()));
        tempInfo.setServiceId(new HashMap<>(cacheInfo.getServiceId()));
        tempInfo.setStickySids(new HashSet<>(cacheInfo.getStickySids()));
        return tempInfo;
    }

    private void syncCache(CacheInfo syncInfo){
        // The sent copy becomes the snapshot, so a setter called before the server's answer starts
        // from it. The sync runs on Schedulers.io() and the caller returns at once. Success is
        // ignored and a failure is only logged, so callers get no confirmation and nothing rolls
        // back cacheInfo.
        cacheInfo = syncInfo;
        Observable.fromCallable(() -> {
            SettingManager.get().syncCache(syncInfo);
            return true;
        }).subscribeOn(Schedulers.io())
                .subscribe(Functions.emptyConsumer(), e -> MLog.e("setting syncCache error:" + e.getMessage()));
    }

    public void setIsAgreeFollowing(boolean enable) {
        // The preferences file is named by the sys_test_following config value rather than
        // MucSdk.uid(), so this flag is not kept per account.
        String appId = ConfigBean.getInstance().get("sys_test_following");
        PreferencesBean.getInstance().getUserPreferences(appId).edit().putBoolean("sys_test_following", enable).apply();
    }

    public boolean getIsAgreeFollowing() {
        String appId = ConfigBean.getInstance().get("sys_test_following");
        return PreferencesBean.getInstance().getUserPreferences(appId).getBoolean("sys_test_following", false);
    }

    public void setIsAgreePrivacy(boolean enable) {
        // Privacy consent is stored per uid, so an account with no stored value reads false.
        PreferencesBean.getInstance().getUserPreferences(MucSdk.uid()).edit().putBoolean("midea_privacy", enable).apply();
    }

    public boolean getIsAgreePrivacy() {
        return PreferencesBean.getInstance().getUserPreferences(MucSdk.uid()).getBoolean("midea_privacy", false);
    }
}
