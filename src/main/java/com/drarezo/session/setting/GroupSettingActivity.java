/*
 * Shows and edits the settings of one group chat, picked by the "sid" extra: a header with avatar,
 * name and id, a strip of members, a strip of assistants, the star, sticky and mute switches, and
 * entries to bulletin, files, media, history, management and exit. onCreate first loads the cached
 * team. Members, assistants and group apps are then fetched on background schedulers, and the
 * results are applied on the main thread. There, the current user's role decides which management
 * options, which exit text and whether avatar editing are shown. Fields such as currentMember,
 * members and isOwnerOrManager are filled by these async results and read later by click handlers,
 * which is why those handlers check for null. Team listeners bound to the lifecycle reload the
 * group or its members when events for this sid arrive, and close the screen when the group is
 * dismissed or the user quits. Most user actions are also sent through report() as behavior
 * events.
 */
package com.drarezo.session.setting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.base.StatusBarUtil;
import com.drarezo.coco.CocoHelperKt;
import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.contacts.choose.SelectActionType;
import com.drarezo.contacts.choose.SelectedViewModel;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.exception.ImExceptionConsumer;
import com.drarezo.im.api.listener.TeamListener;
import com.drarezo.im.api.listener.TeamManagerListener;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.IMTime;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.biz.GroupShare;
import com.drarezo.im.core.ImSessionCore;
import com.drarezo.log.MLog;
import com.drarezo.me.bean.PhotoPickerHelper;
import com.drarezo.mobile.sdk.R;
import com.drarezo.mobile.sdk.databinding.ActivityGroupSettingBinding;
import com.drarezo.mrm.api.MrmSdk;
import com.drarezo.mrm.api.model.GetAssistantRequestBody;
import com.drarezo.mrm.api.model.GroupAssistantManager;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.rx.Retry;
import com.drarezo.sdk.MxManager;
import com.drarezo.search.RoamSearchGroupActivity;
import com.drarezo.session.activity.GroupAssistantActivity;
import com.drarezo.session.activity.GroupAssistantDetailActivity;
import com.drarezo.session.activity.GroupMemberActivity;
import com.drarezo.session.adapter.GroupSettingAssistantAdapter;
import com.drarezo.session.adapter.GroupSettingMemberAdapter;
import com.drarezo.session.bean.GroupAppBean;
import com.drarezo.session.bean.GroupMarkHelper;
import com.drarezo.session.bean.MemberUserLiveDataKt;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.session.events.GroupAssistantFinishEvent;
import com.drarezo.session.events.GroupAssistantRefreshEvent;
import com.drarezo.session.roaming.RoamingFileActivity;
import com.drarezo.session.roaming.RoamingMediaActivity;
import com.drarezo.session.widget.AppbarZoomBehavior;
import com.drarezo.session.widget.pagermanager.PagerConfig;
import com.drarezo.session.widget.pagermanager.PagerGridLayoutManager;
import com.drarezo.session.widget.pagermanager.PagerGridSnapHelper;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.PhoneUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.SettingBean;
import com.branoro.commonui.type.From;
import com.branoro.commonui.util.WebHelper;
import com.branoro.events.RecModeChangeEvent;
import com.branoro.fragment.McShareDialogFragment;
import com.branoro.glide.GlideApp;
import com.branoro.glide.GlideUtil;
import com.branoro.glide.McUri;
import com.branoro.glide.signature.GroupAvatarSignature;
import com.branoro.map.sdk.MapSDK;
import com.branoro.utils.AppUtil;
import com.branoro.utils.BitmapUtil;
import com.branoro.utils.DepartGroupMarkHelper;
import com.branoro.utils.GalleryUtil;
import com.branoro.utils.VCardUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The Observer<Member> callback only updates isOwnerOrManager, which is later passed to the
 * assistant detail screen.
 */
public class GroupSettingActivity extends McBaseActivity implements Observer<Member> {
    /**
     * Intent extra keys shared by IntentBuilder and this activity; onCreate reads only EXTRA_SID,
     * while EXTRA_NAME is rewritten in infoChange.
     */
    private static final String EXTRA_SID = "sid";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_UID = "uid";

    /**
     * Group/session id taken from the intent in onCreate; every GroupManager and SessionManager
     * call in this screen is keyed by it.
     */
    private String sid;
    /**
     * Filled by the getGroup callback, so it is null until the first team load finishes; passed to
     * history search and to the file center.
     */
    private String groupName;//群名称
    /**
     * Filled by the getGroup callback and passed to GroupShare.openFileCenter; null until the
     * first team load finishes.
     */
    private String appKey;
    /**
     * Holds the most recently shown mute-mode sheet so MuteAdapter can dismiss it after an option
     * is chosen.
     */
    private McActionSheet muteSheet;

    private GroupSettingMemberAdapter groupSettingMemberAdapter;
    private GroupSettingAssistantAdapter groupSettingAssistantAdapter;
    /**
     * The member entry whose account equals the logged-in username. It is set by
     * refreshWithCurrentMember, or lazily by the bulletin and file click handlers, and may still
     * be null when other handlers read it.
     */
    private Member currentMember;
    /**
     * Last remotely fetched member list after excludeGroupAssistant filtering. It stays null until
     * the first refresh, so the member entry does nothing before then, and addMember relies on it
     * being set.
     */
    private List<Member> members;
    /**
     * Final and reused: cleared and refilled on each successful assistant fetch, holding only
     * assistants that are top or authorized.
     */
    private final List<GroupAssistantManager> assistantInfoList = new ArrayList<>();

    /**
     * True when the current user is owner or manager. Written by refreshWithCurrentMember and
     * onChanged, and read when opening the assistant detail screen.
     */
    private boolean isOwnerOrManager = false;
    /**
     * Set to true once getGroup sees a department group and never reset; onCreateOptionsMenu drops
     * the QR code item while it is true.
     */
    private boolean mIsDeptGroup = false;
    /**
     * Guards the sticky-switch report. It is true only while refreshStickySwitch sets the switch
     * from stored data, so that programmatic change is not reported as a user action.
     */
    private boolean stickySwitchIsChecked = false;
    ActivityGroupSettingBinding mBinding;
    /**
     * Created in onCreate and used twice: to show the avatar picker and to receive the picked
     * image in onActivityResult.
     */
    private PhotoPickerHelper mPickerHelper;

    private GroupAppBean groupAppBean;
    /**
     * Set from the "open" flag of the coco object in the team's client-custom JSON, and forced
     * back to false when that JSON fails to parse.
     */
    private boolean isCoco;

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    /** The toolbar's own title view, which shows the group's name as the header collapses. */
    @Override
    public int getToolbarTitleId() {
        return R.id.toolbar_title;
    }

