/*
 * Defines one roamed-message menu item: id() identifies it, suit() decides whether it appears for
 * a message, and action() performs it.
 */
package com.drarezo.search.searchUtils;

import android.graphics.drawable.Drawable;

import com.drarezo.base.BaseActivity;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.session.chat.ChatEnv;

/**
 * 漫游消息弹出菜单Action
 */
public interface RoamPopupMenuAction {

    int id();

    Drawable getDrawable();

    boolean suit(ChatEnv chatEnv, IMMessage message, int isDocStatus);

    void action(BaseActivity<?> activity, IMMessage message);

}
