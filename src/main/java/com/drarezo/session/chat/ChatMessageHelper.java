/*
 * Helpers behind the chat screen's message actions: opening share links, lucky-money packets and
 * files; building one-line preview text for every message subtype; and forwarding, recalling,
 * deleting and favoriting messages. Forwarding runs in order: transferMergeMsg and canForward
 * shape or filter messages, then forwardMessages or forwardMessage sort them by timestamp,
 * optionally merge them into one message, check that attached files can still be downloaded, and
 * open the contact chooser for a result. Recall compares a message's age with a five-minute limit,
 * or thirty minutes for group owners and managers, and shows RecallDialog when the limit has
 * passed. Delete paths remove messages through MessageManager and also record their mids per
 * session in ConfigBean.
 */
package com.drarezo.session.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.drarezo.base.BaseActivity;
import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.contacts.choose.SelectActionType;
import com.drarezo.favorites.Favorites;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.manager.FileBean;
import com.drarezo.im.api.manager.IMTime;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.ElementGroupBulletin;
import com.drarezo.im.api.model.ElementLocation;
import com.drarezo.im.api.model.ElementLuckyMoney;
import com.drarezo.im.api.model.ElementMergeMsg;
import com.drarezo.im.api.model.ElementMissionCard;
import com.drarezo.im.api.model.ElementRichText;
import com.drarezo.im.api.model.ElementShareInfo;
import com.drarezo.im.api.model.ElementSplitLucyMoney;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.type.SidType;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.biz.model.ElementMsgCard;
import com.drarezo.im.biz.model.ElementOnlineDoc;
import com.drarezo.im.biz.model.ElementOnlineWps;
import com.drarezo.im.model.IMElementFile;
import com.drarezo.im.utils.GsonHelper;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.sdk.MxManager;
import com.drarezo.session.activity.ChatFileActivity;
import com.drarezo.session.utils.ChatHelper;
import com.drarezo.session.widget.QuoteTextKt;
import com.drarezo.sticker.model.Sticker;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.LocaleHelper;
import com.drarezo.util.NetworkUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.bean.ConfigBean;
import com.branoro.bean.MessageBuilder;
import com.branoro.commonui.type.From;
import com.branoro.commonui.type.UserAgentType;
import com.branoro.commonui.util.WebHelper;
import com.branoro.fragment.McDialogFragment;
import com.branoro.luckymoney.activity.LMUnPackActivity;
import com.branoro.luckymoney.type.LMType;
import com.branoro.map.sdk.bean.PluginBean;
import com.branoro.utils.GroupUtil;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless static helpers; the private constructor stops instances, and every method takes the
 * Context or activity it works on.
 */
public class ChatMessageHelper {
    /**
     * Request code for the contact chooser started by forwardMessage; the calling activity gets
     * the chooser's answer in onActivityResult under this code.
     */
    public static final int REQUEST_FORWARD = 20001;

    private ChatMessageHelper() {
    }

    /**
     * Only action types "0" and "1" do anything; any other action type, including null, returns
     * without opening a page.
     */
    public static void dealWithShare(Context context, ElementShareInfo shareInfo) {
        String actionType = shareInfo.getActionType();
        // The constant comes first in each equals call, so a null action type or action is simply
        // treated as no match.
        if ("1".equals(actionType) || "0".equals(actionType)) {
            String action = shareInfo.getAction();
            // "openH5" opens a widget page by its id and extra data instead of a URL; "openLocal"
            // is matched but has an empty branch, so it opens nothing.
            if ("openH5".equals(action)) {
                String widgetId = shareInfo.getWidgetId();
                WebHelper.intent(context)
                        .from(From.MAIN)
                        .title(shareInfo.getTitle())
                        .userAgent(UserAgentType.IMPush)
                        .identifier(widgetId, shareInfo.getWidgetExtra())
                        .start();
            } else if ("openLocal".equals(action)) {
                //打开本地
            } else {
                // Any other action opens the share URL in the web container, together with the
                // title, image and share settings that its share menu uses.
                String url = shareInfo.getUrl();
                // shareRange stays 0 when the text is missing or not a number: for "2" the page
                // gets 2, for null or "abc" the parse fails, the error is logged and 0 is passed
                // on.
                int shareRange = 0;
                try {
                    shareRange = Integer.parseInt(shareInfo.getShareRange());
                } catch (Exception e) {
                    MLog.e(e);
                }
                WebHelper.Builder builder = WebHelper.intent(context);
                // The sid is set only when it is non-empty, and an exception from the builder is
                // logged rather than stopping the page from opening.
                if (!TextUtils.isEmpty(shareInfo.getSid())) {
                    try {
                        builder.sid(shareInfo.getSid());
                    } catch (Exception e) {
                        MLog.e(e);
                    }
                }
                builder.url(url)
                        .from(From.WEB)
                        .title(shareInfo.getTitle())
                        .imageUrl(shareInfo.getImageUrl())
                        .sharePageTitle(shareInfo.getSharePageTitle())
                        .shareRange(shareRange)
                        .userAgent(UserAgentType.IMPush)
                        .start();
            }
        }
    }

