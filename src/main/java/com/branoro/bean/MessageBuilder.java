/*
 * Fluent builder that assembles an outgoing chat IMMessage and optionally sends it. build() fills
 * in the sender from the current user, then uses the session type of sid to choose scene, target
 * id, session id and target app key. It sets the message type, and for each known subType it sets
 * the push text and the initial delivery state, then stamps body, visibility and timestamp.
 * buildAndSend and buildObservable run prepareSendMsg and then sendMsg on the built message,
 * waiting for each result before the next step. build() writes back into the builder's sid and
 * toAppkey fields, so a reused builder keeps the values resolved by an earlier build.
 */
package com.branoro.bean;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.drarezo.base.BaseApplication;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.IMTime;
import com.drarezo.im.api.manager.MiXinManagerKt;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.type.SidType;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.model.IMElementFile;
import com.drarezo.log.MLog;
import com.branoro.IWrapContext;
import com.branoro.database.dao.OrganizationUserDao;
import com.branoro.model.OrganizationUser;
import com.branoro.wrap.R;

import io.reactivex.Observable;

public class MessageBuilder {
    /**
     * Two-placeholder template: String.format(PUSH, "sender", "text") gives "sender:text".
     */
    public static final String PUSH = "%s:%s";
    /**
     * Three-placeholder template: String.format(PUSH_GROUP, "sender", "group", "text") gives
     * "sender(group):text".
     */
    public static final String PUSH_GROUP = "%s(%s):%s";
    private String sid;
    private String uid;
    private MessageType.SubType subType;
    private String body;
    private String atIds;
    private String atAppkeys;
    /**
     * Defaults to 1 and is copied onto the message unchanged by build().
     */
    private int visible = 1;

    /**
     * Target app key; when empty for a contact session, build() looks it up and stores the result
     * here.
     */
    private String toAppkey;
    private String push;
    private String pushsound;
    private String pushMultiLang;
    /**
     * Passed to prepareSendMsg; defaults to true.
     */
    private boolean executeCallback = true;

    private MessageBuilder() {
    }

    public static MessageBuilder builder() {
        return new MessageBuilder();
    }

    public static NotifyMsgBuilder notifyMsgBuilder() {
        return new NotifyMsgBuilder();
    }

    public MessageBuilder sid(String sid) {
        this.sid = sid;
        return this;
    }

    public MessageBuilder uid(String uid) {
        this.uid = uid;
        return this;
    }

    public MessageBuilder subType(MessageType.SubType subType) {
        this.subType = subType;
        return this;
    }

    public MessageBuilder body(String body) {
        this.body = body;
        return this;
    }

    public MessageBuilder atIds(String atIds) {
        this.atIds = atIds;
        return this;
    }

    public MessageBuilder atAppkeys(String atAppkeys) {
        this.atAppkeys = atAppkeys;
        return this;
    }


    public MessageBuilder toAppkey(String toAppkey) {
        this.toAppkey = toAppkey;
        return this;
    }

    public MessageBuilder push(String push) {
        this.push = push;
        return this;
    }

    public MessageBuilder pushsound(String pushsound) {
        this.pushsound = pushsound;
        return this;
    }

    public MessageBuilder pushMultiLang(String pushMultiLang) {
        this.pushMultiLang = pushMultiLang;
        return this;
    }

    public MessageBuilder executeCallback(boolean executeCallback) {
        this.executeCallback = executeCallback;
        return this;
    }

