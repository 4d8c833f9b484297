/*
 * Holds per-app runtime state for the plugin layer and the logic around it. A JSON store keyed by
 * widget identifier, or by "default", collects launch extras that are parsed from URL query
 * strings or set directly. getExtra reads them back into a result object with a message from
 * string resources. Shake support pairs a ShakeDetector with a MediaPlayer, creates and releases
 * both on the UI thread, and fires a callback at most once per 1.5 seconds while the sound is not
 * playing. getScanLoginUrl appends the current user's id, name and SSO token to a scanned URL.
 */
package com.branoro.map.sdk.bean;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.drarezo.log.MLog;
import com.drarezo.mam.R;
import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.model.MapUserInfo;
import com.branoro.map.sdk.util.ShakeDetector;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plugin的Java业务逻辑：扩展信息、摇一摇与扫码登录
 */

public class PluginBean extends BaseBean {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile PluginBean INSTANCE;
    private ShakeDetector mShakeDetector;
    private MediaPlayer mMediaPlayer;
    /**
     * Time in milliseconds of the last shake that fired the callback, null until the first one.
     * releaseShake does not reset it, so the 1500 ms gap also spans a stop and restart.
     */
    private Long mShakeStart;

    private String openIdentifier;

    /**
     * 扫描后的结果
     */
    private String mScanExtras;

    @Override
    protected void afterInject() {
        super.afterInject();
    }

    private PluginBean(Context context) {
        // Keeps only the application context, so the singleton holds no reference to the caller's
        // Activity.
        this.context = context.getApplicationContext();
    }

