/*
 * Base for the contact chooser's result handling. Subclasses override the visibility flags and
 * limits that the choose screen reads, and `checkSelect` decides whether each new item may join
 * the selection. `handleResult` and `handleSingleSelect` then turn the selection into an activity
 * result and finish. All shared state (the selected set, the launch intent, the hosting activity)
 * lives in the `ChooseEnv` passed to the constructor. `getOriginalSelectedItems` seeds the
 * `SelectedViewModel` from the launch bundle before selecting starts.
 */
package com.drarezo.contacts.choose.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.drarezo.base.BaseActivity;
import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.ChooseIndexFragment;
import com.drarezo.contacts.choose.McChooseFragment;
import com.drarezo.contacts.choose.SelectActionType;
import com.drarezo.contacts.choose.SelectedViewModel;
import com.drarezo.contacts.choose.item.DeptSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.branoro.bean.UserAppAccess;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 封装选人 带forward的选人结果处理
 */
public abstract class SelectHandler {

    public static final String EXTRA_APPKEY = "appkey";
    public static final String EXTRA_NAME = "name";
    /**
     * `handleSingleSelect` writes the item name under both this key and `EXTRA_NAME`, so either
     * key yields the same value.
     */
    public static final String EXTRA_CN = "cn";          //兼容
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_SID = "sid";


    /**
     * Result key for the JSON array of selected members that `SelectMemberHandler` builds.
     */
    public static final String EXTRA_UID_APPKEY_MAP_JSON = "uidAppkeyMapJson";
    public static final String EXTRA_MEMBER_COUNT = "memberCount";
    public static final String EXTRA_AT_ALL = "all";
    public static final String EXTRA_SUPPORT_SELECT_ALL = "supportSelectAll";

    /**
     * Values for the `type` argument of `onFragmentStackChange`; the base implementation ignores
     * them.
     */
    public static final int FRAGMENT_STACK_CHANGE_TYPE_ADD = 0;    //加阶段
    public static final int FRAGMENT_STACK_CHANGE_TYPE_REMOVE = 1; //减阶段

    /**
     * Every query below goes through this environment, so the handler keeps no selection state of
     * its own.
     */
    private final ChooseEnv env;

    public SelectHandler(ChooseEnv env) {
        this.env = env;
    }

    public BaseActivity context() {
        return env.context();
    }

    public ChooseEnv env() {
        return env;
    }

    public String title() {
        return context().getString(R.string.p_contacts_select_forward_title);
    }

    public boolean orgVisible() {
        return true;
    }

    public boolean groupVisible() {
        return true;
    }

    public boolean privateGroupVisible() {
        return false;
    }

    public boolean deptVisible() {
        return false;
    }

    public boolean showRecentChat() {
        return true;
    }

    public boolean showRecentGroup() {
        return false;
    }

    public boolean startVisible() {
        return true;
    }

    public boolean supportFileTransfer() {
        return true;
    }

    public boolean supportSelectAllGroupMember() {
        return false;
    }

    public boolean onlySelectUser() {
        return false;
    }

    public boolean ignoreManagePower() {
        return false;
    }


    /**
     * The base ignores `memberCount` and always enables select-all.
     */
    public boolean enableSelectAllGroupMember(int memberCount) {
        return true;
    }

    /**
     * Passed to `getSelectedItemTotalCount` in `checkSelect`, which only uses it when a
     * `CreateGroupHandler` adds a department.
     */
    public boolean useSelectedSetCount() {
        return false;
    }

    public void onCreate(Bundle bundle) {

    }

