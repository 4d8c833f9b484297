package com.branoro.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.drarezo.log.MLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The features the server allows the login user (code -> value, e.g. IM_IMAGE -> "1",
 * IM_GROUP_LIMIT -> "500"). The IM server sends them after login; they are kept in ConfigBean so
 * that they hold at the next start. A code the server does not send is allowed. Observers are
 * told on every refresh while their lifecycle is alive. Parcelable, to cross to the web process.
 */
public class UserAppAccess implements Parcelable {
    private static final String KEY = "user_app_access";
    private static volatile UserAppAccess current;
    private static final CopyOnWriteArrayList<Observer> OBSERVERS = new CopyOnWriteArrayList<>();

    public interface Observer {
        void refreshAccess();
    }

    private final Map<String, String> values = new HashMap<>();

    public UserAppAccess() {
    }

    protected UserAppAccess(Parcel in) {
        in.readMap(values, String.class.getClassLoader());
    }

    public static synchronized UserAppAccess getAccess() {
        if (current == null) {
            current = new UserAppAccess();
            try {
                String json = ConfigBean.getInstance().get(KEY);
                if (json != null) current.parse(JsonParser.parseString(json));
            } catch (Exception e) {
                MLog.e(e);
            }
        }
        return current;
    }

    /** Takes the access list from the server (array of {code, value} or object code -> value). */
    public static void refreshAccess(JsonElement accessInfo) {
        UserAppAccess access = new UserAppAccess();
        access.parse(accessInfo);
        synchronized (UserAppAccess.class) {
            current = access;
        }
        ConfigBean.getInstance().config(KEY, new Gson().toJson(access.values));
        for (Observer o : OBSERVERS) o.refreshAccess();
    }

    private void parse(JsonElement e) {
        if (e == null || e.isJsonNull()) return;
        if (e.isJsonObject() && e.getAsJsonObject().has("data")) e = e.getAsJsonObject().get("data");
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (!item.isJsonObject()) continue;
                JsonObject o = item.getAsJsonObject();
                if (o.has("code")) values.put(o.get("code").getAsString(), o.has("value") && !o.get("value").isJsonNull() ? o.get("value").getAsString() : "1");
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                values.put(en.getKey(), en.getValue().isJsonPrimitive() ? en.getValue().getAsString() : en.getValue().toString());
            }
        }
    }

    public boolean bool(String code) {
        String v = values.get(code);
        return v == null || v.equals("1") || v.equalsIgnoreCase("true");
    }

    public long number(String code, long def) {
        try {
            String v = values.get(code);
            return v == null ? def : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public String getValue(String code) {
        return values.get(code);
    }

    /** Tells observer about refreshes until lifecycle is destroyed. */
    public static void addObserver(Lifecycle lifecycle, Observer observer) {
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) return;
        OBSERVERS.add(observer);
        lifecycle.addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) OBSERVERS.remove(observer);
        });
    }

    /** A switch the app build sets in its resources. */
    public static boolean getLocalAccessBool(Context context, int boolRes) {
        try {
            return context.getResources().getBoolean(boolRes);
        } catch (Exception e) {
            return false;
        }
    }

    /** Largest group size. */
    public static int getGroupLimit() { return (int) getAccess().number("IM_GROUP_LIMIT", 500); }

    /** Largest file to send, in MB. */
    public static long getFileLimit() { return getAccess().number("IM_FILE_LIMIT", 100); }

    /** Longest video to record, in seconds. */
    public static long getVideoMaxLength() { return getAccess().number("IM_VIDEO_MAX_LENGTH", 15); }

    public static boolean hasImageAccess() { return getAccess().bool("IM_IMAGE"); }
    public static boolean hasSmallVideoAccess() { return getAccess().bool("IM_SMALL_VIDEO"); }
    public static boolean hasFileAccess() { return getAccess().bool("IM_FILE"); }
    public static boolean hasGroupAccess() { return getAccess().bool("IM_GROUP"); }
    public static boolean hasGroupWithDepartAccess() { return getAccess().bool("IM_GROUP_WITH_DEPART"); }
    public static boolean hasEmailAccess() { return getAccess().bool("IM_EMAIL"); }
    public static boolean hasRedPackageAccess() { return getAccess().bool("IM_RED_PACKAGE"); }
    public static boolean hasMiXinAccess() { return getAccess().bool("IM_MIXIN"); }
    public static boolean hasImageWaterMark() { return getAccess().bool("IM_IMAGE_WATER_MARK"); }
    public static boolean hasOrgWaterMark() { return getAccess().bool("ORG_WATER_MARK"); }
    public static boolean hasBGWaterMark() { return getAccess().bool("IM_BG_WATER_MARK"); }
    public static boolean hasDOCWaterMark() { return getAccess().bool("IM_DOC_WATER_MARK"); }
    public static boolean showMyPc() { return getAccess().bool("IM_MY_PC"); }
    public static boolean hasMxImOnlineEdit() { return getAccess().bool("IM_ONLINE_EDIT"); }
    public static boolean hasMxImTranslate() { return getAccess().bool("IM_TRANSLATE"); }
    public static boolean hasMxImShareFile() { return getAccess().bool("IM_SHARE_FILE"); }
    public static boolean hasImageSaveAccess() { return getAccess().bool("IM_IMAGE_SAVE"); }
    public static boolean hasIM_MPM_SUBSCRIBE() { return getAccess().bool("IM_MPM_SUBSCRIBE"); }
    public static boolean hasIM_SCAN_CODE() { return getAccess().bool("IM_SCAN_CODE"); }
    public static boolean hasWY_AVCHAT() { return getAccess().bool("WY_AVCHAT"); }
    public static boolean hasSEND_LOCATION_IN_MAP() { return getAccess().bool("SEND_LOCATION_IN_MAP"); }
    public static boolean hasIM_VISITING_CARD() { return getAccess().bool("IM_VISITING_CARD"); }
    public static boolean hasIM_UMEET_MEETING() { return getAccess().bool("IM_UMEET_MEETING"); }
    public static boolean hasIM_TENCENT_VIDEO() { return getAccess().bool("IM_TENCENT_VIDEO"); }
    public static boolean hasIM_AUDIO_TEXT_TRANSFER() { return getAccess().bool("IM_AUDIO_TEXT_TRANSFER"); }
    public static boolean hasCOCO_TO_TASK() { return getAccess().bool("COCO_TO_TASK"); }
    public static boolean hasCOCO_TO_SCHEDULE() { return getAccess().bool("COCO_TO_SCHEDULE"); }
    public static boolean hasCOCO_TO_MEETING() { return getAccess().bool("COCO_TO_MEETING"); }
    public static boolean hasCOCO_SEND_TASK() { return getAccess().bool("COCO_SEND_TASK"); }
    public static boolean hasCOCO_SEND_SCHEDULE() { return getAccess().bool("COCO_SEND_SCHEDULE"); }
    public static boolean hasCOCO_SEND_MEETING() { return getAccess().bool("COCO_SEND_MEETING"); }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeMap(values); }

    public static final Creator<UserAppAccess> CREATOR = new Creator<UserAppAccess>() {
        @Override public UserAppAccess createFromParcel(Parcel in) { return new UserAppAccess(in); }
        @Override public UserAppAccess[] newArray(int size) { return new UserAppAccess[size]; }
    };
}
