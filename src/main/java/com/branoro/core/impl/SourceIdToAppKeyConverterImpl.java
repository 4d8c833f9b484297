/*
 * Resolves a user's source id to an app key from an in-memory map, falling back to the host's base
 * app key. init fills the map from a JSON config cached in MMKV. refreshSourceIdToAppKeyCache
 * fetches the config from the server on the io scheduler; when the fetched config differs from the
 * cached copy, all locally stored users are deleted before the new map replaces the old one and is
 * cached. init must run first, because every other path reads mOrgContext.
 */
package com.branoro.core.impl;

import android.content.Context;
import android.text.TextUtils;

import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.http.core.OkHttpClientFactory;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.util.MMKVExtension;
import com.branoro.IOrgContext;
import com.branoro.api.SourceIdToAppKeyConverter;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRestClient;
import com.branoro.rest.result.OrgObserver;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps user source ids to app keys, using a server config cached in MMKV.
 */
public class SourceIdToAppKeyConverterImpl implements SourceIdToAppKeyConverter {
    /**
     * Used both as the MMKV key for the cached config and as the key parameter in the request URL.
     */
    private static final String KEY = "sourceid_to_app";
    private IOrgContext mOrgContext;
    private volatile Map<String, String> sourceIdAppKeyMap = new HashMap<>(8);

    private void cacheConfig(String config) {
        MMKVExtension.Companion.defaultMMKV(2).putString(KEY, config);
    }

    /**
     * Reads the object under "value" and copies each key to its string value. A parse error, or a
     * missing "value" object, throws before the map is replaced, so the previous map survives; a successful
     * parse replaces the map completely.
     */
    private void handlerResult(String config, boolean save) throws JSONException {
        JSONObject value = new JSONObject(config).optJSONObject("value");
        Iterator<String> keys = value.keys();
        Map<String, String> newMap = new HashMap<>(8);
        while (keys.hasNext()) {
            String sourceId = keys.next();
            newMap.put(sourceId, value.optString(sourceId));
        }
        sourceIdAppKeyMap = newMap;
        if (save) {
            cacheConfig(config);
        }
    }

    private void refreshCache() {
        String url = mOrgContext.getHost()
                + "/sysconfig/v5/app/getServerConfig?platform=android&key=sourceid_to_app&appkey="
                + mOrgContext.getBaseAppKey();
        OkHttpClient.Builder builder = OkHttpClientFactory.getBuilder();
        OrgRestClient client = new HttpClientFactory.Builder().okHttpClientBuilder(builder)
                .url(mOrgContext.getOrgServerUrl()).useCache(false).build(OrgRestClient.class);
        // The blocking execute() runs inside fromCallable on Schedulers.io(), so the caller is not
        // blocked, and the outcome arrives through the OrgObserver callbacks.
        Observable.fromCallable(() -> (Result) client.queryFromUrl(url).execute().body()).subscribeOn(Schedulers.io())
                .subscribe(new OrgObserver<Result>(mOrgContext.applicationContext()) {
            @Override
            public void onFailed(Throwable e) {
                MLog.e("\u83b7\u53d6 sourceId - appKey \u6620\u5c04\u8868\u5931\u8d25");
                MLog.e(e);
            }

            @Override
            public void onSuccess(Result result) throws SQLException, JSONException {
                MLog.i(result);
                if (result.getData() != null) {
                    String config = result.getData().toString();
                    // A changed mapping invalidates the locally stored users
                    if (!TextUtils.equals(MMKVExtension.Companion.defaultMMKV(2).getString(KEY, null), config)) {
                        OrgDaoFactory.getUserDao(getContext()).deleteAll();
                        OrgDaoFactory.getUserDao(getContext()).clearCache();
                    }
                    // The comparison above must come first, because handlerResult with save true
                    // overwrites the cached string it compares against.
                    handlerResult(config, true);
                }
            }

            @Override
            public void report(Context context, Throwable e) {
                // After the default report, an SQLException, such as one from deleteAll, is also
                // passed to the host context.
                super.report(context, e);
                if (e instanceof SQLException) {
                    mOrgContext.reportException(e);
                }
            }
        });
    }

    /**
     * Used at init without rewriting the cache; any failure, including no config cached yet, is
     * printed and leaves the map as it was.
     */
    private void restoreCache() {
        try {
            handlerResult(MMKVExtension.Companion.defaultMMKV(2).getString(KEY, null), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAppKey(OrganizationUser user) {
        return toAppKey(user.getSourceId());
    }

    @Override
    public String getDefaultAppKey() {
        return mOrgContext.getBaseAppKey();
    }

    @Override
    public void init(IOrgContext mOrgContext) {
        this.mOrgContext = mOrgContext;
        restoreCache();
    }

    @Override
    public void refreshSourceIdToAppKeyCache() {
        refreshCache();
    }

    /**
     * Example: with the map {"s1": "k1"}, toAppKey("s1") returns "k1", while an unknown source id,
     * a null one, or one mapped to an empty string returns getBaseAppKey().
     */
    @Override
    public String toAppKey(String sourceId) {
        String appKey = sourceIdAppKeyMap.get(sourceId);
        if (!TextUtils.isEmpty(appKey)) {
            return appKey;
        }
        return getDefaultAppKey();
    }
}
