/*
 * Builds and shows the long-press popup menu for chat message bubbles, where every menu entry is a
 * ChatPopupMenuAction that decides its own visibility through suit() and does its work in
 * action(). Two ordered lists are kept: one for the main bubble and one for the extended bubble,
 * which holds translated or speech-to-text output under a message. When a bubble is pressed, each
 * action in the relevant list is asked suit(), and the matching ones are handed in list order,
 * keyed by id(), to McPopupMenuHelper, which later runs the chosen entry's action() with the same
 * ChatEnv. Many actions first send a user-behaviour bundle through TraceReport and then call into
 * ChatMessageHelper, CocoHelperKt or other managers; the extended-bubble actions read and write
 * state through env.getExtBubbleStateHelper().
 */
package com.drarezo.session.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarezo.McPopupMenuHelper;
import com.drarezo.base.BaseActivity;
import com.drarezo.coco.CocoHelperKt;
import com.drarezo.coco.TaskType;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.favorites.Favorites;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.AudioManager;
import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.MiXinManagerKt;
import com.drarezo.im.api.manager.NonTraceManagerKt;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.biz.AddStickerAction;
import com.drarezo.im.network.ImResponse;
import com.drarezo.log.MLog;
import com.drarezo.sdk.MxApplication;
import com.drarezo.session.chat.ChatEnv;
import com.drarezo.session.chat.ChatMessageHelper;
import com.drarezo.session.chat.V5ChatAdapter;
import com.drarezo.session.chat.V5ChatCellHolder;
import com.drarezo.session.model.ChatPopupMenuAction;
import com.drarezo.session.widget.QuoteTextKt;
import com.drarezo.session.widget.ScheduleDrawable;
import com.drarezo.sysconfig.SysConfigClient;
import com.drarezo.tanslate.TranslateHelper;
import com.drarezo.tanslate.TranslateParams;
import com.drarezo.tanslate.TranslateResult;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.NetworkUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.voice.ConvertHelper;
import com.drarezo.voice.ConvertResult;
import com.branoro.bean.UserAppAccess;
import com.branoro.core.impl.Organization;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.branoro.utils.AppUtil;
import com.branoro.utils.OrgUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * One instance serves one chat screen: the ChatEnv given to the constructor is reused for every
 * suit() check and menu call. The optional adapter is only needed so that deletions can update the
 * list.
 */
public class ChatPopupMenuHelper {
    /**
     * Main-bubble entries, filled by init. Their order here is the order in which suitable items
     * reach the popup, because getPopupMenuActions copies them into a LinkedHashMap.
     */
    private final List<ChatPopupMenuAction> actionList = new ArrayList<>();
    /**
     * Extended-bubble entries, used only by showExtMenu. Their suit() checks look at the
     * extended-bubble state of the message rather than only at its type.
     */
    private final List<ChatPopupMenuAction> extActionList = new ArrayList<>();
    /**
     * Shared by every action's suit() and passed on to McPopupMenuHelper, so the action that is
     * picked receives the same environment that approved it.
     */
    private final ChatEnv env;

    /**
     * Built-in actions are registered here, before any addAction call can run, so extra actions
     * added later always sit after the built-in ones.
     */
    public ChatPopupMenuHelper(ChatEnv env) {
        this.env = env;
        init(env);
    }

    /**
     * May stay null. DeleteAction is the only reader and checks for null; without an adapter, a
     * deleted message is not removed from the visible list.
     */
    private V5ChatAdapter chatAdapter;

    public void setChatAdapter(V5ChatAdapter chatAdapter) {
        this.chatAdapter = chatAdapter;
    }

    /**
     * The order of the adds fixes the order of the menu. The three CocoAction entries share one
     * class but use different name resources, and BaseAction equality is by id(), which for
     * CocoAction is that resource. That keeps them as three distinct keys in the menu map. The
     * isEmpty guards make a repeated call add nothing.
     */
    private void init(ChatEnv env) {
        if (actionList.isEmpty()) {
            actionList.add(new CopyAction(env.getContext()));
            actionList.add(new TransferAction(env.getContext()));
            actionList.add(new ReplyAction(env.getContext()));
            actionList.add(new WithdrawnAction(env));
            actionList.add(new AddStickerAction(env.getContext()));
            actionList.add(new FavoriteAction(env.getContext()));
            actionList.add(new DeleteAction(env.getContext()));
            actionList.add(new MoreAction(env.getContext()));
            actionList.add(new GroupFileAction(env.getContext()));
            actionList.add(new TodoAction(env.getContext()));
            actionList.add(new CocoAction(env.getContext(), com.drarezo.mobile.sdk.R.string.mc_chat_pop_menu_coco_task, TaskType.Mission, ContextCompat.getDrawable(env.getContext(), com.drarezo.mobile.sdk.R.drawable.p_session_ic_menu_transter_duty)));
            actionList.add(new CocoAction(env.getContext(), com.drarezo.mobile.sdk.R.string.mc_chat_pop_menu_coco_schedule, TaskType.Schedule, new ScheduleDrawable(env.getContext(), ContextCompat.getDrawable(env.getContext(), com.drarezo.mobile.sdk.R.drawable.p_session_ic_menu_transter_schedule), 3)));
            actionList.add(new CocoAction(env.getContext(), com.drarezo.mobile.sdk.R.string.mc_chat_pop_menu_coco_meeting, TaskType.Meeting, ContextCompat.getDrawable(env.getContext(), com.drarezo.mobile.sdk.R.drawable.p_session_ic_menu_transfer_meeting)));
            actionList.add(new ShareAction(env.getContext()));
        }

        if (extActionList.isEmpty()) {
            // Copy and hide come first in the extended menu, and the Coco entries follow in
            // schedule, meeting, task order. That differs from the main list's task, schedule,
            // meeting order.
            extActionList.add(new ExtBubbleCopyAction(env.getContext()));
            extActionList.add(new ExtBubbleHideAction(env.getContext()));

            extActionList.add(new ExtBubbleCocoAction(env.getContext(), com.drarezo.mobile.sdk.R.string.mc_chat_pop_menu_coco_schedule, TaskType.Schedule, ContextCompat.getDrawable(env.getContext(), com.drarezo.mobile.sdk.R.drawable.p_session_ic_menu_transter_schedule)));
            extActionList.add(new ExtBubbleCocoAction(env.getContext(), com.drarezo.mobile.sdk.R.string.mc_chat_pop_menu_coco_meeting, TaskType.Meeting, ContextCompat.getDrawable(env.getContext(), com.drarezo.mobile.sdk.R.drawable.p_session_ic_menu_transfer_meeting)));
            extActionList.add(new ExtBubbleCocoAction(env.getContext(), com.drarezo.mobile.sdk.R.string.mc_chat_pop_menu_coco_task, TaskType.Mission, ContextCompat.getDrawable(env.getContext(), com.drarezo.mobile.sdk.R.drawable.p_session_ic_menu_transter_duty)));

        }
    }

