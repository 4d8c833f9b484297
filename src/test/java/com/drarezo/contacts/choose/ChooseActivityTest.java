package com.drarezo.contacts.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.core.impl.Organization;
import com.branoro.map.sdk.bean.ModuleBean;
import com.drarezo.contacts.adapter.GroupsAdapter;
import com.drarezo.contacts.adapter.SelectedAdapter;
import com.drarezo.contacts.choose.handler.SelectHandler;
import com.drarezo.contacts.choose.handler.SelectMemberHandler;
import com.drarezo.contacts.choose.handler.SendFileHandler;
import com.drarezo.contacts.choose.item.GroupSelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.MIMClientTest;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.im.biz.ImUserProfile;
import com.drarezo.im.core.ImConnect;
import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.request.From;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.session.chat.V5ChatActivity;
import com.google.android.material.tabs.TabLayout;
import com.milelix.Backend;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.milelix.Wait;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.LocalBackend;

/** The chooser picks its handler from actionType; confirming hands the selection back as the handler's result. */
@RunWith(RobolectricTestRunner.class)
public class ChooseActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Points the user-center SDK at this backend (as LoginTest does) and logs in as zhangsan. */
    private static void login() throws Exception {
        Backend.login(backend, "zhangsan", "Pass1234");
        // the login connects the IM client
        MIMClientTest.awaitStartUpSync();
    }

    @Test
    public void selectMemberReturnsThePickedUsersAsJson() throws Exception {
        login();
        Intent intent = ChooseActivity.intent(RuntimeEnvironment.getApplication())
                .actionType(SelectActionType.SELECT_MEMBER).get();
        ChooseActivity choose = start(intent);
        assertTrue(choose.getSelectHandler() instanceof SelectMemberHandler);

        choose.addSelected(UserSelectedItem.compact("lisi", "local-app-key"));
        choose.findViewById(R.id.ok_btn).performClick();

        ShadowActivity shadow = shadowOf(choose);
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        JSONArray members = new JSONArray(shadow.getResultIntent().getStringExtra(SelectHandler.EXTRA_UID_APPKEY_MAP_JSON));
        assertEquals(1, members.length());
        assertEquals("lisi", members.getJSONObject(0).getString("account"));
    }

    @Test
    public void aPickRemovedOnTheSelectedSheetIsLeftOutOfTheResult() throws Exception {
        login();
        ChooseActivity choose = start(ChooseActivity.intent(RuntimeEnvironment.getApplication())
                .actionType(SelectActionType.SELECT_MEMBER).forceMulti(true).get());
        choose.addSelected(UserSelectedItem.compact("lisi", "local-app-key"));
        choose.addSelected(UserSelectedItem.compact("wangwu", "local-app-key"));
        choose.findViewById(R.id.scale_button).performClick();
        ShadowLooper.idleMainLooper();
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.selected_list);
        row(sheet, "Wu Wang").findViewById(R.id.remove_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        JSONArray members = new JSONArray(shadowOf(choose).getResultIntent().getStringExtra(SelectHandler.EXTRA_UID_APPKEY_MAP_JSON));
        assertEquals(1, members.length());
        assertEquals("lisi", members.getJSONObject(0).getString("account"));
    }

    /** The sheet open when the screen turns comes back listing the picks the turned screen keeps. */
    @Test
    public void theSelectedSheetOpenOverARotationStillListsThePicks() throws Exception {
        login();
        start(ChooseActivity.intent(RuntimeEnvironment.getApplication()).actionType(SelectActionType.SELECT_MEMBER).forceMulti(true).get())
                .addSelected(UserSelectedItem.compact("lisi", "local-app-key"));
        started.get(0).get().findViewById(R.id.scale_button).performClick();
        ShadowLooper.idleMainLooper();
        started.get(0).recreate();
        ShadowLooper.idleMainLooper();
        View sheet = started.get(0).get().getSupportFragmentManager().findFragmentByTag(SelectedBottomDialogFragment.TAG).requireView();
        assertNotNull(row(sheet.findViewById(R.id.selected_list), "Si Li"));
    }

    @Test
    public void theSignedInUserCannotBePickedUnlessAllowed() throws Exception {
        login();
        Intent intent = ChooseActivity.intent(RuntimeEnvironment.getApplication())
                .actionType(SelectActionType.SELECT_MEMBER).get();
        ChooseActivity choose = start(intent);

        assertFalse(choose.checkSelected(UserSelectedItem.compact("zhangsan", "local-app-key")));
        assertTrue(choose.checkSelected(UserSelectedItem.compact("lisi", "local-app-key")));
    }

    @Test
    public void aForwardedMessageReachesTheChosenColleague() throws Exception {
        login();
        MIMClient.connect(new ImUserProfile(MucSdk.uid(), MucSdk.empId(), "Zhang San"));
        for (long end = Wait.deadline(); MIMClient.getStatus() != StatusCode.LOGIN_SUCCESS && Wait.before(end); ) Thread.sleep(20);
        IMMessage message = new IMMessage();
        message.setType(1);
        message.setSubType(MessageType.SubType.MESSAGE_CHAT_COMMON.getValue());
        message.setFId("wangwu");
        message.setBody("Budget review moved to 3pm");
        // as the favorites' image preview forwards: action type 0 with the messages
        Intent intent = ChooseActivity.intent(RuntimeEnvironment.getApplication()).actionType(0)
                .messages(Collections.singletonList(message)).canChooseOwn(false).get();
        ChooseActivity choose = start(intent);
        choose.addSelected(UserSelectedItem.compact("lisi", "local-app-key"));
        choose.findViewById(R.id.ok_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (long end = Wait.deadline(); !choose.isFinishing() && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        await(() -> backend.store().messages().toString().contains("Budget review moved to 3pm")); // sent after the screen closes
        assertTrue(backend.store().messages().toString().contains("Budget review moved to 3pm"));
        ImConnect.getInstance().release();
    }

    @Test
    public void aPlainChoiceReturnsThePickedUids() throws Exception {
        login();
        ChooseActivity choose = start(ChooseActivity.intent(RuntimeEnvironment.getApplication())
                .actionType(SelectActionType.SINGLE_CHOOSE).get());
        choose.addSelected(UserSelectedItem.compact("lisi", "local-app-key"));
        choose.findViewById(R.id.ok_btn).performClick();
        assertEquals("[\"lisi\"]", shadowOf(choose).getResultIntent().getStringExtra("uids_identifier_json"));
    }

    @Test
    public void creatingAGroupStoresThePicksAsMembersAndOpensItsChat() throws Exception {
        connect();
        // as the group type screen starts it
        Intent intent = ChooseActivity.intent(RuntimeEnvironment.getApplication()).actionType(SelectActionType.CREATE_GROUP)
                .supportCustomerTitle(true).forceMulti(true).minSelectedCount(2).get()
                .putExtra("group_business_type", 12).putExtra("group_type_id", "gt-project");
        assertTrue(Organization.getInstance(RuntimeEnvironment.getApplication()).getOrgClient()
                .addContact(MucSdk.appKey(), MucSdk.uid(), "lisi", MucSdk.appKey(), null).blockingFirst().isSuccess());
        ChooseActivity choose = start(intent);
        choose.findViewById(R.id.focused_item).performClick();
        View focused = choose.findViewById(R.id.content_frame);
        await(() -> row(focused, "Si Li") != null);
        row(focused, "Si Li").performClick();
        choose.addSelected(UserSelectedItem.compact("wangwu", "local-app-key"));
        choose.findViewById(R.id.ok_btn).performClick();
        await(choose::isFinishing);
        String sid = shadowOf(choose).getNextStartedActivity().getStringExtra("sid");
        String members = backend.store().find("teams", "team_id", sid).getAsJsonArray("members").toString();
        assertTrue(members.contains("\"lisi\"") && members.contains("\"wangwu\"") && members.contains("\"zhangsan\""));
    }

    @Test
    public void addingMembersPutsThePicksIntoTheGroup() throws Exception {
        connect();
        // as the group member list starts it
        confirm(ChooseActivity.intent(RuntimeEnvironment.getApplication()).actionType(SelectActionType.ADD_MEMBER)
                .forceMulti(true).supportCustomerTitle(true).sid("20000000000000001").get(), "wangwu");
        assertTrue(backend.store().find("teams", "team_id", "20000000000000001").getAsJsonArray("members").toString().contains("\"wangwu\""));
    }

    @Test
    public void aSharedImageAndItsNoteReachTheTappedColleague() throws Exception {
        connect();
        await(() -> "1".equals(FileSDK.getBucket(From.IM).getId())); // the file server's bucket, which the image's upload needs
        // as the QR code screen shares its card
        ChooseActivity choose = start(ChooseActivity.intent(RuntimeEnvironment.getApplication()).actionType(SelectActionType.SHARE_TO_MEIXIN)
                .supportCustomerTitle(true).isSingle(true).qrCodePath(png().getPath()).get());
        choose.setResult(UserSelectedItem.compact("lisi", "local-app-key"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText("My card");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(choose::isFinishing);
        // the note goes out after the picture: wait for both to be stored
        await(() -> backend.store().messages().toString().contains("My card") && backend.store().messages().toString().contains(".png"));
    }

    @Test
    public void aWebPageGetsThePickedColleaguesLookedUp() throws Exception {
        login();
        // as ConnectUserPlugin.orgChoose builds its chooser
        Intent intent = new Intent(RuntimeEnvironment.getApplication().getPackageName() + ".ChooseActivity")
                .putExtra("isSingle", false).putExtra("forceMulti", true).putExtra("actionType", 9)
                .putExtra("cancelAble", true).putExtra("canChooseOwn", true).putExtra("maxSelectedCount", 10);
        ChooseActivity choose = confirm(intent, "lisi");
        assertTrue(shadowOf(choose).getResultIntent().getStringExtra("EXTRA_CHOOSE_USER").contains("Li Si"));
    }

    @Test
    public void aMissionCardCarriesTheAppOrServicePickedOnItsPage() throws Exception {
        login();
        // as the chat's card panel starts it
        ChooseActivity choose = start(ChooseActivity.intent(RuntimeEnvironment.getApplication()).get()
                .putExtra("actionType", 23).putExtra("isSingle", true).putExtra("forceMulti", true).putExtra("maxSelectedCount", 1)
                .putExtra("mimSelectedCount", 1).putExtra("canChooseOwn", true).putExtra("maxVisibleItem", 8));
        choose.findViewById(R.id.app_layout).performClick();
        View apps = choose.findViewById(R.id.all_app_list);
        await(() -> row(apps, "Calendar") != null);
        row(apps, "Calendar").performClick();
        choose.findViewById(R.id.ok_btn).performClick();
        Intent card = shadowOf(choose).getResultIntent();
        assertEquals("mod.calendar", card.getStringExtra("id"));
        assertEquals(3, card.getIntExtra("type", -1));

        ChooseActivity service = start(choose.getIntent());
        service.findViewById(R.id.service_no_layout).performClick();
        View services = service.findViewById(R.id.content_frame);
        await(() -> row(services, "IT Helpdesk") != null);
        row(services, "IT Helpdesk").performClick();
        service.findViewById(R.id.ok_btn).performClick();
        assertEquals("S200", shadowOf(service).getResultIntent().getStringExtra("id"));
        assertEquals(2, shadowOf(service).getResultIntent().getIntExtra("type", -1));
    }

    /** The app page's category tabs follow the modules of a later refresh. */
    @Test
    public void theAppPageTabsFollowTheRefreshedCategories() throws Exception {
        login();
        ChooseActivity choose = start(ChooseActivity.intent(RuntimeEnvironment.getApplication()).get().putExtra("actionType", 23));
        choose.findViewById(R.id.app_layout).performClick();
        TabLayout tabs = choose.findViewById(R.id.tab_layout);
        await(() -> tabs.getTabCount() == 2); // Office and Tools (seed.json)
        backend.store().find("modules", "identifier", "mod.expense").addProperty("categoryName", "Office");
        ModuleBean.getInstance(RuntimeEnvironment.getApplication()).getWidgetsWithCardInfo();
        await(() -> tabs.getTabCount() == 1);
        backend.store().find("modules", "identifier", "mod.expense").addProperty("categoryName", "Tools");
    }

    /** Apps whose categories the category table lacks still get one tab per category. */
    @Test
    public void theAppPageGivesEachUnlistedCategoryOneTab() throws Exception {
        login();
        // read as calendar, notice, expense (zhangsan's favorites come first, seed.json): Misc, Travel, Misc
        backend.store().find("modules", "identifier", "mod.calendar").addProperty("categoryName", "Misc");
        backend.store().find("modules", "identifier", "mod.notice").addProperty("categoryName", "Travel");
        backend.store().find("modules", "identifier", "mod.expense").addProperty("categoryName", "Misc");
        try {
            ChooseActivity choose = start(ChooseActivity.intent(RuntimeEnvironment.getApplication()).get().putExtra("actionType", 23));
            choose.findViewById(R.id.app_layout).performClick();
            TabLayout tabs = choose.findViewById(R.id.tab_layout);
            await(() -> tabs.getTabCount() > 1 && "Travel".contentEquals(tabs.getTabAt(1).getText()));
            assertEquals(2, tabs.getTabCount());
        } finally {
            backend.store().find("modules", "identifier", "mod.notice").addProperty("categoryName", "Office");
            backend.store().find("modules", "identifier", "mod.calendar").addProperty("categoryName", "Office");
            backend.store().find("modules", "identifier", "mod.expense").addProperty("categoryName", "Tools");
        }
    }

    /** A group list built without a chooser, as both its constructors allow, shows its groups. */
    @Test
    public void aGroupListWithoutAChooserShowsItsGroups() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        GroupsAdapter groups = new GroupsAdapter(null);
        list.setAdapter(groups);
        host.setContentView(list);
        TeamInfo team = new TeamInfo();
        team.setTeam_id("20000000000000001");
        team.setName("Research Team");
        groups.setData(Collections.singletonList(new GroupSelectedItem(team)));
        View decor = host.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        assertEquals(1, list.getChildCount());
    }

    /** The picks strip built over no set, as its set-only constructors allow, takes a pick added to it. */
    @Test
    public void aPicksStripBuiltOverNoSetTakesAPick() {
        SelectedAdapter strip = new SelectedAdapter(null, 5);
        strip.addSelectedItem(UserSelectedItem.compact("lisi", "local-app-key"));
        assertEquals(1, strip.getSelectedItemTotalCount(true));
    }

    @Test
    public void roamingPicksAGroupOnTheGroupsPageAndAMemberOnItsMemberPage() throws Exception {
        connect();
        // as the message roaming search picks the session, then the sender in it
        ChooseActivity choose = start(ChooseActivity.intent(RuntimeEnvironment.getApplication()).actionType(SelectActionType.ROAM_CHOOSE_SESSION)
                .confirmText("OK").canChooseOwn(true).supportCustomerTitle(true).isSingle(true).requestCode(20).get());
        choose.findViewById(R.id.group_item).performClick();
        View content = choose.findViewById(R.id.content_frame);
        await(() -> row(content, "Research Team(2)") != null);
        row(content, "Research Team(2)").performClick();
        JSONObject session = new JSONObject(shadowOf(choose).getResultIntent().getStringExtra("uidAppkeyMapJson"));
        assertEquals("20000000000000001", session.getString("uid"));
        assertFalse(session.getBoolean("isUser"));

        choose = start(ChooseActivity.intent(RuntimeEnvironment.getApplication()).actionType(SelectActionType.ROAM_CHOOSE_PERSON)
                .confirmText("OK").supportCustomerTitle(true).sid("20000000000000001").isSingle(true).isSingleChat(false)
                .hasGroupAssistant(true).canChooseOwn(true).requestCode(21).get());
        View members = choose.findViewById(R.id.content_frame);
        await(() -> row(members, "Si Li") != null);
        row(members, "Si Li").findViewById(R.id.surface_view).performClick();
        assertEquals("lisi", shadowOf(choose).getResultIntent().getStringExtra("uid"));

        // a one-to-one chat offers its two people
        choose = start(ChooseActivity.intent(RuntimeEnvironment.getApplication()).actionType(SelectActionType.ROAM_CHOOSE_PERSON)
                .sid(SidManager.get().getChatSid(MucSdk.uid(), "lisi")).isSingle(true).isSingleChat(true).canChooseOwn(true).get());
        View people = choose.findViewById(R.id.content_frame);
        await(() -> row(people, "Si Li") != null);
        row(people, "Si Li").performClick();
        assertEquals("lisi", shadowOf(choose).getResultIntent().getStringExtra("uid"));
    }

    @Test
    public void aPickRemovedWhileTheGroupsPageLoadsLeavesThePageWorking() throws Exception {
        connect();
        ChooseActivity choose = start(ChooseActivity.intent(RuntimeEnvironment.getApplication())
                .actionType(SelectActionType.SELECT_MEMBER).forceMulti(true).get());
        UserSelectedItem lisi = UserSelectedItem.compact("lisi", "local-app-key");
        choose.addSelected(lisi);
        choose.findViewById(R.id.group_item).performClick();
        choose.getSupportFragmentManager().executePendingTransactions();
        choose.removeSelected(lisi);
        View content = choose.findViewById(R.id.content_frame);
        await(() -> row(content, "Research Team(2)") != null);
        assertTrue(choose.getSelectedItemSet().isEmpty());
    }

    @Test
    public void textSharedFromAnotherAppReachesTheTappedColleagueWithTheNote() throws Exception {
        connect();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // as the launch screen hands on a system share
        ChooseActivity choose = start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Quarterly figures are out")
                .putExtra("actionType", 15).putExtra("isSingle", true).putExtra("finishAndRemoveTask", true).putExtra("checkLock", true));
        choose.setResult(UserSelectedItem.compact("lisi", "local-app-key"));
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText("FYI");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> backend.store().messages().toString().contains("Quarterly figures are out"));
        await(() -> backend.store().messages().toString().contains("FYI"));
    }

    @Test
    public void anOnlineDocumentForwardedToAColleagueIsSharedInTheirChat() throws Exception {
        connect();
        IMMessage doc = new IMMessage();
        doc.setType(1);
        doc.setSubType(MessageType.SubType.MESSAGE_CHAT_ONLINE_WPS_DOCUMENT.getValue());
        doc.setFId("wangwu");
        doc.setBody("{\"fileKey\":\"k-plan\",\"fileName\":\"Plan.docx\",\"fileSize\":2048}");
        // as a chat forwards an online document
        ChooseActivity choose = start(ChooseActivity.intent(RuntimeEnvironment.getApplication()).actionType(SelectActionType.FORWARDING_ONLINE_WPS)
                .canChooseOwn(true).supportCustomerTitle(true).messages(Collections.singletonList(doc)).get());
        choose.addSelected(UserSelectedItem.compact("lisi", "local-app-key"));
        choose.findViewById(R.id.ok_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(choose::isFinishing);
        await(() -> backend.store().find("onlineDocs", "fileKey", "k-plan") != null);
        com.google.gson.JsonObject shared = backend.store().find("onlineDocs", "fileKey", "k-plan");
        assertEquals("Plan.docx", shared.get("fileName").getAsString());
        assertTrue(shared.get("sid").getAsString().contains("lisi"));
    }

    @Test
    public void anImageSentFromTheViewerReachesTheTappedColleague() throws Exception {
        connect();
        await(() -> "1".equals(FileSDK.getBucket(From.IM).getId()));
        // as the image viewer's "send to" starts it
        ChooseActivity choose = start(ChooseActivity.intent(RuntimeEnvironment.getApplication()).isSingle(true)
                .actionType(SelectActionType.SEND_FILE).canChooseOwn(false).imageFile(png()).get());
        choose.setResult(UserSelectedItem.compact("lisi", "local-app-key"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(choose::isFinishing);
        await(() -> backend.store().messages().toString().contains("card.png")); // uploaded, then sent
        assertTrue(backend.store().messages().toString().contains("card.png"));
    }

    @Test
    public void aClosedSendFileChooserLeavesNoMessageListenerBehind() throws Exception {
        login();
        start(ChooseActivity.intent(RuntimeEnvironment.getApplication()).isSingle(true)
                .actionType(SelectActionType.SEND_FILE).imageFile(png()).get());
        started.remove(0).destroy();
        assertTrue(MIMClient.getListeners().stream().noneMatch(l -> l.getClass().getName().startsWith(SendFileHandler.class.getName())));
    }

    @Test
    public void aSecretChatOpensWithTheTappedColleague() throws Exception {
        login();
        // as the secret chat list's start button does
        ChooseActivity choose = start(ChooseActivity.intent(RuntimeEnvironment.getApplication()).actionType(SelectActionType.CREATE_MIXIN_SESSION)
                .isSingle(true).supportCustomerTitle(true).get());
        choose.setResult(UserSelectedItem.compact("lisi", "local-app-key"));
        Intent chat = shadowOf(choose).getNextStartedActivity();
        assertEquals(V5ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("lisi", chat.getStringExtra("uid"));
    }

    @Test
    public void aWeexPageShareCardReachesTheTappedColleague() throws Exception {
        connect();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WXSDKInstance page = new WXSDKInstance(host);
        WXSDKEngine.callModuleMethod(page, "wxCommon", "mcShare", new Object[]{com.alibaba.fastjson.JSON.parseObject(
                "{\"title\":\"Canteen menu\",\"subTitle\":\"This week\",\"url\":\"http://127.0.0.1/menu\",\"actionType\":0,\"shareRange\":1}"),
                new SimpleJSCallback(page.getInstanceId(), "mcShare")});
        ChooseActivity choose = start(shadowOf(host).getNextStartedActivityForResult().intent);
        choose.setResult(UserSelectedItem.compact("lisi", "local-app-key"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> backend.store().messages().toString().contains("Canteen menu"));
    }

    /** Starts the chooser through the exported action, as the mail, net-disk, meeting and call modules do. */
    private static Intent exported(int actionType) {
        return new Intent(RuntimeEnvironment.getApplication().getPackageName() + ".ChooseActivity").putExtra("actionType", actionType);
    }

    @Test
    public void mailGetsTheFollowedColleaguePickedWithTheirAddress() throws Exception {
        login();
        Organization.getInstance(RuntimeEnvironment.getApplication()).getOrgClient()
                .addContact(MucSdk.appKey(), MucSdk.uid(), "lisi", MucSdk.appKey(), null).blockingFirst();
        ChooseActivity choose = start(exported(SelectActionType.SELECT_FOR_MAIL));
        choose.findViewById(R.id.focused_item).performClick();
        View focused = choose.findViewById(R.id.content_frame);
        await(() -> row(focused, "Si Li") != null);
        row(focused, "Si Li").performClick();
        choose.findViewById(R.id.ok_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        JSONObject user = new JSONArray(shadowOf(choose).getResultIntent().getStringExtra("users")).getJSONObject(0);
        assertEquals("lisi@example.com", user.getString("mail"));
    }

    @Test
    public void aNetDiskFileSharedWithTheTappedColleagueReachesTheirChat() throws Exception {
        connect();
        ChooseActivity choose = start(exported(SelectActionType.NETDISK_SHARE).putExtra("isSingle", true)
                .putExtra("skyDriveStr", "{\"title\":\"Budget.xlsx\",\"uType\":\"1\"}"));
        choose.setResult(UserSelectedItem.compact("lisi", "local-app-key"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText("Figures for Q3");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(choose::isFinishing);
        await(() -> backend.store().messages().toString().contains("Budget.xlsx") && backend.store().messages().toString().contains("Figures for Q3"));
    }

    @Test
    public void aMeetingFromAGroupGetsTheCheckedMember() throws Exception {
        connect();
        ChooseActivity choose = start(exported(SelectActionType.ZOOM_SELECT_MEMBER).putExtra("sid", "20000000000000001"));
        View members = choose.findViewById(R.id.content_frame);
        await(() -> row(members, "Si Li") != null);
        row(members, "Si Li").findViewById(R.id.surface_view).performClick();
        choose.findViewById(R.id.ok_btn).performClick();
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals(Collections.singletonList("lisi"), result.getStringArrayListExtra("uids"));
        assertEquals(Collections.singletonList("Si Li"), result.getStringArrayListExtra("names"));
        assertEquals(Collections.singletonList("local-app-key"), result.getStringArrayListExtra("appkeys"));
    }

    /** In single mode a tap on a member the caller passed as already in the meeting still answers, leaving them out. */
    @Test
    public void aMeetingMemberAlreadyInTheCallIsLeftOutOfASingleTap() throws Exception {
        connect();
        ChooseActivity choose = start(exported(SelectActionType.ZOOM_SELECT_MEMBER).putExtra("sid", "20000000000000001")
                .putExtra("isSingle", true).putExtra("selectedItems", new String[]{"lisi"}));
        View members = choose.findViewById(R.id.content_frame);
        await(() -> row(members, "Si Li") != null);
        row(members, "Si Li").findViewById(R.id.surface_view).performClick();
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals(Collections.emptyList(), result.getStringArrayListExtra("uids"));
    }

    @Test
    public void aVideoCallPicksTheWholeGroupWithItsSelectAllRow() throws Exception {
        connect();
        ChooseActivity choose = start(exported(SelectActionType.AVCHAT_WY_VIDEO_SELECT_MEMBER)
                .putExtra("sid", "20000000000000001").putExtra("maxSelectedCount", 8));
        View members = choose.findViewById(R.id.content_frame);
        await(() -> row(members, "Si Li") != null);
        row(members, choose.getString(R.string.messages_check_all)).performClick();
        choose.findViewById(R.id.ok_btn).performClick();
        Intent result = shadowOf(choose).getResultIntent();
        assertTrue(result.getBooleanExtra(SelectHandler.EXTRA_AT_ALL, false));
        // every member of the group but the caller
        String picked = result.getStringExtra(SelectHandler.EXTRA_UID_APPKEY_MAP_JSON);
        int size = backend.store().find("teams", "team_id", "20000000000000001").getAsJsonArray("members").size();
        assertEquals(size - 1, new JSONArray(picked).length());
        assertTrue(picked.contains("\"lisi\"") && !picked.contains("\"zhangsan\""));
    }

    /** The list row (a RecyclerView's child) under root showing name, or null. */
    private static View row(View root, String name) {
        if (root instanceof TextView && name.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), name);
                if (found != null) return root instanceof RecyclerView ? ((ViewGroup) root).getChildAt(i) : found;
            }
        }
        return null;
    }

    private static File png() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private ChooseActivity confirm(Intent intent, String uid) throws Exception {
        ChooseActivity choose = start(intent);
        choose.addSelected(UserSelectedItem.compact(uid, "local-app-key"));
        choose.findViewById(R.id.ok_btn).performClick();
        await(choose::isFinishing);
        return choose;
    }

    private static void connect() throws Exception {
        login();
        MIMClient.connect(new ImUserProfile(MucSdk.uid(), MucSdk.empId(), "Zhang San"));
        Wait.until(() -> MIMClient.getStatus() == StatusCode.LOGIN_SUCCESS); // as MIMClientTest waits: the looper's clock is not run ahead
        assertEquals(StatusCode.LOGIN_SUCCESS, MIMClient.getStatus());
    }

    private static void await(java.util.function.BooleanSupplier done) throws Exception {
        for (long end = Wait.deadline(); !done.getAsBoolean() && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private final List<ActivityController<ChooseActivity>> started = new ArrayList<>();

    private ChooseActivity start(Intent intent) {
        started.add(Robolectric.buildActivity(ChooseActivity.class, intent).setup());
        return started.get(started.size() - 1).get();
    }

    /** Destroys the choosers, as leaving them does: the selection they share is emptied with the last one. */
    @After
    public void release() {
        started.forEach(ActivityController::destroy);
        ImConnect.getInstance().release();
    }
}
