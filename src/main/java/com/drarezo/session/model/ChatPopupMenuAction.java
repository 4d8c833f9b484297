/*
 * One entry of a chat message's long-press menu: id() (its label's string resource, also its
 * identity), the icon, whether it applies to a message at a position (suit), and what it does
 * (action). toString() gives the label shown in the menu.
 */
package com.drarezo.session.model;

import android.graphics.drawable.Drawable;

import com.drarezo.base.BaseActivity;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.session.chat.ChatEnv;
import com.drarezo.session.chat.V5ChatCellHolder;

public interface ChatPopupMenuAction {

    int id();

    Drawable getDrawable();

    boolean suit(ChatEnv env, IMMessage message, int position);

    void action(BaseActivity<?> activity, V5ChatCellHolder holder, ChatEnv env, IMMessage message, int position);
}