    /**
     * contains() goes through BaseAction.equals, which compares only id(). An action whose id
     * matches an existing entry is silently ignored, even if it is a different class. Accepted
     * actions are appended, so they appear last among the suitable items.
     */
    public void addAction(ChatPopupMenuAction action) {
        if (!actionList.contains(action)) {
            actionList.add(action);
        }
    }

    /**
     * Collects the actions that suit this message and position, then shows them anchored on the
     * main bubble view of the pressed cell.
     */
    public void showMenu(BaseActivity<?> context, V5ChatCellHolder holder, IMMessage message, int position) {
        Map<Integer, ChatPopupMenuAction> actionSet = getPopupMenuActions(message, position);
        showChatItemMenu(context, holder, holder.bubbleLayout, message, actionSet);
        // Once the popup is up, a synthetic ACTION_CANCEL at (-1, -1) is fed to the activity. The
        // views still tracking the press that opened the menu then abort that gesture instead of
        // treating the later finger-up as a tap.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, -1, -1, 0);
        context.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Same flow as showMenu, but the candidates come from extActionList and the popup is anchored
     * on the extended bubble of the cell.
     */
    public void showExtMenu(BaseActivity<?> context, V5ChatCellHolder holder, IMMessage message, int position) {
        Map<Integer, ChatPopupMenuAction> actionSet = getExtPopupMenuActions(message, position);
        showChatItemMenu(context, holder, holder.extendBubbleLayout, message, actionSet);
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, -1, -1, 0);
        context.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Both menu paths meet here. The popup helper also receives env so it can pass it to the
     * chosen action.
     */
    private void showChatItemMenu(final BaseActivity<?> context, final V5ChatCellHolder holder, final View viewClicked, final IMMessage message, final Map<Integer, ChatPopupMenuAction> actionSet) {
        McPopupMenuHelper.showChatItemMenu(context, holder, viewClicked, message, actionSet, env);
    }

    /**
     * True for the three subtypes TOMAN, COMMON and RICHTEXT. Other helpers here combine it with
     * further checks; CocoAction, for instance, removes RICHTEXT again.
     */
    public static boolean isTextMsg(IMMessage message) {
        return message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_TOMAN || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_COMMON || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_RICHTEXT;
    }

    /**
     * Only rich-text messages are inspected. Their body element is passed as a raw List to
     * hasQuoteText, and every other subtype returns false without reading the body.
     */
    public static boolean isQuoteText(IMMessage message) {
        if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_RICHTEXT) {
            return QuoteTextKt.hasQuoteText((List) message.getBodyElement());
        } else {
            return false;
        }
    }

    private Map<Integer, ChatPopupMenuAction> getPopupMenuActions(IMMessage message, int position) {
        Map<Integer, ChatPopupMenuAction> result = new LinkedHashMap<>();
        for (ChatPopupMenuAction action : actionList) {
            if (action.suit(env, message, position)) {
                result.put(action.id(), action);
            }
        }
        return result;
    }

    /**
     * Mirror of getPopupMenuActions over the extended-bubble list, with the same keying and
     * ordering rules.
     */
    private Map<Integer, ChatPopupMenuAction> getExtPopupMenuActions(IMMessage message, int position) {
        Map<Integer, ChatPopupMenuAction> result = new LinkedHashMap<>();
        for (ChatPopupMenuAction action : extActionList) {
            if (action.suit(env, message, position)) {
                result.put(action.id(), action);
            }
        }
        return result;
    }

    private static boolean needShare(IMMessage message) {
        return false;
    }

    private static void shareAction(final BaseActivity<?> context, final IMMessage message) {
    }

    /**
     * An inner class, unlike most actions here, because its success callback reaches the outer
     * chatAdapter.
     */
    class DeleteAction extends BaseAction {

        DeleteAction(Context context) {
            super(context);
        }

        @Override
        public int id() {
            return com.drarezo.mobile.sdk.R.string.mc_chat_pop_menu_delete;
        }

        @Override
        public String toString() {
            return context.getString(id());
        }

        @Override
        public Drawable getDrawable() {
            return ContextCompat.getDrawable(context, com.drarezo.mobile.sdk.R.drawable.p_session_ic_menu_delete);
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            // For messages matched by isMiXinMsg, delete is offered only after a failed send or a
            // failed file upload. Successfully delivered ones of that kind cannot be deleted from
            // this menu.
            if (MiXinManagerKt.isMiXinMsg(message)) {
                IMMessage.DeliveryState deliveryState = message.getDeliveryStateType();
                return deliveryState == IMMessage.DeliveryState.MSG_SEND_FAILED
                        || deliveryState == IMMessage.DeliveryState.FILE_UPLOAD_FAILED;
            } else {

                // Every other message can be deleted unless it is a non-trace message, a vibrate
                // message, or the chat is in roaming mode.
                return !NonTraceManagerKt.isNonTrackMsg(message) && message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_VIBRATE && !env.isRoaming();
            }
        }

        @Override
        public void action(final BaseActivity<?> context, final V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
            // The delete runs through ChatMessageHelper and is bound to the environment's
            // lifecycle, so a closed screen drops the result. The row is then removed on the main
            // thread with the message the observable emits. Errors are only logged.
            ChatMessageHelper.deleteMessage(message, position)
                    .compose(env.getLifecycleProvider().bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(deletedMessage -> {
                                if (chatAdapter != null) {
                                    chatAdapter.delete(deletedMessage);
                                }
                            }, MLog::e
                    );
        }
    }


    /**
     * Recall entry. It needs the ChatEnv at construction only to take its context; the env used
     * for decisions comes in through suit and action.
     */
    static class WithdrawnAction extends BaseAction {

        WithdrawnAction(ChatEnv env) {
            super(env.getContext());
        }

        @Override
        public int id() {
            return com.drarezo.mobile.sdk.R.string.mc_chat_pop_menu_withdrawn;
        }

        @Override
        public String toString() {
            return context.getString(id());
        }

        @Override
        public Drawable getDrawable() {
            return ContextCompat.getDrawable(context, com.drarezo.mobile.sdk.R.drawable.p_session_ic_menu_recall);
        }