    public static PluginBean getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (PluginBean.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PluginBean(context.getApplicationContext());
                    INSTANCE.init();
                }
            }
        }
        return INSTANCE;
    }

    private void init() {
        afterInject();
    }

    /**
     * Key under which extras without a widget identifier are stored and read by getExtra().
     */
    private static final String DEFAULT_EXTRA_KEY = "default";
    /**
     * 按应用标识保存的扩展信息
     */
    private final JSONObject mExtras = new JSONObject();

    /**
     * 解析应用的url启动参数
     *
     * @param url 应用启动链接
     */
    public JSONObject getUrlExtras(String url) {
        try {
            JSONObject urlExtras = new JSONObject(getQueryParam(url));
            Iterator<String> iterator = urlExtras.keys();
            String currentKey = urlExtras.optString(IDENTIFIER_KEY, DEFAULT_EXTRA_KEY);
            JSONObject currentExtras = mExtras.optJSONObject(currentKey);
            if (currentExtras == null) {
                currentExtras = new JSONObject();
            }
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = urlExtras.optString(key);
                // Empty values are not copied, so they never overwrite an existing value for the
                // same key.
                if (!TextUtils.isEmpty(value)) {
                    try {
                        currentExtras.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Written back because a newly created entry is not yet in the store.
            mExtras.put(currentKey, currentExtras);
            return currentExtras;
        } catch (Exception e) {
            // On any failure, such as a null url, the whole store is returned rather than one
            // entry, so callers get a different shape.
            MLog.e(e);
        }
        return mExtras;
    }

    @Deprecated
    public JSONObject createExtra(Map extras) {
        try {
            // Replaces the whole default entry with the map's contents instead of merging as
            // getUrlExtras does.
            mExtras.put(DEFAULT_EXTRA_KEY, new JSONObject(extras));
        } catch (JSONException e) {
            MLog.e(e);
        }
        return mExtras;
    }

    @Deprecated
    public void setExtra(JSONObject extra) {
        try {
            mExtras.put(DEFAULT_EXTRA_KEY, extra);
        } catch (JSONException e) {
            MLog.e(e);
        }
    }

    /**
     * Splits the query after '?' on '&', then each part on '='. For "?a=1&flag&b=2=3" it yields
     * a=1, flag="" and b=2. Later duplicates overwrite earlier ones, and an empty map is returned
     * when there is no query.
     */
    public static Map<String, String> getQueryParam(String url) {
        Map<String, String> params = new HashMap<>();
        String querys = truncateUrlPage(url);
        if (TextUtils.isEmpty(querys)) {
            return params;
        }
        String[] queryParas = querys.split("[&]");
        for (String i : queryParas) {
            String[] keyValue = i.split("[=]");
            if (keyValue.length > 1) {
                params.put(keyValue[0], keyValue[1]);
            } else {
                // Skips empty parts such as the one between "&&", so no empty key is stored.
                if (!TextUtils.isEmpty(keyValue[0])) {
                    params.put(keyValue[0], "");
                }
            }
        }
        return params;
    }

    /**
     * Returns the text after the first '?' up to any second '?'. It returns null when the trimmed
     * url has no '?' or nothing after it, so "x?" and "?" both give null. Expects a non-null url.
     */
    private static String truncateUrlPage(String strURL) {
        String querys = strURL.trim();
        String[] arrSplit = querys.split("[?]");
        if (querys.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    return arrSplit[1];
                }
            }
        }

        return null;
    }

    public JSONObject getExtra(Context context, JSONArray array, Map<String, String> map) throws JSONException {
        // Stores the map as the default entry before the lookup, which still goes by the widget id
        // in the array.
        createExtra(map);
        return getExtra(context, array);
    }

    public JSONObject getExtra(Context context, JSONArray array) throws JSONException {
        // Uses the first array element as the widget id. The reply always has result and msg.
        // widgetId and extra are left out when null, because JSONObject.put removes a key given
        // null, so a null array gives only result and msg.
        JSONObject result = new JSONObject();
        String widgetId = null;
        if (array != null) {
            widgetId = array.optString(0);
            if (!TextUtils.isEmpty(widgetId)) {
                JSONObject extra = mExtras.optJSONObject(widgetId);
                String msg = context.getString(extra == null ? R.string.tips_plugin_get_extra_failed : R.string.tips_plugin_get_extra_success);
                // True whenever an entry exists for the id, even if that entry is an empty object.
                result.put("result", extra == null ? false : true);
                result.put("msg", msg);
                result.put("widgetId", widgetId);
                result.put("extra", extra);
                return result;
            }
        }
        result.put("result", false);
        result.put("msg", context.getString(R.string.tips_plugin_get_extra_failed));
        result.put("widgetId", widgetId);
        return result;
    }

    public boolean hasExtra(String key) {
        return mExtras.has(key);
    }

    /** The extras stored without a widget id (the counterpart of setExtra / setExtras / setExtrasStr). */
    public JSONObject getExtra() {
        return mExtras.optJSONObject(DEFAULT_EXTRA_KEY);
    }

    public JSONObject getExtras() {
        return getExtra();
    }

    /**
     * Null when no default entry exists; otherwise the entry serialized as a JSON string.
     */
    public String getExtrasStr() {
        JSONObject extra = getExtra();
        return extra == null ? null : extra.toString();
    }

    @Deprecated
    public void setExtras(JSONObject extras) {
        // A null widget id routes to the default entry in setExtras(String, JSONObject).
        setExtras(null, extras);
    }

    @Deprecated
    public void setExtrasStr(String extras) {
        setExtrasStr(null, extras);
    }

    public void setExtras(String widgetId, JSONObject extras) {
        try {

            // Null or empty ids share the default entry. Passing null extras removes the entry,
            // since JSONObject.put with a null value deletes the key.
            if (TextUtils.isEmpty(widgetId)) {
                mExtras.put(DEFAULT_EXTRA_KEY, extras);
            } else {
                mExtras.put(widgetId, extras);
            }
        } catch (JSONException e) {
            MLog.e("extras:" + extras + " error:" + e.getMessage());
        }
    }

    public void setExtrasStr(String widgetId, String extras) {
        try {
            // An empty or null string becomes null, which clears the entry. Malformed JSON is
            // logged and leaves the store unchanged.
            JSONObject extrasJsonObj = !TextUtils.isEmpty(extras) ? new JSONObject(extras) : null;
            setExtras(widgetId, extrasJsonObj);
        } catch (JSONException e) {
            MLog.e("extras:" + extras + " error:" + e.getMessage());
        }
    }

    public void shakeStart(final ShakeCallBack callBack) {
        uiThread(new Runnable() {
            @Override
            public void run() {
                // Releases any detector and player from an earlier start first, so only one
                // detector listens at a time.
                releaseShake();
                final Context context = MapSDK.getContext();
                // Scales playback to the music stream's current level as a fraction of its
                // maximum.
                float streamvolume = getVolume();
                final MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.shake_sound_male);
                mMediaPlayer = mediaPlayer;
                mediaPlayer.setVolume(streamvolume, streamvolume);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {

                    }
                });
                mShakeDetector = new ShakeDetector(context);
                mShakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
                    @Override
                    public void OnShake() {
                        try {
                            // 两次摇动间隔需超过1500毫秒
                            boolean allow = true;
                            if (mShakeStart != null) {
                                // A shake within 1500 ms of the last accepted one is ignored. If
                                // the last was accepted at 10000, a shake at 11200 (gap 1200) is
                                // dropped and one at 11600 (gap 1600) passes.
                                allow = System.currentTimeMillis() - mShakeStart <= 1500 ? false : true;
                            }
                            // Also dropped while the sound from the previous shake is still
                            // playing, or when no callback was given. The timestamp is updated
                            // only for shakes that fire.
                            if (!mediaPlayer.isPlaying() && allow && callBack != null) {
                                mShakeStart = System.currentTimeMillis();
                                mediaPlayer.start();
                                callBack.onShake();
                            }
                        } catch (Exception e) {
                            MLog.e(e);
                        }
                    }
                });

                mShakeDetector.start();
            }
        }, true);
    }

    public void shakeStop() {
        uiThread(new Runnable() {
            @Override
            public void run() {
                // Release runs on the UI thread, the same thread shakeStart creates the detector
                // and player on.
                releaseShake();
            }
        }, true);
    }


    /**
     * Returns current over maximum music volume; 6 of 15 gives 0.4, within the 0 to 1 range
     * MediaPlayer.setVolume takes.
     */
    private float getVolume() {
        AudioManager streamManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int stream = AudioManager.STREAM_MUSIC;
        float streamvolume = streamManager.getStreamVolume(stream);
        return streamvolume / streamManager.getStreamMaxVolume(stream);
    }


    /**
     * Stops the detector before destroying it and releases the player. The fields are nulled, so a
     * second call does nothing.
     */
    private void releaseShake() {
        if (mShakeDetector != null) {
            mShakeDetector.stop();
            mShakeDetector.destroy();
            mShakeDetector = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public interface ShakeCallBack {
        void onShake();
    }

    public String getOpenIdentifier() {
        return openIdentifier;
    }

    public void setOpenIdentifier(String openIdentifier) {
        this.openIdentifier = openIdentifier;
    }

    public String getScanExtras() {
        return mScanExtras;
    }

    public void setScanExtras(String mScanExtras) {
        this.mScanExtras = mScanExtras;
    }

    /**
     * Appends uid-mip, cn and ssoToken from the current user and the SDK. It joins with '&' when
     * the url already has a '?' and with '?' otherwise, so "h/p?a=1" becomes
     * "h/p?a=1&uid-mip=...". A null or empty url is returned as is.
     */
    public String getScanLoginUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                MapUserInfo mapUserInfo = MapSDK.getCurrentUser();
                if (url.contains("?")) {
                    url = url + "&uid-mip=" + encode(mapUserInfo.getUid()) + "&cn=" + encode(mapUserInfo.getName()) + "&ssoToken=" + encode(MapSDK.getSsoToken());
                } else {
                    url = url + "?uid-mip=" + encode(mapUserInfo.getUid()) + "&cn=" + encode(mapUserInfo.getName()) + "&ssoToken=" + encode(MapSDK.getSsoToken());
                }
            }
        } catch (Exception e) {
            // If any part throws, the assignment is skipped and the url comes back unchanged.
            MLog.e(e);
        }

        return url;
    }

    /**
     * String.valueOf turns a null value into the text "null" before encoding. UTF-8 is named as a
     * string, hence the checked exception.
     */
    private static String encode(Object value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * Query parameter whose value selects the extras entry in getUrlExtras.
     */
    private static final String IDENTIFIER_KEY = "mc_widget_identifier";
}
