/*
 * Builds and shows the long-press menu for roamed chat messages. getPopupMenuActions creates a
 * copy action, a forward action and a favorite action, in that order. Each action decides in suit
 * whether it applies to a message and does its work in action. showRoamChatMenu stores the
 * caller's name in the static sName before passing the menu to McPopupMenuHelper. The forward and
 * favorite actions later read that same sName, so showRoamChatMenu must run before either of those
 * actions does.
 */
package com.drarezo.search.searchUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.drarezo.McPopupMenuHelper;
import com.drarezo.base.BaseActivity;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.favorites.Favorites;
import com.drarezo.im.api.manager.MiXinManagerKt;
import com.drarezo.im.api.manager.NonTraceManagerKt;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.model.IMElementFile;
import com.drarezo.mobile.sdk.R;
import com.drarezo.onlinewps.OnLineWpsHelper;
import com.drarezo.session.chat.ChatEnv;
import com.drarezo.session.chat.ChatMessageHelper;
import com.drarezo.session.model.ChatPopupMenuAction;
import com.branoro.bean.UserAppAccess;
import com.branoro.utils.FileUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class RoamPopMenuHelper {
    public static RoamPopMenuHelper instance;

    /**
     * Shared by every action instance. It is empty until showRoamChatMenu sets it, and each later
     * call overwrites it, so actions always use the name from the most recently shown menu.
     */
    public static String sName = "";

    private RoamPopMenuHelper() {

    }

    /**
     * Created on the first call; the same object is returned afterwards.
     */
    public static RoamPopMenuHelper getInstance() {
        if (instance == null) {
            instance = new RoamPopMenuHelper();
        }
        return instance;
    }


    /**
     * Returns a new map on every call, keyed by each action's string resource id. LinkedHashMap
     * keeps insertion order, so iteration yields copy, then transfer, then favorite. If two
     * actions shared an id, only the later one would remain.
     */
    public static Map<Integer, RoamPopupMenuAction> getPopupMenuActions(Context context) {
        Map<Integer, RoamPopupMenuAction> actions = new LinkedHashMap<>();
        RoamPopupMenuAction copy = new CopyAction(context);
        RoamPopupMenuAction transfer = new TransferAction(context);
        RoamPopupMenuAction favorite = new FavoriteAction(context);
        actions.put(copy.id(), copy);
        actions.put(transfer.id(), transfer);
        actions.put(favorite.id(), favorite);

        return actions;
    }

    /**
     * Stores comeName before showing the menu, so that forwarding and favoriting triggered from
     * this menu pass it along.
     */
    public void showRoamChatMenu(BaseActivity activity, String comeName, IMMessage message, View target) {
        sName = comeName;
        McPopupMenuHelper.showRoamChatMenu(activity, comeName, message, target);

    }

    public static abstract class BaseAction implements RoamPopupMenuAction {

        protected Context context;

        public BaseAction(Context context) {
            this.context = context;
        }

        public boolean equals(Object o) {
            return o instanceof ChatPopupMenuAction && this.id() == ((ChatPopupMenuAction) o).id();
        }

        /**
         * Uses the string resource id as the hash, consistent with the id comparison in equals.
         */
        public int hashCode() {
            return this.id();
        }
    }

    public static class CopyAction extends BaseAction {
        CopyAction(Context context) {
            super(context);
        }

        public int id() {
            return R.string.mc_chat_pop_menu_cop;
        }

        public String toString() {
            return this.context.getString(this.id());
        }

        public Drawable getDrawable() {
            return ContextCompat.getDrawable(this.context, R.drawable.p_session_ic_menu_copy);
        }

        /**
         * Only the MESSAGE_CHAT_TOMAN and MESSAGE_CHAT_COMMON subtypes qualify. Rich text counts
         * as text in isTextMsg but still gets no copy item.
         */
        public boolean suit(ChatEnv chatEnv, IMMessage message, int isDocStatus) {
            return message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_TOMAN || message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_COMMON;
        }

        public void action(BaseActivity<?> activity, IMMessage message) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // If the clipboard service is unavailable, the action does nothing and reports
            // nothing.
            if (clipboard != null) {
                // The clip label is null, and the text comes from ChatMessageHelper.getCommonText.
                ClipData clipData = ClipData.newPlainText(null, this.getText(message));
                clipboard.setPrimaryClip(clipData);
            }
        }

        public String getText(IMMessage message) {
            return ChatMessageHelper.getCommonText(this.context, message);
        }
    }

    static class TransferAction extends BaseAction {
        TransferAction(Context context) {
            super(context);
        }

        public int id() {
            return R.string.mc_chat_pop_menu_transfer;
        }

        /**
         * The order of the checks matters. Non-trace and MiXin messages are refused first, so even
         * their text is never forwarded, and text messages are then accepted without consulting
         * canForward. For example, an image that canForward allows is offered only when
         * UserAppAccess.hasImageAccess() is true, while a vibrate message is always refused.
         */
        public boolean suit(ChatEnv chatEnv, IMMessage message, int isDocStatus) {
            if (NonTraceManagerKt.isNonTrackMsg(message)) {
                return false;
            } else if (MiXinManagerKt.isMiXinMsg(message)) {
                return false;
            } else if (isTextMsg(message)) {
                return true;
            } else if (!ChatMessageHelper.canForward(message)) {
                return false;
            } else if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_VIBRATE) {
                return false;
            } else {
                return message.getMessageSubType() != MessageType.SubType.MESSAGE_CHAT_IMAGE || UserAppAccess.hasImageAccess();
            }
        }

        public void action(BaseActivity<?> activity, IMMessage message) {
            IMElementFile eFile = ImMessageFileHelper.elementFile(message);
            // The && short-circuits, so eFile.fName is read only for file messages. A file whose
            // extension online WPS supports takes the WPS forwarding path; every other message
            // takes the normal path. Both paths carry sName.
            if (MessageType.SubType.MESSAGE_CHAT_FILE == message.getMessageSubType() && OnLineWpsHelper.Companion.isSupportOnLineWps(FileUtil.getExtFromFilename(eFile.fName))) {
                ChatMessageHelper.forwardOnLineWpsMsg(activity, message, sName);
            } else {
                ChatMessageHelper.forwardMessage(activity, message, sName);
            }
        }

        public String toString() {
            return this.context.getString(this.id());
        }

        public Drawable getDrawable() {
            return ContextCompat.getDrawable(this.context, R.drawable.p_session_ic_menu_forward);
        }
    }

    static class FavoriteAction extends BaseAction {
        FavoriteAction(Context context) {
            super(context);
        }

        public int id() {
            return R.string.mc_chat_pop_menu_favorite;
        }

        public String toString() {
            return this.context.getString(this.id());
        }

        public Drawable getDrawable() {
            return ContextCompat.getDrawable(this.context, R.drawable.p_session_ic_menu_collection);
        }

        public boolean suit(ChatEnv chatEnv, IMMessage message, int isDocStatus) {
            return Favorites.canFav(message.getMessageSubType());
        }

        public void action(BaseActivity<?> activity, IMMessage message) {
            // The click is reported to tracing before the favorite is added, so it is logged
            // whatever addFavorite then does.
            TraceReport.report("message_click_messageOptions_favourites", null);
            Favorites.getInstance(activity).addFavorite(activity,  sName, null, message);
        }
    }

    /**
     * Text covers the MESSAGE_CHAT_TOMAN, MESSAGE_CHAT_COMMON and MESSAGE_CHAT_RICHTEXT subtypes.
     * TransferAction uses this check to accept these messages before its canForward check.
     */
    public static boolean isTextMsg(IMMessage message) {
        if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_TOMAN) {
            return true;
        } else if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_COMMON) {
            return true;
        } else {
            return message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_RICHTEXT;
        }
    }
}
