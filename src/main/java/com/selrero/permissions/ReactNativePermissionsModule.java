/*
 * Answers JavaScript permission queries by mapping a case-insensitive name to an Android
 * permission, checking it, and reporting "authorized", "denied" or "undetermined". Requests are
 * delegated to React Native's PermissionsModule, optionally after the status-with-popup call has
 * shown a floating notice; the request callbacks dismiss that notice. The promise from the latest
 * status call is kept in a field. The GPS helpers and PermissionsMature resolve that stored
 * promise, so they depend on an earlier status call. Other helpers check or change location
 * providers and open the app's settings page.
 */
package com.selrero.permissions;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.permissions.PermissionsModule;

import java.util.Locale;

public class ReactNativePermissionsModule extends ReactContextBaseJavaModule implements PermissionsCallback{
    /**
     * Used for permission checks, system services and starting the settings activity.
     */
    private final ReactApplicationContext reactContext;
    /**
     * React Native's own permissions module performs the actual runtime request; each instance of
     * this class creates its own.
     */
    private final PermissionsModule mPermissionsModule;
    /**
     * Created on the first popup call with the activity current at that time, then reused, so
     * later notices appear in that same activity.
     */
    private FloatNoticeDialog noticeDialog;
    /**
     * Overwritten by every status call, including the re-check after a request. The GPS helpers
     * and PermissionsMature resolve whatever promise is stored here, and they throw if no status
     * call has happened yet.
     */
    private Promise promise;

    // ENUM DEFINITION FOR PERMISSION TYPES
    public enum RNType {
        /**
         * JavaScript passes these constant names in any case. LOCATION maps to fine location,
         * STORAGE to writing external storage and PHOTO to reading it.
         */
        LOCATION,// 位置
        CAMERA,// 相机
        MICROPHONE,// 音频
        CONTACTS,// 联系人
        EVENT,// 日历
        STORAGE,// 写入
        PHOTO // 照片、读取
    }

    /**
     * Constructor
     *
     * @param reactContext ReactApplicationContext
     */