    /**
     * Items already in the set always pass, so deselecting is never blocked. A new item is refused
     * with a tip when the limit is reached, or when it is the current user and `canChooseOwn` is
     * false.
     */
    public boolean checkSelect(SelectedItem selectItem) {
        if (!env().getSelectedItemSet().contains(selectItem)) {
            // A department added by `CreateGroupHandler` is counted by the people it brings: total
            // 8, department count 5, max 10 gives 13 > 10, so it is refused. Everything else
            // compares the set size: size 10 with max 10 is refused, size 9 passes.
            boolean reachMax = this instanceof CreateGroupHandler && selectItem instanceof DeptSelectedItem ?
                    env().getSelectedItemTotalCount(useSelectedSetCount()) + selectItem.count() > maxSelectedCount() : env().getSelectedItemSet().size() >= maxSelectedCount();
            if (reachMax) {
                String tips = context().getString(R.string.p_contacts_cannot_select_limit_tip_format, maxSelectedCount());
                context().showTips(3, tips);
                return false;
            }
            if (!env().canChooseOwn() && selectItem instanceof UserSelectedItem) {
                String uid = selectItem.uniqueKey();
                // Both uid and appkey must match the signed-in account, so the same uid under
                // another appkey is still selectable.
                if (TextUtils.equals(uid, MucSdk.uid()) && TextUtils.equals(selectItem.appkey(), MucSdk.appKey())) {
                    String tips = context().getString(R.string.p_contacts_cannot_select_yourself_tip);
                    context().showTips(3, tips);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * An explicit "maxSelectedCount" extra on the launch intent wins; otherwise the group limit
     * from `UserAppAccess` applies.
     */
    public int maxSelectedCount() {
        return env.getIntent().hasExtra("maxSelectedCount")? env.getIntent().getIntExtra("maxSelectedCount", UserAppAccess.getGroupLimit()) : UserAppAccess.getGroupLimit();
    }

    protected void handleActivityResult() {
        // For action types 4 and 3 this returns without setting a result or finishing, leaving the
        // activity open.
        if (env().getActionType() == SelectActionType.CREATE_GROUP
                ||env().getActionType() == SelectActionType.ADD_MEMBER) {
            return;
        }
        List<String> uids = new ArrayList<>();
        String uid;
        for (SelectedItem groupConversation : env().getSelectedItemSet()) {
            uid = groupConversation.uniqueKey();
            uids.add(uid);
        }
        Intent data = new Intent();
        // The same uid list is delivered twice, once as a String array under "uids" and once as a
        // Gson JSON array string, in the selected set's iteration order.
        data.putExtra("uids", uids.toArray(new String[0]));
        data.putExtra("uids_identifier_json", new Gson().toJson(uids));
        context().setResult(Activity.RESULT_OK, data);
        context().finish();
    }

    public McChooseFragment getIndexFragment(Bundle bundle) {
        return ChooseIndexFragment.newInstance(bundle);
    }

    public boolean isSelectAll() {
        return false;
    }

    public String selectAllGroupMemberText() {
        return null;
    }

    public void onAddSelectedItem(SelectedItem selectedItem) {

    }

    public void onRemoveSelectedItem(SelectedItem selectedItem) {

    }

    public void onFragmentStackChange(int type, int topResId) {

    }

    public void onError(Throwable e){

    }

    public void updateUI(@Nullable Bundle args) {

    }

    public abstract void handleResult(Bundle extras);

    /**
     * Only the one item is returned; the `data` intent is not read here.
     */
    public void handleSingleSelect(SelectedItem item,Intent data){
        Intent intent = new Intent();
        intent.putExtra(EXTRA_UID,item.uniqueKey());
        intent.putExtra(EXTRA_APPKEY,item.appkey());
        intent.putExtra(EXTRA_CN,item.name());
        intent.putExtra(EXTRA_NAME,item.name());
        context().setResult(Activity.RESULT_OK,intent);
        context().finish();
    }

    public abstract int requestCode();

    /**
     * With a "selectedItems" entry, the list is rebuilt into an ordered, de-duplicated set.
     * Strings are lowercased and wrapped by `UserSelectedItem.compact`, `SelectedItem` instances
     * are kept, and anything else is dropped. Without the key, the view model keeps its current
     * items.
     */
    public Set<SelectedItem> getOriginalSelectedItems(Bundle data) {
        SelectedViewModel selectedVal = SelectedViewModel.attachViewModelProvider(context());
        if (data.containsKey("selectedItems")) {
            Set<SelectedItem> originSelectedItems = new LinkedHashSet<>();
            ArrayList<Object> selectedItems = (ArrayList<Object>) data.getSerializable("selectedItems");
            if (selectedItems != null && selectedItems.size() > 0) {
                for (Object selected : selectedItems) {
                    if (selected instanceof String) {
                        originSelectedItems.add(UserSelectedItem.compact(((String) selected).toLowerCase()));
                    } else if (selected instanceof SelectedItem) {
                        originSelectedItems.add((SelectedItem) selected);
                    }
                }
            }
            // An empty or null list still replaces the view model's selection with an empty set.
            // "cancelAble" is false when absent.
            selectedVal.setSelectedItems(originSelectedItems, data.getBoolean("cancelAble"));
        }
        return selectedVal.getReadOnlySelectedItems();
    }
}
