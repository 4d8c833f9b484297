/*
 * Limits the chooser to members of one group. When the bundle carries a sid, the index is a
 * `GroupMemberFragment` whose taps go straight to `env().setResult`, and the limits derive from
 * the group's member count. Select-all state lives in `EXTRA_AT_ALL` on the activity's intent:
 * `onAddSelectedItem` sets it as the selection nears the limit and any removal clears it. Both
 * result paths end in `setResult`, which returns a JSON array of account, appKey, name and avatar
 * plus the at-all flag, leaving out the group assistant when at-all is on.
 */
package com.drarezo.contacts.choose.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.GroupMemberFragment;
import com.drarezo.contacts.choose.McChooseFragment;
import com.drarezo.contacts.choose.SelectedViewModel;
import com.drarezo.contacts.choose.item.MemberSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.StringUtils;
import com.branoro.bean.UserAppAccess;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 只能选择群成员
 */
public class SelectMemberHandler extends SelectHandler {
    /**
     * Group assistant appkey, looked up by resource name. `setResult` compares each member's
     * `accountApp` with it to drop the assistant from at-all results.
     */
    private final String mAssistantAppkey;

    public SelectMemberHandler(ChooseEnv env) {
        super(env);
        mAssistantAppkey = StringUtils.getStringByName(env.context(), "group_assistant_app_key");
    }

    @Override
    public String title() {
        return context().getString(R.string.p_contacts_select_member);
    }

    @Override
    public McChooseFragment getIndexFragment(Bundle bundle) {
        String sid = bundle.getString("sid");
        boolean hasGroupAssistant = bundle.getBoolean("hasGroupAssistant", false);
        // Without a non-empty sid, the base `ChooseIndexFragment` is shown instead of the member
        // list.
        if (!TextUtils.isEmpty(sid)) {
            GroupMemberFragment fragment = GroupMemberFragment.newInstance(sid, hasGroupAssistant);
            // A member tap is handed straight to `env().setResult` rather than going through
            // `checkSelect`.
            fragment.setOnMemberItemClickListener((holder, item) -> env().setResult(item));
            return fragment;
        }
        return super.getIndexFragment(bundle);
    }

    @Override
    public boolean supportSelectAllGroupMember() {
        // Offered only in multiple mode, and on by default unless the caller passes
        // `EXTRA_SUPPORT_SELECT_ALL` as false.
        return env().isMultiple() && context().getIntent().getBooleanExtra(EXTRA_SUPPORT_SELECT_ALL, true);
    }

    @Override
    public String selectAllGroupMemberText() {
        // The label is formatted with `env().maxSelectedCount()`, not this handler's override.
        return context().getString(R.string.p_contacts_at_all_format, env().maxSelectedCount());
    }

    @Override
    public boolean isSelectAll() {
        return context().getIntent().getBooleanExtra(EXTRA_AT_ALL, false);
    }

    /**
     * Unlike the base, departments are not expanded into member counts, and refusing the current
     * user shows no tip.
     */
    @Override
    public boolean checkSelect(SelectedItem selectItem) {
        if (!env().getSelectedItemSet().contains(selectItem)) {
            if (env().getSelectedItemSet().size() >= maxSelectedCount()) {
                String tips = context().getString(R.string.p_contacts_cannot_select_limit_tip_format, maxSelectedCount());
                context().showTips(3, tips);
                return false;
            }
            if (!env().canChooseOwn() && selectItem instanceof UserSelectedItem ) {
                String uid = selectItem.uniqueKey();
                // Returns false only when both uid and appkey equal the signed-in account.
                return !TextUtils.equals(uid, MucSdk.uid()) || !TextUtils.equals(selectItem.appkey(), MucSdk.appKey());
            }
        }
        return true;
    }

    @Override
    public void onAddSelectedItem(SelectedItem selectedItem) {
        // The at-all flag is set when `totalCount` equals one less than the smaller of
        // `env().maxSelectedCount()` and `EXTRA_MEMBER_COUNT` (`Integer.MAX_VALUE` when absent).
        // For example, max 9 and member count 10 give 9, so the flag is set at a total of 8.
        if (env().totalCount() == Math.min(env().maxSelectedCount(), env().getIntent().getIntExtra(EXTRA_MEMBER_COUNT, Integer.MAX_VALUE)) - 1) {
            context().getIntent().putExtra(EXTRA_AT_ALL, true);
        }
    }

    @Override
    public void onRemoveSelectedItem(SelectedItem selectedItem) {
        // Any removal clears at-all, whatever the item and however close the count is to the
        // limit.
        context().getIntent().putExtra(EXTRA_AT_ALL, false);
    }

    @Override
    public void handleResult(Bundle extras) {
        setResult(extras, env().getSelectedItemSet());
    }

