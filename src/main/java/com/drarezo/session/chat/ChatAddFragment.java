/*
 * Builds the paged grid of extra chat actions shown under a chat's input bar, and carries out
 * whichever action is tapped. getExtList starts from a fixed list that depends on whether the chat
 * is a group chat, then filters it by UserAppAccess flags, build flags and chat kind, sorts it and
 * sizes the page indicator. show wraps the list in a ChatExtAdapter whose click handler picks an
 * action by the entry's icon resource. Most actions send a tracking event, may request runtime
 * permissions, and start an activity for a result. onActivityResult turns the returned files,
 * location, card or camera output into ChatBean messages. All chat state (sid, uid, name, group
 * flag) comes from the host context cast to ChatEnv.
 */
package com.drarezo.session.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.base.BaseActivity;
import com.drarezo.coco.CocoHelperKt;
import com.drarezo.coco.TaskType;
import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.favorites.FavoritesActivity;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.exception.ImExceptionConsumer;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.ElementMissionCard;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.SidType;
import com.drarezo.im.biz.GroupShare;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.sdk.MxApplication;
import com.drarezo.session.activity.GroupAppActivity;
import com.drarezo.session.activity.MapActivity;
import com.drarezo.session.bean.GroupAppBean;
import com.drarezo.session.bean.MemberUserLiveDataKt;
import com.drarezo.session.widget.pagermanager.PagerGridLayoutManager;
import com.drarezo.session.widget.pagermanager.PagerGridSnapHelper;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.indicator.PageIndicatorView;
import com.branoro.bean.ChatBean;
import com.branoro.bean.UserAppAccess;
import com.branoro.commonui.util.ClassUtil;
import com.branoro.core.impl.Organization;
import com.branoro.filepicker.activity.FilePickerActivity;
import com.branoro.fragment.McBaseFragment;
import com.branoro.fragment.PermissionSettingDialog;
import com.branoro.luckymoney.activity.CreateActivity;
import com.branoro.luckymoney.type.LMType;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.MailUtil;
import com.branoro.videorecord.record.CameraActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Must be hosted by a context that implements ChatEnv, because getChatEnv casts getContext() and
 * nearly every handler reads the sid, uid, name or group state through it.
 */
public class ChatAddFragment extends McBaseFragment implements IChatFragment {

    /**
     * Each page holds ROWS times COLUMN, which is 8 entries; getExtList divides by this product to
     * count pages for the indicator.
     */
    private static final int COLUMN = 4;
    private static final int ROWS = 2;
    /**
     * Shared static entries that getExtList adds and removes as they are. ArrayList.remove matches
     * them with equals, and removing one that was never added leaves the list unchanged. The icon
     * resource given here is also what the click handler in show compares to choose an action, so
     * an entry's icon decides what a tap does.
     */
    static ChatExt FILE = new ChatExt(R.string.chat_activity_file, R.drawable.p_session_chat_ext_file_icon, 0);
    static ChatExt FAVORITE = new ChatExt(R.string.p_favorites_title,R.drawable.p_session_chat_ext_fav_icon, 1);
    static ChatExt AUDIO_VIDEO_CHAT_WY = new ChatExt(R.string.p_session_menu_audio_video, R.drawable.p_session_chat_wy_avchat_icon, 2);
    static ChatExt LOCATION = new ChatExt(R.string.chat_activity_position, R.drawable.p_session_chat_ext_location_icon, 3);
    static ChatExt TENCENT_MEETING = new ChatExt(R.string.chat_activity_tencent_meeting, R.drawable.p_session_chat_ext_tencent_meeting_icon, 5);

    static ChatExt AUDIO_VIDEO = new ChatExt(R.string.meeting_video_conferences, R.drawable.p_session_chat_ext_avchat_icon, 5);
    static ChatExt COCO_SCHEDULE = new ChatExt(R.string.chat_activity_coco_schedule, R.drawable.p_session_chat_ext_coco_schedule_icon, 6);
    static ChatExt COCO_TASK = new ChatExt(R.string.chat_activity_coco_task, R.drawable.p_session_chat_ext_coco_task_icon, 7);
    static ChatExt SMALL_VIDEO = new ChatExt(R.string.chat_activity_small_video, R.drawable.p_session_chat_ext_video_icon, 8);
    static ChatExt COCO_MEETING = new ChatExt(R.string.chat_activity_coco_metting, R.drawable.p_session_chat_ext_coco_meeting_icon, 9);
    static ChatExt COCO_TODO = new ChatExt(R.string.chat_activity_coco_todo, R.drawable.p_session_chat_ext_wait_do_icon, 10);
    static ChatExt NON_TRACE = new ChatExt(R.string.chat_activity_non_trace, R.drawable.p_session_chat_ext_non_trace, 11);
    static ChatExt GROUP_MAIL = new ChatExt(R.string.p_session_group_mail, R.drawable.p_session_chat_ext_group_mail, 12);
    static ChatExt MI_XIN = new ChatExt(R.string.p_session_mi_xin, R.drawable.p_session_chat_ext_mi_xin, 12);
    static ChatExt RED_PACKET = new ChatExt(R.string.chat_activity_red_packets, R.drawable.p_session_chat_ext_red_packet_icon, 20);
    static ChatExt MEI_XIN_CARD = new ChatExt(R.string.chat_activity_mission_card, R.drawable.p_session_chat_ext_mission_card, 99);