        @Override
        public boolean suit(ChatEnv env, final IMMessage message, int position) {
            // All of these must hold: env present and not roaming, and the subtype not a red
            // packet, a zoom or video conference type, or a vibrate. Sender-or-manager rule:
            // either the user sent the message, or manager recall is enabled in the build, the
            // chat is a group, member data is loaded and the member's role is not the string "3".
            // Finally, the message must have been sent successfully and have a non-empty mid.
            return env != null && !env.isRoaming()
                    && message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_RED_PACKET
                    && message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_ZOOM_CONFERENCE
                    && message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_ZOOM_CONFERENCE_END
                    && message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_VIDEO_CONFERENCE
                    && message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_ZOOM_MEETING_START
                    && message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_VIBRATE
                    && (message.isSender() || (BuildConfigHelper.fManagerRecall() && env.isGroupChat() && env.getMemberLiveData().getValue() != null && !"3".equals(env.getMemberLiveData().getValue().getRole())))
                    && message.getDeliveryStateType() == IMMessage.DeliveryState.MSG_SEND_SUCCESS
                    && !TextUtils.isEmpty(message.getMid());
        }

        @Override
        public void action(final BaseActivity<?> context, final V5ChatCellHolder holder, ChatEnv env, final IMMessage message, final int position) {
            // The context's app context is cast to MxApplication to read the last name passed to
            // recall. The member value becomes null when the environment has no member LiveData.
            ChatMessageHelper.recall(context, message, ((MxApplication) context.getAppContext()).getLastName(), env.getMemberLiveData() == null ? null : env.getMemberLiveData().getValue());
        }
    }

    /**
     * Shared base for the menu entries. It keeps the context used for labels and icons, and makes
     * equality follow id() so list lookups and map keys agree.
     */
    public static abstract class BaseAction implements ChatPopupMenuAction {
        protected Context context;

        public BaseAction(Context context) {
            this.context = context;
        }

        @Override
        public boolean equals(Object obj) {
            // Any ChatPopupMenuAction with the same id is equal, whatever its class. For example,
            // TransferAction and ExtBubbleTransferAction share the forward id and compare equal.
            if (obj instanceof ChatPopupMenuAction) {
                return this.id() == ((ChatPopupMenuAction) obj).id();
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Returns id() so hashing stays consistent with the id-based equals.
            return id();
        }
    }

    /**
     * Forward entry. Its suit() rules run in a fixed order, so earlier checks take priority over
     * later ones.
     */
    static class TransferAction extends BaseAction {

        TransferAction(Context context) {
            super(context);
        }

        @Override
        public int id() {
            return com.drarezo.mobile.sdk.R.string.mc_chat_pop_menu_transfer;
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            // Non-trace and isMiXinMsg messages are rejected first. Plain text types are then
            // accepted before canForward is consulted, and images additionally require image
            // access for the user.
            if (NonTraceManagerKt.isNonTrackMsg(message)) {
                return false;
            }
            if (MiXinManagerKt.isMiXinMsg(message)) {
                return false;
            }
            if (ChatPopupMenuHelper.isTextMsg(message)) {
                return true;
            }
            if (!ChatMessageHelper.canForward(message)) {
                return false;
            }
            if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_IMAGE && !UserAppAccess.hasImageAccess()) {
                return false;
            }
            return true;
        }

        @Override
        public void action(BaseActivity<?> activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
            //转发之前检查文件存不存在
            ImMessageFileHelper.elementFile(message);

            // The forward flow gets the chat name from env together with the message.
            ChatMessageHelper.forwardMessage(activity, message, env.getName());

            // Behaviour trace: fixed module and page keys, an element id and text for the forward
            // button, ext_info set from env.isGroupChat(), and a fixed unique_id. The other
            // actions build the same bundle shape with their own element and id values.
            Bundle bundle = new Bundle();
            bundle.putString("module_name1", "消息");
            bundle.putString("module_name2", "消息操作菜单");
            bundle.putString("page_name", "消息");
            bundle.putString("page_eng_name", "page_message");
            bundle.putString("element_id", "click_button_forward");
            bundle.putString("element_content", "转发");
            bundle.putString("ext_info", env.isGroupChat() ? "群聊" : "单聊");
            bundle.putString("unique_id", "10000173");
            TraceReport.report("user_behavior_event", bundle);
        }


        @Override
        public String toString() {
            return context.getString(id());
        }

        @Override
        public Drawable getDrawable() {
            return ContextCompat.getDrawable(context, com.drarezo.mobile.sdk.R.drawable.p_session_ic_menu_forward);
        }
    }

    /**
     * Reply entry. It applies outside roaming mode to a fixed list of content subtypes.
     */
    static class ReplyAction extends BaseAction {
        ReplyAction(Context context) {
            super(context);
        }

        @Override
        public int id() {
            return com.drarezo.mobile.sdk.R.string.mc_chat_pop_menu_reply;
        }

        @Override
        public String toString() {
            return context.getString(id());
        }

        @Override
        public Drawable getDrawable() {
            return ContextCompat.getDrawable(context, com.drarezo.mobile.sdk.R.drawable.p_session_ic_menu_reply);
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            // Roaming chats never offer reply, whatever the message type.
            if (env.isRoaming()) {
                return false;
            }
            return message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_COMMON
                    || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_TOMAN
                    || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_RICHTEXT
                    || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_IMAGE
                    || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_MERGE
                    || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_STICKER
                    || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_FILE
                    || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_ONLINE_DOCUMENT
                    || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_ONLINE_WPS_DOCUMENT
                    || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_VIDEO
                    || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_LOCATION
                    || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_CLOUD_DISK
                    || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_CARD
                    || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_SHARE
                    || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_MISSION_CARD
                    || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_COCO_TASK;

        }


        @Override
        public void action(BaseActivity<?> activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
            // The reply is started before the trace is sent, so the trace records the click after
            // the reply view has been asked to open.
            ChatMessageHelper.reply(activity, message);
            Bundle bundle = new Bundle();
            bundle.putString("module_name1", "消息");
            bundle.putString("module_name2", "消息操作菜单");
            bundle.putString("page_name", "消息");
            bundle.putString("page_eng_name", "page_message");
            bundle.putString("element_id", "click_button_reply");
            bundle.putString("element_content", "回复");
            bundle.putString("ext_info", env.isGroupChat() ? "群聊" : "单聊");
            bundle.putString("unique_id", "10000172");
            TraceReport.report("user_behavior_event", bundle);
        }
    }

    /**
     * Favorite entry. Whether it shows depends only on the subtype, as decided by
     * Favorites.canFav.
     */
    static class FavoriteAction extends BaseAction {

        FavoriteAction(Context context) {
            super(context);
        }

