/*
 * Lets the user rename one group. onCreate reads the sid, caps input at a configured length, and
 * closes the page if the group changes, is dismissed or the user leaves it. It then loads the
 * group and fills the field through refreshGroupUI. The save item runs save, which validates the
 * trimmed name, checks login status, and writes the new name to the group and to the local session
 * list. Save and back presses are also sent as behaviour events through report.
 */
package com.drarezo.session.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.TeamListener;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.mobile.sdk.R;
import com.drarezo.mobile.sdk.databinding.PContactsViewToastBinding;
import com.drarezo.session.bean.GroupMarkHelper;
import com.drarezo.session.bean.V5SessionBean;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class GroupNameActivity extends McBaseActivity {
    public static final String SID_EXTRA = "sid";
    TextInputEditText groupNameET;

    private String sid;
    /**
     * Set by refreshGroupUI from the loaded group; save compares against its name, and a
     * successful save writes the new name into this same object.
     */
    private TeamInfo teamInfo;

    /**
     * 限制输入字数
     */
    private int  etInputMaxLength;

    private Disposable groupInfoDisposable;

    @Override
    public int getActionBarTitle() {
        return R.string.p_session_group_edit_group_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_name);
        groupNameET = findViewById(R.id.group_name_et);
        Intent intent = getIntent();
        sid = intent.getStringExtra(SID_EXTRA);
        // Read once here; both the text watcher and refreshGroupUI truncate to this value.
        etInputMaxLength = GroupMarkHelper.getConfigGroupNameLength();
        groupNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Example with a limit of 20: pasting up to 25 characters keeps the first 20,
                // moves the cursor to 20 and shows the toast. setText re-enters this callback, but
                // the new length of 20 is not over the limit, so it stops there.
                if (!TextUtils.isEmpty(charSequence) && charSequence.length() > etInputMaxLength) {
                    groupNameET.setText(charSequence.subSequence(0, etInputMaxLength));
                    groupNameET.setSelection(etInputMaxLength);
                    Toast toast = new Toast(getApplicationContext());
                    PContactsViewToastBinding contactsToastBinding = PContactsViewToastBinding.inflate(LayoutInflater.from(getApplicationContext()));
                    contactsToastBinding.getRoot().setText(getString(R.string.p_session_group_name_length_exceed));
                    toast.setView(contactsToastBinding.getRoot());
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Any info change for this group closes the page, including one caused by this page's own
        // save, as do dismissal and the user's own quit.
        MIMClient.listener(new TeamListener() {
            @Override
            public void infoChange(TeamInfo teamInfo) {
                // 群信息变更后关闭页面
                if (teamInfo != null && TextUtils.equals(teamInfo.getTeam_id(), sid)) {
                    finish();
                }
            }
            @Override
            public void dismissed(String operatorId, String operatorName, String sid, String date) {
                // 群聊解散
                if (TextUtils.equals(sid, GroupNameActivity.this.sid)) {
                    finish();
                }
            }
            @Override
            public void quit(String sid, String account, String teamName, String nickName) {
                // 退群操作(主动或被动)
                if (TextUtils.equals(GroupNameActivity.this.sid, sid) && TextUtils.equals(account, MIMClient.getUsername())) {
                    finish();
                }
            }
        })
                .lifecycle(getLifecycle())
                .register();
        getGroupInfo();

    }

    private void getGroupInfo(){
        // The team is looked up on io (a group not stored locally is fetched from the server);
        // refreshGroupUI gets it on the main thread, and a failed lookup shows a toast.
        groupInfoDisposable = Observable.just(sid)
                .map(sid -> {
                    return GroupManager.get().getTeam(sid);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(teamInfo -> {
                    refreshGroupUI(teamInfo);
                }, e -> ToastUtils.showShort(getContext(), R.string.mc_tip_net_unavailable));
    }

    private void refreshGroupUI(TeamInfo teamInfo){
        this.teamInfo = teamInfo;
        // A null name becomes empty, and a stored name longer than the limit is cut so the field
        // starts within it; e.g. a 30-character name with a limit of 20 shows its first 20
        // characters with the cursor at the end.
        String name = teamInfo.getName();
        if (name == null) {
            name = "";
        }
        if (name.length() > etInputMaxLength) {
            name = name.substring(0, etInputMaxLength);
        }
        groupNameET.setText(name);
        // 设置选定位置
        groupNameET.setSelection(Math.min(name.length(), etInputMaxLength));

    }

    private void save(TeamInfo teamInfo) {
        // Surrounding spaces are dropped before the checks, so a name of only spaces counts as
        // empty and shows the prompt.
        String name = groupNameET.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(getContext(), R.string.p_session_group_edit_input_name);
            return;
        }

        // Until the group has loaded there is nothing to rename; an unchanged name returns
        // silently without any update call.
        if (teamInfo == null) {
            ToastUtils.showShort(getContext(), R.string.mc_tip_net_unavailable);
            return;
        }
        if (TextUtils.equals(teamInfo.getName(), name)) {
            return;
        }

        // The filter ends the chain with a toast unless the client status is LOGIN_SUCCESS; only
        // then does doOnNext set the name, send the update under the current username and rename
        // the matching local session.
        Observable.just(teamInfo)
                .filter(new Predicate<TeamInfo>() {
                    @Override
                    public boolean test(TeamInfo teamInfo) {
                        boolean netAvailable = (MIMClient.getStatus() == StatusCode.LOGIN_SUCCESS);
                        if (!netAvailable) {
                            ToastUtils.showShort(getContext(), R.string.mc_tip_net_unavailable);
                        }
                        return netAvailable;
                    }
                })
                .doOnNext(new Consumer<TeamInfo>() {
                    @Override
                    public void accept(TeamInfo teamInfo) throws Exception {
                        //app本地也需要变更
                        teamInfo.setName(name);
                        GroupManager.get().updateTeamInfo(teamInfo,MIMClient.getUsername());
                        V5SessionBean.getInstance().updateSessionNameBySid(sid,teamInfo.getName());
                    }
                }).subscribe();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean flag = super.onPrepareOptionsMenu(menu);
        // Posted so the save item's view is in the toolbar before its color is set; a null lookup
        // leaves it unchanged.
        getToolbar().post(() -> {
            TextView textView = getToolbar().findViewById(R.id.action_group_setting_save);
            if (textView != null) {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.A04));
            }
        });
        return flag;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group_setting_name, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs save and then reports the confirm event; the superclass is still called afterwards.
        if (item.getItemId() == R.id.action_group_setting_save) {
            save(teamInfo);
            report("群名称","click_button_groupname", "10000264","确定");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets empty text, which the length watcher passes over because it only acts on non-empty
     * input.
     */
    public void onClear(View view) {
        groupNameET.setText("");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports the cancel event after the default back handling.
        report("群名称","click_button_groupname", "10000264","取消");
    }

    /**
     * Builds one event bundle with fixed module and page fields plus the given element values.
     * ext_info is added only when non-empty, and the bundle is sent as a user_behavior_event.
     */
    private void report(String elementContent,String elementId,String uniqueId,String extInfo){
        Bundle param = new Bundle();
        param.putString("module_name1", "消息");
        param.putString("module_name2", "群聊右上角组件");
        param.putString("module_name3", "群设置");
        param.putString("module_name4", "群信息");
        param.putString("page_name", "群信息");
        param.putString("page_eng_name", "page_groupmessage");
        param.putString("element_id", elementId);
        param.putString("element_content", elementContent);
        if (!TextUtils.isEmpty(extInfo)){
            param.putString("ext_info", extInfo);
        }
        param.putString("unique_id", uniqueId);
        TraceReport.report("user_behavior_event", param);
    }

    @Override
    protected void onDestroy() {
        if (groupInfoDisposable != null) {
            groupInfoDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean isSupportDarkMode() {
        return true;
    }
}
