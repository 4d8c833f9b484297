/*
 * Builds and shows the plus-button shortcut popup for the message and contacts tabs, then carries
 * out the action behind each tapped entry. getSessionActionList or getContactsActionList decides
 * which entries the current user may see. show puts that list into a RecyclerView inside a
 * PopupWindow, using SessionShortcutAdapter and SessionShortcutDecoration. It dims the host window
 * while the popup is open and sends each tap to one of the click methods. Those methods start
 * other screens, send trace events or ask for the camera permission, always through the fragment
 * or activity passed to show.
 */
package com.drarezo.session.widget.sessionshortcut;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.contacts.choose.SelectActionType;
import com.drarezo.contacts.fragment.ContactsFragment;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.im.api.model.GroupTypeInfo;
import com.drarezo.mobile.sdk.R;
import com.drarezo.sdk.MxApplication;
import com.drarezo.sdk.MxManager;
import com.drarezo.search.V5SearchActivity;
import com.drarezo.session.activity.DepartGroupActivity;
import com.drarezo.session.activity.GroupTypeActivity;
import com.drarezo.session.activity.PrivateGroupActivity;
import com.drarezo.session.bean.GroupMarkHelper;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.session.session.V5SessionTabFragment;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.RotateUtil;
import com.drarezo.util.ToastUtils;
import com.branoro.bean.DifferentBean;
import com.branoro.bean.UserAppAccess;
import com.branoro.brcode.activity.CaptureActivity;
import com.branoro.utils.AppUtil;
import com.branoro.utils.ScreenUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import static com.drarezo.session.widget.sessionshortcut.SessionShortcutType.*;

public class SessionShortCutView {

    private static final String IDENTIFIER = "com.branoro.entryMeeting";

    /**
     * Callbacks fired once when the popup appears and once when it is dismissed. If the caller
     * passes none, show supplies a default that rotates the anchor.
     */
    public interface ViewListener {
        void onViewShow();

        void onViewDismiss();
    }

    /**
     * Builds the message-tab menu in display order, adding each entry only when its access check
     * passes. The two meeting entries are added together, and only when both the build flag and
     * meeting access hold. If every check fails the list is empty, and show then returns without
     * showing anything.
     */
    public static List<SessionShortcutType> getSessionActionList() {
        List<SessionShortcutType> sessionActionList = new ArrayList<>();
        if (UserAppAccess.hasGroupAccess()) {
            sessionActionList.add(GROUP_CHAT);
        }
        if (UserAppAccess.hasIM_SCAN_CODE() && DifferentBean.getInstance().showScan()) {
            sessionActionList.add(SCAN);
        }
        if (UserAppAccess.showMyPc()) {
            sessionActionList.add(FILE_TRAN);
        }
        if (BuildConfigHelper.fZoom() && UserAppAccess.hasIM_UMEET_MEETING()) {
            sessionActionList.add(ZOOM_VIDEO);
            sessionActionList.add(JOIN_ZOOM_VIDEO);
        }
        return sessionActionList;
    }

    private static SessionShortcutType searchGroup() {
        return SEARCH_GROUP;
    }

    /**
     * Contacts-tab menu: group chat, scan and file transfer under the same checks as
     * getSessionActionList, but never the meeting entries.
     */
    public static List<SessionShortcutType> getContactsActionList() {
        List<SessionShortcutType> actionList = new ArrayList<>();
        if (UserAppAccess.hasGroupAccess()) {
            actionList.add(GROUP_CHAT);
        }
        if (DifferentBean.getInstance().showScan() && UserAppAccess.hasIM_SCAN_CODE()) {
            actionList.add(SCAN);
        }
        if (UserAppAccess.showMyPc()) {
            actionList.add(FILE_TRAN);
        }
        return actionList;
    }