    public MessageBuilder visible(int visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Waits on prepareSendMsg before starting sendMsg, so sending only begins after preparation
     * has finished. Any failure is logged and swallowed, so the caller gets no signal that the
     * send failed.
     */
    public void buildAndSend() {
        IMMessage message = build();
        try {
            ChatManager.get().prepareSendMsg(message, executeCallback).get();
            ChatManager.get().sendMsg(message).get();
        } catch (Throwable throwable) {
            MLog.e(throwable);
        }
    }

    /**
     * Nothing runs until subscription; the message is emitted even when preparing or sending
     * failed, because those errors are caught and only logged, and the subscriber decides the
     * thread.
     */
    public Observable<IMMessage> buildObservable() {
        return Observable.fromCallable(this::build)
                .doOnNext(m -> {
                    try {
                        ChatManager.get().prepareSendMsg(m, executeCallback).get();
                        ChatManager.get().sendMsg(m).get();
                    } catch (Throwable throwable) {
                        MLog.e(throwable);
                    }
                });
    }

    /**
     * Builds a message without sending it; the delivery state set here marks it as sending or
     * uploading.
     */
    public IMMessage build() {
        IMMessage imMessage = new IMMessage();
        // The sender name and id come from the current user, not from builder fields.
        imMessage.setFName(((IWrapContext) IWrapContext.get()).getLastName());
        imMessage.setFId(MIMClient.getUsername());
        imMessage.setAtIds(atIds);
        imMessage.setAtAppkeys(atAppkeys);
        imMessage.setPushsound(pushsound);
        imMessage.setPushMultiLang(pushMultiLang);

        // CONTACT sends to uid with scene "p2p", GROUPCHAT sends to the group sid with "team_g",
        // and FILE_TRANSFER sends to the user's own id with "p2p_pc"; any other type leaves scene
        // and target id unset.
        if (TextUtils.isEmpty(sid)) {
            sid = MIMClient.getManager(SidManager.class).getChatSid(((IWrapContext) IWrapContext.get()).getUid(), uid);
        }
        SidType type = MIMClient.getManager(SidManager.class).getType(sid);
        switch (type) {
            case CONTACT:
                imMessage.setScene("p2p");
                imMessage.setToId(uid);
                break;
            case GROUPCHAT:
                imMessage.setScene("team_g");
                imMessage.setToId(sid);
                break;
            case FILE_TRANSFER:
                imMessage.setScene("p2p_pc");
                imMessage.setToId(MIMClient.getUsername());
                break;
            default:

        }


        // For a contact without an explicit target key, the key is taken from the locally stored
        // organization user; if that user is not found, the user's own app key is used.
        if (MIMClient.getManager(SidManager.class).getType(sid) == SidType.CONTACT && TextUtils.isEmpty(toAppkey)) {
            OrganizationUser organizationUser = OrganizationUserDao.getInstance().queryForId(uid, null);
            toAppkey = organizationUser == null ? MIMClient.getAppKey() : organizationUser.getAppkey();
        }
        // When the target key is set and differs from the user's own key, the session id is
        // derived from sid and both keys, for example own key A and target key B; when the keys
        // match, the plain sid is used, and an empty sid is first computed from the current uid
        // and uid.
        if (MIMClient.getManager(SidManager.class).getType(sid) == SidType.CONTACT && !TextUtils.isEmpty(toAppkey) && !TextUtils.equals(toAppkey, MIMClient.getAppKey())) {
            imMessage.setSId(MIMClient.getManager(SidManager.class).createUniqueSid(sid, MIMClient.getAppKey(), toAppkey));
        } else {
            if (TextUtils.isEmpty(sid)) {
                sid = MIMClient.getManager(SidManager.class).getChatSid(((IWrapContext) IWrapContext.get()).getUid(), uid);
            }
            imMessage.setSId(sid);
        }
        imMessage.setfApp(MIMClient.getAppKey());
        // The target key is left null for non-contact sessions unless toAppkey was set explicitly.
        imMessage.setApp_key(toAppkey);
        imMessage.setForwardId(null);
        imMessage.setSetting("");


        Context context = BaseApplication.getInstance();
        // Sessions that isMiXinWithSid accepts get the mixin chat type; one subtype below replaces
        // the type afterwards.
        if (MiXinManagerKt.isMiXinWithSid(sid)) {
            imMessage.setType(MessageType.MESSAGE_MIXIN_CHAT.getTypeValue());
        } else {
            imMessage.setType(MessageType.MESSAGE_CHAT.getTypeValue());
        }

        // With a null subType the message gets no subtype, no push text and no delivery state from
        // this method.
        if (subType != null) {
            imMessage.setSubType(subType.getValue());
        }

        if (subType != null) {
            // Text-like subtypes start in MSG_SENDING, while media subtypes start in
            // FILE_UPLOADING; the push text is a localized label rather than the body, except for
            // the cases noted below.
            switch (subType) {
                case MESSAGE_CHAT_TOMAN:
                case MESSAGE_CHAT_COMMON:
                    // Plain text uses the body itself as push content.
                    formatPush(imMessage, sid, body);
                    imMessage.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SENDING.getState());
                    break;
                case MESSAGE_CHAT_IMAGE:
                    formatPush(imMessage, sid, context.getString(R.string.message_session_type_image));
                    imMessage.setMsgDeliveryState(IMMessage.DeliveryState.FILE_UPLOADING.getState());
                    break;
                case MESSAGE_CHAT_LOCATION:
                    formatPush(imMessage, sid, context.getString(R.string.message_session_type_location));
                    imMessage.setMsgDeliveryState(IMMessage.DeliveryState.FILE_UPLOADING.getState());
                    break;
                case MESSAGE_CHAT_FILE:
                    imMessage.setBody(body);
                    IMElementFile imElementFile = ImMessageFileHelper.elementFile(imMessage);
                    String fileName = imElementFile != null ? imElementFile.fName : "";
                    // The file name is appended to the label, or nothing when no file element or
                    // name is found.
                    formatPush(imMessage, sid, context.getString(R.string.message_session_type_file) + (fileName != null ? fileName : ""));
                    imMessage.setMsgDeliveryState(IMMessage.DeliveryState.FILE_UPLOADING.getState());
                    break;
                case MESSAGE_CHAT_AUDIO:
                    formatPush(imMessage, sid, context.getString(R.string.message_session_type_audio));
                    imMessage.setMsgDeliveryState(IMMessage.DeliveryState.FILE_UPLOADING.getState());
                    break;
                case MESSAGE_CHAT_VIDEO:
                    formatPush(imMessage, sid, context.getString(R.string.message_session_type_video));
                    imMessage.setMsgDeliveryState(IMMessage.DeliveryState.FILE_UPLOADING.getState());
                    break;
                case MESSAGE_CHAT_TELEPHONE:
                    formatPush(imMessage, sid, context.getString(R.string.message_session_type_midea_call));
                    imMessage.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SENDING.getState());
                    break;
                case MESSAGE_CHAT_RED_PACKET:
                    formatPush(imMessage, sid, context.getString(R.string.message_session_type_red_pack));
                    imMessage.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SENDING.getState());
                    break;
                case MESSAGE_CHAT_STICKER:
                    // Stickers use the caller-supplied push field as the push content.
                    formatPush(imMessage, sid, push);
                    imMessage.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SENDING.getState());
                    break;
                case MESSAGE_CHAT_BULLETIN:
                    // The bulletin label is followed directly by the body.
                    formatPush(imMessage, sid, context.getString(R.string.message_session_type_bulletin) + body);
                    imMessage.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SENDING.getState());
                    break;
                case MESSAGE_CHAT_RED_PACKET_TIP:
                    formatPush(imMessage, sid, context.getString(R.string.message_session_type_redpack_tip));
                    imMessage.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SENDING.getState());
                    break;
                // This tip is sent as a normal notification with an empty push; setting the type
                // here overrides the chat type chosen above, so it must come after that
                // assignment.
                case MESSAGE_NOTIFICATION_NORMAL_P2P_RED_PACKET_TIP:
                    imMessage.setPush("");
                    imMessage.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SENDING.getState());
                    imMessage.setType(MessageType.MESSAGE_NOTIFICATION_NORMAL.getTypeValue());
                    break;
                case MESSAGE_CHAT_VIDEO_CONFERENCE:
                    formatPush(imMessage, sid, context.getString(R.string.message_session_type_video_conference));
                    imMessage.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SENDING.getState());
                    break;
                case MESSAGE_CHAT_AV_CHAT:
                    formatPush(imMessage, sid, context.getString(R.string.message_session_type_avchat));
                    imMessage.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SENDING.getState());
                    break;
                case MESSAGE_MIXIN_CHAT_TEXT:
                case MESSAGE_MIXIN_CHAT_STICKER:
                    // Every mixin subtype uses the same generic message label as its push content.
                    formatPush(imMessage, sid, context.getString(R.string.home_message));
                    imMessage.setMsgDeliveryState(IMMessage.DeliveryState.MSG_SENDING.getState());
                    break;
                case MESSAGE_MIXIN_CHAT_IMAGE:
                case MESSAGE_MIXIN_CHAT_VIDEO:
                case MESSAGE_MIXIN_CHAT_IMG_FILE:
                case MESSAGE_MIXIN_CHAT_VOICE: {
                    formatPush(imMessage, sid, context.getString(R.string.home_message));
                    imMessage.setMsgDeliveryState(IMMessage.DeliveryState.FILE_UPLOADING.getState());
                }
                break;
            }
        }

        imMessage.setBody(body);
        imMessage.setIsLocalRead(1);
        if (!IMTime.isFixed()) {
            imMessage.addFlags(8);
        }
        // The timestamp comes from IMTime, not the device clock.
        imMessage.setTimestamp(IMTime.currentTimeMillis());
        imMessage.setVisible(visible);
        return imMessage;
    }

    /**
     * The sender name is the current user's last name. CONTACT sessions get no title and are
     * marked as not a group, while GROUPCHAT sessions use the locally stored team name as title
     * and are marked as a group; other session types set no push at all.
     */
    public static void formatPush(@NonNull IMMessage iMMessage, @NonNull String sid, String content) {
        String userName = ((IWrapContext) IWrapContext.get()).getLastName();
        switch (MIMClient.getManager(SidManager.class).getType(sid)) {
            case CONTACT:
                iMMessage.setPush(null, content, userName, false);
                break;
            case GROUPCHAT:
                String groupName = null;
                // Any exception from the local lookup or from getName leaves groupName null; the
                // push is still set, just without a title.
                try {
                    groupName = GroupManager.get().getTeam(sid, DataFetchType.LOCAL).getName();
                } catch (Exception e) {
                    // Only the exception's cause is logged, which may itself be null.
                    MLog.e(e.getCause());
                }
                iMMessage.setPush(groupName, content, userName, true);
                break;
        }
    }


}
