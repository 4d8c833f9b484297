package com.drarezo.session.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.choose.GroupMemberFragment;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.MIMClientTest;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.im.biz.ImUserProfile;
import com.drarezo.im.core.ImConnect;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.session.activity.DepartGroupActivity;
import com.drarezo.session.activity.GroupAppActivity;
import com.drarezo.session.activity.GroupAppSearchActivity;
import com.drarezo.session.activity.GroupAssistantActivity;
import com.drarezo.session.activity.GroupAssistantDetailActivity;
import com.drarezo.session.activity.GroupAssistantManagerActivity;
import com.drarezo.session.activity.GroupJoinActivity;
import com.drarezo.session.activity.GroupMemberActivity;
import com.drarezo.session.activity.GroupNoticeActivity;
import com.drarezo.session.activity.GroupTypeActivity;
import com.drarezo.session.activity.PrivateGroupActivity;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.widget.McSearchView;
import com.drarezo.widget.SettingOptionView;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.bean.MessageBuilder;
import com.branoro.utils.AppUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelix.Backend;
import com.milelix.Wait;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubs.server.LocalBackend;

/** The group member (removal, managers), bulletin and QR code screens and the one-to-one chat settings against the local IM server. */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {
    private static final String APP = "local-app-key";
    private static LocalBackend backend;
    private String sid;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void login() throws Exception {
        Backend.login(backend, "zhangsan", "Pass1234");
        MIMClient.connect(new ImUserProfile(MucSdk.uid(), MucSdk.empId(), "Zhang San"));
        await(() -> MIMClient.getStatus() == StatusCode.LOGIN_SUCCESS);
        sid = GroupManager.get().create(new String[]{"lisi", "wangwu"}, new String[]{APP, APP}, new String[]{"Li Si", "Wang Wu"},
                null, "zhangsan", "Trip", 0, null, 500).getTeam_id();
    }

    @After
    public void release() {
        ImConnect.getInstance().release();
    }

    @Test
    public void memberScreenListsMembersAndRemovesOneOnTheServer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemberActivity.class)
                .putExtra(GroupMemberActivity.EXTRA_SID, sid)
                .putExtra(GroupMemberActivity.EXTRA_ENTER_MODE, GroupMemberActivity.MODE_GROUP_SETTING_MANAGER);
        GroupMemberActivity screen = Robolectric.buildActivity(GroupMemberActivity.class, intent).setup().get();
        await(() -> row(screen, "Wu Wang") != null);

        shadowOf(screen).clickMenuItem(R.id.action_manage);
        ShadowLooper.idleMainLooper();
        McActionSheet sheet = (McActionSheet) screen.getSupportFragmentManager().findFragmentByTag("McActionSheet");
        RecyclerView options = (RecyclerView) ((android.view.ViewGroup) sheet.requireView()).getChildAt(0);
        options.findViewHolderForAdapterPosition(options.getAdapter().getItemCount() - 1).itemView.performClick();
        ShadowLooper.idleMainLooper();

        View wang = row(screen, "Wu Wang");
        assertTrue("name and subtitle apart", wang.findViewById(R.id.name_tv).getBottom() <= wang.findViewById(R.id.subtitle_tv).getTop());
        wang.findViewById(R.id.member_layout).performClick();
        shadowOf(screen).clickMenuItem(R.id.action_manage_del);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !serverMembers().contains("wangwu"));
        assertEquals(List.of("zhangsan", "lisi"), serverMembers());
        await(() -> row(screen, "Wu Wang") == null);
    }

    @Test
    public void managerScreenMakesATickedMemberAManagerOnTheServer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemberActivity.class)
                .putExtra(GroupMemberActivity.EXTRA_SID, sid)
                .putExtra(GroupMemberActivity.EXTRA_ENTER_MODE, GroupMemberActivity.MODE_GROUP_MANAGER);
        GroupMemberActivity screen = Robolectric.buildActivity(GroupMemberActivity.class, intent).setup().get();
        await(() -> row(screen, "Si Li") != null);
        row(screen, "Si Li").findViewById(R.id.member_layout).performClick();
        shadowOf(screen).clickMenuItem(R.id.action_manage_save);
        await(screen::isFinishing);
        for (JsonElement m : backend.store().find("teams", "team_id", sid).getAsJsonArray("members")) {
            JsonObject member = m.getAsJsonObject();
            assertEquals(member.get("account").getAsString(), "lisi".equals(member.get("account").getAsString()) ? "2"
                    : "zhangsan".equals(member.get("account").getAsString()) ? "1" : "3", member.get("role").getAsString());
        }
    }

    @Test
    public void managerScreenKeepsOneMemberListWhenRecreated() {
        GroupManagerActivity screen = Robolectric.buildActivity(GroupManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupManagerActivity.class).putExtra(GroupManagerActivity.EXTRA_SID, sid)).setup().recreate().get();
        assertEquals(1, screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GroupMemberFragment && f.getView() != null).count());
    }

    @Test
    public void muteSheetOfTheSettingScreenStoresTheChosenModeOnTheServerAndShowsIt() {
        GroupSettingActivity screen = Robolectric.buildActivity(GroupSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupSettingActivity.class).putExtra("sid", sid)).setup().get();
        screen.findViewById(R.id.option_notification).performClick();
        ShadowLooper.idleMainLooper();
        McActionSheet sheet = (McActionSheet) screen.getSupportFragmentManager().findFragmentByTag("McActionSheet");
        RecyclerView options = (RecyclerView) ((android.view.ViewGroup) sheet.requireView()).getChildAt(0);
        options.measure(0, 0);
        options.layout(0, 0, 720, 400);
        McActionSheet.ItemHolder mute = (McActionSheet.ItemHolder) options.findViewHolderForAdapterPosition(0);
        assertEquals(screen.getString(R.string.mc_rec_mode_mute), mute.option.getText().toString());
        assertEquals(screen.getString(R.string.mc_rec_mode_aid),
                ((McActionSheet.ItemHolder) options.findViewHolderForAdapterPosition(1)).option.getText().toString());
        mute.option.performClick();
        await(() -> backend.store().user("zhangsan").has("cache")
                && backend.store().user("zhangsan").get("cache").toString().contains("\"" + sid + "\":\"m\""));
        SettingOptionView notification = screen.findViewById(R.id.option_notification);
        await(() -> screen.getString(R.string.mc_rec_mode_mute).contentEquals(notification.getSubtitle()));
    }

    @Test
    public void bulletinPublishedFromTheEditScreenIsStoredByTheServer() throws Exception {
        Intent view = new Intent(RuntimeEnvironment.getApplication(), GroupBulletinActivity.class)
                .putExtra(GroupBulletinActivity.SID_EXTRA, sid)
                .putExtra(GroupBulletinActivity.MEMBER_EXTRA, GroupManager.get().getMember(sid, "zhangsan", APP, DataFetchType.LOCAL_REMOTE));
        GroupBulletinActivity viewScreen = Robolectric.buildActivity(GroupBulletinActivity.class, view).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf(viewScreen).clickMenuItem(R.id.action_edit);
        Intent edit = shadowOf(viewScreen).getNextStartedActivity();
        GroupBulletinActivity editScreen = Robolectric.buildActivity(GroupBulletinActivity.class, edit).setup().get();
        ((EditText) editScreen.findViewById(R.id.input)).setText("Bus leaves at 8");
        shadowOf(editScreen).clickMenuItem(R.id.action_publish);
        await(editScreen::isFinishing);
        JsonObject stored = backend.store().find("teams", "team_id", sid).getAsJsonArray("bulletins").get(0).getAsJsonObject();
        assertEquals("Bus leaves at 8", stored.get("content").getAsString());
        assertEquals("Bus leaves at 8", GroupManager.get().getBulletin(sid, "zhangsan", 1, 1).getContent());
    }

    @Test
    public void chatSettingPinsTheChatAndClearsItsHistory() throws Exception {
        MessageBuilder.builder().sid("lisi").uid("lisi").body("see you").buildObservable().blockingFirst();
        assertNotNull(MessageManager.get().queryLast("lisi"));
        V5ChatSettingActivity screen = Robolectric.buildActivity(V5ChatSettingActivity.class,
                V5ChatSettingActivity.intent(RuntimeEnvironment.getApplication()).sid("lisi").uid("lisi").name("Li Si").get()).setup().get();
        ShadowLooper.idleMainLooper();
        ((SettingOptionView) screen.findViewById(R.id.sticky_switch)).setChecked(true);
        await(() -> {
            try {
                IMSession session = SessionManager.get().query("lisi");
                return session != null && session.isTop();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        screen.findViewById(R.id.clear_local_tv).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> {
            try {
                return MessageManager.get().queryLast("lisi") == null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void assistantChatSettingPinsAGroupWhoseSessionIsNotStored() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        SessionManager.get().delete(sid);
        PersonAssistantSettingDetailActivity screen = Robolectric.buildActivity(PersonAssistantSettingDetailActivity.class,
                PersonAssistantSettingDetailActivity.Companion.intent(RuntimeEnvironment.getApplication()).sid(sid).get()).setup().get();
        ((android.widget.Switch) screen.findViewById(R.id.sticky_switch)).setChecked(true);
        await(() -> {
            try {
                IMSession session = SessionManager.get().query(sid);
                return session != null && session.isTop();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        Thread.sleep(300);
        RxJavaPlugins.setErrorHandler(null);
        assertEquals("[]", errors.toString());
    }

    @Test
    public void settingScreenOfAGroupAnotherMemberMadeShowsItsName() throws Exception {
        as("lisi", "create_team", "{team:{name:'Lunch'},accounts:['zhangsan']}");
        String lunch = backend.store().find("teams", "name", "Lunch").get("team_id").getAsString();
        GroupSettingActivity screen = Robolectric.buildActivity(GroupSettingActivity.class,
                GroupSettingActivity.intent(RuntimeEnvironment.getApplication()).sid(lunch).get()).setup().get();
        await(() -> "Lunch".contentEquals(((TextView) screen.findViewById(R.id.tv_name)).getText()));
    }

    @Test
    public void renamingAGroupThatCouldNotBeLoadedTellsSoAndChangesNothing() {
        // a group the server does not know: the rename screen can't load it
        GroupNameActivity rename = Robolectric.buildActivity(GroupNameActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupNameActivity.class).putExtra(GroupNameActivity.SID_EXTRA, "1")).setup().get();
        String unavailable = rename.getString(R.string.mc_tip_net_unavailable);
        await(() -> unavailable.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        ((EditText) rename.findViewById(R.id.group_name_et)).setText("Trip to Hangzhou");
        shadowOf(rename).clickMenuItem(R.id.action_group_setting_save);
        assertEquals(unavailable, ShadowToast.getTextOfLatestToast());
        assertEquals("Trip", backend.store().find("teams", "team_id", sid).get("name").getAsString());
    }

    @Test
    public void qrCodeScreenShowsTheGroupCode() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupQrCodeActivity.class)
                .putExtra(GroupQrCodeActivity.SID_EXTRA, sid)
                .putExtra(GroupQrCodeActivity.NAME_STR_EXTRA, "Trip")
                .putExtra(GroupQrCodeActivity.TEAM_INFO_EXTRA, (java.io.Serializable) GroupManager.get().getTeam(sid, DataFetchType.LOCAL));
        ActivityController<GroupQrCodeActivity> controller = Robolectric.buildActivity(GroupQrCodeActivity.class, intent).setup();
        GroupQrCodeActivity screen = controller.get();
        ImageView code = screen.findViewById(R.id.qrcode);
        await(() -> code.getDrawable() != null);
        assertEquals("Trip", ((TextView) screen.findViewById(R.id.name)).getText().toString());

        // sharing to a colleague: the share sheet's one choice hands a snapshot of the code to the chooser
        screen.findViewById(R.id.share_btn).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("McShareDialogFragment");
        ((RecyclerView) sheet.getDialog().findViewById(R.id.recycle_view)).getChildAt(0).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(7, chooser.getIntExtra("actionType", -1));
        assertTrue(new File(chooser.getStringExtra("qrCodePath")).length() > 0);

        // a sheet open when the screen turns lost its listener with the old screen, so it closes
        screen.findViewById(R.id.share_btn).performClick();
        ShadowLooper.idleMainLooper();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("McShareDialogFragment"));
    }

    @Test
    public void infoScreenShowsTheGroupAndOpensRenaming() {
        GroupInfoActivity screen = Robolectric.buildActivity(GroupInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupInfoActivity.class).putExtra(GroupInfoActivity.SID_EXTRA, sid)).setup().get();
        await(() -> "Trip".contentEquals(((TextView) screen.findViewById(R.id.group_info_name_tv)).getText()));
        assertEquals("Trip", ((TextView) screen.findViewById(R.id.group_info_name_tv)).getText().toString());
        assertEquals(sid, ((TextView) screen.findViewById(R.id.group_info_id)).getText().toString());
        screen.findViewById(R.id.group_info_name_tv).performClick();
        Intent renaming = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupNameActivity.class.getName(), renaming.getComponent().getClassName());
        GroupNameActivity rename = Robolectric.buildActivity(GroupNameActivity.class, renaming).setup().get();
        EditText name = rename.findViewById(R.id.group_name_et);
        await(() -> "Trip".contentEquals(name.getText()));
        name.setText("Trip to Hangzhou");
        shadowOf(rename).clickMenuItem(R.id.action_group_setting_save);
        await(() -> "Trip to Hangzhou".equals(backend.store().find("teams", "team_id", sid).get("name").getAsString()));
    }

    @Test
    public void infoScreenUploadsACroppedHeadAndSetsItOnTheServer() throws Exception {
        GroupInfoActivity screen = Robolectric.buildActivity(GroupInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupInfoActivity.class).putExtra(GroupInfoActivity.SID_EXTRA, sid)).setup().get();
        java.io.File head = new java.io.File(screen.getCacheDir(), "head.png");
        java.nio.file.Files.write(head.toPath(), new byte[]{1, 2, 3});
        shadowOf(screen).callOnActivityResult(4099, android.app.Activity.RESULT_OK, new Intent().putExtra("image-organizationUser", head.getPath()));
        await(() -> backend.store().find("teams", "team_id", sid).get("headinfo").getAsString().contains("/files/"));
    }

    @Test
    public void manageScreenStoresTheChosenJoinModeOnTheServer() {
        GroupManageActivity screen = Robolectric.buildActivity(GroupManageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupManageActivity.class).putExtra(GroupManageActivity.EXTRA_SID, sid)).setup().get();
        String[] modes = screen.getResources().getStringArray(R.array.p_session_group_setting_join_mode);
        await(() -> modes[0].contentEquals(((TextView) screen.findViewById(R.id.group_manager_mode)).getText()));
        screen.findViewById(R.id.join_mode_layout).performClick();
        ShadowLooper.idleMainLooper();
        McActionSheet sheet = (McActionSheet) screen.getSupportFragmentManager().findFragmentByTag("McActionSheet");
        RecyclerView options = (RecyclerView) ((android.view.ViewGroup) sheet.requireView()).getChildAt(0);
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> "needVerify".equals(backend.store().find("teams", "team_id", sid).get("join_mode").getAsString()));
    }

    @Test
    public void groupAppScreenShowsItsSectionsOnceLoaded() {
        GroupAppActivity screen = Robolectric.buildActivity(GroupAppActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupAppActivity.class).putExtra("sid", sid)).setup().get();
        await(() -> screen.findViewById(R.id.added_list).getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.p_session_group_app_no_added), ((TextView) screen.findViewById(R.id.empty_head_tv)).getText().toString());
    }

    @Test
    public void groupAppSearchFindsAnAppOfTheGroupByName() {
        backend.store().list("modules").add(JsonParser.parseString("{identifier:'mod.vote',widgetId:'7001',name:'Vote',summary:'Group polls'}"));
        backend.store().list("groupApps").add(JsonParser.parseString("{groupId:'" + sid + "',id:'ga-1',identifier:'mod.vote',widgetId:'7001'}"));
        GroupAppActivity page = Robolectric.buildActivity(GroupAppActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupAppActivity.class).putExtra("sid", sid)).setup().get();
        RecyclerView all = page.findViewById(R.id.all_list);
        await(() -> all.getVisibility() == View.VISIBLE && all.getChildCount() > 0);
        all.getChildAt(0).findViewById(R.id.group_app_search).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GroupAppSearchActivity screen = Robolectric.buildActivity(GroupAppSearchActivity.class, next).setup().get();
        EditText field = ((McSearchView) screen.findViewById(R.id.search_view)).getEditText();
        field.setText("Vote");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rows = screen.findViewById(R.id.all_list);
        await(() -> rows.getChildCount() == 1 && "Vote".contentEquals(((TextView) rows.getChildAt(0).findViewById(R.id.group_app_item_title)).getText()));
    }

    @Test
    public void ownerAddsAnAppInEditModeAndTheServerKeepsIt() {
        backend.store().list("modules").add(JsonParser.parseString("{identifier:'mod.poll',widgetId:'7002',name:'Poll',summary:'Group polls'}"));
        GroupAppActivity screen = Robolectric.buildActivity(GroupAppActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupAppActivity.class).putExtra("sid", sid).putExtra("isEditMode", true)).setup().get();
        RecyclerView all = screen.findViewById(R.id.all_list);
        await(() -> all.getAdapter().getItemCount() > 1);
        int poll = all.getAdapter().getItemCount() - 1;
        await(() -> { // the list shows only as many rows as the screen's height, so it is laid out taller
            all.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            all.layout(0, 0, 1080, 4000);
            RecyclerView.ViewHolder row = all.findViewHolderForAdapterPosition(poll);
            return row != null && "Poll".contentEquals(((TextView) row.itemView.findViewById(R.id.group_app_item_title)).getText());
        });
        all.findViewHolderForAdapterPosition(poll).itemView.findViewById(R.id.group_app_item_handle).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(screen).clickMenuItem(R.id.action_done);
        await(() -> backend.store().find("groupApps", "widgetId", "7002") != null);
        assertEquals(sid, backend.store().find("groupApps", "widgetId", "7002").get("groupId").getAsString());
        // The page then leaves edit mode and reloads the group's apps on the app pool, each reload posting a refresh to the
        // main thread through EventBus. The test ends after them: a post whose message Robolectric drops with the main looper
        // between tests leaves EventBus waiting for it, and no later screen of this class gets a main-thread event.
        await(() -> screen.getString(R.string.p_session_group_app_manage).contentEquals(((TextView) screen.findViewById(R.id.action_done)).getText()));
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AppUtil.getAppThreadPool();
        await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void joinScreenLetsAnOutsiderJoinAnOpenGroup() {
        JsonObject team = backend.store().find("teams", "team_id", sid).deepCopy();
        String other = String.valueOf(Long.parseLong(sid) + 1000);
        team.addProperty("team_id", other);
        team.addProperty("owner", "lisi");
        team.getAsJsonArray("members").remove(0);
        team.getAsJsonArray("members").get(0).getAsJsonObject().addProperty("role", "1");
        synchronized (backend.store()) { // the IM server reads the teams under the store's lock (the start-up get_teams among them)
            backend.store().list("teams").add(team);
        }
        GroupJoinActivity screen = Robolectric.buildActivity(GroupJoinActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupJoinActivity.class).putExtra("sid", other).putExtra("name", "Trip")).setup().get();
        await(() -> "Trip  (2)".contentEquals(((TextView) screen.findViewById(R.id.tv_group_name)).getText()));
        screen.findViewById(R.id.quit_or_apply).performClick();
        await(screen::isFinishing);
        assertTrue(backend.store().find("teams", "team_id", other).getAsJsonArray("members").toString().contains("\"zhangsan\""));
        assertEquals(V5ChatActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void joinRequestShowsInTheOwnersNoticesAndAcceptingItMakesAMember() throws Exception {
        JsonObject team = backend.store().find("teams", "team_id", sid);
        synchronized (backend.store()) {
            team.addProperty("join_mode", "needVerify");
            team.getAsJsonArray("members").remove(1);
        }
        as("lisi", "apply_team", "{id:'" + sid + "',from:'lisi',nick_in_team:'Li Si',fApp:'" + APP + "',way:100}");
        GroupNoticeActivity screen = Robolectric.buildActivity(GroupNoticeActivity.class,
                GroupNoticeActivity.intent(RuntimeEnvironment.getApplication()).sid("team|zhangsan").get()).setup().get();
        RecyclerView rows = screen.findViewById(R.id.group_recycler);
        await(() -> rows.getChildCount() == 1);
        assertEquals(screen.getString(R.string.mc_apply_join, "Trip"), ((TextView) rows.getChildAt(0).findViewById(R.id.tv_notice_action)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.tv_notice_accept).performClick();
        await(() -> serverMembers().contains("lisi"));
        await(() -> rows.getChildAt(0).findViewById(R.id.tv_action).getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.mc_agree), ((TextView) rows.getChildAt(0).findViewById(R.id.tv_action)).getText().toString());

        // once accepted, a later request from the same applicant is a new row
        synchronized (backend.store()) {
            team.getAsJsonArray("members").remove(2);
        }
        as("lisi", "apply_team", "{id:'" + sid + "',from:'lisi',nick_in_team:'Li Si',fApp:'" + APP + "',way:100}");
        await(() -> rows.getChildCount() == 2);
    }

    /** Sends one request to the IM server as [account], over its own connection. */
    private void as(String account, String cid, String data) throws Exception {
        try (Socket socket = new Socket("127.0.0.1", backend.imPort())) {
            String token = backend.store().login(account, APP, "1", "pc-" + account).token;
            MIMClientTest.request(socket, 1, "auth", "login", "{login:{account:'" + account + "',accessToken:'" + token + "',os:'pc',deviceId:'pc-" + account + "'}}");
            MIMClientTest.request(socket, 2, "team", cid, data);
        }
    }

    @Test
    public void aRequestRejectedByAnotherManagerLetsTheApplicantsNextRequestShow() throws Exception {
        JsonObject team = backend.store().find("teams", "team_id", sid);
        synchronized (backend.store()) {
            team.addProperty("join_mode", "needVerify");
            team.getAsJsonArray("members").remove(1);
            team.getAsJsonArray("members").get(1).getAsJsonObject().addProperty("role", "2");
        }
        String apply = "{id:'" + sid + "',from:'lisi',nick_in_team:'Li Si',fApp:'" + APP + "',way:100}";
        as("lisi", "apply_team", apply);
        GroupNoticeActivity screen = Robolectric.buildActivity(GroupNoticeActivity.class,
                GroupNoticeActivity.intent(RuntimeEnvironment.getApplication()).sid("team|zhangsan").get()).setup().get();
        RecyclerView rows = screen.findViewById(R.id.group_recycler);
        await(() -> rows.getChildCount() == 1);

        // the other manager, wangwu, turns it down: the notice of it comes from him, about lisi
        as("wangwu", "reject_team_apply", "{id:'" + sid + "',to:'lisi',toApp:'" + APP + "',reason:'full'}");
        await(() -> rows.getChildAt(0).findViewById(R.id.tv_action).getVisibility() == View.VISIBLE);
        as("lisi", "apply_team", apply);
        await(() -> rows.getChildCount() == 2);
    }

    @Test
    public void assistantChosenOnTheAddListIsAddedToTheGroupOnTheServer() {
        // the group's assistants screen, empty: its add button carries its word and opens the add list
        GroupAssistantActivity none = Robolectric.buildActivity(GroupAssistantActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupAssistantActivity.class).putExtra("groupId", sid)).setup().get();
        TextView add = none.findViewById(R.id.add_assistant);
        await(() -> add.isShown());
        assertEquals(none.getString(R.string.p_session_group_setting_add_assistant), add.getText().toString());
        add.performClick();
        Intent next = shadowOf(none).getNextStartedActivity();
        GroupAssistantManagerActivity list = Robolectric.buildActivity(GroupAssistantManagerActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.group_assistant_setting_recycle_view);
        await(() -> rows.getChildCount() == 1);
        View item = rows.getChildAt(0).findViewById(R.id.assistant_item);
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1000);
        assertTrue("the row's tap target holds its title", item.getHeight() > 0 && item.getWidth() == 720
                && "Weather bot".contentEquals(((TextView) item.findViewById(R.id.assistant_title)).getText()));
        item.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        GroupAssistantDetailActivity screen = Robolectric.buildActivity(GroupAssistantDetailActivity.class, detail).setup().get();
        await(() -> screen.findViewById(R.id.add_assistant_detail).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.add_assistant_detail).performClick();
        await(screen::isFinishing);
        assertTrue(backend.store().find("teams", "team_id", sid).getAsJsonObject("assistants").has("ga-weather"));

        GroupAssistantActivity added = Robolectric.buildActivity(GroupAssistantActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupAssistantActivity.class).putExtra("groupId", sid)).setup().get();
        RecyclerView shown = added.findViewById(R.id.group_assistant_setting_recycle_view);
        await(() -> shown.getChildCount() > 0);
        assertEquals("Weather bot", ((TextView) shown.getChildAt(0).findViewById(R.id.assistant_title)).getText().toString());
    }

    @Test
    public void assistantAddListOpensForAGroupTheUserIsNotIn() {
        String other = groupWithoutMe();
        GroupAssistantManagerActivity list = Robolectric.buildActivity(GroupAssistantManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupAssistantManagerActivity.class).putExtra("groupId", other)).setup().get();
        RecyclerView rows = list.findViewById(R.id.group_assistant_setting_recycle_view);
        await(() -> rows.getChildCount() == 1);
    }

    /** The assistants screen watches the user's membership on a thread of its own, which ends when the screen is closed. */
    @Test
    public void closingTheAssistantsScreenEndsItsMemberWatchThread() {
        long before = memberWatchThreads();
        ActivityController<GroupAssistantActivity> screen = Robolectric.buildActivity(GroupAssistantActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupAssistantActivity.class).putExtra("groupId", sid)).setup();
        assertEquals(before + 1, memberWatchThreads());
        screen.pause().stop().destroy();
        await(() -> memberWatchThreads() == before);
    }

    private static long memberWatchThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && "GroupMemberLiveData".equals(t.getName())).count();
    }

    @Test
    public void assistantDetailOpensForAGroupTheUserIsNotIn() {
        String other = groupWithoutMe();
        // as a roaming record of the group opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupAssistantDetailActivity.class)
                .putExtra(GroupAssistantDetailActivity.EXTRA_ID, "ga-weather").putExtra(GroupAssistantDetailActivity.EXTRA_GROUP_ID, other)
                .putExtra(GroupAssistantDetailActivity.EXTRA_FROM, GroupAssistantDetailActivity.ACTION_SHOW);
        GroupAssistantDetailActivity screen = Robolectric.buildActivity(GroupAssistantDetailActivity.class, intent).setup().get();
        await(() -> "Weather bot".contentEquals(((TextView) screen.findViewById(R.id.assistant_title_tv)).getText()));
    }

    /** A copy of the test's group owned by Li Si, without the logged-in user; returns its id. */
    private String groupWithoutMe() {
        JsonObject team = backend.store().find("teams", "team_id", sid).deepCopy();
        String other = String.valueOf(Long.parseLong(sid) + 1000);
        team.addProperty("team_id", other);
        team.addProperty("owner", "lisi");
        team.getAsJsonArray("members").remove(0);
        synchronized (backend.store()) {
            backend.store().list("teams").add(team);
        }
        return other;
    }

    @Test
    public void faceToFaceCodeOpensANewGroupOnTheServer() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager system = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        PrivateGroupActivity screen = Robolectric.buildActivity(PrivateGroupActivity.class, new Intent(app, PrivateGroupActivity.class)).setup().get();
        for (int key : new int[]{R.id.num2, R.id.num5, R.id.num8, R.id.num0}) screen.findViewById(key).performClick();
        Location here = new Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        await(() -> {
            shadowOf(system).simulateLocation(here);
            return screen.findViewById(R.id.private_group_enter).getVisibility() == View.VISIBLE;
        });
        screen.findViewById(R.id.private_group_enter).performClick();
        await(screen::isFinishing);
        JsonObject room = backend.store().list("privateGroups").get(0).getAsJsonObject();
        assertEquals("2580", room.get("id").getAsString());
        assertEquals(List.of("zhangsan"), serverMembers(room.get("team_id").getAsString()));
    }

    @Test
    public void groupTypeScreenStartsChoosingMembersForTheTappedType() {
        GroupTypeActivity screen = Robolectric.buildActivity(GroupTypeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupTypeActivity.class)).setup().get();
        android.view.ViewGroup custom = screen.findViewById(R.id.group_type_custom_content);
        await(() -> custom.getChildCount() == 1);
        assertEquals("Project group", ((TextView) custom.getChildAt(0).findViewById(R.id.group_type_item_title)).getText().toString());
        custom.getChildAt(0).performClick();
        assertEquals(12, shadowOf(screen).getNextStartedActivity().getIntExtra("group_business_type", -1));
    }

    @Test
    public void departmentGroupIsCreatedForTheTappedDepartment() {
        DepartGroupActivity screen = Robolectric.buildActivity(DepartGroupActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DepartGroupActivity.class)).setup().get();
        RecyclerView rows = screen.findViewById(R.id.mRecyclerView);
        await(() -> rows.getChildCount() == 2);
        View research = rows.getChildAt(1);
        assertEquals("Research", ((TextView) research.findViewById(R.id.depart_name)).getText().toString());
        research.findViewById(R.id.btn_create).performClick();
        await(screen::isFinishing);
        String team = shadowOf(screen).getNextStartedActivity().getStringExtra("sid");
        assertEquals("Research", backend.store().find("teams", "team_id", team).get("name").getAsString());
    }

    private static void await(BooleanSupplier done) {
        Wait.until(done);
        assertTrue("status " + MIMClient.getStatus(), done.getAsBoolean());
    }

    private static View row(GroupMemberActivity screen, String name) {
        ShadowLooper.idleMainLooper();
        ListView list = ((se.emilsjolander.stickylistheaders.StickyListHeadersListView) screen.findViewById(R.id.group_member_list)).getWrappedList();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            TextView tv = v.findViewById(R.id.name_tv);
            if (tv != null && name.contentEquals(tv.getText())) return v;
        }
        return null;
    }

    private List<String> serverMembers() {
        return serverMembers(sid);
    }

    private static List<String> serverMembers(String team) {
        List<String> out = new ArrayList<>();
        for (JsonElement m : backend.store().find("teams", "team_id", team).getAsJsonArray("members")) {
            out.add(m.getAsJsonObject().get("account").getAsString());
        }
        return out;
    }
}
