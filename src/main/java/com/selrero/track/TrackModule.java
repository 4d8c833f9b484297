/*
 * Bridges React Native calls to a local greenDAO database of tracking records and hands stored
 * records to two upload managers. Login records and action records go to their own tables, and
 * each action record takes its user and login ids from the newest login, which is kept in a shared
 * field. Every fifth successful action insert, and every login call that passes its checks,
 * restarts DataUploadManager. Free-form records are cached per sender and category, then packed
 * into batches of upload JSON with device fields, after which the cached rows are deleted and
 * AnyTrackUploadManager is started. The module also sends an app-status event back to JavaScript.
 */
package com.selrero.track;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mironix.commonutils.DeviceUtil;
import com.selrero.track.dbTables.AnyTrackCacheModel;
import com.selrero.track.dbTables.AnyTrackCacheModelDao;
import com.selrero.track.dbTables.AnyTrackUploadNewModel;
import com.selrero.track.dbTables.DaoMaster;
import com.selrero.track.dbTables.DaoSession;
import com.selrero.track.dbTables.UserActiveLogModel;
import com.selrero.track.dbTables.UserLoginLogModel;
import com.selrero.track.dbTables.UserLoginLogModelDao;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.WhereCondition;

public class TrackModule extends ReactContextBaseJavaModule {
    private static final String REACT_MODULE_NAME = "SelreRoTrack";
    private static final String TAG = "TrackModule";
    /**
     * Counts successful action inserts since DataUploadManager was last started from here; it
     * lives only in memory, so every new module instance starts again from 0.
     */
    private int trackLogCount = 0;
    private ReactApplicationContext reactApplicationContext;
    /**
     * Newest login record, shared by recordLoginLog, which replaces it, and recordTrackLog, which
     * reads it or loads it from the database when it is unset.
     */
    UserLoginLogModel loginLogBean;
    private DaoSession daoSession;
    private String appID;
    String deviceID;

    public TrackModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        this.reactApplicationContext = reactApplicationContext;