        @Override
        public int id() {
            return com.drarezo.mobile.sdk.R.string.mc_chat_pop_menu_favorite;
        }

        @Override
        public String toString() {
            return context.getString(id());
        }

        @Override
        public Drawable getDrawable() {
            return ContextCompat.getDrawable(context, com.drarezo.mobile.sdk.R.drawable.p_session_ic_menu_collection);
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            return Favorites.canFav(message.getMessageSubType());
        }

        @Override
        public void action(final BaseActivity<?> context, V5ChatCellHolder holder, ChatEnv env, final IMMessage message, int position) {
            // The trace is sent before addFavorite runs, so the click is reported even if adding
            // the favorite later fails.
            Bundle bundle = new Bundle();
            bundle.putString("module_name1", "消息");
            bundle.putString("module_name2", "消息操作菜单");
            bundle.putString("page_name", "消息");
            bundle.putString("page_eng_name", "page_message");
            bundle.putString("element_id", "click_button_collect");
            bundle.putString("element_content", "收藏");
            bundle.putString("ext_info", env.isGroupChat() ? "群聊" : "单聊");
            bundle.putString("unique_id", "10000174");
            TraceReport.report("user_behavior_event", bundle);
            Favorites.getInstance(context).addFavorite(context,
                    env.getName(), null, message);
        }
    }

    /**
     * Toggle between the two audio output modes for a voice message. Its label, and so its map
     * key, is read from AudioManager every time id() is called.
     */
    public static class AudioPlayModeAction extends BaseAction {

        AudioPlayModeAction(Context context) {
            super(context);
        }

        @Override
        public int id() {
            // A play mode of 3 gives the speaker label; any other mode gives the receiver label.
            // The label therefore names the mode the action will switch to.
            if (AudioManager.get().getPlayMode() != 3) {
                return com.drarezo.mobile.sdk.R.string.mc_chat_pop_menu_audio_receiver;
            } else {
                return com.drarezo.mobile.sdk.R.string.mc_chat_pop_menu_audio_speaker;
            }
        }

        @Override
        public String toString() {
            return context.getString(id());
        }

        @Override
        public Drawable getDrawable() {
            return ContextCompat.getDrawable(context, com.drarezo.mobile.sdk.R.drawable.p_session_ic_menu_speaker);
        }


        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {

            // Offered only for audio messages, and only when the build enables audio progress.
            if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_AUDIO && BuildConfigHelper.fAudioProgress()) {
                return true;
            }
            return false;
        }

        @Override
        public void action(final BaseActivity<?> activity, final V5ChatCellHolder holder, final ChatEnv env, final IMMessage message, int position) {
            // Same test as id(): the branch taken matches the label that was shown. The label said
            // receiver, so the mode switches to receiver, and the other way round.
            if (AudioManager.get().getPlayMode() != 3) {
                AudioManager.get().changeToReceiver();
            } else {
                AudioManager.get().changeToSpeaker();
            }


            // The message is marked with extra_audio_played set to "1" and saved on an io thread.
            // The environment is then told to refresh it on the main thread. The work is bound to
            // the activity lifecycle.
            Observable.just(message).subscribeOn(Schedulers.io())
                    .doOnNext(new Consumer<IMMessage>() {
                        @Override
                        public void accept(IMMessage message) throws Exception {
                            message.setLocalExtValue(new Pair<String, String>("extra_audio_played", "1"));
                            message.update();
                        }
                    })
                    .compose(activity.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<IMMessage>() {
                        @Override
                        public void accept(IMMessage message) throws Exception {
                            env.notifyMsg(message);

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            MLog.e(throwable);
                        }
                    });

            // suit() allows only audio messages, so the holder is expected to be an audio holder
            // here. Playback is started only when the view is not already playing, so a running
            // clip is not restarted.
            if (!holder.asAudioHolder().audioView.isPlaying()) {
                holder.asAudioHolder().audioView.play(message);
            }
        }
    }

    static class ShareAction extends BaseAction {

        ShareAction(Context context) {
            super(context);
        }

        @Override
        public int id() {
            return com.drarezo.mobile.sdk.R.string.mc_share;
        }

        @Override
        public String toString() {
            return context.getString(id());
        }

        @Override
        public Drawable getDrawable() {
            return ContextCompat.getDrawable(context, com.drarezo.mobile.sdk.R.drawable.p_session_ic_menu_forward);
        }


        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            return needShare(message);
        }