    /**
     * Inflates the entries into a focusable popup below the anchor, dims the activity while it is
     * open and sends taps to the matching handler. It returns early if the fragment has no
     * activity, the activity is finishing, or data is null or empty, so callers need not check
     * these first.
     */
    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    public static void show(Fragment fragment, View anchor, ViewListener listener, List<SessionShortcutType> data) {
        final Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || data == null || data.isEmpty()) return;
        if (listener == null) {
            // Default listener turns the anchor from 0 to 45 degrees while the popup is open and
            // back to 0 on dismiss.
            listener = new ViewListener() {
                @Override
                public void onViewShow() {
                    RotateUtil.rotate(anchor, 0, 45);
                }

                @Override
                public void onViewDismiss() {
                    RotateUtil.rotate(anchor, 45, 0);
                }
            };
        }

        final View diaView = LayoutInflater.from(activity).inflate(R.layout.view_session_shortcut_layout, null);

        //2.RecyclerView
        RecyclerView mRecyclerView = diaView.findViewById(R.id.recyclerView);
        // Adds a 1 px gap under every row, which stays invisible unless a colour is set on the
        // decoration.
        mRecyclerView.addItemDecoration(new SessionShortcutDecoration(activity));
        //3.layoutManager
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //4.setAdapter
        final SessionShortcutAdapter mAdapter = new SessionShortcutAdapter(data);
        mRecyclerView.setAdapter(mAdapter);

        final PopupWindow window = new PopupWindow(diaView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        diaView.setFocusable(true);
        diaView.setFocusableInTouchMode(true);

        // A background drawable, here fully transparent, is set so the popup reacts to outside
        // touches and closes when the user taps elsewhere.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // Dims the whole activity window to 0.7 alpha. Only the dismiss listener below puts it
        // back to 1, so every way of closing the popup must go through dismiss.
        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);

        // The lambda needs an effectively final copy because listener may have been reassigned
        // above.
        final ViewListener dismissListener = listener;
        window.setOnDismissListener(() -> {
            WindowManager.LayoutParams restoredParams = activity.getWindow().getAttributes();
            restoredParams.alpha = 1f;
            activity.getWindow().setAttributes(restoredParams);
            if (null != dismissListener) {
                dismissListener.onViewDismiss();
            }
        });
        // Being focusable and touchable outside lets the back key or a tap outside close the
        // popup, which fires the dismiss listener.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setAnimationStyle(R.style.SessionAddAnim);

        int screenWidth = ScreenUtils.getWidth();
        int[] locations = new int[2];
        anchor.getLocationOnScreen(locations);
        int left = locations[0];
        Resources resources = anchor.getContext().getResources();
        // Moves the popup left so its right side lines up near the screen edge whatever the
        // anchor's position. For example, with a 1080 px screen, the two dimensions at 154 and 16
        // px and the anchor at x=950, offsetX = 1080-154-16-950 = -40.
        int offsetX = screenWidth - (int) resources.getDimension(R.dimen.mc_px_154) - (int) resources.getDimension(R.dimen.mc_px_16) - left;
        window.showAsDropDown(anchor, offsetX, (int) resources.getDimension(R.dimen.mc_px_10));
        window.update();

