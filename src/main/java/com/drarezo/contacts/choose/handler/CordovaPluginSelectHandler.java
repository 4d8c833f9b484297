/*
 * Configures a contact chooser from the launching intent's extras and turns the final selection
 * into an activity result for the caller. getIndexFragment picks the first screen, and
 * getOriginalSelectedItems seeds the activity-wide SelectedViewModel with preselected users or
 * departments. checkSelect keeps at most one pick when the caller asks for that. handleResult and
 * handleSingleSelect then finish the activity with departments, groups or resolved users.
 * Visibility switches are read from a nested "shownItem" bundle and fall back to the superclass
 * defaults when a key is absent.
 */
package com.drarezo.contacts.choose.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.ChooseIndexFragment;
import com.drarezo.contacts.choose.GroupsFragment;
import com.drarezo.contacts.choose.McChooseFragment;
import com.drarezo.contacts.choose.SelectedViewModel;
import com.drarezo.contacts.choose.item.DeptSelectedItem;
import com.drarezo.contacts.choose.item.GroupSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.SessionSelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.contacts.fragment.OrganizationFragment;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.branoro.core.impl.Organization;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import kotlin.collections.CollectionsKt;

public class CordovaPluginSelectHandler extends SelectHandler {
    /**
     * The department and group keys are read as boolean mode flags from the launch arguments and
     * reused as the result extra keys that carry the chosen departments or groups in handleResult.
     */
    public static final String EXTRA_SELECT_DEPT = "chooseDepart";
    public static final String EXTRA_SELECTED_GROUP = "chooseGroup";
    public static final String EXTRA_SHOWN_ITEM = "shownItem";
    public static final String EXTRA_CONTACTS_TYPE = "contactsType";
    public static final String EXTRA_NAV_DEPT_ID = "navDeptId";

    /**
     * Preselection keys: the id and name lists for departments are matched by index, while the uid
     * list may mix OrganizationUser objects and plain uid strings.
     */
    public static final String EXTRA_SELECTED_DEPART_ID = "departIds";
    public static final String EXTRA_SELECTED_DEPART_NAME = "departNames";
    public static final String EXTRA_SELECTED_UID = "uids";

    /**
     * Set only by onError, so a caller can tell a failure from a normal pick even though both
     * return RESULT_OK.
     */
    public static final String RESULT_ERROR_MSG = "msg";

    public CordovaPluginSelectHandler(ChooseEnv env) {
        super(env);
    }

    @Override
    public String title() {
        // A missing or empty "title" extra falls back to the superclass title.
        String title = env().getIntent().getStringExtra("title");
        return TextUtils.isEmpty(title) ? super.title() : title;
    }

    private boolean isSelectDept(Bundle bundle) {
        return bundle.getBoolean(EXTRA_SELECT_DEPT);
    }

    private boolean isSelectGroup(Bundle bundle) {
        return bundle.getBoolean(EXTRA_SELECTED_GROUP);
    }