    /**
     * Adjusts the color for white-background text first, then uses the swipe-back variant of the
     * status bar helper on Lollipop and later, and the plain setter below that.
     */
    @Override
    public void setStatusBarColor(int color) {
        color = compactWhiteBackgroundTxtColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setColorForSwipeBack(this, color);
        } else {
            StatusBarUtil.setColor(this, color);
        }
    }

    @Override
    public boolean isSupportDarkMode() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Binding is inflated before anything else because every step below reads views through
        // mBinding.
        super.onCreate(savedInstanceState);
        mBinding = ActivityGroupSettingBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        sid = getIntent().getStringExtra(EXTRA_SID);


        // Shows cached team data at once, or the server's for a group not stored yet. Its result
        // is posted to the main thread, so it runs after onCreate returns; by then initAssistant
        // has created the adapter that the chained fetchGroupAssistant writes into.
        getGroup(DataFetchType.LOCAL_REMOTE);

        // initMembers also starts the first remote member load. Its main-thread callback uses
        // groupAppBean, which is assigned further down in this same onCreate, before any callback
        // can run.
        initMembers();
        initAssistant();
        refreshStarSwitch();
        refreshStickySwitch();
        refreshMuteSwitch();
        refreshMuteText();
        // Listeners registered here are tied to this activity's lifecycle, so they stop when the
        // activity goes away.
        registerListener();

        // Decides whether the group app section is visible; it is independent of the member and
        // team loads.
        getGroupApp();

        mPickerHelper = PhotoPickerHelper.newInstance(getContext(), true);

        groupAppBean = GroupAppBean.create(GroupAppBean.From.SETTING_PAGE).sid(sid).bind(this);

        groupAppBean = GroupAppBean.create(GroupAppBean.From.SETTING_PAGE).sid(sid).bind(this);


        // throttleFirst(500 ms) drops repeat taps within half a second, as on every entry below.
        // The CoCo entry does nothing until currentMember has been loaded, then passes the member
        // found by getCurUserMember in "create" mode.
        RxView.clicks(mBinding.settingNavLayout.llCoco).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            if (currentMember != null)
                CocoHelperKt.enterCoco(this, sid, getCurUserMember(), "create");
        });

        // The map step runs on the io scheduler, so a missing currentMember can be fetched locally
        // or remotely without blocking the UI. A failed lookup is only logged, and the bulletin
        // still opens with a member that may be null.
        RxView.clicks(mBinding.settingNavLayout.llBulletin).throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).map(new Function<Object, String>() {
            @Override
            public String apply(Object o) throws Exception {
                if (null == currentMember) {
                    try {
                        currentMember = GroupManager.get().getMember(sid, MIMClient.getUsername(), MIMClient.getAppKey(), DataFetchType.LOCAL_REMOTE);
                    } catch (Exception e) {
                        MLog.e("getMember error:" + e.getMessage());
                    }
                }
                String role = currentMember == null ? "3" : currentMember.getRole();
                return role;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // Reports the click before starting GroupBulletinActivity; the member is sent as
                // an extra so the bulletin screen does not need to look it up again.
                report("群公告", "click_button_groupnotice", "10000273", "");
                Intent intent = new Intent(getContext(), GroupBulletinActivity.class);
                intent.putExtra("sid", sid);
                intent.putExtra("member", currentMember);
                startActivity(intent);

            }
        });

        //群文件
        RxView.clicks(mBinding.settingNavLayout.llFile).throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).map(new Function<Object, String>() {
            @Override
            public String apply(Object o) throws Exception {
                // Same lazy, off-main-thread member lookup as the bulletin entry, so currentMember
                // is filled for later handlers too.
                if (null == currentMember) {
                    try {
                        currentMember = GroupManager.get().getMember(sid, MIMClient.getUsername(), MIMClient.getAppKey(), DataFetchType.LOCAL_REMOTE);
                    } catch (Exception e) {
                        MLog.e("getMember error:" + e.getMessage());
                    }
                }
                String role = currentMember == null ? "3" : currentMember.getRole();
                return role;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                report("群文件", "click_button_groupfile", "10000272", "");
                // When the file center is supported, it opens with the sid used both as id and as
                // group id plus the "group-file" tag. Otherwise the roaming file screen opens with
                // a copy of this activity's intent, so the sid, name and uid extras carry over
                // unchanged.
                if (GroupShare.supportFileCenter()) {//文件中心文件列表
                    GroupShare.openFileCenter(getActivity(), sid, sid, groupName, appKey, "group-file");
                } else {//融合群和文件
                    Intent intent = new Intent(getIntent());
                    intent.setClass(getContext(), RoamingFileActivity.class);
                    startActivity(intent);
                }
            }
        });
        //群图片
        RxView.clicks(mBinding.settingNavLayout.llImage).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Copies the launching intent, so RoamingMediaActivity gets the same extras;
                // unlike the video entry, no mediaType is added.
                report("图片", "click_button_grouppicture", "10000276", "");
                Intent intent = new Intent(getIntent());
                intent.setClass(getContext(), RoamingMediaActivity.class);
                startActivity(intent);
            }
        });
        //群视频
        RxView.clicks(mBinding.settingNavLayout.llVideo).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            // Uses the same extras as the image entry plus mediaType 2, which is the only thing
            // that tells the shared media screen to list videos.
            Intent intent = new Intent(getContext(), RoamingMediaActivity.class);
            intent.putExtras(getIntent());
            intent.putExtra("mediaType", 2);
            startActivity(intent);
            report("视频", "click_button_groupvideo", "10000275", "");
        });

        RxView.clicks(mBinding.settingOptions.historyTv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Searches message history scoped to this group; groupName may still be null if
                // the team has not loaded yet.
                RoamSearchGroupActivity.startByGroupSearch(GroupSettingActivity.this, sid, groupName);
            }
        });

        RxView.clicks(mBinding.settingOptions.optionNotification).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            // A new sheet is built on each tap and stored in muteSheet, so MuteAdapter always
            // dismisses the one currently showing.
            muteSheet = new McActionSheet.Builder().setAdapter(new MuteAdapter()).build();
            muteSheet.show(getSupportFragmentManager());
        });

        RxView.clicks(mBinding.settingOptions.optionClear).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            // The dialog receives only the sid; the report is sent right after it is shown, before
            // the user confirms.
            ClearChatHistoryDialog.newInstance(sid).show(getSupportFragmentManager());
            report("清空本地聊天记录", "click_button_clear_chatrecord", "10000259", "");
        });

        RxView.clicks(mBinding.settingOptions.optionManager).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            // This handler is the default. In CoCo mode refreshWithCurrentMember subscribes the
            // same view again, and RxBinding installs a single click listener per view, so the
            // later subscription takes over.
            Intent intent = new Intent(getContext(), GroupManageActivity.class);
            intent.putExtra("sid", sid);
            startActivity(intent);
            report("群管理", "click_button_groupmanage", "10000246", "");
        });

        RxView.clicks(mBinding.settingOptions.optionGroupInfo).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            // Passes the launching extras plus currentMember, which can be null if the member list
            // has not loaded.
            Intent intent = new Intent(getContext(), GroupInfoActivity.class);
            intent.putExtras(getIntent());
            intent.putExtra("member", currentMember);
            startActivity(intent);
            report("群信息", "click_button_groupinformation", "10000245", "");
        });

        RxView.clicks(mBinding.settingOptions.optionMember).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            // Until the first member refresh fills members, taps are ignored. The team is read
            // locally on the main thread only to pass isDepartGroup; if that read fails, the extra
            // is left out.
            if (members != null) {
                Intent intent = new Intent(getContext(), GroupMemberActivity.class);
                intent.putExtra("sid", sid);
                intent.putExtra("mode", 2);
                TeamInfo teamInfo = null;
                try {
                    teamInfo = GroupManager.get().getTeam(sid, DataFetchType.LOCAL);
                } catch (Exception e) {
                    MLog.e(e);
                }
                if (null != teamInfo) {
                    intent.putExtra("isDepartGroup", teamInfo.isDepartGroup());
                }
                startActivity(intent);
            }
        });

        // The complaint entry is shown only when a complaint URL is configured, that is, a
        // non-empty string.
        mBinding.settingOptions.complainTv.setVisibility(BuildConfigHelper.Companion.complainUrl().isEmpty() ? View.GONE : View.VISIBLE);

        RxView.clicks(mBinding.settingOptions.complainTv).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    // Opens the configured complaint URL in the in-app web screen with sharing
                    // turned off.
                    WebHelper.intent(this)
                            .from(From.WEB)
                            .url(BuildConfigHelper.Companion.complainUrl())
                            .userAgentString("Android")
                            .title(getString(R.string.p_session_group_setting_complain))
                            .shareFlag(false)
                            .start();
                });
    }

    private void deleteNetDiskFolder(String groupId, String groupName) {
    }

    private void registerListener() {
        // Team events arrive for every group, so each callback first compares the event's sid with
        // this screen's sid.
        MIMClient.listener(new TeamListener() {
                    @Override
                    public void creatorChange(String from_account, String to_account, String sid) {
                        // A new owner changes roles, so both the header and the role-driven member
                        // section are reloaded.
                        if (TextUtils.equals(sid, GroupSettingActivity.this.sid)) {
                            getGroup(DataFetchType.LOCAL);
                            refreshMembers();
                        }
                    }

                    @Override
                    public void dismissed(String s, String appKey, String sid, String userAccount) {
                        // Dismissal of this group closes the settings screen, since its data is
                        // gone.
                        if (TextUtils.equals(sid, GroupSettingActivity.this.sid)) {
                            GroupSettingActivity.this.finish();
                        }
                    }

                    @Override
                    public void created(TeamInfo teamInfo) {
                        // Not filtered by sid: any team creation reported while this screen is
                        // alive opens that team's chat, with CLEAR_TOP removing activities above
                        // an existing chat instance.
                        if (teamInfo != null) {

                            V5ChatActivity.intent(GroupSettingActivity.this)
                                    .uid(teamInfo.getTeam_id())
                                    .name(teamInfo.getName()).sid(teamInfo.getTeam_id()).appkey(teamInfo.getApp_key())
                                    .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .start();

                        }
                    }

                    @Override
                    public void infoChange(TeamInfo teamInfo) {
                        // Reloads from both cache and server, and writes the new name into this
                        // activity's intent, so screens started from copies of getIntent(), such
                        // as files and media, receive the current name.
                        if (teamInfo != null && TextUtils.equals(teamInfo.getTeam_id(), sid)) {
                            //群信息变更，重新拉取
                            getGroup(DataFetchType.LOCAL_REMOTE);
                            //更新一下群名称
                            getIntent().putExtra(EXTRA_NAME, teamInfo.getName());
                        }
                    }

                    @Override
                    public void membersAdded(List<String> accounts, String sid, String from_account, List<String> inviterList, List<String>
                            inviteeList) {
                        if (TextUtils.equals(GroupSettingActivity.this.sid, sid)) {
                            // When the screen is in front, the team is fetched from the server
                            // only, to show fresh data; otherwise local then remote is allowed.
                            getGroup(isResumedState() ? DataFetchType.REMOTE : DataFetchType.LOCAL_REMOTE);
                            refreshMembers();
                        }
                    }

                    @Override
                    public void quit(String sid, String account, String teamName, String nickName) {
                        if (TextUtils.equals(GroupSettingActivity.this.sid, sid)) {
                            // If the user who quit is the logged-in user, the screen closes;
                            // another member quitting only refreshes the member strip.
                            if (TextUtils.equals(account, MIMClient.getUsername())) {
                                GroupSettingActivity.this.finish();
                            } else {
                                refreshMembers();
                            }
                        }
                    }
                }

        ).lifecycle(getLifecycle()).

                register();

        MIMClient.listener(new TeamManagerListener() {
            @Override
            public void add(String teamId, String from, String[] accounts, String[] accountAppKeys, String[] nicknames) {
                // Manager list changes alter roles, and refreshMembers recomputes which management
                // options are visible.
                if (TextUtils.equals(teamId, sid)) {
                    refreshMembers();
                }
            }

            @Override
            public void remove(String teamId, String from, String[] accounts, String[] accountAppKeys, String[] nicknames) {
                // Same handling as add: any manager change for this sid triggers a full member
                // refresh.
                if (TextUtils.equals(teamId, sid)) {
                    refreshMembers();
                }
            }
        }).

                lifecycle(getLifecycle()).

                register();

        // The app bar's behavior is expected to be an AppbarZoomBehavior; if no behavior is set,
        // pull-to-zoom tracking is skipped.
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mBinding.appBarLayout.getLayoutParams();
        AppbarZoomBehavior behavior = (AppbarZoomBehavior) lp.getBehavior();
        if (behavior != null) {
            //下拉放大监听
            behavior.setBottomChangeListener((child, bottom) -> {
                // Only when the bar is pulled past its own height does the header follow it. For
                // example, with an app bar height of 600 and bottom at 680, headLayout shifts down
                // by 80.
                if (bottom >= child.getHeight()) {
                    mBinding.headLayout.setTranslationY(bottom - behavior.getAppbarHeight());
                }
            });
        }

    }

    private void updateGroupIcon() {
        // The picker gets two callbacks. The first saves the current avatar to the gallery. The
        // second only reports the picked path; the actual upload happens in onActivityResult.
        mPickerHelper.showPicker(this, null,
                () -> {
                    RxPermissions rxPermissions = new RxPermissions(getActivity());
                    // Storage permission is requested first. The download then runs on io, because
                    // Glide's submit().get() blocks until the file is ready.
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .observeOn(Schedulers.io())
                            .concatMap(granted -> {
                                if (granted) {
                                    TeamInfo teamInfo = GroupManager.get().getTeam(sid, DataFetchType.LOCAL);
                                    // Builds the group avatar URI and a GroupAvatarSignature from
                                    // the same team info, which is read locally.
                                    Uri uri = McUri.toGroupUri(teamInfo).build();
                                    File file = GlideApp.with(getContext()).download(uri).
                                            signature(new GroupAvatarSignature(getActivity(), sid, McUri.getTopAccountString(teamInfo), MucSdk.uid())).submit().get();
                                    String filePath = GalleryUtil.saveImageToGallery(getContext(), file.getAbsolutePath());
                                    // An empty gallery path and a denied permission both become
                                    // errors, so both end in the "save failed" toast rather than a
                                    // silent stop.
                                    if (!TextUtils.isEmpty(filePath)) {
                                        return Observable.just(filePath);
                                    } else {
                                        return Observable.error(new Exception("Download image failed"));
                                    }
                                }
                                return Observable.error(new Exception("WRITE_EXTERNAL_STORAGE permisssion denied"));
                            })
                            .compose(bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(path -> {
                                        ToastUtils.showShort(getContext(), R.string.p_session_group_setting_save_success);
                                    }, e -> {
                                        MLog.e(e);
                                        ToastUtils.showShort(getContext(), R.string.p_session_save_to_gallery_failed);
                                    }

                            );
                }, path -> {
                    // Same page properties as report(), but built inline because the picked path
                    // is carried in ext_info.
                    Bundle properties = new Bundle();
                    properties.putString("module_name1", "消息");
                    properties.putString("module_name2", "群聊右上角组件");
                    properties.putString("module_name3", "群设置");
                    properties.putString("page_name", "群设置");
                    properties.putString("page_eng_name", "page_groupsetup");
                    properties.putString("element_id", "click_button_grouphead");
                    properties.putString("element_content", "群头像");
                    properties.putString("ext_info", path);
                    properties.putString("unique_id", "10000239");
                    TraceReport.report("user_behavior_event", properties);
                });
    }

    private void initMembers() {
        groupSettingMemberAdapter = new GroupSettingMemberAdapter(this);
        // The strip is one row of seven cells; excludeChoreography is passed as given to
        // PagerGridLayoutManager.
        int pageRows = 1;
        int pageColums = 7;
        int excludeChoreography = 1;

        PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(
                pageRows, pageColums, excludeChoreography);
        mBinding.settingOptions.recycleView.setLayoutManager(layoutManager);
        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(mBinding.settingOptions.recycleView);

        // This is a static setter on PagerConfig, so the value applies to every pager list,
        // including the assistant strip that sets the same value again.
        PagerConfig.setMillisecondsPreInch(100);

        mBinding.settingOptions.recycleView.setAdapter(groupSettingMemberAdapter);

        // Tapping a member avatar behaves like tapping the member entry. The trailing "more" cell
        // opens the chooser to add members. In CoCo mode this listener is replaced.
        groupSettingMemberAdapter.setOnItemClick(new GroupSettingMemberAdapter.OnItemClick() {
            @Override
            public void onItemClick(Member member, int position) {
                //群成员跳转到群列表
                mBinding.settingOptions.optionMember.performClick();
            }

            @Override public void onMoreClick() {
                addMember();
            }
        });

        // First remote member load; its callback sets members, currentMember and the role-driven
        // options.
        refreshMembers();
    }

    private void addMember() {
        // Converts every current member into a selected item on io, so the chooser opens with
        // existing members already marked. The "more" cell exists only after refreshMemberIcon has
        // run, which happens after members has been assigned.
        Observable.fromCallable(() -> {
            ArrayList<SelectedItem> selectedUids = new ArrayList<>(members.size());
            for (Member member : members) {
                selectedUids.add(UserSelectedItem.compact(member.getAccount(), member.getAccountApp()));
            }
            return selectedUids;
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoading())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<ArrayList<SelectedItem>>(getContext()) {
                    @Override
                    public void onSuccess(ArrayList<SelectedItem> items) {
                        // Selected items are placed in the shared view model before the chooser
                        // starts, because ChooseActivity gets them from there rather than from the
                        // intent.
                        SelectedViewModel.attachViewModelProvider(getActivity()).setSelectedItems(items, false);
                        ChooseActivity.intent(getActivity())
                                .actionType(SelectActionType.ADD_MEMBER)
                                .forceMulti(true)
                                .supportCustomerTitle(true)
                                .sid(sid)
                                .start();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }

                    @Override
                    public void onFinal() {
                        hideTipsDialog();
                    }

                    // Overridden with an empty body, so a failure here is only logged in onFailed.
                    @Override
                    public void report(final Context context, final Throwable e) {

                    }
                });
    }

    private void refreshStarSwitch() {
        // A group counts as starred when its id appears in the local category list; the scan stops
        // at the first match.
        java.util.Collection<TeamInfo> teamInfoList = GroupManager.get().getLocalCategoryGroupList();
        boolean isStarGroup = false;
        for (TeamInfo teamInfo : teamInfoList) {
            if (TextUtils.equals(teamInfo.getTeam_id(), sid)) {
                isStarGroup = true;
                break;
            }
        }
        mBinding.settingOptions.starSwitch.setChecked(isStarGroup);

        mBinding.settingOptions.starSwitch.setSwitchOnClickListener(v -> {
            Observable observable;
            // A checked switch means the group should be starred: the team is loaded and added to
            // the category; an unchecked switch removes it. Both paths run on io.
            if (mBinding.settingOptions.starSwitch.isChecked()) {
                observable = Observable.fromCallable(() -> GroupManager.get().getTeam(sid))
                        .concatMap(teamInfo -> GroupManager.get().addCategory(teamInfo));
                report("设为星标群组", "click_button_stargroup", "10000253", "开启");
            } else {
                observable = Observable.fromCallable(() -> GroupManager.get().getTeam(sid))
                        .concatMap(teamInfo -> GroupManager.get().removeCategory(teamInfo));
                report("设为星标群组", "click_button_stargroup", "10000253", "关闭");
            }
            observable.subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(new ImExceptionConsumer() {
                        @Override
                        public void onError(@Nullable String errorCode, String errorMessage) {

                            // On failure the error message is shown and the switch is toggled
                            // back, so it again matches the unchanged stored state.
                            showTips(3, errorMessage);
                            mBinding.settingOptions.starSwitch.toggle();
                        }

                        @Override
                        public void onOtherError(Throwable throwable) {
                            super.onOtherError(throwable);

                            // Errors that are not IM errors get a generic "star failed" message,
                            // with the same switch rollback.
                            showTips(3, getString(R.string.p_session_star_group_failed));
                            mBinding.settingOptions.starSwitch.toggle();
                        }
                    }).subscribe(o -> {}, e -> {});
        });
    }

    private void refreshStickySwitch() {
        // The stored pin state is read on io. Its result arrives after the listener below is
        // attached, so the programmatic setChecked can fire that listener.
        Observable.just(sid)
                .map(this::findSessionIsSticky)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    // The flag is raised before setChecked, so the listener call caused by loading
                    // stored data is not reported as a user tap.
                    stickySwitchIsChecked = b;
                    mBinding.settingOptions.stickySwitch.setChecked(b);
                });

        mBinding.settingOptions.stickySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Reports only real user changes; then the flag is cleared so later taps are reported.
            if (!stickySwitchIsChecked)
                report("置顶聊天", "click_button_topchat", "10000254", (isChecked) ? "开启" : "关闭");
            stickySwitchIsChecked = false;
            Observable.just(isChecked)
                    .subscribeOn(Schedulers.io())
                    .map(toggle -> {
                        // If this group has no local session yet, one is created from the team
                        // with isTop set to the requested state, so pinning works even before any
                        // chat exists. Otherwise only the top flag of the existing session is
                        // toggled.
                        IMSession session = SessionManager.get().query(sid);
                        if (session == null) {
                            TeamInfo teamInfo = GroupManager.get().getTeam(sid);
                            if (teamInfo != null) {
                                session = SessionManager.get().createWithLatestMessage(IMSession.builder()
                                        .sid(teamInfo.getTeam_id())
                                        .last(IMTime.currentTimeMillis())
                                        .serviceNo("")
                                        .groupId(teamInfo.getTeam_id())
                                        .isShown(true)
                                        .isTop(toggle)
                                        .uid(teamInfo.getTeam_id())
                                        .name(teamInfo.getName())
                                        .extra("clear")
                                        .unread(0));
                            }
                        } else {
                            SessionManager.get().toggleTopSession(session.getSid(), toggle);
                        }
                        return session;
                    })
                    .compose(bindToLifecycle())
                    .doOnNext(IMSession::notifyChanged)
                    .doOnError(MLog::e)
                    .subscribe(s -> {}, e -> {});
        });
    }

    /**
     * Returns false when there is no local session, so a group without a session shows as not
     * pinned.
     */
    private boolean findSessionIsSticky(String sid) throws java.sql.SQLException {
        IMSession session = SessionManager.get().query(sid);
        return session != null && session.isTop();
    }

    private void refreshMuteSwitch() {
        // The mute state is read on io. The notification-mode option is shown only while muted.
        // The listener is attached after setChecked, so loading the stored value neither writes it
        // back nor reports it.
        Observable.just(sid)
                .map(s -> SettingBean.getInstance().inMuteOrAid(s))
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    mBinding.settingOptions.optionMuteSwitch.setChecked(b);
                    mBinding.settingOptions.optionNotification.setVisibility(b ? View.VISIBLE : View.GONE);
                    addMuteSwitchListener();
                });
    }

    private void addMuteSwitchListener() {
        mBinding.settingOptions.optionMuteSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Observable.just(isChecked)
                    .subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
                    .doOnNext(b -> {
                        // Writes only when the stored state differs from the request. For example,
                        // a group stored in mode 2 (aid) counts as muted, so switching on again
                        // keeps mode 2 instead of resetting it to 1. Switching off always stores
                        // 0.
                        if (SettingBean.getInstance().inMuteOrAid(sid) ^ b) {
                            SettingBean.getInstance().setTeamRecMode(sid, b ? 1 : 0);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(b -> mBinding.settingOptions.optionNotification.setVisibility(b ? View.VISIBLE : View.GONE));
            // Reported at tap time on the main thread, independent of when the background write
            // finishes.
            report("消息免打扰", "click_button_notdisturb", "10000255", (isChecked) ? "开启" : "关闭");
        });
    }


    /**
     * Action-sheet adapter with two receive modes. Position 0 stores rec mode 1 and position 1
     * stores rec mode 2, the same values refreshMuteText maps back to subtitles.
     */
    private class MuteAdapter extends RecyclerView.Adapter<McActionSheet.ItemHolder> {

        /**
         * Holds string resource ids, filled by the instance initializer; the list length, and so
         * getItemCount, is fixed at 2.
         */
        private final Integer[] data = new Integer[2];

        {
            data[0] = R.string.mc_rec_mode_mute;
            data[1] = R.string.mc_rec_mode_aid;
        }

        @Override
        public McActionSheet.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new McActionSheet.ItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(com.drarezo.ui.R.layout.mc_ui_recycler_item_action_sheet_option, parent, false));
        }

        @Override
        public void onBindViewHolder(McActionSheet.ItemHolder holder, int position) {
            holder.option.setText(data[position]);
            holder.option.setOnClickListener(v -> {
                // Runs synchronously on the tapping thread. doFinally dismisses the sheet on the
                // UI thread after the mode is stored. The subtitle changes only when a
                // RecModeChangeEvent reaches onEvent.
                Observable.just(position)
                        .doFinally(() -> {
                            if (null != muteSheet) {
                                runOnUiThread(() -> {
                                    muteSheet.dismiss();
                                });
                            }
                        })
                        .subscribe(integer -> {
                            switch (position) {
                                case 0:
                                    // 接收消息但不提醒
                                    SettingBean.getInstance().setTeamRecMode(sid, 1);
                                    report("群消息", "click_button_groupmessage_setup", "10000256", "接收消息但不提醒");
                                    break;
                                case 1:
                                    // 收进群助手且不提醒
                                    SettingBean.getInstance().setTeamRecMode(sid, 2);
                                    report("群消息", "click_button_groupmessage_setup", "10000256", "收进群助手且不提醒");
                                    break;
                            }
                        });
            });
        }


        @Override
        public int getItemCount() {
            return data.length;
        }
    }


    private void refreshMuteText() {
        // Only modes 2 and 1 set a subtitle; any other value leaves the current subtitle
        // unchanged.
        int type = SettingBean.getInstance().getRecMode(sid);
        switch (type) {
            case 2:
                //设置不接收 全收进群助手
                mBinding.settingOptions.optionNotification.setSubtitle(R.string.mc_rec_mode_aid);
                break;
            case 1:
                //设置免打扰
                mBinding.settingOptions.optionNotification.setSubtitle(R.string.mc_rec_mode_mute);
                break;
        }
    }

    private void refreshMembers() {
        // Always fetches remotely and filters the list through excludeGroupAssistant on io;
        // failures are only logged, so the strip keeps its previous content.
        Observable.fromCallable
                (() ->
                        MemberUserLiveDataKt.excludeGroupAssistant(GroupManager.get().getMembers(sid, DataFetchType.REMOTE))
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle()).
                subscribe(members -> {
                    // The count shown is the size of the filtered list that also feeds the strip.
                    mBinding.settingOptions.optionMember.setSubtitle(getString(R.string.p_session_group_setting_member_num, members.size()));
                    refreshWithCurrentMember(members);
                }, new ImExceptionConsumer() {
                    @Override
                    public void onError(@Nullable String errorCode, String errorMessage) {
                        MLog.e("errorCode:" + errorCode + " errorMsg:" + errorMessage);
                    }
                });
    }

    private void refreshWithCurrentMember(List<Member> members) {
        // The list is stored first, so handlers reading members see the new list even while the
        // per-member scan below is still running.
        this.members = members;
        // Each member is emitted on the chat pool and handled on the main thread; only the entry
        // matching the logged-in username changes the UI, and the others pass through.
        Observable.fromIterable(members)
                .compose(bindToLifecycle())
                .subscribeOn(AppUtil.chatPool())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(member -> {
                    if (TextUtils.equals(member.getAccount(), MIMClient.getUsername())) {
                        currentMember = member;
                        groupAppBean.refreshMemberInSetting(this, member);

                        // Read locally on the main thread; a null team makes the department-group
                        // and CoCo checks below skip their work.
                        TeamInfo teamInfo = GroupManager.get().getTeam(sid, DataFetchType.LOCAL);
                        // Owners get management, group info, avatar editing, the add cell and the
                        // dismiss button. In a department group, the exit button switches to the
                        // department-dismiss handler.
                        if (member.isOwner()) {
                            //群主
                            isOwnerOrManager = true;
                            refreshMemberIcon(members, true, teamInfo);
                            mBinding.settingOptions.optionManager.setVisibility(View.VISIBLE);
                            mBinding.settingOptions.optionGroupInfo.setVisibility(View.VISIBLE);
                            mBinding.btnIconEdit.setVisibility(View.VISIBLE);
                            mBinding.ivIcon.setVisibility(View.VISIBLE);
                            refreshButton(true);

                            if (null != teamInfo && teamInfo.isDepartGroup()) {
                                refreshDepartGroupButton(true);
                            }
                        } else if (member.isManager()) {
                            //管理员
                            isOwnerOrManager = true;
                            refreshMemberIcon(members, true, teamInfo);
                            mBinding.settingOptions.optionManager.setVisibility(View.VISIBLE);
                            mBinding.settingOptions.optionGroupInfo.setVisibility(View.VISIBLE);
                            mBinding.btnIconEdit.setVisibility(View.VISIBLE);
                            refreshButton(false);

                            if (null != teamInfo && teamInfo.isDepartGroup()) {
                                mBinding.settingOptions.optionManager.setVisibility(View.GONE);
                                refreshDepartGroupButton(false);
                            }
                        } else {
                            //普通用户
                            isOwnerOrManager = false;
                            mBinding.settingOptions.optionManager.setVisibility(View.GONE);
                            mBinding.settingOptions.optionGroupInfo.setVisibility(View.GONE);
                            mBinding.btnIconEdit.setVisibility(View.GONE);
                            refreshMemberIcon(members, teamInfo != null && teamInfo.isEnable_member_invite(), teamInfo);
                            refreshButton(false);

                            if (null != teamInfo && teamInfo.isDepartGroup()) {
                                refreshDepartGroupButton(false);
                            }
                        }

                        final String clientCustom;
                        // CoCo handling needs the feature turned on, not turned off by the build
                        // config, and a team to read. A client-custom string without a "coco" key
                        // returns early from this callback only.
                        if (CocoHelperKt.isCocoEnable() && !BuildConfigHelper.fDisableCocoGroup() && teamInfo != null) {
                            try {
                                clientCustom = teamInfo.getClientCustom();
                                if (!TextUtils.isEmpty(clientCustom)) {
                                    JSONObject json = new JSONObject(clientCustom);
                                    if (!json.has("coco"))
                                        return;
                                    JSONObject cocoInfo = json.optJSONObject("coco");
                                    // isCoco is assigned and tested in one step: when the coco
                                    // "open" flag is true, the screen switches to CoCo mode; when
                                    // it is false, only the tip is hidden.
                                    if (isCoco = cocoInfo.optBoolean("open")) {
                                        mBinding.settingOptions.optionCocoTips.setVisibility(View.VISIBLE);
                                        mBinding.settingOptions.optionCocoSetting.setOnClickListener(view -> {
                                            CocoHelperKt.enterCoco(this, sid, getCurUserMember(), "edit");
                                        });
                                        // In CoCo mode the exit button is hidden for every role,
                                        // overriding what refreshButton just set.
                                        mBinding.settingOptions.optionExit.setVisibility(View.GONE);

                                        //元信息被CoCo托管，点击时提示前往CoCo
                                        RxView.clicks(mBinding.settingOptions.optionManager).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
                                            report("群管理", "click_button_groupmanage", "10000246", "");
                                            showCoCoDialog();
                                        });
                                        RxView.clicks(mBinding.settingOptions.optionGroupInfo).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
                                            report("群信息", "click_button_groupinformation", "10000245", "");
                                            showCoCoDialog();
                                        });
                                        //成员列表以CoCo群模式打开
                                        RxView.clicks(mBinding.settingOptions.optionMemberLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
                                            if (this.members != null) {
                                                Intent intent = new Intent(getContext(), GroupMemberActivity.class);
                                                intent.putExtra("sid", sid);
                                                intent.putExtra("mode", 2);
                                                intent.putExtra("isDepartGroup", teamInfo.isDepartGroup());
                                                intent.putExtra("isCoCoGroup", true);
                                                startActivity(intent);
                                            }
                                        });

                                        // Replaces the adapter listener set in initMembers: avatar
                                        // taps open the CoCo member list, and the "more" cell
                                        // shows the CoCo prompt instead of the chooser.
                                        groupSettingMemberAdapter.setOnItemClick(new GroupSettingMemberAdapter.OnItemClick() {
                                            @Override
                                            public void onItemClick(Member member, int position) {
                                                //群成员跳转到群列表
                                                mBinding.settingOptions.optionMemberLayout.performClick();
                                            }

                                            @Override public void onMoreClick() {
                                                showCoCoDialog();
                                            }
                                        });
                                    } else {
                                        mBinding.settingOptions.optionCocoTips.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                // Malformed client-custom JSON is logged and leaves the screen in
                                // normal mode with isCoco false.
                                MLog.e(e);
                                isCoco = false;
                            }
                        }
                    }
                }, e -> {
                    // If the scan fails, the strip still shows members, but without the add cell.
                    refreshMemberIcon(members, false, null);
                });
    }

    final void showCoCoDialog() {
        // Offers to open CoCo in "edit" mode; the negative button just closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.p_session_group_setting_coco_dialog)
                .setPositiveButton(R.string.p_session_group_setting_coco, (dialog, which) -> {
                    CocoHelperKt.enterCoco(this, sid, getCurUserMember(), "edit");
                }).setNegativeButton(R.string.back, null).show();
    }

    private void refreshMemberIcon(List<Member> members, boolean isAddMemberAvailable, TeamInfo teamInfo) {
        // Department groups never show the add cell, whatever the caller passed.
        if (teamInfo != null && teamInfo.isDepartGroup()) {
            isAddMemberAvailable = false;
        }
        // The strip has seven cells. With the add cell, six members are shown; without it, seven.
        // For example, 20 members with add allowed gives the first 6 plus add. Reassigning the
        // parameter leaves the members field untouched.
        int maxSize = isAddMemberAvailable ? 6 : 7;
        if (members.size() > maxSize) {
            members = members.subList(0, maxSize);
        }
        groupSettingMemberAdapter.setData(members, isAddMemberAvailable);
        groupSettingMemberAdapter.notifyDataSetChanged();
    }

    private void refreshButton(boolean isGroupOwner) {
        // Owners see dismiss, others see quit. The tap itself is reported with empty content, and
        // the dialog buttons report "confirm" or "cancel".
        mBinding.settingOptions.optionExit.setVisibility(View.VISIBLE);
        mBinding.settingOptions.optionExit.setText(isGroupOwner ? R.string.p_session_group_setting_dismiss : R.string.p_session_group_setting_quit);
        RxView.clicks(mBinding.settingOptions.optionExit).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            new AlertDialog.Builder(this).setMessage(isGroupOwner ? R.string.p_session_group_setting_dismiss_tip : R.string
                    .p_session_group_setting_quit_msg)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        dismissOrQuitGroup(isGroupOwner);
                        if (isGroupOwner) {
                            report("解散群组", "click_button_dismissgroup", "10000257", "确定");
                        } else {
                            report("退出群组", "click_button_quitgroup", "10000258", "确定");
                        }
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        if (isGroupOwner) {
                            report("解散群组", "click_button_dismissgroup", "10000257", "取消");
                        } else {
                            report("退出群组", "click_button_quitgroup", "10000258", "取消");
                        }
                    }).show();
            if (isGroupOwner) {
                report("解散群组", "click_button_dismissgroup", "10000257", "");
            } else {
                report("退出群组", "click_button_quitgroup", "10000258", "");
            }
        });

        // Avatar taps are wired only if the edit button is already visible. Callers set that
        // visibility before calling this method, so ordinary members never get the picker.
        if (mBinding.btnIconEdit.getVisibility() == View.VISIBLE) {
            RxView.clicks(mBinding.ivIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                updateGroupIcon();
            });
        }
    }

    private void refreshDepartGroupButton(boolean isGroupOwner) {
        // In a department group only the owner keeps an exit button. Its handler, which reports
        // nothing, replaces the one set by refreshButton. Because this branch runs only for
        // owners, the dialog always shows the dismiss tip.
        if (isGroupOwner) {
            mBinding.settingOptions.optionExit.setText(R.string.p_session_depart_group_dismiss);
            RxView.clicks(mBinding.settingOptions.optionExit).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
                new AlertDialog.Builder(this).setMessage(isGroupOwner ? R.string.p_session_group_setting_dismiss_tip : R.string
                        .p_session_group_setting_quit_msg)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            dismissOrQuitGroup(isGroupOwner);
                        })
                        .setNegativeButton(R.string.cancel, null).show();
            });
        } else {
            mBinding.settingOptions.optionExit.setVisibility(View.GONE);
        }
    }

    private void dismissOrQuitGroup(boolean dismiss) {
        // Runs the dismiss or leave call on the chat pool without updating the UI; the screen
        // closes through the dismissed or quit callbacks in registerListener.
        Observable.just(dismiss)
                .subscribeOn(AppUtil.chatPool())
                .compose(bindToLifecycle())
                .subscribe(b -> {
                    if (b) {
                        GroupManager.get().dismiss(sid, MIMClient.getUsername());
                        //删除群网盘文件夹
                        deleteNetDiskFolder(sid, mBinding.tvName.getText().toString());

                    } else {
                        GroupManager.get().leave(sid, MIMClient.getUsername());
                    }
                });
    }


    private void getGroupApp() {

        // Shows the group app section only when the server returns at least one app; errors are
        // logged and leave the visibility unchanged.
        MapSDK.provideGroupAppRestClient(this).getUserApps(sid)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {

                    if (result != null && result.getData() != null && result.getData().size() > 0) {
                        mBinding.settingOptions.groupAppLayout.setVisibility(View.VISIBLE);
                    } else {
                        mBinding.settingOptions.groupAppLayout.setVisibility(View.GONE);
                    }

                }, MLog::e);

    }


    private void getGroup(DataFetchType type) {
        // Loads the team with the given fetch type on io and applies it on the main thread. It
        // runs on start, on creator change, on info change and when members are added.
        Observable.just(sid)
                .map(s -> GroupManager.get().getTeam(s, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(teamInfo -> {
                    GlideUtil.loadGroupHead(mBinding.ivIcon, teamInfo, true);
                    groupName = teamInfo.getName();
                    appKey = teamInfo.getApp_key();
                    // Pushes the loaded team into the session core so other views showing this
                    // group pick up the change.
                    ImSessionCore.getInstance().refreshTeam(teamInfo).notifyLoaders();
                    mBinding.tvName.setText(teamInfo.getName());
                    mBinding.tvId.setText(getString(R.string.p_session_group_setting_id, teamInfo.getTeam_id()));
                    GroupMarkHelper.mark(getContext(), teamInfo.getTeam_id(), mBinding.tvName);
                    // Tapping the id opens a sheet that copies the team id.
                    RxView.clicks(mBinding.tvId).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
                        copyGroupId(teamInfo.getTeam_id());
                    });
                    // Department groups get a marker after the name. The flag plus
                    // invalidateOptionsMenu rebuild the menu without the QR code item.
                    if (teamInfo.isDepartGroup()) {
                        Drawable drawable = DepartGroupMarkHelper.getGroupMarkDrawable(mBinding.tvId.getContext());
                        mBinding.tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        mBinding.tvName.setCompoundDrawablePadding(10);
                        mIsDeptGroup = true;
                        invalidateOptionsMenu();
                    }

                    mBinding.toolbarTitle.setText(teamInfo.getName());
                    // The toolbar title starts hidden and fades in only as the header collapses.
                    mBinding.toolbarTitle.setAlpha(0);
                    mBinding.appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {

                        // alpha is the fraction of the bar scrolled away. With a scroll range of
                        // 300, an offset of -270 gives 0.9, which is not above 0.9, so the header
                        // stays at alpha 0.1 over a transparent toolbar. An offset of -285 gives
                        // 0.95, which hides the header and shows the title at 0.95 on the solid
                        // toolbar color.
                        float alpha = Math.abs(verticalOffset / (float) appBarLayout.getTotalScrollRange());
                        mBinding.headLayout.setAlpha(1 - alpha);
                        if (alpha > 0.9) {
                            getToolbar().setBackgroundColor(getResources().getColor(R.color.mc_common_bg2));
                            mBinding.toolbarTitle.setAlpha(alpha);
                            mBinding.headLayout.setAlpha(0);
                        } else {
                            mBinding.toolbarTitle.setAlpha(0);
                            getToolbar().setBackgroundColor(getResources().getColor(R.color.transparent));
                            mBinding.headLayout.setAlpha(1 - alpha);
                        }
                    });
                    // Assistants are refetched after every team load, so the list follows group
                    // info changes.
                    fetchGroupAssistant();
                });
    }

    private void copyGroupId(String text) {
        // A single-option sheet; choosing it copies the given text and shows a toast.
        McActionSheet.ListAdapter<Integer> adapter = new McActionSheet.ListAdapter<Integer>(new Integer[]{R.string.p_contacts_vcard_sheet_copy}) {

            @Override
            public String getTitle(Context context, Integer integer) {
                return context.getString(integer);
            }
        };
        adapter.setOnItemClickListener(new McActionSheet.OnItemClickListener<Integer>() {
            @Override
            public void onItemClick(McActionSheet sheet, McActionSheet.ItemHolder holder, Integer item) {
                PhoneUtils.copy(getContext(), text);

                ToastUtils.showShort(getContext(), R.string.vcard_copy_success);
            }
        });
        new McActionSheet.Builder().setAdapter(adapter).build().show(getSupportFragmentManager());
    }

    public void clickBrcode() {
        // The team is read locally on the main thread. If it is missing or the read fails, the QR
        // screen does not open, but the click is still reported.
        TeamInfo teamInfo = null;
        try {
            teamInfo = GroupManager.get().getTeam(sid, DataFetchType.LOCAL);
        } catch (Exception e) {
            MLog.e(e);
        }
        if (null != teamInfo) {
            Intent intent = new Intent(getContext(), GroupQrCodeActivity.class);
            intent.putExtra("sid", sid);
            intent.putExtra("nameStr", teamInfo.getName());
            intent.putExtra("headInfo", teamInfo.getHeadinfo());
            intent.putExtra("teamInfo", (Serializable) teamInfo);
            startActivity(intent);
        }
        report("群二维码", "click_button_groupcard", "10000240", "");

    }

    private void share() {
        // The QR image file is named by the hash of the sid. Loading shows while the image is
        // built on io, and empty paths are filtered out, so a failed image opens nothing.
        McShareDialogFragment fragment = McShareDialogFragment.newInstance();
        fragment.setOnShareListener(type ->

                Observable.just(String.valueOf(sid.hashCode()))
                        .subscribeOn(Schedulers.io())
                        .map(name -> {
                            showLoading(false);
                            int widthPx = VCardUtil.completeWidth(300, getResources());
                            // The QR payload is the package name, "#groupchat#" and the sid,
                            // turned into a vCard intent and drawn at the width that completeWidth
                            // derives from 300.
                            Intent intent = VCardUtil.createVcardData(null, null, null, null, null, null, getPackageName() + "#groupchat#" + sid);
                            Bitmap bitmap = VCardUtil.createVcard2DCode(getContext(), intent, widthPx);
                            return BitmapUtil.bitmapToImage(getContext(), name, bitmap);
                        })
                        .filter(path -> {
                            hideTipsDialog();
                            return !TextUtils.isEmpty(path);
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(path -> {
                            // MISSION passes the image path to the chooser; every other type
                            // shares the same image file through ShareAction on a different
                            // platform.
                            switch (type) {
                                case MISSION:
                                    ChooseActivity.intent(GroupSettingActivity.this).actionType(SelectActionType.SHARE_TO_MEIXIN).supportCustomerTitle(true).qrCodePath(path).start();
                                    break;
                                case WECHAT:
                                    ShareAction shareAction = new ShareAction(this);
                                    shareAction.withMedia(new UMImage(this, new File(path)));
                                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                                    break;
                                case QQ:
                                    shareAction = new ShareAction(this);
                                    shareAction.withMedia(new UMImage(this, new File(path)));
                                    shareAction.setPlatform(SHARE_MEDIA.QQ).share();
                                    break;
                                case QZONE:
                                    shareAction = new ShareAction(this);
                                    shareAction.withMedia(new UMImage(this, new File(path)));
                                    shareAction.setPlatform(SHARE_MEDIA.QZONE).share();
                                    break;
                                case MOMENTS:
                                    shareAction = new ShareAction(this);
                                    shareAction.withMedia(new UMImage(this, new File(path)));
                                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                                    break;
                            }
                        }));

        fragment.show(getSupportFragmentManager());
    }

    private Member getCurUserMember() {
        // Matches on MucSdk.uid() rather than MIMClient.getUsername(). It returns null when
        // members is unset or empty, or when no entry matches.
        if (members == null || members.isEmpty()) {
            return null;
        }
        Member curMember = null;
        for (Member m : members) {
            if (TextUtils.equals(m.getAccount(), MucSdk.uid())) {
                curMember = m;
                break;
            }
        }
        return curMember;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecModeChangeEvent event) {
        refreshMuteText();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared first because invalidateOptionsMenu calls this again after a
        // department group is detected.
        menu.clear();
        if (!mIsDeptGroup) {
            getMenuInflater().inflate(R.menu.group_setting_qrcode, menu);
        }
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The QR item opens the group QR screen; other items fall back to the base handling.
        if (item.getItemId() == R.id.action_group_setting_qrcode) {
            clickBrcode();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Entry point for callers: chain sid, name and uid, then start() or get().
     */
    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onChanged(final Member member) {
        // Keeps the role flag current when the observed member changes; a null member is not
        // handled here.
        isOwnerOrManager = member.isOwner() || member.isManager();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker helper decides whether the result belongs to it. For a picked image it
        // uploads the file, then writes the returned head info to the team as the current user;
        // errors are only logged.
        mPickerHelper.onActivityResult(this, requestCode, resultCode, data, localPath -> {
            GroupManager.get().uploadHead(sid, localPath).compose(bindToLifecycle())
                    .subscribe(headInfo -> GroupManager.get().updateTeamHead(sid, headInfo, MIMClient.getUsername()), MLog::e);
        });
    }

    private void fetchGroupAssistant() {
        // The request body is JSON built from the app key and the sid, sent with a UTF-8 JSON
        // media type. Retry is applied before binding to the lifecycle.
        RequestBody bacthReqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(new GetAssistantRequestBody(MxManager.appKey(), sid)));
        MrmSdk.Companion.getInstance().provideMapRestClient(getApplication()).getUserAssistant(bacthReqBody).subscribeOn(Schedulers.io())
                .compose(new Retry<>())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new McObserver<Result<List<GroupAssistantManager>>>(getApplication()) {
                    @Override
                    public void onSuccess(final Result<List<GroupAssistantManager>> result) throws Exception {
                        // The final list is cleared before refilling, so a shrinking server list
                        // does not leave stale entries.
                        assistantInfoList.clear();
                        List<GroupAssistantManager> gaList = result.getData();
                        // The whole section is shown whenever the server returns any assistant,
                        // but the strip below appears only if some are top or authorized. For
                        // example, three assistants with one top, one authorized and one neither
                        // give a visible section with a strip of 2 and subtitle count 2.
                        mBinding.settingOptions.optionAssistantLayout.setVisibility(gaList.isEmpty() ? View.GONE : View.VISIBLE);
                        if (gaList.size() > 0) {
                            for (GroupAssistantManager gam : gaList) {
                                if (gam.isTop()) {
                                    assistantInfoList.add(gam);
                                } else if (gam.isAuth()) {
                                    assistantInfoList.add(gam);
                                } else {
                                    continue;
                                }
                            }
                        }
                        mBinding.settingOptions.optionAssistantList.setVisibility(assistantInfoList.isEmpty() ?
                                View.GONE : View.VISIBLE);
                        mBinding.settingOptions.optionAssistantTitle.setSubtitle(assistantInfoList.isEmpty() ? null :
                                getString(R.string.p_session_group_setting_assistant_num,
                                        assistantInfoList.size()));

                        groupSettingAssistantAdapter.setData(assistantInfoList);
                    }

                    @Override
                    public void onFailed(final Throwable e) {
                        MLog.e(e.getMessage());
                        mBinding.settingOptions.optionAssistantLayout.setVisibility(View.GONE);
                        // On failure the section is hidden and the strip is rebuilt with a fresh,
                        // empty adapter and fresh click handlers.
                        initAssistant();
                    }

                    @Override
                    public void report(final Context context, final Throwable e) {

                    }
                });
    }

    private void initAssistant() {
        // Creates a new adapter on every call, which is how a failed fetch leaves an empty strip.
        groupSettingAssistantAdapter = new GroupSettingAssistantAdapter();
        int pageRows = 1;
        int pageColums = 7;
        int excludeChoreography = 1;

        PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(
                pageRows, pageColums, excludeChoreography);
        mBinding.settingOptions.optionAssistantList.setLayoutManager(layoutManager);
        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(mBinding.settingOptions.optionAssistantList);

        PagerConfig.setMillisecondsPreInch(100);
        mBinding.settingOptions.optionAssistantList.setAdapter(groupSettingAssistantAdapter);

        //详情或者添加个人号
        groupSettingAssistantAdapter.setOnItemClickListener(assistantManager ->
                GroupAssistantDetailActivity.Companion.startGroupAssistantDetailActivity
                        (GroupSettingActivity.this, assistantManager.getId(),
                                sid, assistantManager.getName(), isOwnerOrManager, assistantManager.isAuth() ? "show" : "add"));

        //群助手列表
        RxView.clicks(mBinding.settingOptions.optionAssistantTitle).throttleFirst(500,
                TimeUnit.MILLISECONDS).subscribe(o -> {
                    // The assistant list is serialized into the intent at tap time, so the screen
                    // gets whatever the last successful fetch left.
                    Intent intent = new Intent(getContext(), GroupAssistantActivity.class);
                    if (null != assistantInfoList) {
                        intent.putExtra("assistant", (Serializable) assistantInfoList);
                    }
                    intent.putExtra("groupId", sid);
                    startActivity(intent);
                }
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final GroupAssistantRefreshEvent event) {
        // An external refresh request reloads assistants without reloading the team.
        fetchGroupAssistant();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final GroupAssistantFinishEvent event) {
        // An external finish event closes this settings screen.
        finish();
    }

    private void report(String eventName, String eventCode, String eventId, String eventContent) {
        // Every event carries the same page and module properties. ext_info is added only when the
        // content is non-empty, as for switch states or dialog choices.
        Bundle properties = new Bundle();
        properties.putString("module_name1", "消息");
        properties.putString("module_name2", "群聊右上角组件");
        properties.putString("module_name3", "群设置");
        properties.putString("page_name", "群设置");
        properties.putString("page_eng_name", "page_groupsetup");
        properties.putString("element_id", eventCode);
        properties.putString("element_content", eventName);
        if (!TextUtils.isEmpty(eventContent)) {
            properties.putString("ext_info", eventContent);
        }
        properties.putString("unique_id", eventId);
        TraceReport.report("user_behavior_event", properties);
    }


    /**
     * Builds the launch intent for this activity with the same extra keys the activity reads.
     */
    public static class IntentBuilder {
        private final Context context;
        private final Intent intent;

        private IntentBuilder(Context context) {
            this.context = context;
            this.intent = new Intent(context, GroupSettingActivity.class);
        }

        public IntentBuilder sid(String sid) {
            intent.putExtra(EXTRA_SID, sid);
            return this;
        }

        public IntentBuilder name(String name) {
            intent.putExtra(EXTRA_NAME, name);
            return this;
        }

        public IntentBuilder uid(String uid) {
            intent.putExtra(EXTRA_UID, uid);
            return this;
        }

        /**
         * Starts the activity from the context given to intent(context).
         */
        public void start() {
            context.startActivity(intent);
        }

        /**
         * Returns the builder's own Intent instance, so later builder calls still change it.
         */
        public Intent get() {
            return intent;
        }
    }

}
