/*
 * Represents a group chat member in the chooser, built on the user item but keyed by the member's
 * account. Its name falls back from the organisation profile to the group nickname to the raw
 * account. It sorts by the base user ordering, then by role, then by sortId, with roles "1" and
 * "2" placed under "#".
 */
package com.drarezo.contacts.choose.item;

import android.text.TextUtils;

import com.drarezo.im.api.model.Member;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.OrgUtils;

public class MemberSelectedItem extends UserSelectedItem {
    private Member member;
    private String alphaIndex;

    public MemberSelectedItem(Member member, OrganizationUser user) {
        super(user);
        this.member = member;
    }

    @Override
    public String uniqueKey() {
        // The account overrides the user-based key, so identity comes from the member record even
        // when an organisation user is attached.
        return member.getAccount();
    }

    @Override
    public String name() {
        if (user != null) {
            return OrgUtils.getShowName(user);
        }
        // A nickname that is the literal text "null" is treated as missing, and the account is
        // shown instead.
        if (!TextUtils.isEmpty(member.getNick_in_team()) && !"null".equals(member.getNick_in_team())) {
            return member.getNick_in_team();
        }
        return member.getAccount();
    }

    @Override
    public String avatarKey() {
        return member.getAccount();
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

    public Member getMember() {
        return member;
    }

    @Override
    public String appkey() {
        // The app key comes from the member's own account app, not from the organisation user.
        return member.getAccountApp();
    }

    public String getAlphaIndex() {
        return alphaIndex;
    }

    public void setAlphaIndex(String alphaIndex) {
        this.alphaIndex = alphaIndex;
    }

    @Override
    public OrganizationUser getUser() {
        return user;
    }

    /**
     * Any non-member that ties on the base comparison is placed after this member (-1).
     */
    @Override
    public int compareTo(SelectedItem o) {
        int group = super.compareTo(o);
        if (group != 0) {
            return group;
        }
        if (!(o instanceof MemberSelectedItem)) {
            return -1;
        }
        // Roles compare as strings, so "1" sorts before "2".
        group = member.getRole().compareTo(((MemberSelectedItem) o).member.getRole());
        if (group != 0) {
            return group;
        }
        return sortId().compareTo(o.sortId());
    }

    @Override
    public String sortId() {
        // Members with role "1" or "2" get "#" as their index key, so they cluster under one
        // header. For example, role "2" with alphaIndex "Z" yields "#".
        if ("2".equals(getMember().getRole()) || "1".equals(getMember().getRole())) {
            return "#";
        }
        // Without an alphaIndex, the account is used, so an unset index still gives a stable sort
        // key.
        return TextUtils.isEmpty(alphaIndex) ? avatarKey() : alphaIndex;
    }

    @Override
    public int getGroupType() {
        return 0;
    }
}
