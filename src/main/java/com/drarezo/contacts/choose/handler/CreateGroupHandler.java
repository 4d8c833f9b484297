/*
 * Runs a contact-picker screen that turns the chosen people or departments into a new group chat
 * and then opens that chat. onCreate swaps the toolbar title for a length-capped name input, and
 * onFragmentStackChange toggles between the two as pickers are pushed and popped. When the picker
 * confirms, handleResult may first check the group type id from the launching intent with the
 * server. It then sends the selection to createGroupByDepts or createGroupChat. Both build a group
 * name, call GroupManager off the main thread, and on success open V5ChatActivity and finish the
 * host with RESULT_OK.
 */
package com.drarezo.contacts.choose.handler;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.item.DeptSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.exception.ImResponseException;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.rest.ImRestHelper;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.mobile.sdk.databinding.PContactsViewToastBinding;
import com.drarezo.mobile.sdk.databinding.PContactsViewToolbarInputBinding;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.session.bean.GroupMarkHelper;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.StringUtils;
import com.drarezo.util.ToastUtils;
import com.branoro.bean.ErrorTipBean;
import com.branoro.bean.UserAppAccess;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.AppUtil;
import com.branoro.utils.OrgUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Picker behaviour for creating a group: only users are selectable, departments are shown, file
 * transfer is off, and a toolbar name field replaces the title.
 */
public class CreateGroupHandler extends SelectHandler {

    /**
     * Intent extra keys read by this handler: an optional screen title, the business type passed
     * to the create calls (default 0), and the group type id checked in handleResult.
     */
    public static final String GROUP_TITLE = "group_title";
    public static final String GROUP_BUSINESS_TYPE = "group_business_type";
    public static final String GROUP_TYPE_ID = "group_type_id";
    /**
     * Set up in onCreate and read later by the text watcher, createGroupChat and
     * onFragmentStackChange, so those must run after onCreate.
     */
    private PContactsViewToolbarInputBinding inputBinding;
    private EditText inputView;
    private View titleView;

    public CreateGroupHandler(ChooseEnv env) {
        super(env);
    }

    /**
     * Uses the built-in create-group string unless the launching intent carries a GROUP_TITLE
     * extra.
     */
    @Override
    public String title() {
        String title = context().getString(R.string.p_contacts_create_group);
        Bundle extra = context().getIntent().getExtras();
        if (extra != null) {
            if (extra.containsKey(GROUP_TITLE)) {
                title = extra.getString(GROUP_TITLE, title);
            }
        }
        return title;
    }


    @Override
    public boolean deptVisible() {
        return true;
    }


    @Override
    public int requestCode() {
        return 0;
    }

    @Override
    public boolean onlySelectUser() {
        return true;
    }

