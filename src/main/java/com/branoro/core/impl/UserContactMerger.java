/*
 * Mapper for an RxJava chain that receives the users fetched for uids missing from the local
 * database. It sets each fetched user on its ContactUserMap taken from uidNotInDBMap. It then
 * removes, from the groups in result, every entry whose uid was not returned, and hands back the
 * same Result it was built with, now changed in place.
 */
package com.branoro.core.impl;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.drarezo.http.result.Result;
import com.branoro.model.ContactGroup;
import com.branoro.model.ContactUserMap;
import com.branoro.model.OrganizationUser;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

/**
 * Attaches fetched users to their contact entries and drops entries whose user could not be found.
 */
public class UserContactMerger implements Function<List<OrganizationUser>, Result<List<ContactGroup>>> {

    final Result result;
    final ArrayMap uidNotInDBMap;

    public UserContactMerger(ArrayMap uidNotInDBMap, Result result) {
        this.uidNotInDBMap = uidNotInDBMap;
        this.result = result;
    }

    @Override
    public Result<List<ContactGroup>> apply(List<OrganizationUser> organizationUsers) {
        for (OrganizationUser organizationUser : organizationUsers) {
            // Removing each found uid leaves only unresolved entries in the map for the clean-up
            // below; because the map is consumed, one instance should be applied only once.
            ContactUserMap contactUserMap = (ContactUserMap) uidNotInDBMap.remove(organizationUser.getUid());
            if (contactUserMap != null) {
                contactUserMap.setUser(organizationUser);
            }
            contactUserMap = (ContactUserMap) uidNotInDBMap.get(organizationUser.getUid());
            if (contactUserMap != null) {
                contactUserMap.setUser(organizationUser);
            }
        }
        // Each leftover entry is removed from every group whose id equals its group id;
        // result.getData() must be a List<ContactGroup>, or the cast fails.
        if (uidNotInDBMap.size() > 0) {
            for (Object o : uidNotInDBMap.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                List<ContactGroup> list = (List<ContactGroup>) result.getData();
                for (ContactGroup contactGroup : list) {
                    if (TextUtils.equals(contactGroup.getId(), ((ContactUserMap) entry.getValue()).getGroupId())) {
                        contactGroup.getContactUserMaps().remove(entry.getValue());
                    }
                }
            }
        }
        return result;
    }
}