    /**
     * 点击红包
     *
     * @param context     跳转页面
     * @param message     消息
     * @param sessionName 会话名称
     * @param sessionUid  会话人，群聊的群UID,单聊的人uid
     */
    public static void dealWithLuckMoney(Context context, IMMessage message, String sessionName, String sid, String sessionUid, String toAppkey) {
        // The body element is cast straight to ElementLuckyMoney, so callers pass only red-packet
        // messages; a null body does nothing.
        ElementLuckyMoney luckyMoney = (ElementLuckyMoney) message.getBodyElement();
        if (luckyMoney != null) {
            // Every packet field the unpack screen needs travels as an intent extra, so that
            // screen reads no message state of its own.
            Intent intent = new Intent(context, LMUnPackActivity.class);
            intent.putExtra("rid", luckyMoney.getRid());
            intent.putExtra("sid", sid);
            intent.putExtra("sessionUid", sessionUid);
            intent.putExtra("sessionName", sessionName);
            intent.putExtra("toAppkey", toAppkey);
            intent.putExtra("coverUrl", luckyMoney.getCoverUrl());
            // The packet's raw type is turned into an LMType through LMType.getLmType before it is
            // put in the intent.
            intent.putExtra("type", LMType.getLmType(luckyMoney.getLmType()));
            intent.putExtra("sendRecordId", luckyMoney.getSendRecordId());
            intent.putExtra("message", luckyMoney.getMessage());
            intent.putExtra("sendId", luckyMoney.getSendId());
            // "sendToName" is filled with the message's sender name (getFName), not with a
            // recipient name.
            intent.putExtra("sendToName", message.getFName());
            intent.putExtra("messageMid", message.getMid());
            // The packet's current state goes along as "preRedState".
            intent.putExtra("preRedState", luckyMoney.getState());
            context.startActivity(intent);
        }
    }

