/*
 * One row the contact chooser can select: a user, department, group, service number or app.
 * Identity is the uniqueKey; getGroupType orders the kinds in the selected list (0 members,
 * 1 departments, 2 groups, 3 service numbers, 4 apps); count is how many people the item stands for.
 */
package com.drarezo.contacts.choose.item;

import com.drarezo.muc.api.MucSdk;

import java.io.Serializable;

public interface SelectedItem extends Serializable, Comparable<SelectedItem> {

    String uniqueKey();

    String name();

    Object avatarKey();

    int getGroupType();

    default String appkey() {
        return MucSdk.appKey();
    }

    default boolean isUser() {
        return false;
    }

    default int count() {
        return 1;
    }

    default String sortId() {
        return uniqueKey();
    }

    /** Orders by kind first (see getGroupType). */
    @Override
    default int compareTo(SelectedItem o) {
        return Integer.compare(getGroupType(), o.getGroupType());
    }
}
