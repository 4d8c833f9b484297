/*
 * Keeps the user's settings cache in step with the server, especially the set of sticky session
 * ids. parseResponse saves a server CacheInfo unless it is older than the local one, then reports
 * the difference. Local pin changes are kept as pending add and remove sets in MMKV, folded into
 * stickySids and sent through SettingManager.syncCache; a successful send then clears the pending
 * sets. When offline, the merged cache is only saved, and autoSyncStickyCache later sends what is
 * pending on the io scheduler.
 */
package com.drarezo.im.core;

import com.google.gson.Gson;
import com.drarezo.im.api.exception.ImResponseException;
import com.drarezo.im.api.listener.ImSetCacheListener;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.MmkvManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SettingManager;
import com.drarezo.im.api.model.CacheInfo;
import com.drarezo.im.api.model.DiffCacheInfo;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.network.ImResponse;
import com.drarezo.util.McPreferences;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImSetCache {
    private static ImSetCache instance;

    private ImSetCache() {

    }

    public static ImSetCache getInstance() {
        if (instance == null)
            instance = new ImSetCache();

        return instance;
    }

    public void parseResponse(ImResponse response) {
        if (response.isSuccess()) {
            LogManager.get().i("CacheInfo:"+response.getData().toString());
            CacheInfo currentCacheInfo = new Gson().fromJson(response.getData(), CacheInfo.class);
            CacheInfo localCacheInfo = SettingManager.get().getCacheInfo();
            if (localCacheInfo == null) {
                localCacheInfo = new CacheInfo();
            }
            // A missing local cache is replaced by an empty CacheInfo. A server copy with an older
            // timestamp is ignored, while an equal timestamp is still diffed and saved.
            if (currentCacheInfo.getTimestamp() < localCacheInfo.getTimestamp()) {
                return;
            }
            // Listeners receive the diff between the old local copy and the new server copy on the
            // io scheduler.
            final DiffCacheInfo diffCacheInfo = SettingManager.get().diffCache(localCacheInfo, currentCacheInfo);
            SettingManager.get().saveCacheInfo(currentCacheInfo);

            ImListeners.builder().flowable(ImSetCacheListener.class).io()
                    .subscribe(listener -> listener.onResult(diffCacheInfo));
        }
    }

    /**
     * Records a pin or unpin in the pending sets, removing sid from the opposite set so the last
     * action wins. For example, sticky true for s1 leaves s1 only in the add set. Does nothing
     * when no cache was saved.
     */
    public void syncStickyCache(String sid, boolean sticky) {
        CacheInfo cacheInfo = SettingManager.get().getCacheInfo();
        if (cacheInfo == null) {
            return;
        }
        McPreferences preferences = MmkvManager.Companion.get().myMmkv();
        Set<String> stickyTopAdd = preferences.getStringSet("user_sticky_top_add", new HashSet<>());
        Set<String> stickyTopRemove = preferences.getStringSet("user_sticky_top_remove", new HashSet<>());
        if (sticky) {
            stickyTopAdd.add(sid);
            stickyTopRemove.remove(sid);
        } else {
            stickyTopAdd.remove(sid);
            stickyTopRemove.add(sid);
        }


        preferences.putStringSet("user_sticky_top_add", stickyTopAdd);
        preferences.putStringSet("user_sticky_top_remove", stickyTopRemove);

        // stickySids is created only when there is something to add, so a null list facing only
        // removals stays null.
        if (!stickyTopAdd.isEmpty()) {
            if (cacheInfo.getStickySids() == null) {
                cacheInfo.setStickySids(new HashSet<>());
            }
        }

        if (cacheInfo.getStickySids() != null) {
            cacheInfo.getStickySids().removeAll(stickyTopRemove);
            cacheInfo.getStickySids().addAll(stickyTopAdd);
        }
        // Online, a sync failure is only logged and leaves the pending sets for
        // autoSyncStickyCache. Offline, the merged cache is saved and the sets stay pending.
        if (AndroidManager.get().networkAvailable()) {

            try {
                syncCache(cacheInfo);
            } catch (ImResponseException e) {
                LogManager.get().e(e);
            }
        } else {
            SettingManager.get().saveCacheInfo(cacheInfo);
        }
    }

    /**
     * Performs the same merge as syncStickyCache without touching the stored sets, and returns
     * null when no cache exists.
     */
    private CacheInfo getStickyCache(){
        CacheInfo cacheInfo = SettingManager.get().getCacheInfo();
        if (cacheInfo == null) {
            return null;
        }
        McPreferences preferences = MmkvManager.Companion.get().myMmkv();
        Set<String> stickyTopAdd = preferences.getStringSet("user_sticky_top_add", new HashSet<>());
        Set<String> stickyTopRemove = preferences.getStringSet("user_sticky_top_remove", new HashSet<>());
        if (!stickyTopAdd.isEmpty() && cacheInfo.getStickySids() == null) {
            cacheInfo.setStickySids(new HashSet<>());
        }
        if (cacheInfo.getStickySids() != null) {
            cacheInfo.getStickySids().removeAll(stickyTopRemove);
            cacheInfo.getStickySids().addAll(stickyTopAdd);
        }

        return cacheInfo;
    }

    /**
     * clearCacheSticky runs only if SettingManager.syncCache returns without throwing.
     */
    private void syncCache(CacheInfo cacheInfo) throws ImResponseException {
        LogManager.get().d("syncCache");
        SettingManager.get().syncCache(cacheInfo);
        clearCacheSticky();
    }

    public void clearCacheSticky(){
        McPreferences preferences = MmkvManager.Companion.get().myMmkv();
        preferences.remove("user_sticky_top_add");
        preferences.remove("user_sticky_top_remove");
    }

    public void autoSyncStickyCache() {
        LogManager.get().d("autoSyncStickyCache");
        if (AndroidManager.get().networkAvailable()) {
            Observable.fromCallable(() -> {
                CacheInfo cacheInfo = SettingManager.get().getCacheInfo();
                if (cacheInfo == null) {
                    throw new IllegalArgumentException("cacheInfo can not be null,sync abort");
                }
                McPreferences preferences = MmkvManager.Companion.get().myMmkv();
                // With no stickySids and no pending sets, the sticky sessions in the local
                // database seed stickySids, and a sync happens only if at least one exists.
                // Otherwise a sync happens only if either pending set has entries.
                if (cacheInfo.getStickySids() == null && !preferences.contains("user_sticky_top_add") && !preferences.contains("user_sticky_top_remove")) {
                    cacheInfo.setStickySids(new HashSet<>());
                    List<IMSession> sessions = SessionManager.get().querySticky();
                    for (IMSession s : sessions) {
                        cacheInfo.getStickySids().add(s.getSid());
                    }
                    if (!cacheInfo.getStickySids().isEmpty()) {
                        syncCache(cacheInfo);
                    }
                } else {
                    Set<String> stickyTopAdd = preferences.getStringSet("user_sticky_top_add", null);
                    Set<String> stickyTopRemove = preferences.getStringSet("user_sticky_top_remove", null);
                    if ((stickyTopAdd != null && !stickyTopAdd.isEmpty()) || (stickyTopRemove != null && !stickyTopRemove.isEmpty())) {
                        cacheInfo = getStickyCache();
                        syncCache(cacheInfo);
                    }
                }
                return cacheInfo;
            }).subscribeOn(AndroidManager.get().io()).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogManager.get().e(throwable);
                }
            });
        }
    }
}
