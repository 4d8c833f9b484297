/*
 * Turns a locally built IMMessage into a "sendMsg" request on service "talk". Its fields are
 * copied into a SendMsg, which is nested under the "msg" key of the payload. The constructor does
 * all the work through build, so the request reflects the message as it was at construction. Along
 * the way it picks which app-key fields to send from the session type and maps the session id back
 * to its original form. It also converts stored JSON text (body, push, mention and read lists)
 * into JSON trees or arrays, so they go out nested rather than as escaped strings.
 */
package com.drarezo.im.core.request;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.BaseInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImTextUtils;

public class SendMsgReq extends BaseInfo<SendMsgReq.Data> {
    public SendMsgReq(IMMessage msg) {
        this.setCid("sendMsg");
        this.setSid("talk");
        build(msg);
    }

    private void build(IMMessage msg) {
        SendMsgReq.Data data = new SendMsgReq.Data();
        SendMsg sendMsg = new SendMsg();
        // Contact sessions send fApp and app_key only when the message's app_key is non-empty and
        // differs from both its fApp and this client's key. For example, app_key "B", fApp "A" and
        // client key "A" give fApp "A" and app_key "B"; if app_key is "A", both stay null. Every
        // other session type always sends the client key as fApp and no app_key.
        switch (SidManager.get().getType(msg.getSId())){
            case CONTACT:
                if (!ImTextUtils.isEmpty(msg.getApp_key()) && !ImTextUtils.equals(msg.getfApp(), msg.getApp_key()) && !ImTextUtils.equals(MIMClient.getAppKey(), msg.getApp_key())) {
                    sendMsg.fApp = MIMClient.getAppKey();
                    sendMsg.app_key = msg.getApp_key();
                }
                break;
            default:
                sendMsg.fApp = MIMClient.getAppKey();
                break;
        }
        // The message's session id goes through SidManager.getOriginalSid before sending, so the
        // outgoing sId can differ from msg.getSId().
        sendMsg.sId = SidManager.get().getOriginalSid(msg.getSId());
        sendMsg.scene = msg.getScene();
        sendMsg.fId = msg.getFId();
        sendMsg.fName = msg.getFName();
        sendMsg.toId = msg.getToId();
        sendMsg.forwardId = msg.getForwardId();
        sendMsg.type = msg.getType();
        sendMsg.subType = msg.getSubType();
        sendMsg.cMid = msg.getMid();
        // If the body fails to parse, the error is logged and body is left null. The remaining
        // fields are still filled and the request is still built.
        try {
            if (!ImTextUtils.isEmpty(msg.getBody())) {
                if (msg.getMessageType()==MessageType.MESSAGE_CHAT||msg.getMessageType()==MessageType.MESSAGE_MIXIN_CHAT){
                    //文本类消息体按原字符串发送，其余解析为json
                    switch (msg.getMessageSubType()){
                        case MESSAGE_CHAT_TOMAN:
                        case MESSAGE_CHAT_COMMON:
                        case MESSAGE_CHAT_NON_TRACE_TEXT:
                        case MESSAGE_MIXIN_CHAT_TEXT:
                        case MESSAGE_CHAT_BULLETIN:
                            sendMsg.body = msg.getBody();
                            break;
                        default:
                            sendMsg.body = new JsonParser().parse(msg.getBody());
                            break;
                    }
                }else{
                    sendMsg.body = new JsonParser().parse(msg.getBody());
                }
            }
        } catch (Exception e) {
            LogManager.get().e(e);
        }
        sendMsg.setting = msg.getSetting();
        // Push text is sent as nested JSON when it parses, and as the raw string when it does not.
        if (!ImTextUtils.isEmpty(msg.getPush())) {
            try {
                sendMsg.push = new JsonParser().parse(msg.getPush());
            } catch (Throwable t) {
                sendMsg.push = msg.getPush();
            }
        }
        sendMsg.timestamp = msg.getTimestamp();
        sendMsg.msgLocalSeq = msg.getMsgLocalSeq();
        // These four lists are stored as JSON array text; for example "[\"u1\",\"u2\"]" becomes a
        // two-element array. An empty string leaves the field null.
        if(!ImTextUtils.isEmpty(msg.getAtIds())){
            sendMsg.atIds = new Gson().fromJson(msg.getAtIds(),String[].class);
        }
        if(!ImTextUtils.isEmpty(msg.getAtAppkeys())){
            sendMsg.atAppkeys = new Gson().fromJson(msg.getAtAppkeys(),String[].class);
        }

        if(!ImTextUtils.isEmpty(msg.getReadIds())){
            sendMsg.readIds = new Gson().fromJson(msg.getReadIds(),String[].class);
        }
        if(!ImTextUtils.isEmpty(msg.getReadAppkeys())){
            sendMsg.readAppkeys = new Gson().fromJson(msg.getReadAppkeys(),String[].class);
        }

        if(!ImTextUtils.isEmpty(msg.getPushsound())){
            sendMsg.pushsound = msg.getPushsound();
        }
        if (!ImTextUtils.isEmpty(msg.getPushMultiLang())) {
            try {
                sendMsg.pushMultiLang = new JsonParser().parse(msg.getPushMultiLang());
            } catch (Throwable t) {
                sendMsg.pushMultiLang = msg.getPushMultiLang();
            }
        }
        data.msg = sendMsg;
        this.setData(data);
    }

    public static class Data {
        @SerializedName("msg")
        SendMsg msg;
    }

    static class SendMsg {
        @SerializedName("sId")
        String sId;
        @SerializedName("scene")
        String scene;
        @SerializedName("fId")
        String fId;
        @SerializedName("fName")
        String fName;
        @SerializedName("toId")
        String toId;
        @SerializedName("forwardId")
        String forwardId;
        @SerializedName("type")
        int type;
        @SerializedName("subType")
        int subType;
        @SerializedName("body")
        Object body;
        @SerializedName("setting")
        String setting;
        @SerializedName("push")
        Object push;
        @SerializedName("timestamp")
        long timestamp;
        @SerializedName("msgLocalSeq")
        String msgLocalSeq;//本地序号
        @SerializedName("mid")
        String mid;
        @SerializedName("cMid")
        String cMid;
        @SerializedName("atIds")
        String[] atIds;
        @SerializedName("atAppkeys")
        String[] atAppkeys;
        @SerializedName("fApp")
        String fApp;//发送者当前登陆的App
        @SerializedName("app_key")
        String app_key;//接收者所在App
        @SerializedName("readIds")
        String[] readIds;
        @SerializedName("readAppkeys")
        String[] readAppkeys;
        @SerializedName("pushsound")
        String pushsound;

        @SerializedName("pushMultiLang")
        Object pushMultiLang;
    }
}
