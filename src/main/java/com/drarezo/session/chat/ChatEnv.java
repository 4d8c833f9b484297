/*
 * Describes what the chat screen offers to the parts that render and act on messages: the context,
 * the session and user identity, the managers for groups, messages, audio and users, and callbacks
 * such as re-editing, reminding and selecting a message. The default methods turn features off, so
 * an implementer only overrides the ones it supports.
 */
package com.drarezo.session.chat;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.drarezo.base.McLifecycleProvider;
import com.drarezo.im.api.manager.AudioManager;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.UserManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.Member;

public interface ChatEnv {

    Context getContext();

    String getAppkey();

    String getToAppkey();

    String getName();

    String getSid();

    String getUid();

    int getUnReadCount();

    GroupManager getGroupChatManager();

    MessageManager getMessageManager();

    AudioManager getAudioManager();

    ExtBubbleStateHelper getExtBubbleStateHelper();

    McLifecycleProvider getLifecycleProvider();

    void notifyMsg(IMMessage message);

    void reEdit(IMMessage message);

    void addRemind(String uid, String name, String appkey);

    void selectMessage(IMMessage message);

    UserManager getUserManager();

    LiveData<Member> getMemberLiveData();

    /**
     * 隐藏面板和键盘
     */
    void hidePanelAndKeyboard();

    boolean isGroupChat();

    boolean isMiXinChat();

    boolean isFileTransfer();

    boolean isNonTraceMode();

    /**
     * Find-in-chat, non-trace toggling, quote preview and roaming are off or do nothing unless an
     * implementation overrides these.
     */
    default boolean enableFindInChat(){
        return false;
    }

    default void toggleNonTraceMode(){

    }

    default boolean isQuotePreview(){
         return false;
    }

    default boolean isRoaming(){
        return false;
    }
}
