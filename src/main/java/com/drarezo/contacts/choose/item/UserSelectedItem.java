/*
 * Wraps an OrganizationUser as a selectable item whose identity is the uid alone. uniqueKey,
 * avatarKey, hashCode and equals all go through the uid, so two items with the same uid but
 * different appkeys count as equal. The compact factories build a bare user that holds only a uid
 * and an appkey.
 */
package com.drarezo.contacts.choose.item;

import android.text.TextUtils;

import com.drarezo.muc.api.MucSdk;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.OrgUtils;

public class UserSelectedItem implements SelectedItem {
    protected OrganizationUser user;

    public UserSelectedItem(OrganizationUser user) {
        this.user = user;
    }

    /**
     * Uses the current SDK appkey. The name stays unset, so name() falls back to showing the uid.
     */
    public static UserSelectedItem compact(String uid) {
        OrganizationUser user = new OrganizationUser();
        user.setUid(uid);
        user.setAppkey(MucSdk.appKey());
        return new UserSelectedItem(user);
    }

    public static UserSelectedItem compact(String uid, String appkey) {
        OrganizationUser user = new OrganizationUser();
        user.setUid(uid);
        user.setAppkey(appkey);
        return new UserSelectedItem(user);
    }

    @Override
    public boolean isUser() {
        return true;
    }

    @Override
    public int getGroupType() {
        return 0;
    }

    @Override
    public String uniqueKey() {
        return user.getUid();
    }

    @Override
    public String name() {
        return TextUtils.isEmpty(user.getName()) ? user.getUid() : OrgUtils.getShowName(user);
    }

    @Override
    public String appkey() {
        return user.getAppkey();
    }

    @Override
    public Object avatarKey() {
        return user.getUid();
    }

    @Override
    public int hashCode() {
        return uniqueKey().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Matches any SelectedItem by key, not only this class, so any other item with the same
        // key also compares equal from this side.
        if (obj instanceof SelectedItem) {
            return uniqueKey().equals(((SelectedItem) obj).uniqueKey());
        }
        return false;
    }

    public void setUser(OrganizationUser user) {
        this.user = user;
    }

    public OrganizationUser getUser() {
        return user;
    }
}