    public ReactNativePermissionsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // Built on the same context, so requests go through the current activity as React Native
        // handles them.
        mPermissionsModule = new PermissionsModule(reactContext);
    }

    @Override
    public String getName() {
        return "SelreRoSystemPermissionsManager";
    }

    /******************* PUBLIC CLASS METHODS *********************/
    /**
     * Method to get the authorization status of certain permissions
     *
     * @param permission permission to check for
     * @param promise    promise to reject or resolve on depending on status
     */
    @ReactMethod
    public void getPermissionStatus(final String permission, Promise promise) {

        this.promise = promise;
        final String androidPermission = permissionForString(permission);

        if (androidPermission == null) {
            promise.reject("unknown-permission", "ReactNativePermissions: unknown permission type - " + permission);
            return;
        }
        // checkSelfPermission returns PERMISSION_GRANTED, PERMISSION_DENIED, or
        // PERMISSION_DENIED_APP_OP when the permission is granted but its app-op is blocked.
        int status = PermissionChecker.checkSelfPermission(reactContext, androidPermission);

        switch (status) {
            case PermissionChecker.PERMISSION_GRANTED:
                promise.resolve("authorized");
                break;
            case PermissionChecker.PERMISSION_DENIED_APP_OP:
                promise.resolve("denied");
                break;
            case PermissionChecker.PERMISSION_DENIED:
                if (getCurrentActivity() != null) {
                    // A rationale result of true means the user refused before and may be asked
                    // again, reported as "denied". False covers both a permission never asked for
                    // and one refused with "don't ask again", and both are reported as
                    // "undetermined".
                    boolean result = ActivityCompat.shouldShowRequestPermissionRationale(
                            getCurrentActivity(),
                            androidPermission
                    );

                    promise.resolve(result ? "denied" : "undetermined");
                } else {
                    // Without an activity the rationale cannot be queried, so a plain denial is
                    // reported as "denied".
                    promise.resolve("denied");
                }
                break;
            // Any other return code is treated as not yet decided.
            default:
                promise.resolve("undetermined");
        }
    }

    /**
     * Method to get the authorization status of certain permissions
     *
     * @param permission permission to check for
     * @param promise    promise to reject or resolve on depending on status
     * @param popupContent    浮窗提示信息
     */
    @ReactMethod
    public void getPermissionStatusWithPop(final String permission,final String popupContent, final Promise promise) {

        this.promise = promise;
        final String androidPermission = permissionForString(permission);

        if (androidPermission == null) {
            promise.reject("unknown-permission", "ReactNativePermissions: unknown permission type - " + permission);
            return;
        }
        int status = PermissionChecker.checkSelfPermission(reactContext, androidPermission);
        // The notice appears only when the permission is not granted and an activity exists. Its
        // text is replaced on every call, and it stays up until a request callback dismisses it or
        // an outside touch cancels it.
        if (status != PermissionChecker.PERMISSION_GRANTED) {
            if (getCurrentActivity() != null) {
                if (noticeDialog == null) {
                    noticeDialog = new FloatNoticeDialog(getCurrentActivity());
                }
                noticeDialog.setContent(popupContent);
                noticeDialog.show();
            }
        }
        // The status mapping is identical to getPermissionStatus, so the popup changes nothing
        // about the answer.
        switch (status) {
            case PermissionChecker.PERMISSION_GRANTED:
                promise.resolve("authorized");
                break;
            case PermissionChecker.PERMISSION_DENIED_APP_OP:
                promise.resolve("denied");
                break;
            case PermissionChecker.PERMISSION_DENIED:
                if (getCurrentActivity() != null) {
                    boolean result = ActivityCompat.shouldShowRequestPermissionRationale(
                            getCurrentActivity(),
                            androidPermission
                    );

                    promise.resolve(result ? "denied" : "undetermined");
                } else {
                    promise.resolve("denied");
                }
                break;
            default:
                promise.resolve("undetermined");
        }
    }

    /**
     * Method to request permissions
     *
     * @param permissionString permission to check for
     * @param content    提示信息
     * @param promise    promise to reject or resolve on depending on status
     */
    @ReactMethod
    public void requestPermission(final String permissionString,String content,final Promise promise) {
        String permission = permissionForString(permissionString);
        // PromiseImpl runs this when PermissionsModule resolves. It dismisses the notice, then
        // re-checks through getPermissionStatus, so JavaScript receives the same three status
        // strings. That re-check also replaces the stored promise.
        Callback grantedCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                if (noticeDialog != null && noticeDialog.isShowing()) {
                    noticeDialog.dismiss();
                }
                getPermissionStatus(permissionString, promise);
            }
        };

        // PromiseImpl runs this when PermissionsModule rejects, and it only dismisses the notice.
        Callback deniedCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                if (noticeDialog != null && noticeDialog.isShowing()) {
                    noticeDialog.dismiss();
                }
            }
        };
        // PromiseImpl adapts the two callbacks into the Promise that PermissionsModule expects.
        mPermissionsModule.requestPermission(permission, new PromiseImpl(grantedCallback,deniedCallback));
    }

    /**
     * Resolves the stored promise with "authorized" when the GPS provider is on; otherwise it asks
     * the user through a dialog.
     */
    private void openGPSSetting() {
        LocationManager locationManager = (LocationManager) reactContext.getSystemService(Context.LOCATION_SERVICE);
        //判断GPS是否正常启动
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            promise.resolve("authorized");
        }else{
            showNormalDialog();
        }
    }
    /* Dialog对话框开关 */
    private void showNormalDialog(){
        // The dialog is built on the current activity. "Yes" opens the system location-source
        // settings through startActivityForResult, and "No" resolves the stored promise with
        // "undetermined".
        AlertDialog.Builder builder = new AlertDialog.Builder(reactContext.getCurrentActivity());
        builder.setTitle("提示");
        builder.setMessage("是否进入设置页面打开GPS？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                getCurrentActivity().startActivityForResult(intent, 900);
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                promise.resolve("undetermined");
            }
        });
        // 显示
        builder.show();

    }
    @Override
    public void PermissionsMature() {
        // Re-reads only the GPS provider: on resolves the stored promise with "authorized", off
        // with "undetermined". No dialog is shown this time.
        LocationManager locationManager = (LocationManager) reactContext.getSystemService(Context.LOCATION_SERVICE);
        //判断GPS是否正常启动
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            promise.resolve("authorized");
        }else {
            promise.resolve("undetermined");
        }

    }

    public void turnGPSOn(){
        // LocalBroadcastManager delivers only to receivers registered inside this process.
        Intent gpsIntent = new Intent("Android.location.GPS_ENABLED_CHANGE");
        gpsIntent.putExtra("enabled", true);
        LocalBroadcastManager.getInstance(reactContext).sendBroadcast(gpsIntent);
        // If the allowed-providers setting does not list "gps", a second local broadcast is sent,
        // aimed at the settings widget provider class.
        String provider = Settings.Secure.getString(reactContext.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if(!provider.contains("gps")){
            Intent poke = new Intent();
            poke.setClassName("com.android.settings",
                    "com.android.settings.widget.SettingsAppWidgetProvider");
            poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
            poke.setData(Uri.parse("3"));
            LocalBroadcastManager.getInstance(reactContext).sendBroadcast(poke);
        }
    }


    //判断系统是否开启定位服务
    public static final boolean isOPen(final Context context)
    {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either the GPS provider or the network provider counts as location being on; only both
        // off gives false.
        if (gps || network)
        {
            return true;
        }
        return false;
    }

    public static final void openGPS(Context context) {
        Intent GPSIntent = new Intent();
        GPSIntent.setClassName("com.android.settings",
                "com.android.settings.widget.SettingsAppWidgetProvider");
        GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
        GPSIntent.setData(Uri.parse("custom:3"));
        try {
            // The explicit intent is wrapped as a broadcast PendingIntent with request code 0 and
            // no flags, then sent immediately. A CanceledException is only logged.
            PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    private void openGPSSettings() {
        // Reads the GPS provider's state and writes back the opposite, so each call flips it.
        if (Settings.Secure.isLocationProviderEnabled(reactContext.getContentResolver(),
                LocationManager.GPS_PROVIDER)) {
            Settings.Secure.setLocationProviderEnabled(reactContext.getContentResolver(),
                    LocationManager.GPS_PROVIDER, false);
        } else {
            Settings.Secure.setLocationProviderEnabled(reactContext.getContentResolver(),
                    LocationManager.GPS_PROVIDER, true);
        }
    }

    /**
     * Always resolves, as the application settings can always be opened on Android
     *
     * @param promise promise to resolve on without any arguments
     */
    @ReactMethod
    public void canOpenSettings(Promise promise) {
        // Resolves true without any check.
        promise.resolve(true);
    }

    /**
     * Method to present the application's settings menu
     */
    @ReactMethod
    public void openSettings() {
        Intent intent = new Intent();
        // Opens this package's app-details settings page and settles nothing.
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + reactContext.getPackageName()));
        // NEW_TASK is required because the activity is started from the application context rather
        // than an activity. NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of
        // the back stack and the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        reactContext.startActivity(intent);
    }


    /******************* PRIVATE HELPER METHODS *********************/

    /**
     * Maps permission string types to actual android permission constants
     *
     * @param permission permission type name
     * @return the android permission, or null if none matches
     */
    private String permissionForString(String permission) {
        String myPermission;
        // Upper-casing with Locale.ENGLISH keeps the match independent of device language: 'photo'
        // always becomes 'PHOTO', even under a Turkish locale where 'i' would otherwise map to a
        // dotted capital.
        RNType type;
        try {
            type = RNType.valueOf(permission.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            return null;
        }
        switch (type) {
            case LOCATION:
                myPermission = Manifest.permission.ACCESS_FINE_LOCATION;
                break;
            case CAMERA:
                myPermission = Manifest.permission.CAMERA;
                break;
            case MICROPHONE:
                myPermission = Manifest.permission.RECORD_AUDIO;
                break;
            case CONTACTS:
                myPermission = Manifest.permission.READ_CONTACTS;
                break;
            case EVENT:
                myPermission = Manifest.permission.READ_CALENDAR;
                break;
            case STORAGE:
                myPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            case PHOTO:
                myPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
                break;
            default:
                myPermission = null;
        }
        return myPermission;
    }

}
