/*
 * Runs the member picker for a Zoom meeting and returns the chosen people and groups as parallel
 * string lists in the activity result. When a group sid is passed in, the picker starts at that
 * group's member list. Otherwise it uses the standard index. Members that were preselected through
 * the "selectedItems" extra are stored read-only in the shared SelectedViewModel and are left out
 * of the result. Whether groups may be picked depends on the caller's "canChooseGroup" extra.
 */
package com.drarezo.contacts.choose.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.GroupMemberFragment;
import com.drarezo.contacts.choose.McChooseFragment;
import com.drarezo.contacts.choose.SelectedViewModel;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class ZoomSelectMemberHandler extends SelectHandler {

    /**
     * Result extras: uids, names and appkeys are index-aligned per user, and groupIds holds
     * non-user picks.
     */
    public static final String EXTRA_UIDS = "uids";
    public static final String EXTRA_GROUPIDS = "groupIds";
    public static final String EXTRA_APPKEYS = "appkeys";
    public static final String EXTRA_NAMES = "names";

    public ZoomSelectMemberHandler(ChooseEnv env) {
        super(env);
    }

    public static ZoomSelectMemberHandler newInstance(ChooseEnv env) {
        return new ZoomSelectMemberHandler(env);
    }

    @Override
    public String title() {
        return context().getString(R.string.p_contacts_select_zoom_title);
    }

    @Override
    public McChooseFragment getIndexFragment(Bundle bundle) {
        String sid = bundle.getString("sid");//判读是否是从群发起
        if (!TextUtils.isEmpty(sid)) {
            GroupMemberFragment memberFragment = GroupMemberFragment.newInstance(sid, false);
            // In group mode, tapping a member finishes selection at once through env().setResult.
            memberFragment.setOnMemberItemClickListener((holder, item) -> env().setResult(item));
            return memberFragment;
        }
        return super.getIndexFragment(bundle);
    }

    @Override
    public boolean supportSelectAllGroupMember() {
        // Select-all for a group is offered only in multiple-selection mode.
        return env().isMultiple();
    }

    @Override
    public String selectAllGroupMemberText() {
        // The label is formatted with the maximum selectable count, not the group size.
        return context().getString(R.string.p_contacts_at_all_format, env().maxSelectedCount());
    }

    @Override
    public Set<SelectedItem> getOriginalSelectedItems(Bundle bundle) {
        SelectedViewModel selectedViewModel = SelectedViewModel.attachViewModelProvider(context());
        // Runs only when the caller supplied the key. A present but null or empty array still
        // replaces the view model's set with an empty one.
        if (bundle.containsKey("selectedItems")) {
            // LinkedHashSet keeps the caller's id order and drops duplicate ids.
            Set<SelectedItem> collection = new LinkedHashSet<>();
            String[] ids = bundle.getStringArray("selectedItems");
            if (ids != null && ids.length > 0) {
                for (String id : ids) {
                    // The ids become user-only placeholders, so preselection supports users and
                    // not groups.
                    collection.add(UserSelectedItem.compact(id));
                }
            }
            selectedViewModel.setSelectedItems(collection, bundle.getBoolean("cancelAble"));
        }
        // Returns the view model's read-only set even when no extra was given, which keeps any
        // earlier state.
        return selectedViewModel.getReadOnlySelectedItems();
    }

    @Override
    public void handleResult(Bundle bundle) {
        setResult(bundle, env().getSelectedItemSet());
    }

    @Override
    public void handleSingleSelect(SelectedItem item, Intent intent) {
        setResult(intent.getExtras(), new ArrayList<>(Collections.singletonList(item)));
    }

    protected void setResult(Bundle bundle, Collection<SelectedItem> items) {
        ArrayList<String> uids = new ArrayList<>();
        ArrayList<String> appKeys = new ArrayList<>();
        ArrayList<String> groupIds = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        Collection<SelectedItem> cancelAbleItems = items;
        // Items already in the read-only original selection are removed, so only newly picked
        // entries are returned.
        cancelAbleItems.removeAll(SelectedViewModel.attachViewModelProvider(context()).getReadOnlySelectedItems());
        for (SelectedItem item : cancelAbleItems) {
            if (item.isUser()) {
                // The current user is never returned as a participant, even if picked.
                if (!TextUtils.equals(item.uniqueKey(), MucSdk.uid())) {
                    uids.add(item.uniqueKey());
                    appKeys.add(item.appkey());
                    names.add(item.name());
                }
            } else {
                // Any non-user item, such as a group session, contributes only its key to
                // groupIds. It adds nothing to the appkeys or names lists.
                groupIds.add(item.uniqueKey());
            }
        }
        Intent intent = new Intent();
        // The incoming extras are copied through, so the caller gets back its own keys next to the
        // lists.
        intent.putExtras(bundle);
        intent.putExtra(ZoomSelectMemberHandler.EXTRA_UIDS, uids);
        intent.putExtra(ZoomSelectMemberHandler.EXTRA_NAMES, names);
        intent.putExtra(ZoomSelectMemberHandler.EXTRA_GROUPIDS, groupIds);
        intent.putExtra(ZoomSelectMemberHandler.EXTRA_APPKEYS, appKeys);
        context().setResult(Activity.RESULT_OK, intent);
        context().finish();
    }

    private boolean canChooseGroup() {
        // Defaults to false when there is no intent, no extras or no flag.
        return env().getIntent() != null && env().getIntent().getExtras() != null && env().getIntent().getExtras().getBoolean("canChooseGroup", false);
    }

    @Override
    public boolean onlySelectUser() {
        // Groups are excluded unless the caller explicitly allows them.
        return !canChooseGroup();
    }

    @Override
    public boolean showRecentGroup() {
        return canChooseGroup();
    }

    public boolean isSingleChat() {
        // Only checks whether the "singleChat" key is present; its value is ignored.
        return env().getIntent() != null && env().getIntent().getExtras() != null && env().getIntent().getExtras().containsKey("singleChat");
    }

    @Override
    public boolean supportFileTransfer() {
        return false;
    }

    @Override
    public int requestCode() {
        return 0;
    }
}
