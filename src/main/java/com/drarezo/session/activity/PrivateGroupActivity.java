/*
 * Lets the user create or join a private group by typing a four-digit code on an on-screen keypad.
 * Each keypress first checks that GPS is on and location permissions are granted. The fourth digit
 * triggers request, which rejects trivial codes, takes one location reading and sends the code
 * with the coordinates to GroupManager.createPrivate on an IO thread. On success the keypad gives
 * way to an enter button and a member grid, which also grows live from TeamPrivateListener events
 * for the same code. Pressing enter calls applyPrivate, builds a session from the reply and opens
 * the chat screen.
 */
package com.drarezo.session.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.transition.Transition;
import com.drarezo.GpsHelper;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.exception.ImExceptionConsumer;
import com.drarezo.im.api.listener.TeamPrivateListener;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.model.PrivateCreateResult;
import com.drarezo.location.LocationManager;
import com.drarezo.location.LocationRequest;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.sdk.MxApplication;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.util.SizeUtils;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.ErrorTipBean;
import com.branoro.fragment.PermissionSettingDialog;
import com.branoro.glide.GlideUtil;
import com.branoro.glide.target.UserTarget;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.OrgUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class PrivateGroupActivity extends McBaseActivity {

    /**
     * Fade-in time, in milliseconds, for the enter button once the group is created.
     */
    private static final int DURATION = 200;
    /**
     * Keypad digit keys; the text of each key is the digit it enters.
     */
    TextView num0, num1, num2, num3, num4, num5, num6, num7, num8, num9;
    RelativeLayout deleteBtn;

    /**
     * The four code slots, filled left to right; an empty slot shows its matching oval instead of
     * text.
     */
    TextView private_group_num1;
    TextView private_group_num2;
    TextView private_group_num3;
    TextView private_group_num4;
    ImageView oval1;
    ImageView oval2;
    ImageView oval3;
    ImageView oval4;
    View private_group_input_num;
    TextView private_group_same_num_msg;

    TextView private_group_info;

    RelativeLayout view_num_keyboard;
    ProgressBar progressBar;
    Button enterBtn;
    RelativeLayout private_group_top;

    RecyclerView recyclerView;
    private IMSession session;

    private UserAdapter userAdapter;

    /**
     * Code entered for the last location-backed request; matched against TeamPrivateListener
     * events and sent again by applyPrivateGroup.
     */
    private String privateGroupId;
    /**
     * Reply of the last successful create call, or null after a failure, which stops the enter
     * button from applying.
     */
    private PrivateCreateResult privateCreateResult;

    @Override
    protected boolean isSupportDarkMode() {
        return true;
    }

    @Override
    public int getActionBarTitle() {
        return R.string.session_shortcut_new_private_group;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_group);

        private_group_num1 = findViewById(R.id.private_group_num1);
        private_group_num2 = findViewById(R.id.private_group_num2);
        private_group_num3 = findViewById(R.id.private_group_num3);
        private_group_num4 = findViewById(R.id.private_group_num4);

        oval1 = findViewById(R.id.private_group_num1_oval);
        oval2 = findViewById(R.id.private_group_num2_oval);
        oval3 = findViewById(R.id.private_group_num3_oval);
        oval4 = findViewById(R.id.private_group_num4_oval);
        private_group_input_num = findViewById(R.id.private_group_input_num);
        private_group_same_num_msg = findViewById(R.id.private_group_same_num_msg);

        private_group_info = findViewById(R.id.private_group_info);

        view_num_keyboard = findViewById(R.id.view_num_keyboard);

        enterBtn = findViewById(R.id.private_group_enter);

        private_group_top = findViewById(R.id.private_group_top);

        progressBar = findViewById(R.id.progressBar);

        recyclerView = findViewById(R.id.recyclerView);

        num0 = findViewById(R.id.num0);
        num1 = findViewById(R.id.num1);
        num2 = findViewById(R.id.num2);
        num3 = findViewById(R.id.num3);
        num4 = findViewById(R.id.num4);
        num5 = findViewById(R.id.num5);
        num6 = findViewById(R.id.num6);
        num7 = findViewById(R.id.num7);
        num8 = findViewById(R.id.num8);
        num9 = findViewById(R.id.num9);

        deleteBtn = findViewById(R.id.delete_layout);

        // The navigation button becomes a text-only cancel label with no icon.
        TextView navigationButton = getNavigationButton();
        if (navigationButton != null) {
            navigationButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            navigationButton.setTextColor(getResources().getColor(R.color.mc_common_t9));
            navigationButton.setText(android.R.string.cancel);
        }

        initNumViews(true);

        userAdapter = new UserAdapter();
        recyclerView.setAdapter(userAdapter);
        recyclerView.setHasFixedSize(true);
        // Member grid with four columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // Members announced for the current code are appended as they arrive, and events for any
        // other group id are ignored. The listener is bound to the activity lifecycle, so it is
        // dropped along with the activity.
        MIMClient.listener((TeamPrivateListener) (group_id, account, app_key) -> {
            if (TextUtils.equals(group_id, privateGroupId)) {
                OrganizationUser user = new OrganizationUser();
                user.setUid(account);
                user.setAppkey(app_key);
                userAdapter.add(user);
            }
        }).lifecycle(getLifecycle()).register();

    }

    /**
     * Runs once all four slots are filled; the code is the digits joined, e.g. 3, 0, 7, 1 gives
     * 3071. The sequence 1234 and any code of four equal digits, such as 5555, are rejected. An
     * error is shown and the slots are cleared after 500 ms, while the keypad stays enabled.
     */
    private void request() {
        String num1 = private_group_num1.getText().toString();
        String num2 = private_group_num2.getText().toString();
        String num3 = private_group_num3.getText().toString();
        String num4 = private_group_num4.getText().toString();
        String groupId = num1 + num2 + num3 + num4;
        if (TextUtils.equals(num1 + num2 + num3 + num4, "1234") || (TextUtils.equals(num1, num2) && TextUtils.equals(num2, num3) && TextUtils.equals(num3, num4))) {
            showInfo(true, getString(R.string.private_group_error_num_msg));
            Flowable.timer(500, TimeUnit.MILLISECONDS)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        resetAllNumView();
                    });

            return;
        }
        // The keypad is disabled (listeners removed, alpha 0.3) and the progress bar shown only
        // once permission is granted and a single location update arrives. This keeps the digits
        // from changing while the create call runs. Longitude is passed as sX and latitude as sY,
        // both narrowed to float.
        requestLocationPermission(() -> LocationManager.getInstance().requestSingleUpdate(new LocationRequest.Companion.Builder().setSingleShot(true).build(), location -> {
            initNumViews(false);
            private_group_info.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            view_num_keyboard.setAlpha(0.3f);
            privateGroupId = groupId;
            createPrivateGroup(groupId, (float) location.getLongitude(), (float) location.getLatitude());
        }));
    }

    /**
     * Runs callback only when GPS is on and both location permissions are granted. With GPS off it
     * shows a dialog that can open the location settings screen and never runs the callback, so
     * the user must press a key again afterwards.
     */
    private void requestLocationPermission(PermissionCallback callback) {
        if (!GpsHelper.isOPen(getContext())) {
            AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                    .setMessage(getString(R.string.p_session_gps_unavailable, getString(R.string.connect)))
                    .setCancelable(false)
                    .setNegativeButton(R.string.close, null)
                    .setPositiveButton(R.string.p_session_group_manager_set, (dialog, which) -> {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 0);
                    }).create();
            alertDialog.show();
        } else {
            RxPermissions rxPermissions = new RxPermissions(this);
            // requestEachCombined emits one Permission for both requests; when it is denied, its
            // name holds the permission names joined by comma and space, which is why it is split
            // here.
            rxPermissions.requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe((Permission permission) -> {
                        if (!permission.granted) {
                            String[] names = permission.name.split(", ");
                            for (String name : names) {
                                // A permission that is still denied and needs no rationale was
                                // permanently refused, so only the settings dialog can help; the
                                // dialog is shown for the first such name only.
                                if (ActivityCompat.checkSelfPermission(getActivity(), name) == PackageManager.PERMISSION_DENIED
                                        && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), name)) {
                                    new PermissionSettingDialog().showDialog(getSupportFragmentManager(), name);
                                    break;
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult();
                            }
                        }
                    });
        }
    }

    private interface PermissionCallback {
        void onResult();
    }

    /**
     * Used for create failures: shows msg in red, clears the code and turns the keypad back on for
     * another try.
     */
    private void setErrorView(String msg) {
        showInfo(true, msg);
        progressBar.setVisibility(View.GONE);
        resetAllNumView();
        view_num_keyboard.setAlpha(1f);
        initNumViews(true);
    }

    /**
     * Same restore as setErrorView, but it hides the info text instead of showing an error.
     */
    private void reset() {
        private_group_info.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        resetAllNumView();
        view_num_keyboard.setAlpha(1f);
        initNumViews(true);
    }

    /**
     * gid is the typed code. The create call runs on an IO thread and its result is handled on the
     * main thread. ImExceptionConsumer sends server errors that carry a code to onError and all
     * other throwables to onOtherError.
     */
    private void createPrivateGroup(String gid, float sX, float sY) {
        Flowable.fromCallable(() -> GroupManager.get().createPrivate(gid, MucSdk.appKey(), MIMClient.getUsername(), ((MxApplication) getAppContext()).getLastName(), sX, sY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(privateCreateResult -> {
                    PrivateGroupActivity.this.privateCreateResult = privateCreateResult;
                    view_num_keyboard.setAlpha(1f);
                    initNumViews(true);
                    createPrivateGroupSuccessfully();
                    // With no accounts in the reply the grid is left as it is, and only listener
                    // events can fill it.
                    if (privateCreateResult.getAccount() == null || privateCreateResult.getAccount().isEmpty()) {
                        return;
                    }
                    List<OrganizationUser> userIds = new ArrayList<>(privateCreateResult.getAccount().size());
                    for (int i = 0; i < privateCreateResult.getAccount().size(); i++) {
                        String account = privateCreateResult.getAccount().get(i);
                        // App keys are read at the same index as accounts, so the reply's two
                        // lists must line up and the app key list must be at least as long.
                        // Duplicates are dropped using OrganizationUser equality.
                        String appkey = privateCreateResult.getApp_key().get(i);
                        OrganizationUser userId = new OrganizationUser();
                        userId.setUid(account);
                        userId.setAppkey(appkey);
                        if (!userIds.contains(userId)) {
                            userIds.add(userId);
                        }
                    }
                    userAdapter.setData(userIds);
                    userAdapter.notifyDataSetChanged();
                }, new ImExceptionConsumer() {
                    @Override
                    public void onError(String errorCode, String tipMsg) {
                        PrivateGroupActivity.this.privateCreateResult = null;
                        String errorMsg = ErrorTipBean.getErrorMsg(getContext(), errorCode, TextUtils.isEmpty(tipMsg) ? getString(R.string.mc_exception_server) : tipMsg);
                        // Error code 19200 only shows a toast and restores the entry screen with
                        // no info text. Every other code shows the message in red through
                        // setErrorView. An empty tip falls back to the generic server error text.
                        if (TextUtils.equals(errorCode, "19200")) {
                            ToastUtils.showShort(getContext(), errorMsg);
                            reset();
                        } else {
                            setErrorView(errorMsg);
                        }
                    }

                    @Override
                    public void onOtherError(Throwable t) {
                        super.onOtherError(t);
                        // Failures without a server code always show the generic server error.
                        PrivateGroupActivity.this.privateCreateResult = null;
                        setErrorView(getString(R.string.mc_exception_server));
                    }
                });
    }

    /**
     * Switches the entry screen to the joined state. The top block moves up by the height of the
     * same-number message plus 15 dp, and the keypad is hidden. The enter button then fades in and
     * gets its click listener.
     */
    private void createPrivateGroupSuccessfully() {
        showInfo(false, getString(R.string.private_group_join_msg));
        progressBar.setVisibility(View.GONE);
        int height = private_group_same_num_msg.getHeight() + SizeUtils.dp2px(this, 15);
        private_group_top.animate().translationY(-height).start();
        view_num_keyboard.setVisibility(View.GONE);
        enterBtn.setVisibility(View.VISIBLE);
        enterBtn.animate().alpha(1f).setDuration(DURATION).start();
        enterBtn.setOnClickListener(new EnterListener());
    }

    /**
     * Sends a fixed user-behaviour trace event, then applies to the created group; if the last
     * create failed, nothing more happens.
     */
    private class EnterListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Bundle data = new Bundle();
            data.putString("module_name1", "插件");
            data.putString("module_name2", "创建群组");
            data.putString("module_name3", "普通群");
            data.putString("page_name", "普通群");
            data.putString("page_eng_name", "page_commongroup");
            data.putString("element_id", "click_button_intogroupchat");
            data.putString("element_content", "面对面建群_进入群聊");
            data.putString("unique_id", "70000040");
            TraceReport.report("user_behavior_event", data);
            if (privateCreateResult != null) {
                applyPrivateGroup(privateCreateResult.getGroup_id());
            }
        }
    }

    /**
     * gid is the group id returned by the create call. It is sent with the typed code, the current
     * user's app key, uid and display name, and the group_business_type extra, which is 0 when
     * absent.
     */
    private void applyPrivateGroup(String gid) {
        showLoading();
        Observable.fromCallable(() -> GroupManager.get().applyPrivate(
                privateGroupId,
                gid,
                MucSdk.appKey(),
                MucSdk.uid(),
                OrgUtils.getShowName(MucSdk.curUserInfo().getName(), MucSdk.curUserInfo().getNameEn()),
                getIntent().getIntExtra("group_business_type", 0)
        ))
                .subscribeOn(Schedulers.io())
                .map(info -> {
                    // Still on the IO thread, the apply reply becomes a local session whose tip
                    // text includes the code, and listeners are told it changed. The session is
                    // also kept in the field so doFinally can open it.
                    session = SessionManager.get().privateGroupCreate(info, getString(R.string.private_group_team_tip, privateGroupId));
                    SessionManager.get().notifyChanged(session);
                    return session;
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if (session != null) {
                        V5ChatActivity.intent(PrivateGroupActivity.this)
                                .sid(session.getSid())
                                .rollback(0)
                                .name(session.getName())
                                .appkey(session.getAppkey())
                                .lastUnread(session.getUnread())
                                .uid(session.getUid())
                                .start();
                        finish();
                    }
                    hideTipsDialog();
                })
                .subscribe(o -> {
                }, new ImExceptionConsumer() {
                    @Override
                    public void onError(String errCode, String tipMsg) {
                        // Server errors show a dialog. Close also finishes the activity, while OK
                        // only dismisses it and leaves the enter button available for another try.
                        new AlertDialog.Builder(PrivateGroupActivity.this)
                                .setMessage(ErrorTipBean.getErrorMsg(getContext(), errCode, tipMsg))
                                .setNegativeButton(R.string.close, (dialogInterface, i) -> finish())
                                .setPositiveButton(android.R.string.ok, null)
                                .create().show();
                    }

                    @Override
                    public void onOtherError(Throwable t) {
                        super.onOtherError(t);
                        MLog.e(t);
                    }
                });
    }

    /**
     * Error text uses a fixed red, other text the theme color.
     */
    private void showInfo(boolean error, String info) {
        private_group_info.setVisibility(View.VISIBLE);
        private_group_info.setTextColor(error ? Color.parseColor("#F73D47") : ContextCompat.getColor(getContext(), R.color.mc_common_t4));
        private_group_info.setText(info);
    }

    /**
     * Passing false removes every keypad listener so taps do nothing. Each time the keypad is
     * enabled, a new digit listener and a new delete listener are created.
     */
    private void initNumViews(boolean enable) {
        NumListener numListener = enable ? new NumListener() : null;
        num0.setOnClickListener(numListener);
        num1.setOnClickListener(numListener);
        num2.setOnClickListener(numListener);
        num3.setOnClickListener(numListener);
        num4.setOnClickListener(numListener);
        num5.setOnClickListener(numListener);
        num6.setOnClickListener(numListener);
        num7.setOnClickListener(numListener);
        num8.setOnClickListener(numListener);
        num9.setOnClickListener(numListener);

        deleteBtn.setOnClickListener(enable ? new DelListener() : null);
    }


    private class NumListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each tap must pass the location checks first, so a refused permission or GPS being
            // off blocks input. The digit goes into the first empty slot, and filling the fourth
            // calls request. When all four slots are full the tap is ignored.
            requestLocationPermission(() -> {
                String num = ((TextView) v).getText().toString();
                if (TextUtils.isEmpty((private_group_num1.getText()))) {
                    setNumber(private_group_num1, num, oval1);
                } else if (TextUtils.isEmpty((private_group_num2.getText()))) {
                    setNumber(private_group_num2, num, oval2);
                } else if (TextUtils.isEmpty((private_group_num3.getText()))) {
                    setNumber(private_group_num3, num, oval3);
                } else if (TextUtils.isEmpty((private_group_num4.getText()))) {
                    setNumber(private_group_num4, num, oval4);
                    request();

                }
            });

        }

        private void setNumber(TextView numView, String num, ImageView ovalView) {
            numView.setText(num);
            numView.setVisibility(View.VISIBLE);
            ovalView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears the right-most filled slot, so deletion undoes entry in reverse order; does nothing
     * when all slots are empty.
     */
    private class DelListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty((private_group_num4.getText()))) {
                resetNumView(private_group_num4, oval4);
            } else if (!TextUtils.isEmpty((private_group_num3.getText()))) {
                resetNumView(private_group_num3, oval3);
            } else if (!TextUtils.isEmpty((private_group_num2.getText()))) {
                resetNumView(private_group_num2, oval2);
            } else if (!TextUtils.isEmpty((private_group_num1.getText()))) {
                resetNumView(private_group_num1, oval1);
            }
        }


    }

    private void resetAllNumView() {
        resetNumView(private_group_num1, oval1);
        resetNumView(private_group_num2, oval2);
        resetNumView(private_group_num3, oval3);
        resetNumView(private_group_num4, oval4);
    }

    /**
     * Clearing a slot removes its text and shows its oval again, which is the state NumListener
     * treats as empty.
     */
    private void resetNumView(TextView numView, ImageView ovalView) {
        numView.setText(null);
        numView.setVisibility(View.INVISIBLE);
        ovalView.setVisibility(View.VISIBLE);
    }

    /**
     * data keeps display order for binding; set keeps insertion order and is used for duplicate
     * checks.
     */
    private class UserAdapter extends RecyclerView.Adapter<ViewHolder> {

        private final List<OrganizationUser> data = new ArrayList<>();
        private final Set<OrganizationUser> set = new LinkedHashSet<>();

        /**
         * Merges into the existing members instead of replacing them, keeping first-seen order. A
         * null or empty list is ignored. It does not notify the view, so the caller must call
         * notifyDataSetChanged.
         */
        public void setData(List<OrganizationUser> userIds) {
            if (userIds == null || userIds.isEmpty()) {
                return;
            }
            set.addAll(userIds);
            data.clear();
            data.addAll(set);
        }

        /**
         * Ignores users already present; a new one is appended and reported as inserted at the
         * last position.
         */
        public synchronized void add(OrganizationUser userId) {
            if (!set.contains(userId)) {
                data.add(userId);
                set.add(userId);
                notifyItemInserted(getItemCount() - 1);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_private_group_user_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The uid is shown at once and replaced by the display name when the contact info
            // loads.
            OrganizationUser userId = data.get(position);
            holder.name.setText(userId.getUid());
            GlideUtil.createContactHead(holder.icon, userId.getUid(), userId.getAppkey());
            GlideUtil.loadContactInfo(new UserTarget<View>(holder.name) {
                @Override
                public void onResourceReady(@NonNull OrganizationUser resource, @Nullable Transition<? super OrganizationUser> transition) {
                    holder.name.setText(OrgUtils.getShowName(resource));
                }
            }, userId.getEmpId(), userId.getUid(), userId.getAppkey());
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon_iv);
            name = itemView.findViewById(R.id.name_tv);
        }
    }
}
