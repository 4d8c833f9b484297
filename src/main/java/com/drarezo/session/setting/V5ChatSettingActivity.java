/*
 * Settings screen for a one-to-one chat. It shows the other user's avatar and name, a pin-to-top
 * switch, history search, local clearing, an optional complaint link and a create-group button.
 * onCreate reads sid, uid, name and app key from the intent that IntentBuilder fills, then wires
 * every control. The pin switch reads and writes the session through SessionManager on an io
 * thread. The create-group button's visibility follows refreshAccess, the observer callback this
 * activity registers with UserAppAccess against its own lifecycle.
 */
package com.drarezo.session.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarezo.contacts.activity.V5VCardActivity;
import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.contacts.choose.SelectActionType;
import com.drarezo.contacts.choose.SelectedViewModel;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.im.api.manager.IMTime;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.model.GroupTypeInfo;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.search.RoamSearchGroupActivity;
import com.drarezo.session.activity.GroupTypeActivity;
import com.drarezo.session.bean.GroupMarkHelper;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.widget.SettingOptionView;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.UserAppAccess;
import com.branoro.commonui.type.From;
import com.branoro.commonui.util.WebHelper;
import com.branoro.glide.GlideUtil;
import com.branoro.model.OrganizationUser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class V5ChatSettingActivity extends McBaseActivity implements UserAppAccess.Observer {

    public static final String SID_EXTRA = "sid";
    public static final String UID_EXTRA = "uid";
    public static final String NAME_EXTRA = "name";
    /**
     * The key is "fApp", but the value it holds is used everywhere below as the other user's app
     * key.
     */
    public static final String FAPP_EXTRA = "fApp";

    View createGroupBtn;
    ImageView avatar;
    TextView nameTv;
    SettingOptionView stickySwitch;
    SettingOptionView historyTv;
    SettingOptionView clearLocalTv;
    SettingOptionView complainTv;

    private boolean stickySwitchIsChecked = false;
    private String uid;
    private String sid;
    private String name;
    private String appkey;
    /**
     * Built from the intent extras on the first create-group tap and reused on later taps.
     */
    private OrganizationUser theOther;

    @Override
    public int getActionBarTitle() {
        return R.string.p_session_chat_setting;
    }

    @Override
    public boolean isSupportDarkMode() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_session_activity_chat_setting);
        avatar = findViewById(R.id.avatar);
        nameTv = findViewById(R.id.name);
        stickySwitch = findViewById(R.id.sticky_switch);
        historyTv = findViewById(R.id.history_tv);
        clearLocalTv = findViewById(R.id.clear_local_tv);
        createGroupBtn = findViewById(R.id.create_group_btn);
        complainTv = findViewById(R.id.complain_tv);
        sid = getIntent().getStringExtra(SID_EXTRA);
        uid = getIntent().getStringExtra(UID_EXTRA);
        name = getIntent().getStringExtra(NAME_EXTRA);
        appkey = getIntent().getStringExtra(FAPP_EXTRA);

        nameTv.setText(name);

        // The complaint row appears only when the configured complaint URL is non-empty; the same
        // URL is opened by its click handler.
        complainTv.setVisibility(BuildConfigHelper.Companion.complainUrl().isEmpty() ? View.GONE : View.VISIBLE);

        UserAppAccess.addObserver(getLifecycle(), this);

        ((View) avatar.getParent()).setOnClickListener(v -> {
            // Tapping the avatar's container opens the other user's contact card, identified by
            // uid together with the app key.
            Intent intent = new Intent(getContext(), V5VCardActivity.class);
            intent.putExtra("uid", uid);
            intent.putExtra("appkey", appkey);
            startActivity(intent);
        });
        GlideUtil.createContactHead(avatar, uid, appkey);
        refreshStickySwitch();
        createGroupBtn.setOnClickListener(v -> {
            if (theOther == null) {
                theOther = new OrganizationUser();
                theOther.setUid(uid);
                theOther.setAppkey(appkey);
                theOther.setCn(name);
            }
            // Goes straight to the contact chooser when group types are switched off or only the
            // common type exists; otherwise the user first picks a type in GroupTypeActivity,
            // which receives the other user.
            if (!BuildConfigHelper.fGroupType() || GroupMarkHelper.onlyCommonGroup()) {
                // The other user is preselected in the shared SelectedViewModel, so the chooser
                // opens with them already in the member list.
                UserSelectedItem createUser = new UserSelectedItem(theOther);
                ArrayList selectedList = new ArrayList<>(2);
                selectedList.add(createUser);
                SelectedViewModel.attachViewModelProvider(getActivity()).setSelectedItems(selectedList,false);
                Intent intent = ChooseActivity.intent(getActivity()).actionType(SelectActionType.CREATE_GROUP).supportCustomerTitle(true).get();
                GroupTypeInfo typeInfo = GroupMarkHelper.commonGroupTypeInfo();
                // The title and type extras are added only when a common type is defined; without
                // one the chooser starts with just its action and title flags.
                if (typeInfo != null) {
                    intent.putExtra("group_title", getString(R.string.p_session_group_type_create_text,typeInfo.getName()));
                    intent.putExtra("group_business_type", typeInfo.getType());
                    intent.putExtra("group_type_id", typeInfo.getId());
                }
                startActivity(intent);
            } else {
                GroupTypeActivity.start(this, theOther);
            }
        });

        findViewById(R.id.history_tv).setOnClickListener(this::clickHistory);
        findViewById(R.id.clear_local_tv).setOnClickListener(this::clickClear);

        complainTv.setOnClickListener(v -> {
            WebHelper.intent(this)
                    .from(From.WEB)
                    .url(BuildConfigHelper.Companion.complainUrl())
                    .userAgentString("Android")
                    .title(getString(R.string.p_session_group_setting_complain))
                    .shareFlag(false)
                    .start();
        });
    }

    private void refreshStickySwitch() {
        // A session that is missing locally counts as not pinned, so the switch starts unchecked.
        Observable.just(sid)
                .map(s -> {
                    IMSession session = SessionManager.get().query(s);
                    return session != null && session.isTop();
                })
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(checked -> stickySwitch.setChecked(checked));

        stickySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            stickySwitchIsChecked = false;
            Observable.just(isChecked)
                    .subscribeOn(Schedulers.io())
                    .map(checked -> {
                        // Pinning a chat with no stored session creates one with the current time,
                        // the chosen pin state, zero unread and the extra "clear"; an existing
                        // session is only toggled.
                        IMSession session = SessionManager.get().query(sid);
                        if (session == null) {
                            SessionManager.get().createWithLatestMessage(IMSession.builder()
                                    .sid(sid)
                                    .last(IMTime.currentTimeMillis())
                                    .isTop(checked)
                                    .uid(uid)
                                    .name(name)
                                    .extra("clear")
                                    .unread(0));
                            session = SessionManager.get().query(sid);
                        } else {
                            SessionManager.get().toggleTopSession(session.getSid(), checked);
                        }
                        // Returns the stored session object, queried again after creation, and
                        // doOnNext then calls notifyChanged on it. Errors are logged under this
                        // class's simple name.
                        return session;
                    }).compose(bindToLifecycle())
                    .doOnNext(IMSession::notifyChanged)
                    .subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            MLog.e(V5ChatSettingActivity.class.getSimpleName(), throwable);
                        }
                    });
        });
    }

    public void clickHistory(View v) {
        // Searches the stored history of this single chat by sid and shows the name as the title.
        RoamSearchGroupActivity.startBySingleSearch(this, sid, name);
    }


    public void clickClear(View v) {
        // The dialog receives only the sid; any clearing happens inside the dialog.
        ClearChatHistoryDialog dialog = ClearChatHistoryDialog.newInstance(sid);
        dialog.show(getSupportFragmentManager());
    }


    @Override
    public void refreshAccess() {
        // Called through the UserAppAccess observer; the button is shown only while the user has
        // group access.
        createGroupBtn.setVisibility(UserAppAccess.hasGroupAccess() ? View.VISIBLE : View.GONE);
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * Fills the extras that onCreate reads. start launches the screen from the given context, and
     * get returns the intent for callers that start it themselves.
     */
    public static class IntentBuilder {
        private final Context context;
        private final Intent intent;

        private IntentBuilder(Context context) {
            this.context = context;
            this.intent = new Intent(context, V5ChatSettingActivity.class);
        }

        public IntentBuilder sid(String sid) {
            intent.putExtra(V5ChatSettingActivity.SID_EXTRA, sid);
            return this;
        }

        public IntentBuilder uid(String uid) {
            intent.putExtra(V5ChatSettingActivity.UID_EXTRA, uid);
            return this;
        }

        public IntentBuilder name(String name) {
            intent.putExtra(V5ChatSettingActivity.NAME_EXTRA, name);
            return this;
        }

        public IntentBuilder appkey(String appkey) {
            intent.putExtra(V5ChatSettingActivity.FAPP_EXTRA, appkey);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        public Intent get() {
            return intent;
        }

    }

}
