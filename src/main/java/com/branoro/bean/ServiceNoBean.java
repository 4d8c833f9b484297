/*
 * Turns IM messages carrying service-account pushes into ServicePushInfo objects. transform is the
 * shared parser: it reads the push type and id, a detail block that may be nested JSON or JSON
 * text, and the subscription sid and title. savePushByIM stores the result through ServiceBean and
 * posts ServiceSavePushEvent (an open chat of the service adds it) and ServiceRecPushEvent. openServicePush either opens the service chat or posts an event to
 * open the first pushed item. A lazily built Gson parses the message lists.
 */
package com.branoro.bean;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.drarezo.base.BaseApplication;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.SessionServicePushInfo;
import com.drarezo.log.MLog;
import com.branoro.serviceno.ServiceChatActivity;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.serviceno.event.ServiceOpenContentEvent;
import com.branoro.serviceno.event.ServiceRecPushEvent;
import com.branoro.serviceno.event.ServiceSavePushEvent;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.info.ServiceMessageInfo;
import com.branoro.serviceno.info.ServicePushInfo;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceNoBean {
    private static Gson gson;

    private ServiceNoBean() {

    }

    /**
     * Any failure while parsing or saving is logged, and then nothing is stored and no event is
     * posted.
     */
    public static void savePushByIM(IMMessage message) {
        try {
            ServicePushInfo info = transform(message);
            String sid = info.getSubscribe().getSid();
            ServiceBean.getInstance().savePushFromSession(info, sid);
            EventBus.getDefault().post(new ServiceSavePushEvent(info, info.getSubscribe(), sid, info.getSubscribe().getTitle(), info.getSubscribe().getIcon()));
            EventBus.getDefault().post(new ServiceRecPushEvent(sid, info));
        } catch (Exception e) {
            MLog.e(e);
        }

    }

    public static ServicePushInfo transform(IMMessage message) throws JSONException {
        // serial() runs before getBodyElement, whose result is cast to SessionServicePushInfo; any
        // other body type throws ClassCastException.
        message.serial();
        SessionServicePushInfo subscribeInfo = (SessionServicePushInfo) message.getBodyElement();
        JSONObject jsonObject = new JSONObject(message.getBody());
        ServicePushInfo info = new ServicePushInfo();
        info.setPushType(jsonObject.optString("msgType"));
        info.setPushId(jsonObject.optString("pushId"));
        // "data" may be a nested object or a string holding JSON; "data":"{\"content\":\"x\"}" is
        // parsed by the second step, and non-JSON text throws JSONException out of transform.
        JSONObject detailPushJson = jsonObject.optJSONObject("data");
        if (detailPushJson == null && !TextUtils.isEmpty(jsonObject.optString("data"))) {
            detailPushJson = new JSONObject(jsonObject.optString("data"));
        }
        if (detailPushJson != null) {
            info.setSourceType(detailPushJson.optString("sourceType"));
            try {
                // A bad or missing pushTime is logged and left unset while the rest still parses.
                info.setPushTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(detailPushJson.optString("pushTime")));
            } catch (Exception e) {
                MLog.e(e);
            }
            info.setContent(detailPushJson.optString("content"));
            info.setContentEn(detailPushJson.optString("contentEn"));
            info.setContentJp(detailPushJson.optString("contentJp"));
            Type type = new TypeToken<ArrayList<ServiceMessageInfo>>() {
            }.getType();
            // optString gives "" for a missing key and Gson returns null for empty input, so
            // absent lists end up null.
            info.setMsgList(getGson().fromJson(detailPushJson.optString("msgList"), type));
            info.setEnMsgList(getGson().fromJson(detailPushJson.optString("enMsgList"), type));
            info.setJpMsgList(getGson().fromJson(detailPushJson.optString("jpMsgList"), type));
        }

        ServiceInfo subscribe = new ServiceInfo();
        // The sid comes from the top-level body, while the title comes from the session element.
        subscribe.setSid(jsonObject.optString("sid"));
        subscribe.setTitle(subscribeInfo.getTitle());
        info.setSubscribe(subscribe);
        return info;
    }

    public static void openServicePush(IMMessage message) throws JSONException {
        ServicePushInfo info = transform(message);
        // Without pushed items the chat for the sid opens with checkLock set; NEW_TASK is needed
        // because the activity starts from the application context. Otherwise the first item is
        // opened through an event marked as coming from a push.
        if (info.getMsgList() == null || info.getMsgList().isEmpty()) {
            Intent intent = new Intent(BaseApplication.getInstance(), ServiceChatActivity.class);
            intent.putExtra("sid", info.getSubscribe().getSid());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("checkLock", true);
            BaseApplication.getInstance().startActivity(intent);
        }else {
            ServiceOpenContentEvent event=new ServiceOpenContentEvent(info.getMsgList().get(0),info.getSubscribe(),BaseApplication.getInstance());
            event.setFromPush(true);
            EventBus.getDefault().post(event);
        }
    }

    private static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .setVersion(1.0)
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();
        }
        return gson;
    }
}