    /**
     * Both views are assigned in onCreateView; getExtList writes the page count into
     * indicatorView, so it may only run once the view exists.
     */
    RecyclerView chatAddList;
    PageIndicatorView indicatorView;

    public static ChatAddFragment newInstance() {
        return new ChatAddFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_chat_add, container, false);
        chatAddList = view.findViewById(R.id.chat_add_recycler);
        indicatorView = view.findViewById(R.id.pageIndicatorView);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The snap helper attached below makes scrolling stop on whole pages, and the page
        // listener moves the indicator to the page index the manager reports, so the grid and the
        // dots stay in step.
        PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(ROWS, COLUMN, 1);
        chatAddList.setLayoutManager(layoutManager);
        layoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSizeChanged(int pageSize) {

            }

            @Override
            public void onPageSelect(int pageIndex) {
                indicatorView.setSelection(pageIndex);
            }
        });
        new PagerGridSnapHelper().attachToRecyclerView(chatAddList);
        // Registers with this fragment's Lifecycle so that any change to UserAppAccess rebuilds
        // the list and the adapter. The direct call on the next line fills the grid the first
        // time, without waiting for a notification.
        UserAppAccess.addObserver(getLifecycle(), () -> show(getExtList()));
        show(getExtList());
    }


    /**
     * Returns the entries to show and, as a side effect, sets the indicator's page count. Group
     * chats start with the same entries as one-to-one chats plus GROUP_MAIL. Each later check
     * removes entries the user may not use or that do not fit a file-transfer chat. NON_TRACE and
     * MI_XIN are only ever appended. Sorting at the end fixes the grid order, so insertion order
     * does not matter.
     */
    private ArrayList<ChatExt> getExtList() {
        ArrayList<ChatExt> extList = new ArrayList<>();
        if (getChatEnv().isGroupChat()) {
            extList.add(SMALL_VIDEO);// 短视频
            extList.add(AUDIO_VIDEO);// 美音视频
            extList.add(FAVORITE);
            extList.add(FILE);// 文件
            extList.add(TENCENT_MEETING);// 腾讯会议
            extList.add(COCO_TASK);// COCO任务
            extList.add(COCO_SCHEDULE);// COCO日程
            extList.add(COCO_MEETING);// COCO会议
            extList.add(GROUP_MAIL);// 群邮件
            extList.add(LOCATION);// 发送位置
            extList.add(RED_PACKET);// 红包
            extList.add(AUDIO_VIDEO_CHAT_WY);// 网易呼叫
            extList.add(MEI_XIN_CARD);// 发送名片
        } else {
            extList.add(SMALL_VIDEO);// 短视频
            extList.add(AUDIO_VIDEO);// 美音视频
            extList.add(FAVORITE);
            extList.add(FILE);// 文件
            extList.add(TENCENT_MEETING);// 腾讯会议
            extList.add(COCO_TASK);// COCO任务
            extList.add(COCO_SCHEDULE);// COCO日程
            extList.add(COCO_MEETING);// COCO会议
            extList.add(LOCATION);// 发送位置
            extList.add(RED_PACKET);// 红包
            extList.add(AUDIO_VIDEO_CHAT_WY);// 网易呼叫
            extList.add(MEI_XIN_CARD);// 发送名片
        }

        //腾讯会议
        if (!UserAppAccess.hasIM_TENCENT_VIDEO() || getChatEnv().isFileTransfer()) {
            extList.remove(TENCENT_MEETING);
        }
        //发送文件
        if (!UserAppAccess.hasFileAccess()) {
            extList.remove(FILE);
        }
        //红包
        if (!UserAppAccess.hasRedPackageAccess() || getChatEnv().isFileTransfer()) {
            extList.remove(RED_PACKET);
        }
        //短视频
        if (!UserAppAccess.hasSmallVideoAccess()) {
            extList.remove(SMALL_VIDEO);
        }
        //发送位置
        if (!UserAppAccess.hasSEND_LOCATION_IN_MAP()) {
            extList.remove(LOCATION);
        }
        //美音视频
        if (!showVideo()) {
            extList.remove(AUDIO_VIDEO);
        }
        //网易呼叫
        if (!UserAppAccess.hasWY_AVCHAT() || getChatEnv().isFileTransfer()) {
            extList.remove(AUDIO_VIDEO_CHAT_WY);
        }
        //发送名片
        if (getChatEnv().isFileTransfer() || !UserAppAccess.hasIM_VISITING_CARD()) {
            extList.remove(MEI_XIN_CARD);
        }
        // If COCO is disabled, all three COCO entries are removed whatever the per-feature access
        // says. Otherwise task, schedule and meeting are each checked against their own access
        // flag.
        if (!CocoHelperKt.isCocoEnable()) {
            extList.remove(COCO_TASK);
            extList.remove(COCO_SCHEDULE);
            extList.remove(COCO_MEETING);
        } else {
            if (!UserAppAccess.hasCOCO_SEND_TASK()) {
                extList.remove(COCO_TASK);

            }
            if (!UserAppAccess.hasCOCO_SEND_SCHEDULE()) {
                extList.remove(COCO_SCHEDULE);
            }
            if (!UserAppAccess.hasCOCO_SEND_MEETING()) {
                extList.remove(COCO_MEETING);
            }
        }
        // GROUP_MAIL stays only if the user has email access, the build flag is on and the mail
        // module is present. The check is limited to group chats because only the group list ever
        // held that entry.
        if (getChatEnv().isGroupChat() &&
                (!UserAppAccess.hasEmailAccess() || !BuildConfigHelper.fGroupMail() || !ClassUtil.isMailPresent())) {
            extList.remove(GROUP_MAIL);
        }
        if (BuildConfigHelper.fShowNonTrace() && !getChatEnv().isFileTransfer()) {
            extList.add(NON_TRACE);
        }
        // MI_XIN is offered only in a one-to-one chat that is not a file-transfer chat, and only
        // when the user has MiXin access.
        if (!getChatEnv().isFileTransfer() && !getChatEnv().isGroupChat() && UserAppAccess.hasMiXinAccess()) {
            extList.add(MI_XIN);
        }
        // Relies on ChatExt's natural ordering, so entries appended after the fixed list can still
        // land anywhere in the grid.
        Collections.sort(extList);
        // Ceiling division by 8. For example, 13 entries give 13 % 8 = 5, which is not zero, so 13
        // / 8 + 1 = 2 pages; 16 entries give exactly 2; an empty list gives 0.
        int pages = extList.size() % (ROWS * COLUMN) == 0 ? extList.size() / (ROWS * COLUMN) : (extList.size() / (ROWS * COLUMN)) + 1;
        indicatorView.setCount(pages);
        return extList;
    }
    /**
     * Builds a new adapter from a snapshot array of the list on every call, replacing the previous
     * adapter, so a rebuild triggered by an access change redraws the whole grid.
     */
    private void show(ArrayList<ChatExt> extList) {

        ChatExtAdapter chatExtAdapter = new ChatExtAdapter(extList.toArray(new ChatExt[0]));
        chatExtAdapter.setOnItemClickListener(item -> {
            // Each branch compares the tapped entry's icon resource id. The group-app branch
            // checks that ChatEnv and its member LiveData exist, then stores the current member
            // value in GroupAppBean before opening the group app page.
            if (item.getIconRes() == R.drawable.drawable_chat_group_app) {
                if(getChatEnv() != null  && getChatEnv().getMemberLiveData()!= null){
                    GroupAppBean.Companion.setMember(getChatEnv().getMemberLiveData().getValue());
                    openGroupApp();
                }
            } else if (item.getIconRes() == R.drawable.p_session_chat_ext_location_icon) {
                clickLocation();
            } else if (item.getIconRes() == R.drawable.p_session_chat_ext_file_icon) {
                clickFile();
            } else if (item.getIconRes() == R.drawable.p_session_chat_ext_red_packet_icon) {
                clickLuckyMoney();
            } else if (item.getIconRes() == R.drawable.p_session_chat_ext_video_icon) {
                clickSmallVideo();
            } else if (item.getIconRes() == R.drawable.p_session_chat_ext_fav_icon) {
                // Passes the host activity's own intent on to the favorites screen, then records
                // the tap with the same tracking fields the other menu actions use.
                FavoritesActivity.Companion.startForChat(requireActivity(),requireActivity().getIntent());
                Bundle bundle = new Bundle();
                bundle.putString("module_name1", "消息");
                bundle.putString("module_name2", "发送菜单");
                bundle.putString("page_name", "消息");
                bundle.putString("page_eng_name", "page_message");
                bundle.putString("element_id", "click_button_collectfolder");
                bundle.putString("element_content", "收藏");
                bundle.putString("ext_info",getChatEnv().isGroupChat()? "群聊" : "单聊");
                bundle.putString("unique_id", "10000144");
                TraceReport.report("user_behavior_event",bundle);
            }else if (item.getIconRes() == R.drawable.p_session_chat_ext_coco_task_icon) {
                clickCoco(TaskType.Mission);
            }else if (item.getIconRes() == R.drawable.p_session_chat_ext_coco_schedule_icon) {
                clickCoco(TaskType.Schedule);
            } else if (item.getIconRes() == R.drawable.p_session_chat_ext_coco_meeting_icon) {
                clickCoco(TaskType.Meeting);
            } else if (item.getIconRes() == R.drawable.p_session_chat_ext_avchat_icon) {
                // The group flag is passed through, but startMeeting only records a tracking
                // event.
                startMeeting(getChatEnv().isGroupChat());
            } else if (item.getIconRes() == R.drawable.p_session_chat_ext_umeeting_icon) {
                startUmeeting(getActivity());
            } else if (item.getIconRes() == R.drawable.p_session_chat_ext_non_trace) {
                clickNonTrace();
            } else if (item.getIconRes() == R.drawable.p_session_chat_ext_mi_xin) {
                clickMiXin();
            } else if (item.getIconRes() == R.drawable.p_session_chat_ext_group_mail) {
                clickGroupMail();
            } else if (item.getIconRes() == R.drawable.p_session_chat_ext_tencent_meeting_icon) {
                startTencentMeeting(getChatEnv(), this);
            } else if (item.getIconRes() == R.drawable.p_session_chat_ext_mission_card) {
                startMissionCard();
            }else if (item.getIconRes() == R.drawable.p_session_chat_wy_avchat_icon) {
                ((V5ChatActivity)getActivity()).showVideoMenu(false);

            }
        });
        chatAddList.setAdapter(chatExtAdapter);
    }

    private void openGroupApp() {
        // Opens the group app list for this chat's sid using the ChatEnv context.
        GroupAppActivity.Companion.start(getChatEnv().getContext(), getChatEnv().getSid(),false);
    }

    /**
     * Schedule and Mission each report a tracking event with their own element_id and unique_id,
     * while Meeting reports none. All three then go to createTask with the chat sid. The host
     * activity must be a BaseActivity for that cast.
     */
    private void clickCoco(TaskType type) {
        if (type == TaskType.Schedule) {
            Bundle bundle = new Bundle();
            bundle.putString("module_name1", "消息");
            bundle.putString("module_name2", "发送菜单");
            bundle.putString("page_name", "消息");
            bundle.putString("page_eng_name", "page_message");
            bundle.putString("element_id", "click_button_schedule");
            bundle.putString("element_content", "日程");
            bundle.putString("ext_info",getChatEnv().isGroupChat()? "群聊" : "单聊");
            bundle.putString("unique_id", "10000143");
            TraceReport.report("user_behavior_event",bundle);
        } else if (type == TaskType.Mission) {
            Bundle bundle = new Bundle();
            bundle.putString("module_name1", "消息");
            bundle.putString("module_name2", "发送菜单");
            bundle.putString("page_name", "消息");
            bundle.putString("page_eng_name", "page_message");
            bundle.putString("element_id", "click_button_collaboration");
            bundle.putString("element_content", "任务");
            bundle.putString("ext_info",getChatEnv().isGroupChat()? "群聊" : "单聊");
            bundle.putString("unique_id", "10000146");
            TraceReport.report("user_behavior_event",bundle);
        }
        CocoHelperKt.createTask(((BaseActivity) requireActivity()), getChatEnv().getSid(), null, type);
    }

    void startUmeeting(Activity activity) {
    }

    boolean showVideo() {
        return false;
    }

    private void clickSmallVideo() {
        // Requests camera, microphone and both storage permissions as one combined request, so the
        // subscriber receives a single result for all four.
        TraceReport.report("message_enter_messageMenu_video", null);
        new RxPermissions(requireActivity()).requestEachCombined(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(permission -> {
            // The combined result counts as granted only when all four permissions are granted.
            // The recording time limit comes from UserAppAccess, and request code 18232 is handled
            // in onActivityResult.
            if (permission.granted) {
                Intent intent = new Intent(requireActivity(), CameraActivity.class);
                intent.putExtra("record_time_limit", UserAppAccess.getVideoMaxLength());
                startActivityForResult(intent, 18232);
            } else {
                // The combined result names every permission in one string joined by ", ", so it
                // is split back into separate names. Only the first permission that is denied and
                // no longer shows a rationale (the user chose not to be asked again) opens the
                // settings dialog. For example, if CAMERA was denied but can still be asked about
                // while RECORD_AUDIO is permanently denied, the dialog is shown for RECORD_AUDIO
                // and the loop returns. If every denied permission can still be asked about,
                // nothing is shown.
                for (String permissionName :
                        permission.name.split(", ")) {
                    // Skips every name unless it is both denied and past the rationale stage.
                    if (!((ContextCompat.checkSelfPermission(requireActivity(), permissionName) == PackageManager.PERMISSION_DENIED) && !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permissionName))) {
                        continue;
                    }
                    new PermissionSettingDialog().showDialog(requireFragmentManager(), permissionName);
                    return;
                }
            }
        });
    }

    /**
     * Reports the tap, then opens the lucky-money creation screen. The extras it passes depend on
     * whether the sid is a one-to-one contact or a group.
     */
    void clickLuckyMoney() {
        Bundle bundle = new Bundle();
        bundle.putString("module_name1", "消息");
        bundle.putString("module_name2", "发送菜单");
        bundle.putString("page_name", "消息");
        bundle.putString("page_eng_name", "page_message");
        bundle.putString("element_id", "click_button_redenvelopes");
        bundle.putString("element_content", "红包");
        bundle.putString("ext_info",getChatEnv().isGroupChat()? "群聊" : "单聊");
        bundle.putString("unique_id", "10000149");
        TraceReport.report("user_behavior_event",bundle);
        // A one-to-one contact gets a single packet of type Common, with the peer uid and the sid.
        if (MIMClient.getManager(SidManager.class).getType(getChatEnv().getSid()) == SidType.CONTACT) {
            Intent intent = new Intent(getActivity(), CreateActivity.class);
            intent.putExtra("type", LMType.Common);
            intent.putExtra("isSingle", true);
            intent.putExtra("uid", getChatEnv().getUid());
            intent.putExtra("sid", getChatEnv().getSid());
            requireActivity().startActivity(intent);
        } else {
            try {
                // A group reads its team locally to pass the member count and opens type Lucky
                // with change enabled. Any failure, including a null team making getMember_num
                // throw, is caught, logged and shown as a tip instead of opening the screen.
                TeamInfo team =
                        GroupManager.get()
                                .getTeam(getChatEnv().getSid(), DataFetchType.LOCAL);
                Intent intent = new Intent(getActivity(), CreateActivity.class);
                intent.putExtra("members", team.getMember_num());
                intent.putExtra("type", LMType.Lucky);
                intent.putExtra("change", true);
                intent.putExtra("uid", getChatEnv().getUid());
                intent.putExtra("sid", getChatEnv().getSid());
                requireActivity().startActivity(intent);
            } catch (Exception e) {
                MLog.e(e);
                showTips(3, e.getMessage());
            }
        }
    }

    void clickLocation() {
        Bundle bundle = new Bundle();
        bundle.putString("module_name1", "消息");
        bundle.putString("module_name2", "发送菜单");
        bundle.putString("page_name", "消息");
        bundle.putString("page_eng_name", "page_message");
        bundle.putString("element_id", "click_button_position");
        bundle.putString("element_content", "位置");
        bundle.putString("ext_info",getChatEnv().isGroupChat()? "群聊" : "单聊");
        bundle.putString("unique_id", "10000150");
        TraceReport.report("user_behavior_event",bundle);
        // Both fine and coarse location must be granted before MapActivity opens. Its result comes
        // back as request code 15, and denial uses the same settings-dialog loop as the video
        // action.
        new RxPermissions(requireActivity()).requestEachCombined(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        ).subscribe(permission -> {
            if (permission.granted) {
                startActivityForResult(new Intent(getContext(), MapActivity.class), 15);
            } else {
                for (String permissionName :
                        permission.name.split(", ")) {
                    if (!((ContextCompat.checkSelfPermission(requireActivity(), permissionName) == PackageManager.PERMISSION_DENIED) && !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permissionName))) {
                        continue;
                    }
                    new PermissionSettingDialog().showDialog(requireFragmentManager(), permissionName);
                    return;
                }
            }
        });
    }

    void clickFile() {
        Bundle bundle = new Bundle();
        bundle.putString("module_name1", "消息");
        bundle.putString("module_name2", "发送菜单");
        bundle.putString("page_name", "消息");
        bundle.putString("page_eng_name", "page_message");
        bundle.putString("element_id", "click_button_file");
        bundle.putString("element_content", "文件");
        bundle.putString("ext_info",getChatEnv().isGroupChat()? "群聊" : "单聊");
        bundle.putString("unique_id", "10000141");
        TraceReport.report("user_behavior_event",bundle);
        // When the file center is supported, the file is chosen there and no permission is
        // requested. Otherwise write-storage permission is requested first.
        if (GroupShare.supportFileCenter()) {
            GroupShare.openFileCenter(((BaseActivity) requireActivity()), getChatEnv().getSid(), getChatEnv().getUid(),getChatEnv().getName(), getChatEnv().getToAppkey(), "send-file");
        } else {
            new RxPermissions(requireActivity()).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(permission -> {
                if (permission.granted) {
                    // mActivity is the base fragment's activity reference. Picked paths come back
                    // under request code 1.
                    startActivityForResult(new Intent(mActivity, FilePickerActivity.class), 1);
                } else {
                    for (String permissionName :
                            permission.name.split(", ")) {
                        if (!((ContextCompat.checkSelfPermission(requireActivity(), permissionName) == PackageManager.PERMISSION_DENIED) && !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permissionName))) {
                            continue;
                        }
                        new PermissionSettingDialog().showDialog(requireFragmentManager(), permissionName);
                        return;
                    }
                }
            });
        }
    }

    private void startMissionCard() {
        Bundle bundle = new Bundle();
        bundle.putString("module_name1", "消息");
        bundle.putString("module_name2", "发送菜单");
        bundle.putString("page_name", "消息");
        bundle.putString("page_eng_name", "page_message");
        bundle.putString("element_id", "click_button_sendcard");
        bundle.putString("element_content", "名片");
        bundle.putString("ext_info",getChatEnv().isGroupChat()? "群聊" : "单聊");
        bundle.putString("unique_id", "10000151");
        TraceReport.report("user_behavior_event",bundle);
        // Configures the chooser for exactly one selection, allowing the user's own entry and
        // showing up to 8 items. The chosen card comes back under request code 19.
        Intent intent = ChooseActivity.intent(mActivity).get();

        intent.putExtra("actionType", 23);
        intent.putExtra("isSingle", true);
        intent.putExtra("forceMulti", true);
        intent.putExtra("maxSelectedCount", 1);
        intent.putExtra("mimSelectedCount", 1);
        intent.putExtra("canChooseOwn", true);//可以选自己
        intent.putExtra("maxVisibleItem", 8);
        startActivityForResult(intent, 19);
    }

    void clickNonTrace() {
        // Non-trace mode lives in ChatEnv, so this only asks the host to flip it.
        getChatEnv().toggleNonTraceMode();
    }

    void clickMiXin() {
        // Derives the MiXin chat sid from the current user's uid and the peer's uid, then opens
        // that chat with the peer's name and appkey and a rollback value of 2.
        String miXinChatSid = SidManager.get().getMiXinChatSid(MucSdk.uid(), getChatEnv().getUid());
        V5ChatActivity.intent(getContext())
                .sid(miXinChatSid)
                .uid(getChatEnv().getUid())
                .rollback(2)
                .name(getChatEnv().getName())
                .appkey(getChatEnv().getAppkey())
                .start();
    }

    void clickGroupMail() {
        // Loads the group members from local and remote sources on an io thread and drops the
        // group assistant. A loading dialog shows on subscribe, and results come back on the main
        // thread, bound to this fragment's lifecycle.
        Observable.fromCallable(() -> MemberUserLiveDataKt.excludeGroupAssistant(GroupManager.get().getMembers(getChatEnv().getSid(), DataFetchType.LOCAL_REMOTE)))
                .subscribeOn(Schedulers.io()).doOnSubscribe(disposable -> showLoading()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(members -> {
            // With members, sendMail takes over and hides the dialog itself; with none, only the
            // dialog is hidden.
            if (members != null && members.size() > 0) {
                sendMail(members);
            } else {
                hideTipsDialog();
            }
        }, new ImExceptionConsumer() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                hideTipsDialog();
                MLog.e("errorCode:" + errorCode + " errorMsg:" + errorMsg);
            }
        });
    }

    /**
     * Collects the member accounts, looks up their organization records on an io thread, and
     * builds a JSON array of mAddress and mPersonal pairs that MailUtil receives as one string.
     */
    void sendMail(List<Member> users) {
        List<String> userIdList = new ArrayList<>();
        for (Member user : users) {
            userIdList.add(user.getAccount());
        }
        Observable.fromCallable(() -> {
            return Organization.getInstance(getActivity()).getUsersByIds(userIdList.toArray(new String[0]));
        }).subscribeOn(Schedulers.io()).doOnSubscribe(disposable -> showLoading()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(orgUsers -> {
            hideTipsDialog();
            if (orgUsers != null && orgUsers.size() > 0) {
                JSONArray array = new JSONArray();
                for (OrganizationUser user : orgUsers) {
                    // Users without a mail address are skipped. For example, three members of whom
                    // one has no mail produce an array of two objects.
                    if (TextUtils.isEmpty(user.getMail())) {
                        continue;
                    }
                    JSONObject object = new JSONObject();
                    object.put("mAddress", user.getMail());
                    object.put("mPersonal", user.getName());
                    array.put(object);
                }
                // If no member had an address, a toast is shown and no mail is started. A null or
                // empty lookup result only hides the dialog.
                if (array.length() > 0) {
                    MailUtil.sendMail(requireContext(), array.toString());
                } else {
                    ToastUtils.showShort(requireContext(), "群成员邮箱信息有误");
                }
            }
        }, e -> {
            hideTipsDialog();
            MLog.e(e);
        });
    }

    /**
     * Only records the video-meeting tracking event; the group argument is not read.
     */
    void startMeeting(boolean group) {
        Bundle bundle = new Bundle();
        bundle.putString("module_name1", "消息");
        bundle.putString("module_name2", "发送菜单");
        bundle.putString("page_name", "消息");
        bundle.putString("page_eng_name", "page_message");
        bundle.putString("element_id", "click_button_videomeet");
        bundle.putString("element_content", "视频会议");
        bundle.putString("ext_info",getChatEnv().isGroupChat()? "群聊" : "单聊");
        bundle.putString("unique_id", "10000147");
        TraceReport.report("user_behavior_event",bundle);
    }

    private void startTencentMeeting(ChatEnv chatEnv, McBaseFragment fragment) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes match the launches above: 1 is the file picker, 15 the map, 19 the card
        // chooser and 18232 the camera.
        switch (requestCode) {
            case 1: {
                // Each non-empty path is sent as a separate file message to the sid, using the
                // cross-domain appkey for that sid.
                if (Activity.RESULT_OK == resultCode && null != data) {
                    ArrayList<String> pathList = data.getStringArrayListExtra("data");
                    if (pathList != null) {
                        for (String path : pathList) {
                            if (!TextUtils.isEmpty(path)) {
                                ChatBean.getInstance().chatFile(requireContext(), getChatEnv().getSid(), getChatEnv().getUid(), path, (SidManager.get().getCrossDomainAppkey(getChatEnv().getSid())));
                            }
                        }
                    }
                }
                break;
            }
            case 15:
                if (Activity.RESULT_OK == resultCode && null != data) {
                    double latitude = data.getDoubleExtra("latitude", 0);
                    double longitude = data.getDoubleExtra("longitude", 0);
                    String addressDetail = data.getStringExtra("address");
                    // Both coordinates must be non-zero and the address
                    // non-empty. A missing extra defaults to 0 and therefore fails this test,
                    // which shows the send-location error toast.
                    if (latitude != 0 && longitude != 0 && !TextUtils.isEmpty(addressDetail)) {
                        MLog.d("latitude=" + latitude + " longitude=" + longitude + " address=" + addressDetail);
                        ChatBean.getInstance().chatLocationMessage(requireContext(), getChatEnv().getName(), getChatEnv().getSid(), getChatEnv().getUid(), latitude, longitude, addressDetail, SidManager.get().getCrossDomainAppkey(getChatEnv().getSid()));
                    } else {
                        ToastUtils.showShort(requireContext(), R.string.tips_send_location_error);
                    }
                }
                break;
            case 19:
                if (Activity.RESULT_OK == resultCode && null != data) {
                    String id = data.getStringExtra("id");
                    String name = data.getStringExtra("name");
                    // Card type 0 is a contact, 1 a group, 2 a service number and 3 an app. Only
                    // types 2 and 3 carry an icon, and every known type builds a content string of
                    // the bracketed label followed by the name.
                    int type = data.getIntExtra("type", 0);
                    String icon = data.getStringExtra("icon");
                    String cardName = "";
                    MxApplication application = (MxApplication) MxApplication.getInstance();
                    String fromShare = application.getLastName();
                    String contentStr = null;
                    ElementMissionCard card = new ElementMissionCard();
                    card.setId(id);
                    card.setName(name);
                    card.setType(type);
                    card.setFromShareName(fromShare);
                    card.setAppKey(getChatEnv().getToAppkey());
                    String typeName = "";
                    switch (type) {
                        case 0:
                            cardName = getString(R.string.p_session_mission_contact_card);
                            contentStr = "[" + cardName + "]" + name;
                            typeName = "组织架构";
                            break;
                        case 1:
                            cardName = getString(R.string.p_session_mission_group_card);
                            contentStr = "[" + cardName + "]" + name;
                            typeName = "群组";
                            break;
                        case 2:
                            cardName = getString(R.string.p_session_mission_service_no_card);
                            contentStr = "[" + cardName + "]" + name;
                            card.setIcon(icon);
                            typeName = "服务号";
                            break;
                        case 3:
                            cardName = getString(R.string.p_session_mission_app_card);
                            contentStr = "[" + cardName + "]" + name;
                            card.setIcon(icon);
                            typeName = "应用";
                            break;
                        // An unknown type leaves contentStr null and typeName empty, yet the card
                        // is still sent and reported below.
                        default:
                            cardName = "";
                            break;
                    }
                    // The card also carries the sharing user's last name from MxApplication and
                    // the chat's target appkey, both set above.
                    ChatBean.getInstance().chatMissionCardMessage(requireContext(), getChatEnv().getName(), getChatEnv().getSid(), getChatEnv().getUid(), (SidManager.get().getCrossDomainAppkey(getChatEnv().getSid())), card, contentStr);
                    Bundle bundle = new Bundle();
                    bundle.putString("module_name1", "消息");
                    bundle.putString("module_name2", "发送菜单");
                    bundle.putString("module_name3", "美信名片");
                    bundle.putString("page_name", "美信名片");
                    bundle.putString("page_eng_name", "page_meixincard");
                    bundle.putString("element_id", "click_button_successsendcard");
                    bundle.putString("element_content", "成功发送名片");
                    bundle.putString("object_type", "tab_type");
                    bundle.putString("object_name", typeName);
                    bundle.putString("ext_info",getChatEnv().isGroupChat()? "群聊" : "单聊");
                    bundle.putString("unique_id", "10000152");
                    TraceReport.report("user_behavior_event",bundle);
                }
                break;
            case 18232:
                // CameraActivity returns 101 for a recorded video, sent with its cover image path
                // and duration, and 102 for a photo, sent as an image that follows the chat's
                // non-trace setting.
                if (resultCode == 101) {
                    if (data != null) {
                        String imagePath = data.getStringExtra("data_picture");
                        String videoPath = data.getStringExtra("data_video");
                        int mediaTime = data.getIntExtra("data_duration", 0);
                        String toAppKey = SidManager.get().getCrossDomainAppkey(getChatEnv().getSid());
                        ChatBean.getInstance().chatVideo(requireContext(), getChatEnv().getSid(), getChatEnv().getUid(), imagePath, videoPath, mediaTime, toAppKey, getChatEnv().isMiXinChat());
                    }
                } else if (resultCode == 102) {
                    if (data != null) {
                        String compressImagePath = data.getStringExtra("data_picture");
                        String toAppKey = SidManager.get().getCrossDomainAppkey(getChatEnv().getSid());
                        ChatBean.getInstance().chatImage(requireContext(), getChatEnv().getSid(), getChatEnv().getUid(), compressImagePath, toAppKey, getChatEnv().isNonTraceMode(), getChatEnv().isMiXinChat());//处理子菜单发图片
                    }
                }
                break;
            default:
                break;
        }
        // The base class still receives every result after the cases above have handled theirs.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Casts the attached context, so it returns null before attach and throws a ClassCastException
     * if the host does not implement ChatEnv.
     */
    @Override
    public ChatEnv getChatEnv() {
        return (ChatEnv) getContext();
    }
}
