/*
 * Handles web-page actions for encoding files as Base64, opening a feedback screen and keeping a
 * local list of punch records. savePunchData asks for the location permissions and takes one
 * location fix. It then appends a PunchData holding position, user id, local timestamp and device
 * model to a PunchDataList stored as a Parcelable in McPreferences. readPunchData returns the list
 * as JSON through Gson, and deletePunchData removes it. All three punch actions open the store
 * with the same name, second argument and key, and must stay in agreement on them.
 */
package com.branoro.web.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Base64;

import com.google.gson.Gson;
import com.drarezo.location.LocationManager;
import com.drarezo.location.LocationRequest;
import com.drarezo.log.MLog;
import com.drarezo.util.McPreferences;
import com.branoro.web.WebAidlManger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.io.IOUtils;

public class MideaSalePlugin extends PermissionPlugin {

    /**
     * Returns false for any unrecognised action so Cordova can report it as unknown.
     */
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Args are file paths or content URIs, and the reply is {base64: [...]} in argument order.
        // An IOException on any entry fails the whole call, and null args send no result at all.
        if ("getBase64s".equals(action)) {
            if (args != null) {
                JSONObject msg = new JSONObject();
                try {
                    JSONArray photos = getBase64s(args);
                    msg.put("base64", photos);
                    callbackContext.success(msg);
                } catch (IOException e) {
                    callbackContext.error(e.getMessage());
                }
            }
            return true;
        } else if ("showFeedback".equals(action)) {
            // The implicit intent action is the package name plus a fixed suffix. If no activity
            // handles it, startActivity throws out of execute.
            Intent feedback = new Intent(cordova.getActivity().getPackageName() + ".FeedbackActiviy");
            cordova.getActivity().startActivity(feedback);
            return true;
        } else if ("savePunchData".equals(action)) {
            requestPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                    .subscribe(aBoolean -> {
                        if (Boolean.TRUE.equals(aBoolean)) {
                            LocationRequest request = new LocationRequest.Companion.Builder().setSingleShot(true).build();
                            // The whole list is read, extended and written back within this
                            // callback. The coordinates are taken from whatever location the
                            // callback receives.
                            LocationManager.getInstance().requestSingleUpdate(request, location -> {
                                McPreferences mcPreferences = McPreferences.newInstance(PunchData.STORE_NAME, 2);
                                PunchDataList dataList = mcPreferences.getParcelable(PunchData.STORE_KEY, PunchDataList.class);
                                if (dataList == null) {
                                    dataList = new PunchDataList();
                                }

                                PunchData data = new PunchData();
                                data.setLatitude(location.getLatitude());
                                data.setLongitude(location.getLongitude());
                                try {
                                    // If the uid lookup fails, the record is still saved, with its
                                    // uid left unset.
                                    data.setUid(WebAidlManger.getInterface().getIApplication().getLastUid());
                                } catch (RemoteException e) {
                                    MLog.e(e);
                                }
                                // The time is formatted in the device's local time zone, matching
                                // the pattern documented on punchTime.
                                data.setPunchTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                                data.setModel(Build.MODEL);
                                dataList.add(data);
                                mcPreferences.putParcelable(PunchData.STORE_KEY, dataList);
                                callbackContext.success();
                            });
                        } else {
                            callbackContext.error("Location permission denied");
                        }
                    }, throwable -> {
                        callbackContext.error(throwable.getMessage());
                    });
            return true;
        } else if ("readPunchData".equals(action)) {
            // The list is serialised through PunchDataList.toString, which produces a JSON array.
            // When nothing is stored, success is sent with no payload, while an empty stored list
            // gives [].
            McPreferences mcPreferences = McPreferences.newInstance(PunchData.STORE_NAME, 2);
            PunchDataList dataList = mcPreferences.getParcelable(PunchData.STORE_KEY, PunchDataList.class);
            if (dataList != null) {
                callbackContext.success(new JSONArray(dataList.toString()));
            } else {
                callbackContext.success();
            }
            return true;
        } else if ("deletePunchData".equals(action)) {
            McPreferences mcPreferences = McPreferences.newInstance(PunchData.STORE_NAME, 2);
            // Deletes the entire stored list under the key; there is no way to delete a single
            // record.
            mcPreferences.remove(PunchData.STORE_KEY);
            callbackContext.success();
            return true;
        }
        return false;
    }

    /**
     * Produces one Base64 string per argument, in the same order, and stops at the first entry
     * that throws.
     */
    private JSONArray getBase64s(JSONArray urlInfos) throws IOException {
        int size = urlInfos.length();
        JSONArray photos = new JSONArray();
        for (int i = 0; i < size; i++) {
            String filePathOrUri = urlInfos.optString(i);
            String base64 = readFile(cordova.getActivity(), filePathOrUri);
            photos.put(base64);
        }
        return photos;
    }

    /**
     * First treats the string as a filesystem path. If no such file exists, it parses the string
     * as a URI and opens it through the ContentResolver. Output is NO_WRAP Base64, which has no
     * line breaks.
     */
    private static String readFile(Context context, String filePathOrUri) throws IOException {
        File f = new File(filePathOrUri);
        if (!f.exists()) {//判断是否是content uri
            Uri uri = Uri.parse(filePathOrUri);
            try (InputStream is = context.getContentResolver().openInputStream(uri)) {
                if (is == null) {
                    throw new IOException("open InputStream error:inputStream is null");
                }

                byte[] buffer = IOUtils.toByteArray(is);
                // Zero-byte content skips the encoding and falls through to the null return.
                if (buffer.length > 0) {
                    return Base64.encodeToString(buffer, Base64.NO_WRAP);
                }
            }
        } else {
            try (InputStream is = new FileInputStream(f)) {
                // The buffer is sized from f.length() cast to int, and encoding happens only when
                // read reports more than zero bytes.
                int length = (int) f.length();
                byte[] buffer = new byte[length];
                int res = is.read(buffer);
                if (res > 0) {
                    return Base64.encodeToString(buffer, Base64.NO_WRAP);
                }
            }
        }

        // Reached for empty content from either source.
        return null;
    }


    /**
     * One punch record. writeToParcel and the Parcel constructor must keep the same field order
     * (latitude, longitude, uid, punchTime, remark, photo, model), or stored lists read back
     * corrupted. savePunchData does not set remark or photo.
     */
    public static class PunchData implements Parcelable {
        /**
         * Store name and key used by all three punch actions to find the same list.
         */
        static final String STORE_NAME = "Punch";
        static final String STORE_KEY = "punchData";
        /**
         * 纬度
         */
        private double latitude;
        /**
         * 经度
         */
        private double longitude;
        /**
         * 用户id
         */
        private String uid;
        /**
         * 打卡时间yyyy-MM-dd HH:mm:ss
         */
        private String punchTime;

        /**
         * 备注
         */
        private String remark;

        /**
         * 照片base64
         */
        private String photo;

        /**
         * 手机型号
         */
        private String model;

        public PunchData() {

        }

        protected PunchData(Parcel in) {
            latitude = in.readDouble();
            longitude = in.readDouble();
            uid = in.readString();
            punchTime = in.readString();
            remark = in.readString();
            photo = in.readString();
            model = in.readString();
        }

        /**
         * Parcelable lookup point the platform uses to rebuild PunchData elements when the list is
         * read back.
         */
        public static final Creator<PunchData> CREATOR = new Creator<PunchData>() {
            @Override
            public PunchData createFromParcel(Parcel in) {
                return new PunchData(in);
            }

            @Override
            public PunchData[] newArray(int size) {
                return new PunchData[size];
            }
        };

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getPunchTime() {
            return punchTime;
        }

        public void setPunchTime(String punchTime) {
            this.punchTime = punchTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order mirrors the read order in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(latitude);
            dest.writeDouble(longitude);
            dest.writeString(uid);
            dest.writeString(punchTime);
            dest.writeString(remark);
            dest.writeString(photo);
            dest.writeString(model);
        }
    }

    /**
     * Lets the record list be stored as a single Parcelable. writeList and readList handle each
     * PunchData element through the Parcel's own value format.
     */
    public static class PunchDataList extends ArrayList<PunchData> implements Parcelable {
        public PunchDataList() {
        }

        protected PunchDataList(Parcel in) {
            // readList needs a class loader to rebuild the PunchData elements, so the loader of
            // PunchDataList is supplied.
            in.readList(this, PunchDataList.class.getClassLoader());
        }

        public static final Creator<PunchDataList> CREATOR = new Creator<PunchDataList>() {
            @Override
            public PunchDataList createFromParcel(Parcel in) {
                return new PunchDataList(in);
            }

            @Override
            public PunchDataList[] newArray(int size) {
                return new PunchDataList[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeList(this);
        }

        /**
         * Returns Gson JSON instead of ArrayList's text, and readPunchData parses this string
         * directly as a JSONArray.
         */
        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }
}