        @Override
        public void action(final BaseActivity<?> activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
            shareAction(activity, message);
        }
    }

    /**
     * Save-as-group-share entry for files, images, videos and WPS documents.
     */
    public static class GroupFileAction extends BaseAction {

        public GroupFileAction(Context context) {
            super(context);
        }

        @Override
        public int id() {
            return com.drarezo.mobile.sdk.R.string.mc_file_center_turn_group_share;
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            // Offered only when the environment's sid equals its uid, and only for the four listed
            // subtypes. getSid() is dereferenced directly, so it must be non-null.
            return env.getSid().equals(env.getUid()) && (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_FILE
                    || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_IMAGE
                    || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_VIDEO
                    || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_ONLINE_WPS_DOCUMENT
            );
        }

        @Override
        public void action(BaseActivity<?> activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
            Bundle bundle = new Bundle();

            bundle.putString("module_name1", "消息");
            bundle.putString("module_name2", "消息操作菜单");
            bundle.putString("page_name", "消息");
            bundle.putString("page_eng_name", "page_message");
            bundle.putString("element_id", "click_button_saveasgroupshare");
            bundle.putString("element_content", "转群共享文件");
            bundle.putString("ext_info", env.isGroupChat() ? "群聊" : "单聊");
            bundle.putString("unique_id", "10000178");
            TraceReport.report("user_behavior_event", bundle);

            // Implicit intent whose action is the package name plus a fixed suffix. It carries a
            // fixed Action extra and the whole message as a Serializable, so IMMessage must
            // actually implement Serializable for the cast to succeed.
            Intent intent = new Intent(activity.getPackageName() + ".im.plugin.entry");
            intent.putExtra("Action", "tran_group_file");
            intent.putExtra("im_message", (Serializable) message);
            activity.startActivity(intent);
        }

        @Override
        public Drawable getDrawable() {
            return ContextCompat.getDrawable(context, com.drarezo.mobile.sdk.R.drawable.p_session_ic_menu_group_file);
        }
    }

    /**
     * One class covers the task, schedule and meeting conversions. The instances differ by name
     * resource, task type and icon.
     */
    static class CocoAction extends BaseAction {

        /**
         * The name resource also serves as id(), so two CocoAction instances given the same
         * resource would be treated as the same menu entry.
         */
        int nameRes;
        TaskType taskType;
        Drawable drawable;

        public CocoAction(Context context, final int nameRes, TaskType taskType, Drawable drawable) {
            super(context);
            this.nameRes = nameRes;
            this.taskType = taskType;
            this.context = context;
            this.drawable = drawable;
        }

        @Override
        public int id() {
            return nameRes;
        }


        @Override
        public String toString() {
            return context.getString(nameRes);
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            return checkCocoSuit(env, message, position, taskType);
        }

        /**
         * Requires the Coco feature to be on and the user's access for this task type; for
         * example, a Meeting instance needs hasCOCO_TO_MEETING. isTextMsg without RICHTEXT leaves
         * only TOMAN and COMMON messages, so quoted rich text and images can never pass.
         */
        private boolean checkCocoSuit(ChatEnv env, IMMessage message, int position, TaskType taskType) {
            return CocoHelperKt.isCocoEnable()
                    && (
                    (UserAppAccess.hasCOCO_TO_TASK() && taskType == TaskType.Mission) ||
                            (UserAppAccess.hasCOCO_TO_MEETING() && taskType == TaskType.Meeting) ||
                            (UserAppAccess.hasCOCO_TO_SCHEDULE() && taskType == TaskType.Schedule)
            )
                    && isTextMsg(message) && message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_RICHTEXT
                    && message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_IMAGE
                    && !isQuoteText(message)
                    ;
        }

        @Override
        public void action(BaseActivity<?> activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
            //活动中心统计
            if (taskType == TaskType.Schedule) {
                Bundle bundle = new Bundle();
                bundle.putString("module_name1", "消息");
                bundle.putString("module_name2", "消息操作菜单");
                bundle.putString("page_name", "消息");
                bundle.putString("page_eng_name", "page_message");
                bundle.putString("element_id", "click_button_toschedule");
                bundle.putString("element_content", "转日程");
                bundle.putString("ext_info", env.isGroupChat() ? "群聊" : "单聊");
                bundle.putString("unique_id", "10000181");
                TraceReport.report("user_behavior_event", bundle);
            } else if (taskType == TaskType.Mission) {
                Bundle bundle = new Bundle();

                bundle.putString("module_name1", "消息");
                bundle.putString("module_name2", "消息操作菜单");
                bundle.putString("page_name", "消息");
                bundle.putString("page_eng_name", "page_message");
                bundle.putString("element_id", "click_button_tocollaboration");
                bundle.putString("element_content", "转任务");
                bundle.putString("ext_info", env.isGroupChat() ? "群聊" : "单聊");
                bundle.putString("unique_id", "10000180");
                TraceReport.report("user_behavior_event", bundle);
            }
            createAction(activity, env, message, taskType);
        }

        private void createAction(BaseActivity<?> activity, ChatEnv env, IMMessage message, TaskType taskType) {
            // The task is created from the original message, with the environment's sid passed
            // alongside it.
            CocoHelperKt.createTask(activity, env.getSid(), message, taskType);
        }
    }

    /**
     * Coco conversion from the extended bubble. It inherits CocoAction's suit(), so visibility
     * still depends on the original message's type and the user's access.
     */
    static class ExtBubbleCocoAction extends CocoAction {

        public ExtBubbleCocoAction(Context context, final int nameRes, TaskType taskType, Drawable drawable) {
            super(context, nameRes, taskType, drawable);
        }

        @Override
        public void action(BaseActivity<?> activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
            // Skips the parent's behaviour-trace bundle and uses this class's own createAction,
            // which sends shorter named events instead.
            createAction(activity, env, message, taskType);
        }

        /**
         * This private method does not override CocoAction.createAction. Each class's action()
         * calls its own version.
         */
        private void createAction(BaseActivity<?> activity, ChatEnv env, IMMessage message, TaskType taskType) {
            //活动中心统计
            if (taskType == TaskType.Schedule) {
                TraceReport.report("message_enter_messageMenu_schedule", null);
            } else if (taskType == TaskType.Mission) {
                TraceReport.report("message_enter_messageMenu_task", null);
            }

            try {
                // The extended-bubble text, such as a translation, becomes the body of a deep
                // clone, so the stored message keeps its own body. Any failure, including a
                // missing result, is printed and no task is created.
                String result = env.getExtBubbleStateHelper().getResult(message);
                IMMessage cloneMsg = message.deepClone();
                cloneMsg.setBody(result);
                CocoHelperKt.createTask(activity, env.getSid(), cloneMsg, taskType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Multi-select entry. It puts the environment into selection starting from the pressed
     * message.
     */
    static class MoreAction extends BaseAction {


        MoreAction(Context context) {
            super(context);
        }


        @Override
        public int id() {
            return com.drarezo.mobile.sdk.R.string.mc_chat_pop_menu_select;
        }

        @Override
        public String toString() {
            return context.getString(id());
        }

        @Override
        public Drawable getDrawable() {
            return ContextCompat.getDrawable(context, com.drarezo.mobile.sdk.R.drawable.p_session_ic_menu_mluti_selection);
        }


        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            // A message without a mid is never selectable. Red packets and vibrates are also
            // excluded, and so are isMiXinMsg messages, non-trace messages and roaming chats.
            if (TextUtils.isEmpty(message.getMid())) {
                return false;
            }
            if (message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_RED_PACKET
                    && message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_VIBRATE) {
                if (MiXinManagerKt.isMiXinMsg(message)) {
                    return false;
                }
                if (NonTraceManagerKt.isNonTrackMsg(message)) {
                    return false;
                }
                if (env != null && env.isRoaming()) {
                    return false;
                }
                return true;
            }
            return false;
        }

        @Override
        public void action(BaseActivity<?> activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
            env.selectMessage(message);
        }
    }

    static class TodoAction extends BaseAction implements ChatPopupMenuAction {

        /**
         * Both stay 0 until the first suitable message is seen. After that they hold the values
         * for the last message that passed the subtype checks.
         */
        private int drawableId;
        private int menuId;

        TodoAction(Context context) {
            super(context);
        }

        @Override
        public int id() {
            return menuId;
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            boolean show = BuildConfigHelper.fMessageTodo() && message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_ONLINE_FILE
                    && message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_RED_PACKET
                    && message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_NON_TRACE_IMAGE
                    && message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_NON_TRACE_TEXT
                    && message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_NON_TRACE_STICKER
                    && message.getMessageSubType() != MessageType.SubType.MESSAGE_MIXIN_CHAT_TEXT
                    && message.getMessageSubType() != MessageType.SubType.MESSAGE_MIXIN_CHAT_IMAGE
                    && message.getMessageSubType() != MessageType.SubType.MESSAGE_MIXIN_CHAT_STICKER
                    && message.getMessageSubType() != MessageType.SubType.MESSAGE_MIXIN_CHAT_VIDEO
                    && message.getMessageSubType() != MessageType.SubType.MESSAGE_MIXIN_CHAT_VOICE
                    && message.getMessageSubType() != MessageType.SubType.MESSAGE_MIXIN_CHAT_IMG_FILE
                    && message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_VIBRATE
                    && message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_GROUP_CARD;


            if (show) {

                menuId = (message.getFlags() & 0x10) == 0x10 ? com.drarezo.mobile.sdk.R.string.p_session_has_handled :
                        com.drarezo.mobile.sdk.R.string.p_session_chat_pop_menu_msg_todo;
                drawableId = (message.getFlags() & 0x10) == 0x10 ? com.drarezo.mobile.sdk.R.drawable.p_session_ic_menu_todo_handled :
                        com.drarezo.mobile.sdk.R.drawable.p_session_ic_menu_todo;

            }
            // Checked after the label update: in roaming mode a mission card is refused even when
            // the subtype checks passed.
            if (env.isRoaming() && message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_MISSION_CARD) {
                return false;
            }
            return show;
        }


        @Override
        public void action(final BaseActivity<?> context, V5ChatCellHolder holder, ChatEnv env, final IMMessage message, int position) {
            Bundle bundle = new Bundle();
            bundle.putString("module_name1", "消息");
            bundle.putString("module_name2", "消息操作菜单");
            bundle.putString("page_name", "消息");
            bundle.putString("page_eng_name", "page_message");
            bundle.putString("element_id", "click_button_laterhandle");
            bundle.putString("element_content", "稍后处理");
            bundle.putString("ext_info", env.isGroupChat() ? "群聊" : "单聊");
            bundle.putString("unique_id", "10000179");
            TraceReport.report("user_behavior_event", bundle);
            // With no connection, the submit-failed tip is shown and nothing is sent. The trace
            // above has already been reported by then.
            if (!NetworkUtils.isConnected(context)) {
                context.showTips(3, context.getString(com.drarezo.mobile.sdk.R.string.p_session_submit_failed));
                return;
            }
            final boolean isAdd = (message.getFlags() & 0x10) != 0x10;
            // fromCallable defers the markAsTodo call until subscription, so it runs on the chat
            // pool chosen below rather than here.
            final Observable<ImResponse> markTodo = Observable.fromCallable(() -> ChatManager.get().markAsTodo(isAdd, message));
            final long maxLater;
            long temp = 0;
            try {
                // The server limit is read from config key maxLater/size. A missing or non-numeric
                // value is logged and leaves temp at 0. For example, "50" gives 50, while "abc"
                // gives 0 and then the build default.
                temp = Long.valueOf(SysConfigClient.getConfigs().getSysConfigValue("maxLater", "size"));
            } catch (Exception e) {
                MLog.d(e);
            }
            // Zero or negative limits from config fall back to BuildConfigHelper.maxLater().
            if (temp <= 0) {
                temp = BuildConfigHelper.maxLater();
            }
            maxLater = temp;
            final Observable<Boolean> countCheck = Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                    e.onNext(MessageManager.get().getTodoMsgCount(0) < maxLater);
                }
            });
            // The formatted limit tip doubles as the error message, so onFailed can recognise this
            // case by string equality.
            final String maxTodoTip = context.getString(com.drarezo.mobile.sdk.R.string.p_session_cannot_add_todo, maxLater);
            Observable<ImResponse> observable;
            // Only adding is limited. When the count check fails, an error carrying the tip
            // replaces the mark call; removal skips the check and calls markTodo directly.
            if (isAdd) {
                observable = countCheck.flatMap(new Function<Boolean, Observable<ImResponse>>() {
                    @Override
                    public Observable<ImResponse> apply(Boolean o) throws Exception {
                        if (o) {
                            return markTodo;
                        } else {
                            return Observable.error(new Exception(maxTodoTip));
                        }
                    }
                });
            } else {
                observable = markTodo;
            }
            // Runs on the chat pool and shows loading on subscription. It is bound to the activity
            // lifecycle and delivers its result on the main thread.
            observable
                    .subscribeOn(AppUtil.chatPool())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            context.showLoading();
                        }
                    })
                    .compose(context.<ImResponse>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new McObserver<ImResponse>(context) {

                        @Override
                        public void onSuccess(ImResponse o) throws Exception {
                            // A null response or one without success is routed to onFailed, so the
                            // loading dialog is hidden on every path.
                            if (o != null && o.isSuccess()) {
                                context.hideTipsDialog();
                                context.showTips(2,
                                        context.getString(isAdd ? com.drarezo.mobile.sdk.R.string.p_session_add_todo_flag_success : com.drarezo.mobile.sdk.R.string.p_session_msg_has_been_handled));
                            } else {
                                onFailed(new Exception(o == null ? context.getString(com.drarezo.mobile.sdk.R.string.p_session_group_assistant_network_error) : o.getErrorMsg()));
                            }
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            if (e != null) {
                                MLog.d(e);
                            }
                            context.hideTipsDialog();
                            // The limit tip is shown only when the error message equals it
                            // exactly. Any other failure, including a server error message, shows
                            // the generic submit-failed text.
                            context.showTips(3, (e != null && TextUtils.equals(maxTodoTip, e.getMessage()) ? maxTodoTip : context.getString(com.drarezo.mobile.sdk.R.string.p_session_submit_failed)));
                        }

                        @Override
                        public void report(Context context, Throwable e) {

                        }
                    });
        }

        @Override
        public String toString() {
            return context.getString(id());
        }

        @Override
        public Drawable getDrawable() {
            return ContextCompat.getDrawable(context, drawableId);
        }
    }

    /**
     * Copy entry. It copies the message's common text, and subclasses change the copied text
     * through getText.
     */
    public static class CopyAction extends BaseAction {

        CopyAction(Context context) {
            super(context);
        }

        @Override
        public int id() {
            return com.drarezo.mobile.sdk.R.string.mc_chat_pop_menu_cop;
        }

        @Override
        public String toString() {
            return context.getString(id());
        }

        @Override
        public Drawable getDrawable() {
            return ContextCompat.getDrawable(context, com.drarezo.mobile.sdk.R.drawable.p_session_ic_menu_copy);
        }


        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            // Only TOMAN and COMMON text can be copied. Rich text, which isTextMsg accepts, is
            // excluded here.
            return message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_TOMAN
                    || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_COMMON;
        }

        @Override
        public void action(BaseActivity<?> activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
            // Nothing is copied when the clipboard service is unavailable. The clip carries no
            // label.
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                String contentText = getText(env, message);
                ClipData cliptext = ClipData.newPlainText(null, contentText);
                cmb.setPrimaryClip(cliptext);
            }
        }

        /**
         * Hook for subclasses. ExtBubbleCopyAction returns the extended-bubble result instead of
         * the message text.
         */
        public String getText(ChatEnv env, IMMessage message) {
            return ChatMessageHelper.getCommonText(context, message);
        }
    }


    /**
     * Save-to-net-disk entry for files, images and videos. It has no chat-type condition, unlike
     * GroupFileAction.
     */
    public static class NetDiskAction extends BaseAction {
        public NetDiskAction(Context context) {
            super(context);
        }

        @Override
        public int id() {
            return com.drarezo.mobile.sdk.R.string.mc_file_center_turn_net_disk;
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            return message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_FILE
                    || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_IMAGE
                    || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_VIDEO;
        }

        @Override
        public void action(BaseActivity<?> activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {

            Bundle bundle = new Bundle();
            bundle.putString("module_name1", "消息");
            bundle.putString("module_name2", "消息操作菜单");
            bundle.putString("page_name", "消息");
            bundle.putString("page_eng_name", "page_message");
            bundle.putString("element_id", "click_button_storenetdisk");
            bundle.putString("element_content", "转网盘");
            bundle.putString("ext_info", env.isGroupChat() ? "群聊" : "单聊");
            bundle.putString("unique_id", "10000176");
            TraceReport.report("user_behavior_event", bundle);
            // Like GroupFileAction, but the implicit intent action uses a different suffix, and
            // the Action extra matches that suffix.
            Intent intent = new Intent(activity.getPackageName() + ".tran_net_disk_file");
            intent.putExtra("Action", "tran_net_disk_file");
            intent.putExtra("im_message", (Serializable) message);
            activity.startActivity(intent);
        }

        @Override
        public Drawable getDrawable() {
            return ContextCompat.getDrawable(context, com.drarezo.mobile.sdk.R.drawable.p_session_ic_menu_net_disk_file);
        }
    }

    /**
     * Forwards the extended-bubble text instead of the message. It keeps TransferAction's id,
     * label and icon, and so equals TransferAction.
     */
    static class ExtBubbleTransferAction extends TransferAction {

        ExtBubbleTransferAction(Context context) {
            super(context);
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            // Visibility depends only on whether the extended bubble holds a successful result,
            // not on the message type.
            return env.getExtBubbleStateHelper().isSuccess(message);
        }

        @Override
        public void action(BaseActivity<?> activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
            try {


                String result = env.getExtBubbleStateHelper().getResult(message);

                // A deep clone is turned into a plain COMMON message with no local extras and the
                // result as its body. The original message stays unchanged, and the forward flow
                // sees ordinary text. Failures are logged and nothing is forwarded.
                IMMessage cloneMsg = message.deepClone();
                cloneMsg.setSubType(MessageType.SubType.MESSAGE_CHAT_COMMON.getValue());
                cloneMsg.setMsgLocalExt(null);
                cloneMsg.setBody(result);

                ChatMessageHelper.forwardMessage(activity, cloneMsg, env.getName());
            } catch (Exception e) {
                MLog.e(e);
            }
        }
    }

    /**
     * Copy variant for the extended bubble. It is shown only when that bubble holds a successful
     * result.
     */
    public static class ExtBubbleCopyAction extends CopyAction {

        ExtBubbleCopyAction(Context context) {
            super(context);
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            return env.getExtBubbleStateHelper().isSuccess(message);
        }

        @Override
        public String getText(ChatEnv env, IMMessage message) {
            // Copies the stored result text, such as a translation, instead of the message body.
            return env.getExtBubbleStateHelper().getResult(message);
        }
    }

    /**
     * Hides the extended bubble by clearing both stored results and resetting its state.
     */
    class ExtBubbleHideAction extends BaseAction {

        ExtBubbleHideAction(Context context) {
            super(context);
        }

        @Override
        public int id() {
            return com.drarezo.mobile.sdk.R.string.mc_chat_pop_hide_translate;
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            return env.getExtBubbleStateHelper().isSuccess(message);
        }

        @Override
        public void action(final BaseActivity<?> activity, final V5ChatCellHolder holder, final ChatEnv env, final IMMessage message, int position) {
            // Both local result keys are removed, the bubble state is set to 0, and the message is
            // saved on an io thread. The refresh then happens on the main thread. A hidden result
            // must be fetched again to reappear.
            Observable.fromCallable(() -> {
                //清除缓存结果
                message.removeLocalExtByKey("extra_translate_content", "extra_speech_to_text");
                env.getExtBubbleStateHelper().setState(message, 0);
                message.update();
                return message;
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(env::notifyMsg, MLog::e);
        }

        @Override
        public String toString() {
            return context.getString(id());
        }

        @Override
        public Drawable getDrawable() {
            return ContextCompat.getDrawable(context, com.drarezo.mobile.sdk.R.drawable.p_session_ic_menu_hide);
        }
    }

    /**
     * Speech-to-text entry. It is shown only for received audio messages when the build enables
     * the feature.
     */
    public static class SpeechToTextAction extends BaseAction {

        SpeechToTextAction(Context context) {
            super(context);
        }

        @Override
        public int id() {
            return com.drarezo.mobile.sdk.R.string.mc_chat_pop_menu_speech_to_text;
        }

        @Override
        public String toString() {
            return context.getString(id());
        }

        @Override
        public Drawable getDrawable() {
            return ContextCompat.getDrawable(context, com.drarezo.mobile.sdk.R.drawable.p_session_ic_menu_to_txt);
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            // A null message is refused here. Audio the user sent is never offered for conversion.
            return BuildConfigHelper.Companion.fSpeechToText()
                    && message != null
                    && !message.isSender()
                    && message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_AUDIO
                    ;
        }

        @Override
        public void action(BaseActivity<?> activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
            convert(activity, message, env);
        }

        /**
         * Marks the bubble as loading and refreshes it on subscription. It then resolves the audio
         * file, posts it to ConvertHelper and parses the JSON reply. On success, the first result
         * string is stored under extra_speech_to_text and shown; on failure, the bubble is set to
         * failed.
         */
        public static void convert(final BaseActivity<?> activity, final IMMessage message, final ChatEnv env) {
            Observable.just(message)
                    .map(msgForFile -> {
                        String filePath = ImMessageFileHelper.filePath(message);
                        return new File(filePath);
                    })
                    .compose(activity.bindToLifecycle())
                    .map(file -> ConvertHelper.getInstance().post(file))
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(disposable -> {
                        env.getExtBubbleStateHelper().onLoading(message);
                        env.notifyMsg(message);
                    })
                    .map(s -> {
                        // A failed result shows its retMsg as a toast and returns null. In RxJava
                        // 2 a null from map is signalled as an error, so that case ends in the
                        // error consumer below.
                        ConvertResult result = new Gson().fromJson(s, ConvertResult.class);
                        if (result.isSuccess()) {
                            return result;
                        } else {
                            ToastUtils.showShort(activity, result.getRetMsg());
                        }
                        return null;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // Only the first entry of the result array is used and persisted, and the
                        // same string is handed to the bubble state.
                        String speechText = result.getResult()[0];
                        message.setLocalExtValue("extra_speech_to_text", speechText);
                        message.update();
                        env.getExtBubbleStateHelper().onSuccess(message, speechText);
                        env.notifyMsg(message);
                    }, throwable -> {
                        // Any error on the path, including a missing file, a failed post or a
                        // failed result, logs the error and marks the bubble as failed.
                        MLog.e(throwable);
                        env.getExtBubbleStateHelper().onFail(message);
                        env.notifyMsg(message);
                    });
        }
    }

    /**
     * Translate entry. It is shown when the user has translate access and TranslateHelper accepts
     * the message.
     */
    public static class TranslateAction extends BaseAction {

        TranslateAction(Context context) {
            super(context);
        }

        @Override
        public int id() {
            return com.drarezo.mobile.sdk.R.string.mc_chat_pop_menu_translate;
        }

        @Override
        public String toString() {
            return context.getString(id());
        }

        @Override
        public Drawable getDrawable() {
            return ContextCompat.getDrawable(context, com.drarezo.mobile.sdk.R.drawable.p_session_ic_menu_translation);
        }

        @Override
        public boolean suit(ChatEnv env, IMMessage message, int position) {
            return UserAppAccess.hasMxImTranslate() && TranslateHelper.Companion.suit(env.getContext(), message);
        }

        @Override
        public void action(BaseActivity<?> activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position) {
            translate(activity, message, env);
        }

        /**
         * Messages with @-mentions whose text lacks the span string take a user lookup first. All
         * others go straight to translatTxt.
         */
        public static void translate(final BaseActivity<?> activity, final IMMessage message, final ChatEnv env) {
            // Starts empty so a blank or absent at-id field goes straight to the plain path. A
            // non-blank one is parsed as a JSON string array.
            String[] atIds = new String[]{};
            if (!TextUtils.isEmpty(message.getAtIds())) {
                atIds = new Gson().fromJson(message.getAtIds(), new TypeToken<String[]>() {
                }.getType());
            }
            if (atIds.length != 0) {
                final String allStr = activity.getString(com.drarezo.mobile.sdk.R.string.span_str);
                // When the common text already contains the span string, the lookup is skipped and
                // the plain path is used.
                boolean isFilterAt = ChatMessageHelper.getCommonText(activity, message).contains(allStr);
                if (!isFilterAt) {
                    // Fetches the mentioned users on the chat pool and marks the bubble as loading
                    // on subscription. The lookup result feeds the translate call through flatMap.
                    Organization.getInstance(activity).getUsers(OrgRequestHeaderBuilder.max(), atIds)
                            .subscribeOn(AppUtil.chatPool())
                            .doOnSubscribe(disposable -> {
                                env.getExtBubbleStateHelper().onLoading(message);
                                env.notifyMsg(message);
                            })
                            .compose(activity.bindToLifecycle())
                            .flatMap(users -> {
                                // Each user's display name is followed by the span string in the
                                // text to translate. For example, with span string S, "@Ann hi"
                                // becomes "@AnnS hi" for user Ann. Every occurrence of the name is
                                // replaced.
                                String replacedText = ChatMessageHelper.getCommonText(activity, message);
                                for (OrganizationUser ou : users) {
                                    String showName = OrgUtils.getShowName(ou);
                                    replacedText = replacedText.replace(showName, showName + allStr);
                                }
                                TranslateParams translateParams = new TranslateParams(replacedText, "");
                                return TranslateHelper.Companion.translate(activity, translateParams);
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new McObserver<TranslateResult>(activity) {
                                @Override
                                public void onSuccess(TranslateResult result) throws Exception {
                                    // The translation is stored under extra_translate_content and
                                    // saved through createOrUpdate before the bubble shows it.
                                    message.setLocalExtValue("extra_translate_content", result.getTranslated());
                                    MessageManager.get().createOrUpdate(message);
                                    env.getExtBubbleStateHelper().onSuccess(message, result.getTranslated());
                                    env.notifyMsg(message);
                                }

                                @Override
                                public void onFailed(Throwable e) {
                                    // Failure marks the bubble as failed and refreshes it, so it
                                    // does not stay in the loading state.
                                    env.getExtBubbleStateHelper().onFail(message);
                                    env.notifyMsg(message);
                                    MLog.e(e);
                                }

                                @Override
                                public void report(Context context, Throwable e) {

                                }

                                @Override
                                public boolean showToast(Throwable e) {
                                    return true;
                                }
                            });
                    // Returns so the plain path below does not also translate the same message.
                    return;
                }
            }
            translatTxt(activity, message, env);
        }

        /**
         * Plain path: translates the message's common text as is, with the same loading, success
         * and failure handling as the mention path.
         */
        private static void translatTxt(final BaseActivity<?> activity, final IMMessage message, final ChatEnv env) {
            TranslateParams translateParams = new TranslateParams(ChatMessageHelper.getCommonText(activity, message), "");
            TranslateHelper.Companion.translate(activity, translateParams)
                    .subscribeOn(AppUtil.chatPool())
                    .doOnSubscribe(disposable -> {
                        env.getExtBubbleStateHelper().onLoading(message);
                        env.notifyMsg(message);
                    })
                    .compose(activity.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new McObserver<TranslateResult>(activity) {
                        @Override
                        public void onSuccess(TranslateResult result) throws Exception {
                            message.setLocalExtValue("extra_translate_content", result.getTranslated());
                            MessageManager.get().createOrUpdate(message);
                            env.getExtBubbleStateHelper().onSuccess(message, result.getTranslated());
                            env.notifyMsg(message);
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            env.getExtBubbleStateHelper().onFail(message);
                            env.notifyMsg(message);
                            MLog.e(e);
                        }

                        @Override
                        public void report(Context context, Throwable e) {

                        }

                        @Override
                        public boolean showToast(Throwable e) {
                            return true;
                        }
                    });
        }
    }

}
