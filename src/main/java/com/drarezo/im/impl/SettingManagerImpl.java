/*
 * Keeps per-user and shared key/value settings in a Setting table, and manages the synced settings
 * snapshot stored as JSON under the key "key2". getCacheInfo loads that row once and keeps it in
 * latestCacheInfo. saveCacheInfo writes the row and replaces the in-memory copy, so later reads
 * see the new object without a query. syncCache pushes a snapshot to the server asynchronously,
 * and setMuteAlerts edits the cached snapshot in place before pushing it. diffCache compares two
 * snapshots group by group of fields and reports each differing group as a mode value on a
 * DiffCacheInfo.
 */
package com.drarezo.im.impl;

import com.google.gson.Gson;
import com.drarezo.im.Call;
import com.drarezo.im.Callback;
import com.drarezo.im.Response;
import com.drarezo.im.api.exception.ImResponseException;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.SettingManager;
import com.drarezo.im.api.model.CacheInfo;
import com.drarezo.im.api.model.DiffCacheInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMSetting;
import com.drarezo.im.core.ResponseHandler;
import com.drarezo.im.database.ICommonHelper;
import com.drarezo.im.database.IUserHelper;
import com.drarezo.im.network.ImRequest;
import com.drarezo.im.network.ImResponse;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.drarezo.log.MLog;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;