    public static void dealWithFile(Context context, IMMessage message, @Nullable Bundle bundle) {
        // Online-document messages open in the web editor; every other message opens
        // ChatFileActivity.
        if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_ONLINE_DOCUMENT) {
            ElementOnlineDoc elementOnlineDoc = (ElementOnlineDoc) message.getBodyElement();
            // Nothing opens when the document body is missing or has no online file id.
            if (elementOnlineDoc != null && !TextUtils.isEmpty(elementOnlineDoc.getOnlineFileId())) {
                String locale = LocaleHelper.getLocale(context).toString();
                // The whole message is written as Gson JSON into the plugin extras for
                // "com.branoro.document.edit" before the page starts.
                PluginBean.getInstance(context).setExtrasStr("com.branoro.document.edit", new Gson().toJson(message));//设置插件附带参数
                // The editor URL is the base edit URL plus the configured page, with file id,
                // name, size, locale, message id and session id joined as query parameters.
                WebHelper.intent(context).
                        url(BuildConfigHelper.onOnlineFileEditUrl() + MxManager.config().getOnlineEditPage() + "?onlineFileId=" + Uri.encode(elementOnlineDoc.getOnlineFileId()) + "&fileName=" + Uri.encode(elementOnlineDoc.fName) + "&fileSize=" + elementOnlineDoc.fSize + "&locale=" + Uri.encode(locale) + "&msgId=" + Uri.encode(message.getMid()) + "&sId=" + Uri.encode(message.getSId())).
                        from(From.WEB).forceHideTitle(true).start();
            }
        } else {
            // The caller's bundle extras are copied first and "message" is put afterwards, so a
            // "message" key in the bundle is replaced by this message.
            Intent intent = new Intent(context, ChatFileActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            intent.putExtra("message", (Serializable) message);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-activity context such as an application context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * A plain substring test on the local-extension text: any occurrence of "extra_file_path"
     * counts as a locally stored file, and a null extension means false.
     */
    public static boolean isLocalChatFile(IMMessage message) {
        return message.getMsgLocalExt() != null && message.getMsgLocalExt().contains("extra_file_path");
    }

    /**
     * Preview text for one rich-text fragment: images become the image label, text is returned
     * unchanged, and a remind fragment gets one trailing space so it stays apart from the next
     * fragment; unknown types give "".
     */
    public static String getCommonText(Context context, ElementRichText bean) {
        switch (bean.getType()) {
            case "image":
                return context.getString(R.string.message_session_type_image);
            case "text":
                return bean.getText();
            case "remind":
                return bean.getText() + " ";
        }
        return "";
    }

    /**
     * Builds a one-line preview for any message subtype. markUnknownType does three jobs: it
     * prefixes group chat messages with the sender name, and it wraps the unknown-type and
     * non-trace labels in square brackets.
     */
    public static String getCommonText(Context context, IMMessage bean, boolean markUnknownType) {
        StringBuilder textBuilder = new StringBuilder();

        // The "sender:" prefix is added only in group chats, only for chat or mixin-chat messages,
        // and only when a sender name exists, so a group text "hi" from <sender> previews as
        // "<sender>:hi".
        if (markUnknownType && SidManager.get().getType(bean.getSId()) == SidType.GROUPCHAT &&
                (bean.getMessageType() == MessageType.MESSAGE_CHAT ||
                        bean.getMessageType() == MessageType.MESSAGE_MIXIN_CHAT) &&
                !TextUtils.isEmpty(bean.getFName())) {
            textBuilder.append(bean.getFName());
            textBuilder.append(":");
        }
        switch (bean.getMessageSubType()) {
            // Any subtype with no case below, including ones added later, falls here and shows the
            // unknown-type label.
            default:
                if (markUnknownType) {
                    textBuilder.append("[" + context.getString(R.string.mc_chat_unknown_type) + "]");
                } else {
                    textBuilder.append(context.getString(R.string.mc_chat_unknown_type));
                }
                break;
            case MESSAGE_CHAT_COMMON:
            case MESSAGE_CHAT_TOMAN:
            case MESSAGE_CHAT_NON_TRACE_TEXT:
                textBuilder.append(bean.getBody());
                break;
            case MESSAGE_CHAT_RICHTEXT:
                // serial() is called before getBodyElement in several cases; the body element is
                // read only after it.
                bean.serial();
                List<ElementRichText> elementRichText = (List<ElementRichText>) bean.getBodyElement();
                if (elementRichText != null && !elementRichText.isEmpty()) {
                    // Fragments are grouped around quotes by QuoteTextKt and joined into one
                    // string; an empty or missing fragment list shows the generic rich-text label
                    // instead.
                    List<ElementRichText> elementRichTextMap = QuoteTextKt.groupByQuoteWithText(context, elementRichText, 1, true);
                    textBuilder.append(QuoteTextKt.toString(context, elementRichTextMap));
                } else {
                    textBuilder.append(context.getString(R.string.message_session_type_rich_text));
                }
                break;
            case MESSAGE_CHAT_STICKER:
                // The parsed sticker is cached on the message under the R.id.sticker_image tag, so
                // the JSON body is parsed only on the first preview of that message.
                Sticker sticker = (Sticker) bean.getTag(R.id.sticker_image);
                if (sticker == null) {
                    sticker = Sticker.parseFromJson(bean.getBody());
                    bean.setTag(R.id.sticker_image, sticker);
                }
                StringBuilder builder = new StringBuilder(sticker.toShortString(context));
                // A zero-width space goes in after the first character; this insert at offset 1
                // needs the short string to hold at least one character.
                builder.insert(1, '\u200B');
                textBuilder.append(builder);
                break;
            case MESSAGE_CHAT_IMAGE:
                textBuilder.append(context.getString(R.string.message_session_type_image));
                break;
            case MESSAGE_CHAT_NON_TRACE_STICKER:
            case MESSAGE_CHAT_NON_TRACE_IMAGE:
                if (markUnknownType) {
                    textBuilder.append("[" + context.getString(R.string.p_session_non_trace_message) + "]");
                } else {
                    textBuilder.append(context.getString(R.string.p_session_non_trace_message));
                }
                break;
            case MESSAGE_CHAT_SHARE:
                // Share previews are the link label followed by the share title; a missing body
                // leaves just the label.
                bean.serial();
                textBuilder.append(context.getString(R.string.message_session_type_link));
                ElementShareInfo body = (ElementShareInfo) bean.getBodyElement();
                if (body != null) {
                    textBuilder.append(body.getTitle());
                }
                break;
            case MESSAGE_CHAT_VIDEO:
                textBuilder.append(context.getString(R.string.message_session_type_video));
                break;
            case MESSAGE_CHAT_FILE:
                bean.serial();
                // A raw substring test on the JSON body: a body containing "online":1 is shown as
                // an online file with no name, and any other file shows the file label plus its
                // file name.
                if (!TextUtils.isEmpty(bean.getBody()) && bean.getBody().contains("\"online\":1")) {
                    textBuilder.append(context.getString(R.string.p_session_online_file_type));
                } else {
                    textBuilder.append(context.getString(R.string.message_session_type_file));
                    IMElementFile elementFile = ImMessageFileHelper.elementFile(bean);
                    if (elementFile != null) {
                        textBuilder.append(elementFile.fName);
                    }
                }

                break;
            case MESSAGE_CHAT_ZOOM_MEETING_START:
                textBuilder.append(context.getString(R.string.meeting_meeting_created));
                break;
            case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL:
            case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL3:

                // Recall notices are worded by viewpoint: your own recalled message, a named
                // member's recall in a group, or a generic recall text in one-to-one chats.
                SidType sidType = SidManager.get().getType(bean.getSId());
                if (bean.isSender()) {
                    textBuilder.append(context.getString(R.string.you_msg_recall));
                } else if (sidType == SidType.GROUPCHAT) {
                    textBuilder.append(context.getString(R.string.msg_recall, bean.getFName()));
                } else {
                    textBuilder.append(context.getString(R.string.mc_h_withdrawed_message));
                }
                break;
            case MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL2:
                textBuilder.append(GroupUtil.getNotice(context, bean));
                break;
            case MESSAGE_CHAT_CARD:
                // There is no break here: a personal card appends its label and then falls through
                // to the group-card branch, which appends the card's localized title.
                textBuilder.append(context.getString(R.string.message_session_type_card));
            case MESSAGE_CHAT_GROUP_CARD:
                // The title is picked from the card list by locale; an empty title adds nothing.
                List<ElementMsgCard> cards = (List<ElementMsgCard>) bean.getBodyElement();
                String title = ElementMsgCard.getLocaleTitle(context, cards);
                if (!TextUtils.isEmpty(title)) {
                    textBuilder.append(title);
                }
                break;
            case MESSAGE_CHAT_ONLINE_DOCUMENT: {
                textBuilder.append("[");
                textBuilder.append(context.getString(R.string.mc_edit_online_file));
                textBuilder.append("]");
                ElementOnlineDoc onlineDoc = (ElementOnlineDoc) bean.getBodyElement();
                if (onlineDoc != null) {
                    textBuilder.append(onlineDoc.fName);
                }
                break;
            }
            case MESSAGE_CHAT_CLOUD_DISK:
                // A uType of "4" marks a group share; every other value uses the cloud-disk label.
                if ("4".equals(GsonHelper.getString((JsonObject) bean.getBodyElement(), "uType"))) {
                    textBuilder.append(context.getString(R.string.message_session_type_group_share));
                } else {
                    textBuilder.append(context.getString(R.string.message_session_type_wangpan));
                }
                String fileTitle = GsonHelper.getString((JsonObject) bean.getBodyElement(), "title");
                if (!TextUtils.isEmpty(fileTitle)) {
                    // Long file lists are shortened to three names: the title "a,b,c,d,e" splits
                    // into 5 parts, so the preview shows "a,b,c" and then the end string formatted
                    // with the count 5; four or more parts are shortened, three or fewer are shown
                    // as they are.
                    String[] fileTitleSplit = fileTitle.split(",");
                    if (fileTitleSplit.length > 3) {
                        textBuilder.append(fileTitleSplit[0]);
                        textBuilder.append(",");
                        textBuilder.append(fileTitleSplit[1]);
                        textBuilder.append(",");
                        textBuilder.append(fileTitleSplit[2]);
                        textBuilder.append(context.getString(R.string.sd_personal_share_title_end, fileTitleSplit.length));
                    } else {
                        textBuilder.append(fileTitle);
                    }
                }
                break;
            case MESSAGE_CHAT_TELEPHONE:
                textBuilder.append(context.getString(R.string.message_session_type_telephone));
                break;
            case MESSAGE_CHAT_VIBRATE:
                // The vibrate text flips with the viewpoint: the sender sees the text about the
                // other party, the receiver sees the one about themselves.
                if (bean.isSender()) {
                    textBuilder.append(context.getString(R.string.message_session_type_vibrate_other));
                } else {
                    textBuilder.append(context.getString(R.string.message_session_type_vibrate_you));
                }
                break;
            case MESSAGE_CHAT_VIDEO_CONFERENCE:
                textBuilder.append(context.getString(R.string.message_session_type_video_conference));
                break;
            // Audio-video chat messages add no text, so their preview is only the group prefix or
            // empty.
            case MESSAGE_CHAT_AV_CHAT:
                break;
            case MESSAGE_NOTIFICATION_GROUP_AV_CHAT:
                // The group audio-video body is parsed and its target user ids are collected into
                // a local list, but nothing is appended, so this subtype also previews as empty;
                // parse errors are logged.
                try {
                    JSONObject jsonObject = new JSONObject(bean.getBody());
                    jsonObject.optInt("roomType");
                    jsonObject.optString("operation");
                    JSONArray user = null;
                    try {
                        user = jsonObject.getJSONArray("targetUserIds");
                    } catch (Exception error) {
                    }
                    List<String> direlectUids = new ArrayList<>();
                    if (user != null && user.length() > 0) {
                        for (int i = 0; i < user.length(); i++) {
                            direlectUids.add(user.getString(i).toString());
                        }
                    }
                } catch (Exception e) {
                    MLog.e(e);
                }

                break;
            case MESSAGE_CHAT_AUDIO:
                textBuilder.append(context.getString(R.string.message_session_type_audio));
                break;
            case MESSAGE_CHAT_LOCATION:
                textBuilder.append(context.getString(R.string.message_session_type_location));
                ElementLocation elementLocation = (ElementLocation) bean.getBodyElement();
                if (elementLocation != null) {
                    textBuilder.append(elementLocation.getDesc());
                }
                break;
            case MESSAGE_CHAT_MERGE:
                textBuilder.append(context.getString(R.string.message_session_type_merge));
                break;
            case MESSAGE_CHAT_RED_PACKET:
                StringBuilder redPacketLabel = new StringBuilder(context.getString(R.string.message_session_type_red_pack));
                // As with stickers, a zero-width space goes in after the first character of the
                // red-packet label.
                redPacketLabel.insert(1, '\u200B');
                textBuilder.append(redPacketLabel);

                break;
            case MESSAGE_NOTIFICATION_NORMAL_P2P_RED_PACKET_TIP:
            case MESSAGE_CHAT_RED_PACKET_TIP:
                // The builder is cleared before the split text is written, so these tips never
                // carry the group sender prefix.
                ElementSplitLucyMoney splitLucyMoney = (ElementSplitLucyMoney) bean.getBodyElement();
                if (splitLucyMoney != null) {
                    textBuilder.delete(0, textBuilder.length());
                    // The format takes (who split, whose packet): a sender splitting their own
                    // packet gets "you"/"yourself", a sender splitting another member's packet
                    // gets "you" and that member's name, and a receiver gets the splitter's name
                    // and "you".
                    if (bean.isSender()) {
                        if (TextUtils.equals(splitLucyMoney.getSendToId(), MucSdk.uid())) {
                            textBuilder.append(String.format(context.getString(R.string.message_session_type_split_redpack), context.getString(R.string.you), context.getString(R.string.yourself)));
                        } else {
                            textBuilder.append(String.format(context.getString(R.string.message_session_type_split_redpack), context.getString(R.string.you), splitLucyMoney.getSendToName()));

                        }
                    } else {
                        textBuilder.append(String.format(context.getString(R.string.message_session_type_split_redpack), splitLucyMoney.getSplitName(), context.getString(R.string.you_object)));
                    }
                }
                break;
            case MESSAGE_CHAT_BULLETIN:
                textBuilder.append(context.getString(R.string.message_session_type_bulletin));
                textBuilder.append(bean.getBody());
                break;
            case MESSAGE_NOTIFICATION_NORMAL_P2P_FILE_TIP: {
                // The file name defaults to "" when the body is missing or has no "fName", so the
                // format still fills a value.
                JsonObject fileTipBody = (JsonObject) bean.getBodyElement();
                String fileName = "";
                if (fileTipBody != null && fileTipBody.has("fName")) {
                    fileName = fileTipBody.get("fName").getAsString();
                }
                // Messages from the PC client and the user's own messages use the "mine" wording
                // for the downloaded-file tip.
                if (bean.isPcMessage() || bean.isSender()) {
                    textBuilder.append(String.format(context.getString(R.string.message_session_type_downloaded_file_mine), fileName));
                } else {
                    textBuilder.append(String.format(context.getString(R.string.message_session_type_downloaded_file), fileName));
                }
                break;
            }
            case MESSAGE_CHAT_ONLINE_WPS_DOCUMENT: {
                textBuilder.append("[");
                textBuilder.append(context.getString(R.string.online_document));
                textBuilder.append("]");
                ElementOnlineWps online = (ElementOnlineWps) bean.getBodyElement();
                if (online != null) {
                    textBuilder.append(online.getFileName());
                }
                break;
            }
            case MESSAGE_CHAT_COCO_TASK: {
                // The coco task preview is the "title" field of the JSON body; a null body adds
                // nothing.
                JsonElement jsonElement = (JsonElement) bean.getBodyElement();
                if (jsonElement != null) {
                    String cocoTitle = GsonHelper.getString(jsonElement.getAsJsonObject(), "title");
                    textBuilder.append(cocoTitle);
                }
                break;
            }
            case MESSAGE_CHAT_TRANSFER_AUDIO:
                textBuilder.append(context.getString(R.string.message_session_type_audio));
                break;
            case MESSAGE_CHAT_ZOOM_CONFERENCE: {
                JsonElement jsonElement = (JsonElement) bean.getBodyElement();
                // A conference body that carries a "mid" is shown as ended, and one without it, or
                // with no body at all, as an invitation.
                String mid = jsonElement != null ? GsonHelper.getString(jsonElement.getAsJsonObject(), "mid") : null;
                if (TextUtils.isEmpty(mid)) {
                    textBuilder.append(context.getString(R.string.p_session_zoom_invite));
                } else {
                    textBuilder.append(context.getString(R.string.p_session_zoom_end));
                }
                break;
            }
            case MESSAGE_CHAT_ONLINE_FILE: {
                textBuilder.append(context.getString(R.string.p_session_online_file_type));
                break;
            }
            case MESSAGE_CHAT_MISSION_CARD: {
                // Mission card types 0 to 3 pick the contact, group, service-number or app card
                // label, followed by the card name; any other type adds nothing.
                ElementMissionCard missionCard = (ElementMissionCard) bean.getBodyElement();
                switch (missionCard.getType()) {
                    case 0:
                        textBuilder.append("[" + context.getString(R.string.p_session_mission_contact_card) + "]" + missionCard.getName());
                        break;
                    case 1:
                        textBuilder.append("[" + context.getString(R.string.p_session_mission_group_card) + "]" + missionCard.getName());
                        break;
                    case 2:
                        textBuilder.append("[" + context.getString(R.string.p_session_mission_service_no_card) + "]" + missionCard.getName());
                        break;
                    case 3:
                        textBuilder.append("[" + context.getString(R.string.p_session_mission_app_card) + "]" + missionCard.getName());
                        break;
                    default:
                        break;
                }
                break;
            }
            // All mixin subtypes share one subtitle, whatever their media.
            case MESSAGE_MIXIN_CHAT_TEXT:
            case MESSAGE_MIXIN_CHAT_IMAGE:
            case MESSAGE_MIXIN_CHAT_STICKER:
            case MESSAGE_MIXIN_CHAT_VOICE:
            case MESSAGE_MIXIN_CHAT_VIDEO:
            case MESSAGE_MIXIN_CHAT_IMG_FILE: {
                textBuilder.append(context.getString(R.string.p_session_mixin_sub_title));
                break;
            }
            case MESSAGE_NOTIFICATION_GROUP_BULLETIN_ADDED: {
                // Bulletin additions show the bulletin label, then the content when it is
                // non-empty.
                final ElementGroupBulletin bulletin = (ElementGroupBulletin) bean.getBodyElement();
                textBuilder.append(context.getString(R.string.message_session_type_bulletin));
                if (bulletin != null && !TextUtils.isEmpty(bulletin.getContent())) {
                    textBuilder.append(bulletin.getContent());
                }
                break;
            }
        }

        return textBuilder.toString();
    }

    /**
     * Default preview with no sender prefix and no brackets around the unknown-type and non-trace
     * labels.
     */
    public static String getCommonText(Context context, IMMessage bean) {
        return getCommonText(context, bean, false);
    }

    /**
     * Changes the given message in place and returns the same instance; it does anything only when
     * voice forwarding is disabled and the message is a chat merge.
     */
    public static IMMessage transferMergeMsg(IMMessage message) {
        if (BuildConfigHelper.fDisableForwardVoice() && message.getMessageType() == MessageType.MESSAGE_CHAT && message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_MERGE) {
            message.serial();
            ElementMergeMsg elementMergeMsg = (ElementMergeMsg) message.getBodyElement();
            if (elementMergeMsg != null) {
                // Each audio item inside the merged list becomes a transfer-audio item with its
                // body cleared, so the forwarded merge holds no voice data.
                for (IMMessage msg : elementMergeMsg) {
                    if (msg.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_AUDIO) {
                        msg.setSubType(MessageType.SubType.MESSAGE_CHAT_TRANSFER_AUDIO.getValue());
                        msg.setBody(null);
                    }
                }
                // The merge body is written back from the changed element list, otherwise the
                // changed subtypes would be lost when the message is sent.
                message.setBody(elementMergeMsg.toString());
            }
        }
        return message;
    }

    /**
     * Forwarding is refused for red packets, meetings, online files, bulletin notices, vibrates,
     * group cards and unknown subtypes; audio is refused only while the voice-forwarding flag is
     * on.
     */
    public static boolean canForward(IMMessage message) {
        return (message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_AUDIO || !BuildConfigHelper.fDisableForwardVoice()) &&
                message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_RED_PACKET &&
                message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_ZOOM_CONFERENCE &&
                message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_ZOOM_MEETING_START &&
                message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_ONLINE_FILE &&
                message.getMessageSubType() != MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_BULLETIN_ADDED &&
                message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_VIBRATE &&
                message.getMessageSubType() != MessageType.SubType.UNKNOWN &&
                message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_GROUP_CARD;
    }


    /**
     * An action sheet lists the document options; choosing the item at position 1 forwards with
     * online-WPS support, which opens the chooser with action type 16, and any other item forwards
     * normally.
     */
    public static void forwardOnLineWpsMsg(BaseActivity<?> activity, final IMMessage message, final String title) {
        String[] buttons = activity.getResources().getStringArray(R.array.p_session_doc_line_option);
        McActionSheet.ListAdapter<String> listAdapter = new McActionSheet.ListAdapter<>(buttons);
        listAdapter.setOnItemClickListener((sheet, holder, item) ->
                forwardMessage(activity, message, true, title, holder.getAdapterPosition() == 1));
        McActionSheet actionSheet = new McActionSheet.Builder().setAdapter(listAdapter).build();
        actionSheet.show(activity.getSupportFragmentManager());
    }

    public static void forwardMessages(BaseActivity<?> activity, final Collection<IMMessage> messages, boolean merge, String title) {
        // Only lists of two or more are sorted by millisecond timestamp here; one message or none
        // goes on unchanged.
        if (messages.size() > 1) {
            List<IMMessage> sortedMessages = new ArrayList<>(messages);
            CollectionsKt.sortBy(sortedMessages, IMMessage::getMillisTimestamp);
            // Merging packs the sorted list as JSON into one MESSAGE_CHAT_MERGE message with the
            // merge label as push text, and forwards that single message.
            if (merge) {
                MessageBuilder messageBuilder = MessageBuilder.builder()
                        .subType(MessageType.SubType.MESSAGE_CHAT_MERGE)
                        .body(IMMessage.getGson().toJson(sortedMessages)).push(activity.getString(R.string.message_session_type_merge));
                forwardMessage(activity, Collections.singletonList(messageBuilder.build()), true, title, false);
            } else {
                forwardMessage(activity, sortedMessages, true, title, false);
            }
        } else {
            forwardMessage(activity, messages, true, title, false);
        }
    }

    /**
     * Forwards each message on its own, without merging.
     */
    public static void forwardMessage(BaseActivity<?> activity, final Collection<IMMessage> messages, String sessionName) {
        forwardMessages(activity, messages, false, sessionName);
    }

    public static void forwardMessage(BaseActivity<?> activity, final IMMessage message, String title) {
        forwardMessage(activity, message, true, title, false);
    }

    public static void forwardMessage(BaseActivity<?> activity, final IMMessage message, boolean checkClipFile, String title, boolean supportOnLineWps) {
        forwardMessage(activity, Collections.singletonList(message), checkClipFile, title, supportOnLineWps);
    }

    /**
     * A file message needs the download check unless online documents are turned on and its
     * "fName" matches the supported online pattern; those files are opened online, so the check is
     * skipped. Non-file messages always give false.
     */
    private static boolean isFileMsg(IMMessage message) {
        boolean isFileMsg = false;
        if (message.isFileType()) {
            isFileMsg = !ChatHelper.onlineDocAvailable() || TextUtils.isEmpty(GsonHelper.getString((JsonObject) message.getBodyElement(), "fName")) ||
                    !ChatHelper.getSUPPORT_ONLINE_PATTERN().matcher(GsonHelper.getString((JsonObject) message.getBodyElement(), "fName")).find();

        }
        return isFileMsg;
    }

    /**
     * An empty collection returns at once, with no loading dialog and no chooser.
     */
    public static void forwardMessage(BaseActivity<?> context, final Collection<IMMessage> messages, boolean checkClipFile, String title, boolean supportOnLineWps) {
        if (messages.isEmpty()) {
            return;
        }
        List<IMMessage> sortedMessages = new ArrayList<>(messages);
        CollectionsKt.sortBy(sortedMessages, IMMessage::getMillisTimestamp);
        // The stack gathers the messages that will be forwarded; each message is pushed before its
        // check runs.
        final Stack<IMMessage> transferMessage = new Stack<>();
        // concatMap handles one message at a time, so when a check emits false the message on top
        // of the stack is the one just checked, and the pop below removes exactly it.
        Observable.fromIterable(sortedMessages).concatMap(message -> {
            transferMessage.push(message);
            if (checkClipFile && isFileMsg(message)) {
                return FileBean.checkFileCanDown(message);
            } else {
                return Observable.just(true);
            }
        }).doOnNext(b -> {
            // A failed check shows the file-missing toast and drops that message; the other
            // messages are still forwarded.
            if (!b) {
                ToastUtils.showShort(context, R.string.mc_file_not_exist);
                transferMessage.pop();
            }
        }).compose(context.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).toList().subscribe(new SingleObserver<List<Boolean>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // The loading dialog is shown when the chain is subscribed and hidden in both
                // onSuccess and onError.
                context.showLoading();
            }

            @Override
            public void onSuccess(@NonNull List<Boolean> booleans) {
                context.hideTipsDialog();
                // The chooser receives the messages still on the stack, allows picking oneself and
                // a custom title, and uses action type 16 only when online-WPS forwarding was
                // asked for.
                Intent intent = ChooseActivity.intent(context)
                        .actionType(supportOnLineWps ? SelectActionType.FORWARDING_ONLINE_WPS : SelectActionType.FORWARDING)
                        .canChooseOwn(true)
                        .supportCustomerTitle(true)
                        .messages(transferMessage).get();
                context.startActivityForResult(intent, REQUEST_FORWARD);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // On an error the error is logged and the dialog hidden, and no chooser opens.
                MLog.e(e);
                context.hideTipsDialog();
            }
        });
    }

