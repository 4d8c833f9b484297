/*
 * Shows one group's name, id and head image, and lets the user rename it, open its QR code or
 * bulletin, and pick a new group head or save the current one to the gallery. The group id and
 * member come from the launching intent. The team is read once through GroupManager and
 * re-rendered whenever a matching infoChange event arrives. A lifecycle-bound TeamListener closes
 * the screen when the group is dismissed. A new head image comes back through onActivityResult, is
 * uploaded, and the returned value is set as the team head.
 */
package com.drarezo.session.setting;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.drarezo.datatrace.TraceReport;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.TeamListener;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.log.MLog;
import com.drarezo.me.bean.PhotoPickerHelper;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.glide.GlideApp;
import com.branoro.glide.GlideUtil;
import com.branoro.glide.McUri;
import com.branoro.utils.GalleryUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;

public class GroupInfoActivity extends McBaseActivity {
    public static final String SID_EXTRA = "sid";
    public static final String MEMBER_EXTRA = "member";
    AppCompatTextView nameTV;
    AppCompatTextView idTV;
    AppCompatImageView incoIV;
    /**
     * Group id from the "sid" extra; it filters listener events and is forwarded to the rename and
     * QR code screens, and stays null if the extra is absent.
     */
    private String sid;
    /**
     * Only checked for null, to decide whether the bulletin screen may open.
     */
    private Member member;
    /**
     * Stays null until the first refreshGroupUI, so clickGroupName and clickGroupQrcode must cope
     * with a missing team.
     */
    private TeamInfo teamInfo;
    private PhotoPickerHelper photoPickerHelper;
    @Override
    public int getActionBarTitle() {
        return R.string.p_session_group_edit_info;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        nameTV = findViewById(R.id.group_info_name_tv);
        idTV = findViewById(R.id.group_info_id);
        incoIV = findViewById(R.id.group_info_icon);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            if (bundle.containsKey(SID_EXTRA)){
                sid = bundle.getString(SID_EXTRA);
            }
            if (bundle.containsKey(MEMBER_EXTRA)){
                member = (Member) bundle.getSerializable(MEMBER_EXTRA);
            }
        }
        disableToolbarElevation();
        // The team is loaded before the listener is registered, so an infoChange arriving in
        // between is not lost; the later event simply re-renders.
        getGroupInfo();
        // Passing getLifecycle() ties the registration to this activity, so events stop arriving
        // once it is gone.
        MIMClient.listener(new TeamListener() {
            @Override
            public void infoChange(TeamInfo team) {
                if (team != null && TextUtils.equals(team.getTeam_id(),sid))
                refreshGroupUI(team);
            }

            @Override
            public void dismissed(String dismiss, String owner, String team_id, String teamName) {
                // When the open group is dismissed, the screen closes instead of showing stale
                // data.
                if (TextUtils.equals(team_id,sid))
                finish();
            }

            @Override
            public void quit(String teamId, String account,String teamName,String nickName) {
                if (TextUtils.equals(sid,teamId) && TextUtils.equals(account, MIMClient.getUsername()))
                    finish();
            }
        }).lifecycle(getLifecycle()).register();
        // Created last in onCreate; both clickGroupIcon and onActivityResult use it without a null
        // check.
        photoPickerHelper = PhotoPickerHelper.newInstance(getContext(), true);
    }
    private void getGroupInfo(){
        // With no subscribeOn, getTeam runs on the thread calling getGroupInfo, here the main
        // thread from onCreate. No error consumer is given.
        Observable.just(sid).map(s -> GroupManager.get().getTeam(s))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::refreshGroupUI);
    }
    private void refreshGroupUI(TeamInfo teamInfo){
        this.teamInfo = teamInfo;
        nameTV.setText(teamInfo.getName());
        idTV.setText(teamInfo.getTeam_id());
        // The head is loaded only when getTopAppkey is non-null; otherwise the image view keeps
        // whatever it showed before.
        if (teamInfo.getTopAppkey()!=null) {
            GlideUtil.loadGroupHead(incoIV, teamInfo);
        }
    }

    public void clickGroupName(View view){
        // Department groups can't be renamed here; the tap does nothing and is not reported. While
        // teamInfo is still null, the rename screen opens.
        if (teamInfo != null&&teamInfo.isDepartGroup()){
            return;
        }
        Intent intent = new Intent(getContext(), GroupNameActivity.class);
        intent.putExtra("sid", sid);
        startActivity(intent);
        report("群名称", "click_button_groupname", "10000264", "");
    }
    public void clickGroupIcon(View view){
        report("群头像", "click_button_grouphead", "10000265", "");
        // The third argument runs when the user chooses to save the current head. The last
        // argument reports the picker choice with its extra info.
        photoPickerHelper.showPicker(this, null, () -> {
            new RxPermissions(getActivity())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .observeOn(Schedulers.io())
                    .concatMap((call) -> {
                        if (call) {
                            com.bumptech.glide.request.FutureTarget<File> submit = GlideApp.with(getContext())
                                    .download(McUri.toGroupUri(teamInfo).build()).submit();
                            // get() blocks until the download finishes; a thrown exception ends
                            // the stream in the error consumer.
                            File file = submit.get();
                            String savePath = GalleryUtil.saveImageToGallery(getContext(), file.getAbsolutePath());
                            // An empty path from saveImageToGallery counts as a failed save, so
                            // the success toast is shown only for a real path.
                            if (!TextUtils.isEmpty(savePath)) {
                                return Observable.just(savePath);
                            } else {
                                return Observable.error(new Exception("Download image failed"));
                            }

                        } else {
                            return Observable.error(new Exception("WRITE_EXTERNAL_STORAGE permission denied"));
                        }
                    })
                    .compose(bindToLifecycle())
                    .subscribe(s -> {
                                ToastUtils.showShort(getContext(), R.string.p_session_group_setting_save_success);

                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // A denied permission or a failed download is only logged; the
                                    // user sees no message.
                                    MLog.e(throwable);
                                }
                            }
                    );
        }, extInfo -> {
            report("群头像", "click_button_grouphead", "10000265", extInfo);
        });
    }
    public void clickGroupQrcode(View view){
        if (teamInfo!=null) {
            Intent intent = new Intent(getContext(),GroupQrCodeActivity.class);
            intent.putExtra("sid",sid);
            intent.putExtra("from","groupInfo");
            intent.putExtra("nameStr", teamInfo.getName());
            intent.putExtra("headInfo", teamInfo.getHeadinfo());
            intent.putExtra("teamInfo",(Serializable) teamInfo);
            startActivity(intent);
            report("群二维码", "click_button_groupcode", "10000266", "");
        }
    }
    public  void clickGroupID(View view){
    }
    public void clickGroupBulletin(View view){
        if (member!=null) {
            Intent intent = new Intent(getContext(), GroupBulletinActivity.class);
            intent.putExtras(getIntent());
            startActivity(intent);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper handles results of the picker it launched and calls uploadGroupHead with the
        // chosen file path.
        photoPickerHelper.onActivityResult(this, requestCode, resultCode, data, this::uploadGroupHead);
    }

    private void uploadGroupHead(String filePath) {
       // Two steps: uploadHead emits a value s for the file, which updateTeamHead then sets as the
       // group head. An upload failure is only logged and the head stays as it was.
       GroupManager.get().uploadHead(sid, filePath).compose(bindToLifecycle()).subscribe(s ->
                GroupManager.get().updateTeamHead(sid, s, MIMClient.getUsername()), e -> {
            MLog.e(e);
        });
    }
    /**
     *  群信息页面点击事件埋点数据上报
     *
     * @param element_content 页面内容
     * @param element_id 按钮ID
     * @param unique_id 事件ID
     */
    private void report(String element_content, String element_id, String unique_id, String ext_info) {
        Bundle bundle = new Bundle();
        bundle.putString("module_name1","消息");
        bundle.putString("module_name2","群聊右上角组件");
        bundle.putString("module_name3","群设置");
        bundle.putString("module_name4","群信息");
        bundle.putString("page_name","群信息");
        bundle.putString("page_eng_name","page_groupmessage");
        bundle.putString("element_id", element_id);
        bundle.putString("element_content", element_content);
        // The "ext_info" key is left out entirely when the value is null or empty, rather than
        // sent as an empty string.
        if (!TextUtils.isEmpty(ext_info)) {
            bundle.putString("ext_info", ext_info);
        }
        bundle.putString("unique_id", unique_id);
        TraceReport.report("user_behavior_event", bundle);
    }

    @Override
    public boolean isSupportDarkMode() {
        return true;
    }
}