    @Override
    public void handleSingleSelect(SelectedItem item, Intent data) {
        // The at-all flag for a single pick is read from the `data` intent's extras, and only this
        // item is returned.
        setResult(data.getExtras(), Collections.singletonList(item));
    }

    /**
     * Same as the base version except that string uids keep their case and the view model is
     * obtained through `Companion`.
     */
    @Override
    public Set<SelectedItem> getOriginalSelectedItems(Bundle data) {
        SelectedViewModel selectedVal = SelectedViewModel.Companion.attachViewModelProvider(context());
        if (data.containsKey("selectedItems")) {
            Set<SelectedItem> originSelectedItems = new LinkedHashSet<>();
            ArrayList<Object> selectedItems = (ArrayList<Object>) data.getSerializable("selectedItems");
            if (selectedItems != null && selectedItems.size() > 0) {
                for (int i = 0; i < selectedItems.size(); i++) {
                    Object selected = selectedItems.get(i);
                    if (selected instanceof String) {
                        originSelectedItems.add(UserSelectedItem.compact(((String) (selected))));
                    } else if (selected instanceof SelectedItem) {
                        originSelectedItems.add((SelectedItem) selected);
                    }
                }
            }
            selectedVal.setSelectedItems(originSelectedItems, data.getBoolean("cancelAble"));
        }
        return selectedVal.getReadOnlySelectedItems();
    }

    private void setResult(Bundle serializedArgs, Collection<SelectedItem> items) {
        JSONArray members = new JSONArray();
        JSONObject member;
        // The flag comes from the passed bundle and is false when missing, regardless of what
        // `onAddSelectedItem` wrote to the activity intent.
        boolean isAtAll = serializedArgs.getBoolean(EXTRA_AT_ALL);
        for (SelectedItem item : items) {
            try {
                if (item instanceof MemberSelectedItem) {
                    // Only `MemberSelectedItem` entries can be filtered out as the assistant;
                    // other item types are always written.
                    if (isAtAll) {//at all时 不返回群助手
                        String accountApp = ((MemberSelectedItem) item).getMember().getAccountApp();
                        if (!TextUtils.equals(accountApp, mAssistantAppkey)) {
                            member = new JSONObject();
                            member.put("account", item.uniqueKey());
                            member.put("appKey", item.appkey());
                            member.put("name", item.name());
                            member.put("avatar", item.avatarKey());
                            members.put(member);
                        }
                    } else {
                        member = new JSONObject();
                        member.put("account", item.uniqueKey());
                        member.put("appKey", item.appkey());
                        member.put("name", item.name());
                        member.put("avatar", item.avatarKey());
                        members.put(member);
                    }
                } else {
                    member = new JSONObject();
                    member.put("account", item.uniqueKey());
                    member.put("appKey", item.appkey());
                    member.put("name", item.name());
                    member.put("avatar", item.avatarKey());
                    members.put(member);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_AT_ALL, isAtAll);
        // The members go out as a JSON array string, e.g.
        // `[{"account":..,"appKey":..,"name":..,"avatar":..}]`, in the collection's order.
        intent.putExtra(EXTRA_UID_APPKEY_MAP_JSON, members.toString());
        context().setResult(Activity.RESULT_OK, intent);
        context().finish();
    }

    /**
     * Worked values: with no "maxSelectedCount" and a member count of 10, the limit is 9. A member
     * count of 1 gives 0, which is raised to 1. An explicit "maxSelectedCount" of 0 also becomes
     * 1.
     */
    @Override
    public int maxSelectedCount() {
        // 未指定上限时按群成员数减去自己计算，至少为1
        return Math.max(env().getIntent().hasExtra("maxSelectedCount")
                ? env().getIntent().getIntExtra("maxSelectedCount", UserAppAccess.getGroupLimit())
                : env().getIntent().hasExtra(EXTRA_MEMBER_COUNT)
                ? env().getIntent().getIntExtra(EXTRA_MEMBER_COUNT, UserAppAccess.getGroupLimit()) - 1
                : UserAppAccess.getGroupLimit(), 1);
    }

    @Override
    public int requestCode() {
        return 0;
    }

    @Override
    public boolean supportFileTransfer() {
        // Hides the file-transfer entry for member selection.
        return false;
    }

    @Override
    public void updateUI(@Nullable Bundle args) {
        // The label shows `env().totalCount()` against this handler's `maxSelectedCount()`. It is
        // skipped when the layout has no `selected_count` view, and `args` is unused.
        TextView selected_count = env().context().findViewById(R.id.selected_count);
        if (selected_count != null) {
            selected_count.setText(String.format(Locale.getDefault(), env().context().getResources().getString(R.string.p_contacts_choose_count),
                    env().totalCount(), maxSelectedCount()));
        }
    }
}
