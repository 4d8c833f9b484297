/*
 * Builds a notify IMMessage that refers to earlier messages by their mids, then sends it through
 * ChatManager or posts it synchronously through ImRequest. Set the targets with mids() and the
 * kind with subType(), optionally visible(), and then call build(), request() or buildAndSend().
 * build() takes the sender from the current login and the session, scene, target and app key from
 * the referenced message.
 */
package com.branoro.bean;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.drarezo.im.api.exception.ImResponseException;
import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.manager.IMTime;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.network.ImRequest;
import com.drarezo.im.network.ImResponse;
import com.branoro.commonui.CommonApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 通过mids构建notify消息
 * </p>
 */
public class NotifyMsgBuilder {
    /**
     * Defaults to true and is written as 1 or 0 into the built message.
     */
    private boolean visible = true;
    private IMMessage message;
    private List<IMMessage> messageList;
    private MessageType.SubType subType;

    public NotifyMsgBuilder visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Repeated calls append, so the mids accumulate across calls in order.
     */
    public NotifyMsgBuilder mids(IMMessage... messages) {
        if (messageList == null) {
            messageList = new ArrayList<>();
        }
        messageList.addAll(Arrays.asList(messages));
        return this;
    }

    public NotifyMsgBuilder subType(MessageType.SubType type) {
        subType = type;
        return this;
    }

    public IMMessage build() {
        // Requires a subType and at least one referenced message source, checked before anything
        // is built.
        if (subType == null || ((messageList == null || messageList.isEmpty()) && message == null)) {
            throw new RuntimeException("message and subType can't be null");
        }
        String myUid = CommonApplication.getAppContext().getLastUid();
        IMMessage imMessage = new IMMessage();
        JSONObject body = new JSONObject();
        IMMessage firstMessage = message;
        try {
            if (messageList != null) {
                JSONArray mids = new JSONArray();
                // The loop leaves firstMessage on the last list entry, so mids(a, b) gives the
                // body {"mids":[a.mid,b.mid]} while the session, scene and target come from b.
                for (IMMessage messageItem : messageList) {
                    firstMessage = messageItem;
                    mids.put(firstMessage.getMid());
                }
                body.put("mids", mids);
                imMessage.setBody(body.toString());
            } else if (firstMessage != null) {
                body.put("mid", firstMessage.getMid());
                imMessage.setBody(body.toString());
            }
            imMessage.setFId(myUid);
            imMessage.setFName(CommonApplication.getApp().getLastName());
            imMessage.setSId(firstMessage.getSId());
            imMessage.setScene(firstMessage.getScene());
            imMessage.setToId(firstMessage.getToId());
            imMessage.setTimestamp(IMTime.currentTimeMillis());
            // The main type comes from the subType, so one setting fixes both type fields.
            imMessage.setType(subType.getMainType());
            imMessage.setSubType(subType.getValue());
            imMessage.setVisible(visible ? 1 : 0);
            if (!TextUtils.isEmpty(firstMessage.getApp_key())) {
                imMessage.setApp_key(firstMessage.getApp_key());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imMessage;
    }

    /**
     * Sends synchronously and returns the response data, or null when ImRequest gives no response;
     * failures surface as ImResponseException.
     */
    public JsonObject request() throws ImResponseException {
        ImResponse imResponse = ImRequest.prepareIMMessage(build())
                .request();
        if (imResponse != null) {
            return imResponse.getData();
        }
        return null;
    }

    /**
     * Unlike request(), this hands the message to ChatManager and returns nothing.
     */
    public void buildAndSend() {
        IMMessage message = build();
        ChatManager.get().sendMsg(message);
    }
}