    /**
     * True only when 0 < age ≤ 300000 ms (five minutes): a message sent 4 minutes ago has age
     * 240000 and passes, one sent 6 minutes ago fails, and a timestamp at or after the current
     * time also fails.
     */
    public static boolean isInRecallTimeLimit(IMMessage message) {
        long subtract = IMTime.currentTimeMillis() - message.getTimestamp();
        return subtract <= RECALL_TIME_LIMIT && subtract > 0;
    }

    /**
     * Recall limits in milliseconds: 60 × 5 × 1000 = 300000 for everyone and 60 × 30 × 1000 =
     * 1800000 for group managers.
     */
    private static final long RECALL_TIME_LIMIT = 60 * 5 * 1000;
    private static final long MANAGER_RECALL_TIME_LIMIT = 60 * 30 * 1000;

    /**
     * Same age test with the 30-minute manager limit.
     */
    public static boolean isInManagerRecallTimeLimit(IMMessage message) {
        long subtract = IMTime.currentTimeMillis() - message.getTimestamp();
        return subtract <= MANAGER_RECALL_TIME_LIMIT && subtract > 0;
    }

    /**
     * Without a network connection only the failure toast is shown and nothing is sent.
     */
    public static void recall(Context context, IMMessage message, String sessionId, Member member) {
        if (NetworkUtils.isConnected(context)) {
            boolean isGroupManager = false;
            // Manager rights count only when the manager-recall flag is on and a member is given
            // who is the owner or a manager; a null member means no rights.
            if (BuildConfigHelper.fManagerRecall()) {
                if (member != null) {
                    isGroupManager = member.isOwner() || member.isManager();
                }
            }

            // Recall goes ahead when a manager is within 30 minutes or anyone is within 5 minutes;
            // a manager at minute 10 passes, a plain member at minute 10 gets RecallDialog with
            // the 5-minute text. The cast needs the context to be an AppCompatActivity.
            if ((!isGroupManager || !isInManagerRecallTimeLimit(message)) && !isInRecallTimeLimit(message)) {
                RecallDialog.newInstance(isGroupManager)
                        .show(((AppCompatActivity) context).getSupportFragmentManager());
            } else {
                MessageType.SubType subType;
                // Plain members recalling their own message send MSG_CANCEL; every manager recall,
                // even of the manager's own message, sends MSG_CANCEL2.
                if (message.isSender() && !isGroupManager) {
                    subType = MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL;
                } else {
                    subType = MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_MSG_CANCEL2;
                }
                // The recall future runs on the io scheduler and is subscribed without callbacks,
                // so its result and errors are not handled here.
                Observable.fromFuture(ChatManager.get().recall(message, sessionId, subType))
                        .subscribeOn(Schedulers.io())
                        .subscribe();
            }
        } else {
            ToastUtils.showShort(context, R.string.p_session_msg_recalled_failed);
        }
    }

