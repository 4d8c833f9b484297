package com.drarezo.im.api.manager;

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
import com.drarezo.im.api.MIMClient;

public interface SettingManager {

    static SettingManager get() {
        return MIMClient.getManager(SettingManager.class);
    }

    void syncCache(CacheInfo cacheInfo) throws ImResponseException;

    boolean isFirstCache();

    CacheInfo getCacheInfo();

    void saveCacheInfo(CacheInfo cache);

    DiffCacheInfo diffCache(CacheInfo localCacheInfo, CacheInfo remoteCacheInfo);

    void saveLocal(String key, String value, String extra);

    void saveLocal(String key, String value);

    String getLocal(String key);

    IMSetting getLocalSetting(String key);

    void rekey(String oldKey, String newKey);

    void encryptPlaintextDb(String key);

    void decryptToPlaintextDb(String key);

    void saveLocalCommon(String key, String value, String extra);

    void saveLocalCommon(String key, String value);

    String getLocalCommon(String key);

    boolean authDbKey(String key);

    void setMuteAlerts(boolean isMute);

    boolean isMuteAlerts();
}