    // 3: select department, 1: single user, 2: multiple users
    private int getOrgSelectMode(Bundle bundle) {
        // The department flag is checked first, so if both it and "isSingle" are true the mode is
        // 3, not 1.
        if (bundle.getBoolean(EXTRA_SELECT_DEPT)) {
            return 3;
        } else if (bundle.getBoolean("isSingle")) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public boolean supportFileTransfer() {
        Bundle bundle = env().getIntent().getBundleExtra(EXTRA_SHOWN_ITEM);
        // containsKey is needed because getBoolean returns false for a missing key; a nested
        // "fileTransfer" that is present, even as false, overrides the top-level
        // "supportFileTransfer" extra.
        if (bundle != null && bundle.containsKey("fileTransfer")) {
            return bundle.getBoolean("fileTransfer");
        }
        return env().getIntent().getBooleanExtra("supportFileTransfer", false);
    }

    @Override
    public McChooseFragment getIndexFragment(Bundle args) {
        McChooseFragment fragment;
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putInt(EXTRA_CONTACTS_TYPE, args.getInt(EXTRA_CONTACTS_TYPE));
        // A non-empty navDeptId alone also opens the organization tree at that department, and
        // then the mode is 1 or 2 depending on "isSingle".
        if (isSelectDept(args) || !TextUtils.isEmpty(args.getString(EXTRA_NAV_DEPT_ID))) {
            fragment = OrganizationFragment.newInstance(getOrgSelectMode(args)).deptId(args.getString(EXTRA_NAV_DEPT_ID));
        } else if (args.getBoolean(EXTRA_SELECTED_GROUP, false)) {
            fragment = GroupsFragment.newInstance();
            // This branch returns before setArguments, so the groups fragment never receives the
            // contactsType argument.
            return fragment;
        } else {
            fragment = new ChooseIndexFragment();
        }
        fragment.setArguments(fragmentArgs);
        return fragment;
    }

    @Override
    public Set<SelectedItem> getOriginalSelectedItems(Bundle args) {
        // The view model is attached to the activity, so the selection stored here is the same set
        // the chooser fragments read and change.
        SelectedViewModel selectedViewModel = SelectedViewModel.attachViewModelProvider(context());
        if (args.containsKey(EXTRA_SELECTED_UID)) {
            Set<SelectedItem> selectedItems = new LinkedHashSet<>();
            ArrayList<Object> uidList = (ArrayList<Object>) args.getSerializable(EXTRA_SELECTED_UID);
            if (uidList != null && !uidList.isEmpty()) {
                // Only OrganizationUser and String entries become items; other types are skipped.
                // A user with an empty appkey gets the SDK app key so the item is keyed like users
                // picked in the UI.
                for (Object uid : uidList) {
                    if (uid instanceof OrganizationUser) {
                        OrganizationUser orgUser = (OrganizationUser) uid;
                        if (TextUtils.isEmpty(orgUser.getAppkey())) {
                            orgUser.setAppkey(MucSdk.appKey());
                        }
                        selectedItems.add(new UserSelectedItem(orgUser));
                    } else if (uid instanceof String) {
                        selectedItems.add(UserSelectedItem.compact(uid.toString()));
                    }
                }
            }
            // Runs even when the list is null or empty, passing an empty set together with the
            // "cancelAble" flag.
            selectedViewModel.setSelectedItems(selectedItems, args.getBoolean("cancelAble"));
        }

        if (args.containsKey(EXTRA_SELECTED_DEPART_ID)) {
            Set<SelectedItem> selectedItems = new LinkedHashSet<>();
            ArrayList<String> departIdList = args.getStringArrayList(EXTRA_SELECTED_DEPART_ID);
            ArrayList<String> departNameList = args.getStringArrayList(EXTRA_SELECTED_DEPART_NAME);
            if (departIdList != null && !departIdList.isEmpty()) {
                for (int i = 0; i < departIdList.size(); i++) {
                    // The name list must be non-null and at least as long as the id list, because
                    // each id is paired with the name at the same index.
                    selectedItems.add(DeptSelectedItem.compact(departIdList.get(i), departNameList.get(i)));
                }
            }
            selectedViewModel.setSelectedItems(selectedItems, args.getBoolean("cancelAble"));
        }
        return selectedViewModel.getReadOnlySelectedItems();
    }

    @Override
    public boolean checkSelect(SelectedItem item) {
        Bundle args = context().getIntent().getExtras();
        // With maxSelectedCount 1, tapping B while A is selected clears A first, so B replaces it.
        // Tapping A again skips the clear and leaves the toggle to super.checkSelect.
        if (args != null && args.getInt("maxSelectedCount") == 1) {
            if (!env().getSelectedItemSet().contains(item)) {
                env().clearSelected();
            }
        }
        return super.checkSelect(item);
    }

    @Override
    public void handleResult(Bundle args) {
        // The result shape follows the launch flags: department mode is tested before group mode,
        // and anything else returns users.
        if (isSelectDept(args)) {
            //选部门
            ArrayList<Object> selectedDeptList = new ArrayList<>(env().getSelectedItemSet().size());
            for (SelectedItem selectedItem : env().getSelectedItemSet()) {
                if (selectedItem instanceof DeptSelectedItem) {
                    // The result holds the underlying department objects rather than the selection
                    // items, and items of other kinds are left out.
                    selectedDeptList.add(((DeptSelectedItem) selectedItem).getDept());
                }
            }
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SELECT_DEPT, selectedDeptList);
            context().setResult(Activity.RESULT_OK, intent);
            context().finish();
        } else if (isSelectGroup(args)) {
            //选群
            ArrayList<GroupSelectedItem> selectGroupList = new ArrayList<>(env().getSelectedItemSet().size());
            for (SelectedItem selectedItem : env().getSelectedItemSet()) {
                if (selectedItem instanceof GroupSelectedItem) {
                    // Unlike the department branch, the group result carries the selection items
                    // themselves.
                    selectGroupList.add((GroupSelectedItem) selectedItem);
                }
            }
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SELECTED_GROUP, selectGroupList);
            context().setResult(Activity.RESULT_OK, intent);
            context().finish();
        } else {
            //选人
            Observable.fromCallable(() -> convertToUser(context(), env().getSelectedItemSet()))
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(disposable -> context().showLoading())
                    .doOnTerminate(() -> context().hideTipsDialog())
                    .compose(context().bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new McObserver<List<OrganizationUser>>(context()) {
                        @Override
                        public void onSuccess(List<OrganizationUser> data) throws Exception {
                            Intent intent = new Intent();
                            intent.putExtra("EXTRA_CHOOSE_RESULT", true);
                            // The caller gets the resolved users as a JSON string plus a copy of
                            // the raw selected items under a separate key.
                            intent.putExtra("EXTRA_CHOOSE_USER", new Gson().toJson(data));
                            intent.putExtra("EXTRA_CHOOSE_LIST", new ArrayList<>(CordovaPluginSelectHandler.this.env().getSelectedItemSet()));
                            CordovaPluginSelectHandler.this.context().setResult(Activity.RESULT_OK, intent);
                            CordovaPluginSelectHandler.this.context().finish();
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            // A failed lookup is only logged; the activity stays open without
                            // setting a result.
                            MLog.e(e);
                        }
                    });
        }
    }

    @Override
    public void handleSingleSelect(SelectedItem item, Intent intent) {
        // In department mode a single tap produces no result here.
        if (!isSelectDept(intent.getExtras())) {
            //选人
            Observable.fromCallable(() -> convertToUser(context(), Collections.singleton(item)))
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(disposable -> context().showLoading())
                    .doOnTerminate(() -> context().hideTipsDialog())
                    .compose(context().bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new McObserver<List<OrganizationUser>>(context()) {
                        @Override
                        public void onSuccess(List<OrganizationUser> data) throws Exception {
                            Intent intent = new Intent();
                            intent.putExtra("EXTRA_CHOOSE_RESULT", true);
                            intent.putExtra("EXTRA_CHOOSE_USER", new Gson().toJson(data));
                            intent.putExtra("EXTRA_CHOOSE_LIST", CollectionsKt.arrayListOf(item));
                            CordovaPluginSelectHandler.this.context().setResult(Activity.RESULT_OK, intent);
                            CordovaPluginSelectHandler.this.context().finish();
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            MLog.e(e);
                        }
                    });
        }
    }

    /**
     * Builds one OrganizationUser per usable item, in the collection's iteration order. Items with
     * an empty uniqueKey, items that are neither users nor sessions, and sessions whose tag is not
     * an OrganizationUser are skipped. A user that is missing or has no name is looked up, by
     * empId when it has one and otherwise by avatarKey as a uid. The blocking get() rethrows
     * lookup failures, which then fail the whole observable. If the lookup returns null the
     * original user is kept, and if there is still none a placeholder carrying only uid and appkey
     * is added.
     */
    private List<OrganizationUser> convertToUser(Context context, Collection<SelectedItem> selectedItems) throws ExecutionException, InterruptedException {
        List<OrganizationUser> items = new ArrayList<>();
        for (SelectedItem item : selectedItems) {
            if (TextUtils.isEmpty(item.uniqueKey())) {
                continue;
            }
            OrganizationUser user = null;
            if (item instanceof UserSelectedItem) {
                user = ((UserSelectedItem) item).getUser();
            } else if (item instanceof SessionSelectedItem) {
                SessionSelectedItem sessionItem = (SessionSelectedItem) item;
                if (sessionItem.getTag() instanceof OrganizationUser) {
                    user = (OrganizationUser) sessionItem.getTag();
                } else {
                    continue;
                }
            } else {
                continue;
            }
            if (user == null || TextUtils.isEmpty(user.getName())) {
                OrganizationUser orgUser = null;
                if (user != null && !TextUtils.isEmpty(user.getEmpId())) {
                    orgUser = Organization.getInstance(context).getUser5(OrgRequestHeaderBuilder.max(), user.getEmpId(), item.appkey(), null).toFuture().get();
                } else {
                    orgUser = Organization.getInstance(context).getUser(OrgRequestHeaderBuilder.max(), item.avatarKey().toString(), item.appkey()).toFuture().get();
                }
                if (orgUser != null) {
                    user = orgUser;
                }
            }
            if (user == null) {
                user = new OrganizationUser();
                user.setUid(item.avatarKey().toString());
                user.setAppkey(item.appkey());
            }
            items.add(user);
        }
        return items;
    }

    @Override
    public int requestCode() {
        return 0;
    }

    @Override
    public boolean onlySelectUser() {
        // Uses the same "canChooseGroup" extra as showRecentGroup, so allowing groups also shows
        // recent groups.
        return !env().getIntent().getBooleanExtra("canChooseGroup", false);
    }

    @Override
    public void onError(Throwable throwable) {
        // Even on error the activity finishes with RESULT_OK. Only the "msg" extra, present when
        // the throwable is non-null, marks the failure.
        super.onError(throwable);
        Intent intent = new Intent();
        if (throwable != null) {
            intent.putExtra(RESULT_ERROR_MSG, throwable.getMessage());
        }
        context().setResult(Activity.RESULT_OK, intent);
        context().finish();
    }

    @Override
    public boolean showRecentGroup() {
        return env().getIntent().getBooleanExtra("canChooseGroup", false);
    }

    @Override
    public boolean useSelectedSetCount() {
        return true;
    }

    @Override
    public boolean orgVisible() {
        // The same override pattern is used for "org", "group" and "star": a key present in the
        // nested bundle wins, and otherwise the superclass decides.
        Bundle bundleExtra = env().getIntent().getBundleExtra(EXTRA_SHOWN_ITEM);
        if (bundleExtra != null && bundleExtra.containsKey("org")) {
            return bundleExtra.getBoolean("org");
        }
        return super.orgVisible();
    }

    @Override
    public boolean groupVisible() {
        Bundle bundleExtra = env().getIntent().getBundleExtra(EXTRA_SHOWN_ITEM);
        if (bundleExtra != null && bundleExtra.containsKey("group")) {
            return bundleExtra.getBoolean("group");
        }
        return super.groupVisible();
    }

    @Override
    public boolean startVisible() {
        Bundle bundleExtra = env().getIntent().getBundleExtra(EXTRA_SHOWN_ITEM);
        if (bundleExtra != null && bundleExtra.containsKey("star")) {
            return bundleExtra.getBoolean("star");
        }
        return super.startVisible();
    }
}
