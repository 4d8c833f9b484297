/*
 * Adapts an IM conversation into a selectable item that is either a group or a one-to-one chat.
 * The tag copied from the session decides most behaviour: a TeamInfo tag makes the item a group
 * with a team name, member count and app key. Without one, the item is treated as a peer
 * identified by uid. isGroup also recognises group chats from the sid type alone.
 */
package com.drarezo.contacts.choose.item;

import android.text.TextUtils;

import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.SidType;
import com.drarezo.muc.api.MucSdk;

import java.util.Locale;

public class SessionSelectedItem implements SelectedItem {
    private final IMSession session;
    private Object tag;

    public SessionSelectedItem(IMSession session) {
        this.session = session;
        // The tag is copied once at construction. Later changes go through setTag and do not touch
        // the session.
        this.tag = session.getTag();

    }

    @Override
    public String uniqueKey() {
        // Groups are keyed by sid and one-to-one chats by the peer uid, so a one-to-one session
        // equals a user item with that uid.
        if (isGroup()) {
            return session.getSid();
        }
        return session.getUid();
    }

    @Override
    public String name() {
        if (tag instanceof TeamInfo) {
            TeamInfo teamInfo = (TeamInfo) tag;
            // For example, a team "Dev" with 8 members is shown as "Dev(8)".
            return String.format(Locale.getDefault(), "%s(%d)", teamInfo.getName(), teamInfo.getMember_num());
        }
        return session.getName();
    }

    @Override
    public String appkey() {
        String appKey = null;
        if (tag instanceof TeamInfo) {
            return ((TeamInfo) tag).getApp_key();
        }


        if (session.getMessage() != null) {
            // If the current user sent the last message, its app_key is used; otherwise the
            // sender's app (fApp) is used. Both choices resolve to the peer's app.
            if (TextUtils.equals(session.getMessage().getFId(), MucSdk.uid())) {
                appKey = session.getMessage().getApp_key();
            } else {
                appKey = session.getMessage().getfApp();
            }
        }
        // Sessions with no message or an empty key fall back to the current SDK app key.
        if (TextUtils.isEmpty(appKey)) {
            return MucSdk.appKey();
        }
        return appKey;
    }

    @Override
    public Object avatarKey() {
        // Groups return the TeamInfo object, while one-to-one chats return the uid string.
        // ShareImageSelectHandler tells them apart by this type.
        if (tag instanceof TeamInfo) {
            return tag;
        }
        return session.getUid();
    }

    @Override
    public int getGroupType() {
        if (isGroup()) {
            return 2;
        }
        return 0;
    }

    @Override
    public int hashCode() {
        return uniqueKey().hashCode();

    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SelectedItem) {
            return uniqueKey().equals(((SelectedItem) obj).uniqueKey());
        }
        return false;

    }

    @Override
    public boolean isUser() {
        // Only the tag is checked here, unlike isGroup, which also looks at the sid type.
        return !(tag instanceof TeamInfo);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public IMSession getSession() {
        return session;
    }

    public boolean isGroup() {
        // A TeamInfo tag counts as a group without looking up the sid. Otherwise SidManager
        // classifies the sid.
        return tag instanceof TeamInfo || SidManager.get().getType(session.getSid()) == SidType.GROUPCHAT;
    }
}