    /**
     * One below the base limit; createGroupChat can add the current user to the member set on top
     * of the picked ones.
     */
    @Override
    public int maxSelectedCount() {
        return super.maxSelectedCount() - 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        inputBinding = PContactsViewToolbarInputBinding.inflate(context().getLayoutInflater());
        inputView = inputBinding.et;
        titleView = context().findViewById(context().getToolbarTitleId());
        // The input row is added to the title's own parent and the title is hidden, so the field
        // takes the title's place.
        ViewGroup parent = (ViewGroup) titleView.getParent();
        titleView.setVisibility(View.GONE);
        inputBinding.ivDelete.setOnClickListener((v) -> {
            inputView.setText("");
        });

        inputView.setOnFocusChangeListener((v, hasFocus) -> {
            inputBinding.viewDivider.setBackgroundColor(Color.parseColor(hasFocus ? "#2496FF" : "#E5E5E5"));
        });

        // The limit is read once here, so every later edit in this screen is checked against the
        // same value.
        final int maxLen = GroupMarkHelper.getConfigGroupNameLength();
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    // Replacing the text from inside onTextChanged fires the watcher again, but
                    // the new text is exactly maxLen long, so it is not cut a second time.
                    if (charSequence.length() > maxLen) {
                        inputView.setText(charSequence.subSequence(0, maxLen));
                        // Moves the cursor to the end of the cut text, since setText would
                        // otherwise reset it.
                        inputView.setSelection(maxLen);
                        Toast toast = new Toast(context().getApplicationContext());
                        PContactsViewToastBinding b = PContactsViewToastBinding.inflate(LayoutInflater.from(context().getApplicationContext()));
                        b.getRoot().setText(context().getString(R.string.p_session_group_name_length_exceed));
                        toast.setView(b.getRoot());
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }

            // The delete icon shows only while the field holds text, so clearing it (by typing or
            // by the icon) hides the icon again.
            @Override
            public void afterTextChanged(Editable editable) {
                int vis = View.GONE;
                if (editable != null && editable.length() > 0) {
                    vis = View.VISIBLE;
                }
                inputBinding.ivDelete.setVisibility(vis);
            }
        });

        android.view.ViewGroup.LayoutParams layoutParams =
                new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(inputBinding.getRoot(), layoutParams);
        // Letting the parent take focus gives focus somewhere to go other than the input field.
        parent.setFocusable(true);
        parent.setFocusableInTouchMode(true);
    }

    @Override
    public boolean supportFileTransfer() {
        return false;
    }

    /**
     * Reads the extras without a null check, so the screen must be started with an extras bundle.
     */
    @Override
    public void handleResult(Bundle bundle) {
        String groupTypeId = context().getIntent().getExtras().getString(GROUP_TYPE_ID, null);
        Observable<Boolean> observable;
        // With group types enabled, an empty type id stops creation at once with the type error
        // dialog, before any server call.
        if (BuildConfigHelper.fGroupType()) {
            if (TextUtils.isEmpty(groupTypeId)) {//新版本没有type高级群不可以创建
                GroupMarkHelper.showTypeErrorDialog(context().getActivity());
                return;
            }
            // A false answer from the server is filtered out, so the subscriber below never runs;
            // the loading tip is hidden and the error dialog shown here instead.
            observable = ImRestHelper.getInstance().groupTypeExist(groupTypeId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(b -> {
                        if (!b) {
                            context().hideTipsDialog();
                            GroupMarkHelper.showTypeErrorDialog(context().getActivity());
                        }
                        return b;
                    });
        } else {
            observable = Observable.just(true);//判断群类型全部通过
        }
        // The type check runs on the chat pool, and the branch below runs on the main thread.
        observable.subscribeOn(AppUtil.chatPool())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    // Only the first selected item's type is checked: if it is a department, the
                    // whole set is handled as departments, otherwise as users. An empty set
                    // creates nothing.
                    if (env().getSelectedItemSet().size() > 0) {
                        SelectedItem selected = env().getSelectedItemSet().iterator().next();
                        if (selected instanceof DeptSelectedItem) {
                            createGroupByDepts(env().getSelectedItemSet());
                        } else {
                            createGroupChat(env().getSelectedItemSet());
                        }
                    }
                }, e -> {
                    MLog.e(e);
                    context().hideTipsDialog();
                    ToastUtils.showShort(context(), e.getMessage());
                });
    }

    /**
     * Builds the name from the department display names and creates the group through
     * createByDepart with their ids.
     */
    private void createGroupByDepts(Set<DeptSelectedItem> selectedItems) {
        // Filled inside the callable and read in flatMap; this is safe because flatMap only runs
        // after the callable has returned.
        final List<String> deptIDs = new ArrayList<>();
        Observable.fromCallable(() -> {
            StringBuilder sb = new StringBuilder();
            // Departments with no display name are skipped for both the name and the id list, so
            // they are not sent to the server.
            for (DeptSelectedItem selectedItem : selectedItems) {
                if (selectedItem != null && selectedItem.getDept() != null) {
                    if (!TextUtils.isEmpty(selectedItem.getDept().getDisplayName())) {
                        sb.append(selectedItem.getDept().getDisplayName());
                        sb.append(",");
                        deptIDs.add(selectedItem.getDept().getDeptId());
                    }
                }
            }
            // Example with a limit of 10: "Sales,Marketing," (16 chars) is cut to "Sales,Mark",
            // while "A,B," (4 chars) keeps its length and only loses the trailing comma in the
            // else branch.
            if (sb.length() > GroupMarkHelper.getConfigGroupNameLength()) {
                sb = new StringBuilder(sb.substring(0, GroupMarkHelper.getConfigGroupNameLength()));//截取字符串长度为群组配置长度
            } else {
                int lastIndex = sb.lastIndexOf(",");
                if (lastIndex == sb.length() - 1) {//最后一个字段是,的话删除
                    sb.deleteCharAt(sb.length() - 1);
                }
            }
            return sb.toString();
        }).subscribeOn(Schedulers.io())
                .flatMap(name -> {
                    Bundle b = context().getIntent().getExtras();
                    int businessType = b.getInt(GROUP_BUSINESS_TYPE, 0);
                    return GroupManager.get().createByDepart(MucSdk.appKey(), name, businessType, deptIDs.toArray(new String[0]));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(__ -> context().showLoading())
                .compose(context().bindToLifecycle())
                .subscribe(new McObserver<TeamInfo>(context()) {
                    @Override
                    public void onSuccess(TeamInfo teamInfo) throws Exception {
                        context().hideTipsDialog();
                        V5ChatActivity.intent(context())
                                .sid(teamInfo.getTeam_id())
                                .name(teamInfo.getName())
                                .appkey(teamInfo.getApp_key()).start();
                        context().setResult(Activity.RESULT_OK);
                        context().finish();
                    }

                    // IM server errors are shown as a mapped error tip; any other error is logged,
                    // the tip dialog is hidden, and its message is shown as a toast.
                    @Override
                    public void onFailed(Throwable e) {
                        if (e instanceof ImResponseException) {
                            context().showTips(3, ErrorTipBean.getErrorMsg(context(), ((ImResponseException) e).getErrorCode(), ((ImResponseException) e).getErrorMsg()));
                        } else {
                            MLog.e(e);
                            context().hideTipsDialog();
                            ToastUtils.showShort(context(), e.getMessage());
                        }
                    }
                });
    }


    /**
     * Creates a regular group from the selected users, using the typed name or else one built from
     * the member names.
     */
    private void createGroupChat(Set<SelectedItem> selectedItems) {
        Bundle b = context().getIntent().getExtras();
        int businessType = b.getInt(GROUP_BUSINESS_TYPE, 0);
        String groupTypeId = b.getString(GROUP_TYPE_ID, null);
        Observable.fromCallable(() -> {
            // A typed name wins, and the set is then left as the user picked it.
            if (inputView != null && inputView.getText().length() > 0) {
                return inputView.getText().toString();
            }
            StringBuilder sb = new StringBuilder();
            OrganizationUser user = new OrganizationUser();
            user.setUid(MucSdk.uid());
            user.setAppkey(MucSdk.appKey());
            user.setCn(OrgUtils.getShowName(MucSdk.curUserInfo().getName(), MucSdk.curUserInfo().getNameEn()));
            // Without a typed name, the current user is added to the shared selection set itself,
            // so the member arrays built in map include them too.
            selectedItems.add(new UserSelectedItem(user));
            for (SelectedItem selectedItem : selectedItems) {
                sb.append(selectedItem.name());
                sb.append(",");
                // Stops adding names once the text passes the limit. With a limit of 10:
                // "Alice,Bob," (10) goes on, "Alice,Bob,Carol," (16) stops, and the last comma is
                // then removed.
                if (sb.length() > GroupMarkHelper.getConfigGroupNameLength()) {
                    break;
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(__ -> context().showLoading())
                .compose(context().bindToLifecycle())
                .map(name -> {
                    String uids[] = new String[selectedItems.size()];
                    String appKeys[] = new String[selectedItems.size()];
                    String cns[] = new String[selectedItems.size()];
                    int i = 0;
                    // All three arrays are filled in one pass over the set, so index i refers to
                    // the same member in uids, appKeys and cns.
                    for (SelectedItem selectedItem : selectedItems) {
                        uids[i] = selectedItem.avatarKey().toString();
                        appKeys[i] = selectedItem.appkey();
                        cns[i] = selectedItem.name();
                        i++;
                    }
                    // The name is shortened again to the configured length, since the name built
                    // above can run past it; the owner is the current user and the group limit
                    // comes from UserAppAccess.
                    return GroupManager.get().create(
                            uids,
                            appKeys,
                            cns,
                            null,
                            MucSdk.uid(),
                            StringUtils.ellipsize(name, GroupMarkHelper.getConfigGroupNameLength()), businessType, groupTypeId, UserAppAccess.getGroupLimit());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<TeamInfo>(context()) {
                    @Override
                    public void onSuccess(TeamInfo teamInfo) throws Exception {
                        context().hideTipsDialog();
                        // CLEAR_TOP removes any activities above an existing chat screen, so the
                        // new chat opens on top of it; the team id is passed as both sid and uid.
                        V5ChatActivity.intent(context())
                                .sid(teamInfo.getTeam_id())
                                .uid(teamInfo.getTeam_id())
                                .name(teamInfo.getName())
                                .appkey(teamInfo.getApp_key())
                                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .start();
                        context().setResult(Activity.RESULT_OK);
                        context().finish();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        if (e instanceof ImResponseException) {
                            context().showTips(3, ErrorTipBean.getErrorMsg(context(), ((ImResponseException) e).getErrorCode(), ((ImResponseException) e).getErrorMsg()));
                        } else {
                            MLog.e(e);
                            context().hideTipsDialog();
                            ToastUtils.showShort(context(), e.getMessage());
                        }

                    }
                });
    }

    /**
     * A distSize of 0 means the picker is back at its root page: the name input and the navigation
     * icon return and the title is hidden. Deeper pages show the title instead.
     */
    @Override
    public void onFragmentStackChange(int curSize, int distSize) {
        if (0 == distSize) {
            context().getNavigationButton().setCompoundDrawablesWithIntrinsicBounds(context().getNavigationIconDrawable(), null, null, null);
            context().getNavigationButton().setText(null);
            inputBinding.getRoot().setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
        } else {
            inputBinding.getRoot().setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean privateGroupVisible() {
        return true;
    }

    /**
     * Sends a user-behaviour trace event. A non-null set is reported as a regular group with the
     * joined member names as the object name; a null set is told apart by the env's "from" value.
     */
    private void report(Set<SelectedItem> selectedItems) {
        if (selectedItems != null) {//普通群
            StringBuilder sb = new StringBuilder();
            OrganizationUser user = new OrganizationUser();
            user.setUid(MucSdk.uid());
            user.setAppkey(MucSdk.appKey());
            user.setCn(OrgUtils.getShowName(MucSdk.curUserInfo().getName(), MucSdk.curUserInfo().getNameEn()));
            // Like createGroupChat, this adds the current user to the caller's set, so the set is
            // larger after the call.
            selectedItems.add(new UserSelectedItem(user));
            for (SelectedItem selectedItem : selectedItems) {
                sb.append(selectedItem.name());
                sb.append(",");
                if (sb.length() > GroupMarkHelper.getConfigGroupNameLength()) {
                    break;
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            Bundle bundle = new Bundle();
            bundle.putString("module_name1", "插件");
            bundle.putString("module_name2", "创建群组");
            bundle.putString("module_name3", "普通群");
            bundle.putString("page_name", "普通群");
            bundle.putString("page_eng_name", "page_commongroup");
            bundle.putString("element_id", "click_button_commongroupfix");
            bundle.putString("object_type", "title");
            bundle.putString("object_name", sb.toString());
            bundle.putString("element_content", "确认创建普通群");
            bundle.putString("unique_id", "70000046");
            TraceReport.report("user_behavior_event", bundle);
        } else {
            String from = env().from();
            // Only a "from" value of "chat" counts as a regular group here; every other value,
            // null included, is reported as a department group.
            if (from != null && TextUtils.equals("chat", from)) {//普通群
                Bundle bundle = new Bundle();
                bundle.putString("module_name1", "插件");
                bundle.putString("module_name2", "创建群组");
                bundle.putString("module_name3", "普通群");
                bundle.putString("page_name", "普通群");
                bundle.putString("page_eng_name", "page_commongroup");
                bundle.putString("element_id", "click_button_commongroupfix");
                bundle.putString("element_content", "确认创建普通群");
                bundle.putString("unique_id", "70000046");
                TraceReport.report("user_behavior_event", bundle);

            } else {//创建部门群
                Bundle bundle = new Bundle();
                bundle.putString("module_name1", "插件");
                bundle.putString("module_name2", "创建群组");
                bundle.putString("module_name3", "普通群");
                bundle.putString("page_name", "普通群");
                bundle.putString("page_eng_name", "page_commongroup");
                bundle.putString("element_id", "click_button_departgroupfix");
                bundle.putString("element_content", "确定创建部门群");
                bundle.putString("unique_id", "70000042");
                TraceReport.report("user_behavior_event", bundle);
            }
        }
    }
}