        // Each tap runs at most one handler and then always dismisses the popup. Types with no
        // branch here, such as JOIN_ZOOM_VIDEO, only close it.
        mAdapter.setOnItemClickListener((view, item) -> {
            if (GROUP_CHAT.equals(item)) {
                clickGroupChat(fragment);
            } else if (PRIVATE_GROUP.equals(item)) {
                clickPrivateGroup(activity);
            } else if (SCAN.equals(item)) {
                clickScan(fragment);
            } else if (VIDEO_AUDIO.equals(item)) {
                clickVideoAudio(activity);
            } else if (FILE_TRAN.equals(item)) {
                clickMyPc(fragment);
            } else if (SEARCH_GROUP.equals(item)) {
                clickSearchGroup(activity);
            } else if (DEPARTMENT_GROUP.equals(item)) {
                clickCreateDepartGroup(activity);
            } else if (ZOOM_VIDEO.equals(item)) {
                clickCreateZoom(activity);
            } else if (NE_MEETING.equals(item)) {
                clickNeMeeting(activity);
            }
            window.dismiss();
        });
        // Called last, once the popup is on screen and taps are wired.
        listener.onViewShow();
    }

    private static void clickNeMeeting(Activity activity) {
    }

    private static void clickVideoAudio(Activity activity) {
    }

    private static void clickSearchGroup(Activity activity) {
        V5SearchActivity.searchRemoteGroup(activity);
    }

    /**
     * Sends the trace event before opening the department-group screen.
     */
    private static void clickCreateDepartGroup(Activity activity) {
        TraceReport.report("message_enter_creatDepartmentalGroup", null);
        activity.startActivity(new Intent(activity, DepartGroupActivity.class));
    }

    private static void clickGroupAssistant(Activity activity) {
    }

    public static void clickCreateZoom(Activity activity) {
    }

    /**
     * If group types are enabled and more than the common type exists, the user first picks a type
     * on GroupTypeActivity. Otherwise the member chooser opens directly.
     */
    public static void clickGroupChat(Fragment fragment) {
        if (BuildConfigHelper.fGroupType() && !GroupMarkHelper.onlyCommonGroup()) {
            GroupTypeActivity.start(fragment.getActivity(), true);
        } else {
            // The chooser is forced into multi-select with at least two members. When a common
            // group type exists, its name, business type and id travel as extras for the new
            // group.
            Intent intent = ChooseActivity.intent(fragment.getActivity()).actionType(SelectActionType.CREATE_GROUP).supportCustomerTitle(true).minSelectedCount(2).forceMulti(true).get();
            final GroupTypeInfo groupTypeInfo = GroupMarkHelper.commonGroupTypeInfo();
            if (groupTypeInfo != null) {
                intent.putExtra("group_title", fragment.getString(R.string.p_session_group_type_create_text, groupTypeInfo.getName()));
                intent.putExtra("group_business_type", groupTypeInfo.getType());
                intent.putExtra("group_type_id", groupTypeInfo.getId());
            }
            fragment.startActivity(intent);
        }
    }

    private static void clickPrivateGroup(Activity activity) {
        activity.startActivity(new Intent(activity, PrivateGroupActivity.class));
    }

    /**
     * The trace event names depend on the host fragment. Other fragment types skip tracing but
     * still open the chat.
     */
    private static void clickMyPc(Fragment fragment) {
        if (fragment instanceof V5SessionTabFragment) {
            TraceReport.report("message_enter_fileTransfer", null);
        } else if (fragment instanceof ContactsFragment) {
            TraceReport.report("contacts_enter_fileTransfer", null);
        }
        // The session id joins the current uid with itself around the build's delimiter, which
        // opens the user's own file-transfer chat. For example, uid u1 with delimiter '_' gives
        // u1_u1.
        final String sid = MxApplication.getInstance().getLastUid() + BuildConfigHelper.sidDelimiter() + MxApplication.getInstance().getLastUid();
        V5ChatActivity.intent(fragment.getContext()).sid(sid).name(fragment.getActivity().getString(R.string.p_contacts_file_transfer)).
                uid(MxApplication.getInstance().getLastUid()).appkey(MxManager.appKey()).start();
    }

    /**
     * Sends a tab-specific trace event, then requests CAMERA. subscribe shows a toast if the
     * request is refused. doOnTerminate checks the permission again and starts CaptureActivity
     * only if it is granted.
     */
    private static void clickScan(final Fragment fragment) {
        if (fragment instanceof V5SessionTabFragment) {
            TraceReport.report("message_enter_scan", null);
        } else if (fragment instanceof ContactsFragment) {
            TraceReport.report("contacts_enter_scan", null);
        }
        final RxPermissions rxPermissions = new RxPermissions(fragment.getActivity());
        rxPermissions
                .request(Manifest.permission.CAMERA)
                .doOnTerminate(() -> {
                    if (!AppUtil.hasCameraPermission(fragment.getActivity())) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(fragment.getActivity(), CaptureActivity.class);
                    fragment.startActivity(intent);
                }).subscribe(result -> {
                    if (!result) {
                        ToastUtils.showShort(fragment.getActivity(), R.string.permission_camera_failed);
                    }
                });
    }
}