        try {
            // If this throws, deviceID stays null and null is written into login records and batch
            // JSON.
            deviceID = DeviceUtil.getDeviceID(getReactApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        appID = "YOUR_APP_ID";
        // One session on the "trackDb" database serves every record method and both upload
        // managers.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getReactApplicationContext(), "trackDb");
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();

        DataUploadManager.init(daoSession);
        DataUploadManager.start();

        AnyTrackUploadManager.init(daoSession);
        // Runs after AnyTrackUploadManager.init and before its start, so rows left in the cache by
        // earlier runs are already batches in the upload table when the manager begins.
        saveBeforeAnyTrack();
        AnyTrackUploadManager.start();
    }

    /**
     * app启动的时候，查出来所有未上传数据，批量保存到上传表
     */
    private void saveBeforeAnyTrack() {
        //1、获取所有用户和分类
        List<AnyTrackCacheModel> anyTrackCacheModels = daoSession.getAnyTrackCacheModelDao().queryBuilder().where(new WhereCondition.StringCondition(" 1=1 GROUP BY " +
                AnyTrackCacheModelDao.Properties.SendUserId.columnName + "," +
                AnyTrackCacheModelDao.Properties.CategoryKey.columnName)).build().list();
        // The first query appends GROUP BY to an always-true condition, so it yields one row per
        // sender and category pair; that row is used only for its two keys.
        for (AnyTrackCacheModel anyTrackCacheModel : anyTrackCacheModels) {
            List<AnyTrackCacheModel> list = daoSession.getAnyTrackCacheModelDao().queryBuilder()
                    .where(AnyTrackCacheModelDao.Properties.SendUserId.eq(anyTrackCacheModel.getSendUserId()),
                            AnyTrackCacheModelDao.Properties.CategoryKey.eq(anyTrackCacheModel.getCategoryKey()))
                    .build()
                    .list();
            if (list != null) {
                // Cuts the pair's rows into batches of at most 5. For example, 12 rows give [0,5),
                // [5,10) and [10,12), which makes three batches.
                for (int i = 0; i < list.size(); ) {
                    int endIndex = i + 5;
                    if (endIndex >= list.size()) {
                        endIndex = list.size();
                    }
                    // saveAnyTrack deletes the rows it packs from the database, but this list is
                    // already loaded in memory, so the later sublists still index correctly.
                    saveAnyTrack(list.subList(i, endIndex), anyTrackCacheModel.getSendUserId());
                    i = endIndex;
                }
            }
        }
    }

    @ReactMethod
    public void recordTrackLog(ReadableMap args, Promise promise) {
        Log.d(TAG, "记录用户行为日志");
        if (args == null) {
            promise.reject("error", "args is null");
        } else {
            UserActiveLogModel bean = new UserActiveLogModel();
            // id, eventType, eventName and eventTime are required; the first missing key rejects
            // the promise and returns before anything is stored.
            if (args.hasKey("id")) {
                bean.setId(args.getString("id"));
            } else {
                promise.reject("error", "id is null");
                return;
            }
            if (args.hasKey("eventType")) {
                bean.setEventType(args.getString("eventType"));
            } else {
                promise.reject("error", "eventType is null");
                return;
            }
            if (args.hasKey("eventName")) {
                bean.setEventName(args.getString("eventName"));
            } else {
                promise.reject("error", "eventName is null");
                return;
            }
            if (args.hasKey("eventTime")) {
                String eventTime = args.getString("eventTime");
                // A present but null or empty eventTime is rejected the same way as a missing one.
                if (eventTime != null && !eventTime.equals("")) {
                    bean.setEventTime(eventTime);
                } else {
                    promise.reject("error", "eventTime is null");
                    return;
                }
            } else {
                promise.reject("error", "eventTime is null");
                return;
            }
            if (args.hasKey("eventData")) {
                // The nested eventData map is stored as one JSON string produced by Gson.
                HashMap<String, Object> strMap = args.getMap("eventData").toHashMap();
                Gson gson = new Gson();
                String jsonStr = gson.toJson(strMap);
                bean.setEventData(jsonStr);
            }
            if (args.hasKey("logLot")) {
                bean.setLogLot(args.getString("logLot"));
            }
            bean.setAppID(appID);
            // Falls back to the login row that sorts first when the LoginTime column is ordered
            // descending.
            if (loginLogBean == null) {
                List<UserLoginLogModel> loginLogBeanList = daoSession.getUserLoginLogModelDao().queryBuilder().orderDesc(UserLoginLogModelDao.Properties.LoginTime).list();
                if (loginLogBeanList != null && loginLogBeanList.size() > 0) {
                    loginLogBean = loginLogBeanList.get(0);
                }
            }
            // With no login record in memory or in the database, the action is not stored.
            if (loginLogBean == null) {
                promise.reject("error", "login log is null");
                return;
            }
            bean.setUserID(loginLogBean.getUserID());
            bean.setLoginId(loginLogBean.getId());
            // The insert returns the new row id, and any value above 0 counts as success.
            long insertUserLog = daoSession.getUserActiveLogModelDao().insert(bean);
            if (insertUserLog > 0) {
                trackLogCount++;
                promise.resolve("save success");
            } else {
                promise.reject("error", "save fail");
            }
            // For example, the fifth successful insert brings the count to 5, which resets it to 0
            // and starts DataUploadManager.
            if (trackLogCount >= 5) {
                trackLogCount = 0;
                DataUploadManager.start();
            }
        }
    }

    @ReactMethod
    public void recordLoginLog(ReadableMap args, Promise promise) {
        Log.d(TAG, "记录用户登录日志");
        if (args == null) {
            promise.reject("error", "args is null");
        } else {
            // The record is built locally and replaces the shared field only after the checks
            // below; recordTrackLog attaches its records to whatever the field holds.
            UserLoginLogModel loginLogBean = new UserLoginLogModel();
            if (args.hasKey("id")) {
                loginLogBean.setId(args.getString("id"));
            } else {
                promise.reject("error", "id is null");
                return;
            }
            if (args.hasKey("userID")) {
                loginLogBean.setUserID(args.getString("userID"));
            } else {
                promise.reject("error", "userID is null");
                return;
            }
            if (args.hasKey("loginType")) {
                loginLogBean.setLoginType(args.getString("loginType"));
            } else {
                promise.reject("error", "loginType is null");
                return;
            }
            if (args.hasKey("loginTime")) {
                loginLogBean.setLoginTime(args.getString("loginTime"));
            } else {
                promise.reject("error", "loginTime is null");
                return;
            }
            if (args.hasKey("logLot")) {
                loginLogBean.setLogLot(args.getString("logLot"));
            }
            this.loginLogBean = loginLogBean;
            // 获取设备信息
            loginLogBean.setDeviceType("ANDROID");
            // Device details come from the device id, Build, the default Locale and the default
            // TimeZone; brand and model are stored in upper case.
            loginLogBean.setDeviceID(deviceID);
            loginLogBean.setSystemVersion(Build.VERSION.RELEASE);
            loginLogBean.setDeviceBrands(Build.BRAND.toUpperCase());
            loginLogBean.setDeviceModel(Build.MODEL.toUpperCase());
            loginLogBean.setDeviceLanguage(Locale.getDefault().getLanguage());
            // Short display name of the default time zone, without daylight-saving time.
            loginLogBean.setTimeZone(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
            PackageManager manager = getReactApplicationContext().getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(getReactApplicationContext().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // If the package lookup failed, an empty string is stored as the app version.
            String appVersion = info != null ? info.versionName : "";
            loginLogBean.setAppVersion(appVersion);
            loginLogBean.setAppID(appID);
            Log.d(TAG, "save Login : " + loginLogBean.toString());
            long insertLoginLog = daoSession.getUserLoginLogModelDao().insert(loginLogBean);
            if (insertLoginLog > 0) {
                Log.d(TAG, "save Login success");
                promise.resolve("save success");
            } else {
                Log.d(TAG, "save Login fail");
                promise.reject("error", "save fail");
            }
            // Reached whether or not the insert succeeded, so every call that passes the checks
            // starts the upload.
            DataUploadManager.start();
        }
    }

    @ReactMethod
    public void recordAnyTrackLog(ReadableMap args, Promise promise) {
        Log.d(TAG, "调用recordAnyTrackLog");
        if (args == null) {
            promise.reject("error", "args is null");
        } else {
            // categoryKey and sendUserId are required because the cache is grouped and queried by
            // this pair.
            if (!args.hasKey("categoryKey")) {
                promise.reject("error", "缺少参数：categoryKey");
                return;
            }
            if (!args.hasKey("sendUserId")) {
                promise.reject("error", "缺少参数：sendUserId");
                return;
            }

            AnyTrackCacheModel cacheModel = new AnyTrackCacheModel();
            cacheModel.setSendUserId(args.getString("sendUserId"));
            cacheModel.setCategoryKey(args.getString("categoryKey"));
            // The whole argument map, the two keys included, becomes the cached JSON record.
            cacheModel.setAny(new Gson().toJson(args.toHashMap()));
            daoSession.getAnyTrackCacheModelDao().insert(cacheModel);
            // The query runs after the insert, so the count below includes the new record.
            List<AnyTrackCacheModel> list = daoSession.getAnyTrackCacheModelDao().queryBuilder()
                    .where(AnyTrackCacheModelDao.Properties.SendUserId.eq(args.getString("sendUserId")),
                            AnyTrackCacheModelDao.Properties.CategoryKey.eq(args.getString("categoryKey")))
                    .build()
                    .list();
            // Once the pair has 5 or more cached rows, subList(0, 4) passes the first four to
            // saveAnyTrack. Any rows left over stay cached until a later call or the next startup
            // flush.
            if (list != null && list.size() >= 5) {
                saveAnyTrack(list.subList(0, 4), args.getString("sendUserId"));
                AnyTrackUploadManager.start();
            }
            promise.resolve("save success！");
        }
    }

    /**
     * Builds one upload document: fixed app fields and the current device fields at the top, plus
     * a "logs" array holding the given cached records. It stores the document as a new upload row
     * and then deletes those records from the cache.
     */
    private void saveAnyTrack(List<AnyTrackCacheModel> list, String sendUserId) {
        JsonObject bean = new JsonObject();
        bean.addProperty("appID", "YOUR_APP_ID");
        bean.addProperty("appVersion", "4.9.1");
        bean.addProperty("deviceBrands", Build.BRAND.toUpperCase());
        bean.addProperty("deviceID", deviceID);
        bean.addProperty("deviceLanguage", Locale.getDefault().getLanguage());
        bean.addProperty("deviceModel", Build.MODEL.toUpperCase());
        bean.addProperty("deviceType", "ANDROID");
        bean.addProperty("sendUserId", sendUserId);
        bean.addProperty("systemVersion", Build.VERSION.RELEASE);

        JsonArray jsonArray = new JsonArray();

        Gson gson = new Gson();
        for (AnyTrackCacheModel cacheModel : list) {
            // Each cached string is parsed back into an object, so "logs" holds nested JSON
            // objects rather than escaped strings.
            JsonObject object = gson.fromJson(cacheModel.getAny(), JsonObject.class);
            jsonArray.add(object);
        }
        bean.add("logs", jsonArray);
        Log.d(TAG, bean.toString());
        AnyTrackUploadNewModel uploadModel = new AnyTrackUploadNewModel();
        // Each upload row gets a fresh random UUID as its id.
        uploadModel.setId(UUID.randomUUID().toString());
        uploadModel.setUploadJson(bean.toString());
        // The insert runs before the delete, so a DaoException thrown by the insert skips the
        // delete and the records stay cached for a later batch.
        try {
            daoSession.getAnyTrackUploadNewModelDao().insert(uploadModel);
            daoSession.getAnyTrackCacheModelDao().deleteInTx(list);
        } catch (DaoException e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void setAppPageStatus(boolean isAppActive) {
        if (reactApplicationContext != null) {
            Log.e("TrackModule", "setAppPageStatus==" + isAppActive);
            WritableMap writableMap = Arguments.createMap();
            if (isAppActive) {
                writableMap.putString("appStatus", "active");
            } else {
                writableMap.putString("appStatus", "background");
            }
            try {

                reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("appCurrentStatus", writableMap);
            } catch (Exception e) {
                // 日志打印发生异常情况
                Log.e("TrackModule", "Error emitting event: " + e.getMessage());
            }
        }
    }

    /**
     * JavaScript reaches this module under the name "SelreRoTrack".
     */
    @Override
    public String getName() {
        return REACT_MODULE_NAME;
    }

}
