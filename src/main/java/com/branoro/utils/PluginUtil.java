/*
 * Holds process-wide state that plugin-facing code shares: the current extras JSON object,
 * scan-login credentials, user and service identifiers, and a shake detector. Extras can be filled
 * from a URL query, a map, a JSON string or an object. They are read back through getExtra, which
 * wraps them in a result envelope keyed by a widget id. Shake start and stop work is posted to a
 * Handler, and each start first tears down any earlier detector before it builds a new one.
 * getInstance creates the single instance lazily, and that instance keeps the first Context it was
 * given.
 */
package com.branoro.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.branoro.commonui.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginUtil {

    private Context context;
    private String ssoToken;//sso令牌，用于扫描登录
    private String cn;
    private String uid;
    /**
     * Created lazily and never reset, so Context arguments to later getInstance calls are ignored.
     */
    private static PluginUtil pluginUtil;
    private ShakeDetector mShakeDetector;
    private MediaPlayer mShakePlayer;
    private JSONObject mExtras;
    private String mServiceName;
    /**
     * Time in milliseconds of the last accepted shake. It stays null until the first shake and is
     * used to drop shakes that come within 1500 ms of it.
     */
    private Long mShakeStart;
    private String openIdentifier;
    private String mScanExtras;
    private Map<String, String> mUserMap;

    private PluginUtil(Context context) {
        this.context = context;
    }

    /**
     * The check-then-create step is not synchronized, so it assumes all calls come from one
     * thread.
     */
    public static PluginUtil getInstance(Context context) {
        if (pluginUtil == null) {
            pluginUtil = new PluginUtil(context);
        }
        return pluginUtil;
    }

    /**
     * get url extras
     *
     * @param url url
     * @return query parameters of the url as extras
     */
    public JSONObject getUrlExtras(String url) {
        // Replaces any stored extras. A URL with no query part yields an empty JSON object rather
        // than null.
        mExtras = new JSONObject(getQueryParam(url));
        return mExtras;
    }

    /**
     * create extra
     *
     * @param params map extras
     * @return extras of JSONObject
     */
    public JSONObject createExtra(Map<String, String> params) {
        mExtras = new JSONObject(params);
        return mExtras;
    }

    /**
     * Splits the text after the first '?' on '&', then splits each pair on '='. For example,
     * "a=1&b" gives {a:"1", b:""}, and an empty segment from "&&" is skipped. When a key repeats,
     * the last value wins.
     */
    private static Map<String, String> getQueryParam(String url) {
        Map<String, String> params = new HashMap<String, String>();
        String param = truncateUrlPage(url);
        if (TextUtils.isEmpty(param)) {
            return params;
        }
        String[] pairs = param.split("[&]");
        for (String pair : pairs) {
            String[] keyValue = pair.split("[=]", 2);
            if (keyValue.length > 1) {
                params.put(keyValue[0], keyValue[1]);
            } else {
                if (!"".equals(keyValue[0])) {
                    params.put(keyValue[0], "");
                }
            }
        }
        return params;
    }

    /**
     * Returns the text between the first and second '?', or null if there is none or the trimmed
     * URL is only one character. For example, "p?x=1" gives "x=1", while "p?" splits to ["p"]
     * because trailing empty parts are dropped, so it gives null.
     */
    private static String truncateUrlPage(String strURL) {
        String strAllParam = null;
        String[] arrSplit;
        strURL = strURL.trim();
        arrSplit = strURL.split("[?]");
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
            }
        }

        return strAllParam;
    }

    /**
     * get plugin extra
     *
     * @param params  extras of map
     * @param context context
     * @param args    params
     * @return extras of JSONObject
     * @throws JSONException json exception
     */
    public JSONObject getExtra(Context context, JSONArray args, Map<String, String> params) throws
            JSONException {
        // Stores the map as the current extras before delegating, so the envelope carries this map
        // whenever a widget id is supplied.
        mExtras = new JSONObject(params);
        return getExtra(context, args);
    }

    public JSONObject getExtras() {
        return mExtras;
    }

    /**
     * The widget id is the first array element, and optString yields "" for an empty array. An
     * empty id or missing extras gives result false with no "extra" key.
     */
    public JSONObject getExtra(Context context, JSONArray args) throws JSONException {

        JSONObject data = new JSONObject();
        String widgetId = "";
        if (args != null) {
            widgetId = args.optString(0);
        }

        if (!TextUtils.isEmpty(widgetId) && mExtras != null) {
            data.put("result", true);
            data.put("msg", "Get extra success");
            data.put("widgetId", widgetId);
            data.put("extra", mExtras);
        } else {
            data.put("result", false);
            data.put("msg", "Get extra failed");
            data.put("widgetId", widgetId);
        }
        return data;
    }

    public void setExtras(JSONObject extras) {
        mExtras = extras;
    }

    /**
     * Empty input leaves the current extras as they are. Malformed JSON is printed and also leaves
     * them unchanged.
     */
    public void setExtrasStr(String extras) {
        if (!TextUtils.isEmpty(extras)) {
            try {
                mExtras = new JSONObject(extras);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The work is posted to a Handler bound to the calling thread, so that thread needs a Looper.
     */
    public void shakeStart(final Activity activity, final ShakeCallBack callBack) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                releaseShake();
                float volume = getVolume();
                final MediaPlayer mediaPlayer = MediaPlayer.create(activity,
                        R.raw.shake_sound_male);
                mShakePlayer = mediaPlayer;
                mediaPlayer.setVolume(volume, volume);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
                // shake
                mShakeDetector = new ShakeDetector(activity);
                mShakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
                    @Override
                    public void OnShake() {
                        try {
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                //防止连续多次回调执行
                                return;
                            }
                            // If the activity is gone, the player and the detector are released so
                            // that no further callbacks reach it.
                            if (activity == null || activity.isFinishing()) {
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                }
                                releaseShake();
                                return;
                            }
                            if (mShakeDetector == null) {
                                return;
                            }
                            // Debounce example: with the last accepted shake at 10000 ms, a shake
                            // at 11000 is dropped because 1000 < 1500. A shake at 11600 is
                            // accepted and becomes the new start.
                            if (mShakeStart != null && System.currentTimeMillis() - mShakeStart < 1500) {
                                return;
                            }
                            mShakeStart = System.currentTimeMillis();
                            if (mediaPlayer != null) {
                                mediaPlayer.start();
                            }
                            if (callBack != null) {
                                callBack.OnShake();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                mShakeDetector.start();
            }
        });
    }

    /**
     * The release runs later, on the calling thread's Handler, not immediately.
     */
    public void shakeStop() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                releaseShake();
            }
        });
    }

    private float getVolume() {
        //音量控制
        AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return streamVolumeCurrent / streamVolumeMax;
    }

    /**
     * Stops and destroys the detector, then clears the field, so OnShake's null check ignores late
     * callbacks. Repeated calls do nothing.
     */
    private void releaseShake() {
        if (mShakeDetector != null) {
            mShakeDetector.stop();
            mShakeDetector.destroy();
            mShakeDetector = null;
        }
        if (mShakePlayer != null) {
            mShakePlayer.release();
            mShakePlayer = null;
        }
    }

    public Map<String, String> getUserMap() {
        return mUserMap;
    }

    public void setUserMap(Map<String, String> userMap) {
        mUserMap = userMap;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public void setServiceName(String serviceName) {
        mServiceName = serviceName;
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

    public void setScanExtras(String scanExtras) {
        mScanExtras = scanExtras;
    }

    /**
     * Appends uid-mip, cn and ssoToken as further '&' parameters taken from the setter-filled
     * fields. A null or empty url is returned unchanged.
     */
    public String getScanLoginUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                url = url + ("&uid-mip=" + uid + "&cn=" + cn + "&ssoToken="
                        + ssoToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public void setSsoToken(String ssoToken) {
        this.ssoToken = ssoToken;
    }

    public interface SaveGalleryCallback {
        void onResult();
    }

    public interface ShakeCallBack {
        void OnShake();
    }

}