public class SettingManagerImpl implements SettingManager {
    @Override
    public void syncCache(CacheInfo cacheInfo) throws ImResponseException {
        // Tags the snapshot with the sending platform before upload; this changes the caller's
        // object.
        cacheInfo.setFrom("Android");
        // Removing through the key-set iterator deletes the whole map entry, so serviceId entries
        // with a null key are dropped before the request; groupId is cleaned the same way below.
        Iterator iterator = cacheInfo.getServiceId().keySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == null) {
                iterator.remove();
            }
        }
        iterator = cacheInfo.getGroupId().keySet().iterator();
        while (iterator.hasNext()) {
            if (null == iterator.next()) {
                iterator.remove();
            }
        }
        // The request is asynchronous, so this method returns before it completes. Neither the
        // local row nor latestCacheInfo is updated here; a caller that wants the snapshot kept
        // locally must also call saveCacheInfo.
        ImRequest.prepareSetCacheInfo(cacheInfo).request(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Only successful responses reach ResponseHandler; unsuccessful ones are ignored,
                // and transport failures are only logged in onFailure.
                if (response.isSuccessful())
                    ResponseHandler.handleResult(new ImResponse(response.getMsg()));
            }

            @Override
            public void onFailure(Call call, Throwable cause) {
                LogManager.get().e(cause);
            }
        });
    }

    /**
     * Reports true when there is no "key2" row in the user database, and also when the lookup
     * throws, because the error is logged and cache stays null.
     */
    @Override
    public boolean isFirstCache() {
        IMSetting cache = null;
        try {
            cache = query("key2", false);
        } catch (SQLException | com.tencent.wcdb.SQLException e) {
            LogManager.get().e(e);
        }
        return cache == null;
    }

    /**
     * In-memory copy of the "key2" snapshot; null until a load finds the row or saveCacheInfo sets
     * it.
     */
    private CacheInfo latestCacheInfo;

    @Override
    public CacheInfo getCacheInfo() {
        // Lazy load: if the row is missing or the query fails, latestCacheInfo stays null and the
        // database is queried again on the next call.
        if (latestCacheInfo == null) {
            IMSetting info = null;
            try {
                info = query("key2", false);
            } catch (SQLException | com.tencent.wcdb.SQLException e) {
                LogManager.get().e(e);
            }
            if (info != null) {
                latestCacheInfo = new Gson().fromJson(info.getValue(), CacheInfo.class);
            }
        }

        return latestCacheInfo;
    }

    @Override
    public void saveCacheInfo(CacheInfo cache) {
        // Written with IMMessage's Gson but read back with a plain new Gson() in getCacheInfo, so
        // the stored JSON must stay readable with default Gson settings.
        save("key2", IMMessage.getGson().toJson(cache));
        latestCacheInfo = cache;
    }


    private void save(String key, String value) {
        save(key, value, "");
    }

    private void save(String key, String value, String extra) {
        try {
            // SQLite REPLACE first deletes any row that conflicts on a unique or primary-key
            // constraint and then inserts. With a unique key column, saving the same key again
            // overwrites the value instead of adding a second row.
            String sql = "replace into Setting (key, value, extra) values (?, ?, ?)";
            IUserHelper.get().getSettingDao().executeRaw(sql, key, value, extra);
        } catch (SQLException e) {
            LogManager.get().e(e);
        }
    }

    /**
     * isCommon picks the shared database helper instead of the per-user one. queryForFirst returns
     * the first row whose key equals the argument, or null when there is none.
     */
    private IMSetting query(String key, boolean isCommon) throws SQLException, com.tencent.wcdb.SQLException {
        Dao<IMSetting, Integer> dao;
        if (isCommon) {
            dao = ICommonHelper.get().getSettingDao();
        } else {
            dao = IUserHelper.get().getSettingDao();
        }
        QueryBuilder<IMSetting, Integer> builder = dao.queryBuilder();
        builder.where().eq("key", key);
        return dao.queryForFirst(builder.prepare());
    }

    /**
     * The same reference, including both null, counts as equal; exactly one null counts as
     * different. With equal sizes, containsAll proves the sets are equal because sets hold no
     * duplicates: {a,b} against {b,a} gives true, {a,b} against {a,c} gives false.
     */
    private boolean isSameStickySids(Set<String> stickSids, Set<String> remoteStickSids) {
        if (stickSids == remoteStickSids) {
            return true;
        }
        if (stickSids == null || remoteStickSids == null) {
            return false;
        }
        if (stickSids.size() != remoteStickSids.size()) {
            return false;
        }
        return stickSids.containsAll(remoteStickSids);
    }

    @Override
    public DiffCacheInfo diffCache(CacheInfo localCacheInfo, CacheInfo remoteCacheInfo) {
        DiffCacheInfo diffCacheInfo = new DiffCacheInfo();
        // If either side is missing, the result is an empty DiffCacheInfo with no mode set by this
        // method.
        if (localCacheInfo == null || remoteCacheInfo == null) {
            return diffCacheInfo;
        }
        // Any change in the push or mute fields sets mode 16. The checks below add 2 for sticky
        // sid changes, 4 for group map changes and 8 for service map changes, so several groups
        // can be reported together.
        if (localCacheInfo.getPushPlain() != remoteCacheInfo.getPushPlain()
                || localCacheInfo.getMuteStart() != remoteCacheInfo.getMuteStart()
                || localCacheInfo.getMuteEnd() != remoteCacheInfo.getMuteEnd()
                || localCacheInfo.isPushVoice() != remoteCacheInfo.isPushVoice()
                || localCacheInfo.isPushShake() != remoteCacheInfo.isPushShake()) {
            diffCacheInfo.setMode(DiffCacheInfo.MODE_MSG_SETTING_CHANGE);
        }
        if (!isSameStickySids(localCacheInfo.getStickySids(), remoteCacheInfo.getStickySids())) {
            diffCacheInfo.addMode(2);
        }
        // The maps are compared by hash code, which is computed from all entries, so equal maps
        // always compare as unchanged.
        if (localCacheInfo.getGroupId().hashCode() != remoteCacheInfo.getGroupId().hashCode()) {
            diffCacheInfo.addMode(4);
        }
        if (localCacheInfo.getServiceId().hashCode() != remoteCacheInfo.getServiceId().hashCode()) {
            diffCacheInfo.addMode(8);
        }
        return diffCacheInfo;
    }

    @Override
    public void saveLocal(String key, String value, String extra) {
        save(key, value, extra);
    }

    @Override
    public void saveLocal(String key, String value) {
        save(key, value);
    }

    @Override
    public String getLocal(String key) {
        IMSetting setting = getLocalSetting(key);
        // A missing or unreadable setting comes back as an empty string, never null.
        return setting != null ? setting.getValue() : "";
    }

    @Override
    public IMSetting getLocalSetting(String key) {
        IMSetting setting = null;
        try {
            // Returns null for a missing row or a query error; errors go to MLog rather than
            // LogManager.
            setting = query(key, false);
        } catch (SQLException | com.tencent.wcdb.SQLException e) {
            MLog.e(e);
        }
        return setting;
    }

    @Override
    public void rekey(String oldKey, String newKey) {
        // Each of these three database-key methods only calls IUserHelper.release().
        IUserHelper.release();
    }

    @Override
    public void encryptPlaintextDb(String key) {
        IUserHelper.release();
    }

    @Override
    public void decryptToPlaintextDb(String key) {
        IUserHelper.release();
    }

    @Override
    public void saveLocalCommon(String key, String value, String extra) {
        try {
            // Same REPLACE statement as save, but against the common database shared by all users.
            String sql = "replace into Setting (key, value, extra) values (?, ?, ?)";
            ICommonHelper.get().getSettingDao().executeRaw(sql, key, value, extra);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveLocalCommon(String key, String value) {
        saveLocalCommon(key, value, "");
    }

    @Override
    public String getLocalCommon(String key) {
        IMSetting setting = null;
        try {
            setting = query(key, true);
        } catch (SQLException | com.tencent.wcdb.SQLException e) {
            MLog.e(e);
        }
        // As in getLocal, a missing value reads as an empty string.
        return setting != null ? setting.getValue() : "";
    }

    @Override
    public boolean authDbKey(String key) {
        return false;
    }

    @Override
    public void setMuteAlerts(boolean isMute) {
        // getCacheInfo returns the cached instance itself, so this edit changes latestCacheInfo
        // directly. The change is sent to the server but not written to the local row.
        CacheInfo cache = getCacheInfo();
        if (cache == null) return;
        // Muting stores 0 and unmuting stores 1; isMuteAlerts reads the same field back.
        cache.setRemindNewOnlinePC(isMute ? 0 : 1);
        try {
            syncCache(cache);
        } catch (ImResponseException e) {
            LogManager.get().e(e);
        }

    }

    @Override
    public boolean isMuteAlerts() {
        CacheInfo cache = getCacheInfo();
        // With no snapshot available, alerts count as not muted.
        return cache != null && cache.getRemindNewOnlinePC() == 0;
    }
}