    @SuppressWarnings("unchecked")
    public static void deleteMessages(BaseActivity<?> context, V5ChatAdapter adapter, final Collection<IMMessage> messages) {
        // Filled by the observer with each message that passed through the chain, then removed
        // from the adapter when the chain ends.
        List<IMMessage> removes = new ArrayList<>();
        ((Observable<IMMessage>) Observable.fromIterable(messages))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> context.showLoading(false))
                .doOnNext(message -> {
                    // Runs on the io scheduler for each message: it removes the message and adds
                    // its mid to the ";"-ended list under "delIds_<session id>", so "m1;" becomes
                    // "m1;m2;".
                    MessageManager.get().remove(message);
                    String sessionId = message.getSId();
                    String delIds = ConfigBean.getInstance().get("delIds_" + sessionId, "", true);
                    delIds += message.getMid() + ";";
                    ConfigBean.getInstance().config("delIds_" + sessionId, delIds, true);
                })
                .doOnError(MLog::e)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> {
                    // On the main thread after completion or error: the dialog is hidden, the
                    // collected messages leave the adapter and action mode ends.
                    context.hideTipsDialog();
                    adapter.delete(removes);
                    context.exitActionMode();
                }).doFinally(() -> {
            // The session preview is restored from the last element in the collection's iteration
            // order, which needs at least one message.
            int size = messages.size();
            IMMessage lastMessage = messages.toArray(new IMMessage[size])[size - 1];
            SessionManager.get().restorePreMessage(lastMessage);
        }).compose(context.bindToLifecycle())
                .subscribe(new McObserver<IMMessage>(context) {
                    @Override
                    public void onSuccess(IMMessage msg) {
                        removes.add(msg);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }

                    // report is overridden with an empty body, so this observer does no extra
                    // error reporting there.
                    @Override
                    public void report(Context context, Throwable e) {

                    }
                });
    }

    public static void favMessages(BaseActivity<?> context, final Collection<IMMessage> messages) {
        // The activity's "name" intent extra is passed as the source name, and action mode ends
        // through the callback once the favorites are added.
        Favorites.getInstance(context).addFavorite(context, context.getIntent().getStringExtra("name"), context::exitActionMode,
                messages.toArray(new IMMessage[0]));
    }

    /**
     * Nothing happens until the returned Observable is subscribed; it then does the same removal
     * and delIds bookkeeping on the io scheduler, restores the session preview from this message
     * and emits it.
     */
    public static Observable<IMMessage> deleteMessage(IMMessage message, int position) {
        return Observable.just(message)
                .subscribeOn(Schedulers.io())
                .map(msg -> {
                    MessageManager.get().remove(msg);

                    String sessionId = msg.getSId();
                    String delIds = ConfigBean.getInstance().get("delIds_" + sessionId, "", true);
                    delIds += msg.getMid() + ";";
                    ConfigBean.getInstance().config("delIds_" + sessionId, delIds, true);
                    SessionManager.get().restorePreMessage(msg);
                    return msg;
                });
    }

    public static void reply(Context context, IMMessage message) {
        // Only V5ChatActivity supports reply; any other context ignores the call.
        if (context instanceof V5ChatActivity) {
            ((V5ChatActivity) context).reply(message);
        }
    }

    /**
     * Tells the user the recall limit has passed, naming 30 minutes for managers and 5 for
     * everyone else.
     */
    public static class RecallDialog extends McDialogFragment {
        private static final String EXTRA_MANAGER = "manager";

        /**
         * The manager flag is kept in the arguments Bundle, so the dialog keeps it when the
         * fragment is recreated.
         */
        public static RecallDialog newInstance(boolean manager) {
            RecallDialog dialog = new RecallDialog();
            Bundle bundle = new Bundle();
            bundle.putBoolean(EXTRA_MANAGER, manager);
            dialog.setArguments(bundle);

            return dialog;
        }

        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // requireArguments throws if the dialog was made without newInstance.
            boolean isManagerRecall = requireArguments().getBoolean(EXTRA_MANAGER);

            // The OK button has no listener; it only closes the dialog.
            return new AlertDialog.Builder(requireContext())
                    .setMessage(getString(R.string.mc_recall_over2minute, isManagerRecall ? 30 : 5))
                    .setPositiveButton(R.string.ok, null)
                    .create();
        }
    }
}
