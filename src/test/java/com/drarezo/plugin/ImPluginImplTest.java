package com.drarezo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;


import com.branoro.activity.ModuleWebActivity;
import com.branoro.filepicker.activity.FilePickerActivity;
import com.branoro.web.plugin.PageTest;
import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.session.session.V5SessionFragmentTest;
import com.drarezo.start.fragment.ChooseWpsSendFragment;
import com.milelix.Wait;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Store;

/** A page's cordova.exec("ImPlugin", ...) runs through ImPluginImpl, which asks the main process. */
@RunWith(RobolectricTestRunner.class)
public class ImPluginImplTest extends PageTest {
    /** Logs in to the user center and the IM server; the local page opens in a module web screen. */
    @Override
    protected void login() throws Exception {
        V5SessionFragmentTest.login(backend);
        for (long end = Wait.deadline(); MIMClient.getStatus() != StatusCode.LOGIN_SUCCESS && Wait.before(end); ) idle();
    }

    @Override
    protected Class<ModuleWebActivity> screen() {
        return ModuleWebActivity.class;
    }

    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(50);
    }

    /** Waits until the page's screen has started another. */
    private void started() {
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    /** Runs cordova.exec("ImPlugin", action, [arg]) and returns the messages that answer it. */
    private String exec(String action, Object arg) throws Exception {
        return exec("ImPlugin", action, arg);
    }

    private String group() throws Exception {
        return GroupManager.get().create(new String[]{"lisi"}, new String[]{"local-app-key"}, new String[]{"Li Si"},
                null, "zhangsan", "Trip", 0, null, 500).getTeam_id();
    }

    private static String message(String sid, int subType, String body) throws Exception {
        return new JSONObject().put("mid", "m" + subType).put("sId", sid).put("fId", "zhangsan").put("toId", sid)
                .put("type", 1).put("subType", subType).put("body", body).put("timestamp", System.currentTimeMillis()).toString();
    }

    @Test
    public void aPageGetsEmployeeNamesAndTheUsersImAccess() throws Exception {
        assertTrue(exec("queryEmployeeNamesWithUids", new JSONObject().put("uids", "[\"lisi\"]")).contains("Si Li"));
        assertTrue(exec("getIMAuthority", new JSONObject()).contains("\"IM_GROUP_LIMIT\":\"500\""));
        assertTrue(exec("getOnlineEditUrl", new JSONObject()).contains("127.0.0.1"));
    }

    @Test
    public void aPageListsGroupsAndTheirShareFilesAndRemovesOne() throws Exception {
        String sid = group();
        GroupManager.get().addTeamShareFile(sid, "Zhang San", "task-1", "plan.txt", 12);
        assertTrue(exec("getListGroupId", new JSONObject()).contains(sid));
        assertTrue(exec("queryGroupNamesWithGroupIds", new JSONObject().put("groupIds", "[\"" + sid + "\"]")).contains("Trip"));
        String files = exec("getGroupShareFileList", new JSONObject().put("id", sid).put("keyword", "plan").put("pageno", 1).put("pagesize", 10));
        assertTrue(files, files.contains("plan.txt") && files.contains("\"sharefile_id\":1"));
        assertTrue(exec("removeGroupShareFile", new JSONObject().put("teamId", sid).put("id", new JSONArray().put(1))).contains("OK"));
        assertEquals(0, backend.store().find("teams", "team_id", sid).getAsJsonArray("shareFiles").size());

        js.exec(secret, "ImPlugin", "watchImEvent", "watch", "[]");
        idle();
        GroupManager.get().dismiss(sid, "zhangsan");
        String events = "";
        for (long end = Wait.deadline(); !events.contains("dismiss_team") && Wait.before(end); ) {
            idle();
            events += js.retrieveJsMessages(secret, false);
        }
        assertTrue(events, events.contains("dismiss_team") && events.contains(sid));
    }

    @Test
    public void aPageSendsAMessageToAChatAndFindsIt() throws Exception {
        String sid = group();
        exec("sendMessageToChat", new JSONObject().put("msgs", "[" + message(sid, 1, "lunch at noon") + "]"));
        String found = "";
        for (long end = Wait.deadline(); !found.contains("lunch at noon") && Wait.before(end); ) {
            idle();
            found = exec("queryMsg", new JSONObject().put("keyword", "lunch").put("subType", new JSONArray().put(1))
                    .put("sid", sid).put("beginTimestamp", String.valueOf(System.currentTimeMillis())).put("pageSize", 10));
        }
        assertTrue(found, found.contains("lunch at noon") && found.contains("\"toName\":\"Trip\""));
        String file = message(sid, 7, "{\"fName\":\"plan.txt\",\"fSize\":12,\"fileKey\":\"k1\",\"bucketId\":\"1\"}");
        assertTrue(exec("deleteFile", new JSONObject().put("msgs", "[" + file + "]")).contains("OK"));
    }

    @Test
    public void aSearchWithoutSubTypesFindsMessagesOfAnyType() throws Exception {
        String sid = group();
        exec("sendMessageToChat", new JSONObject().put("msgs", "[" + message(sid, 1, "lunch at noon") + "]"));
        String found = "";
        for (long end = Wait.deadline(); !found.contains("lunch at noon") && Wait.before(end); ) {
            idle();
            found = exec("queryMsg", new JSONObject().put("keyword", "lunch").put("sid", sid)
                    .put("beginTimestamp", String.valueOf(System.currentTimeMillis())).put("pageSize", 10));
        }
        assertTrue(found, found.contains("lunch at noon"));
    }

    @Test
    public void aFailedShareFileRemovalAnswersThePageWithAnError() throws Exception {
        String answer = exec("removeGroupShareFile", new JSONObject().put("teamId", "no-such-group").put("id", new JSONArray().put(1)));
        assertTrue(answer, answer.startsWith("F"));
    }

    @Test
    public void messageActionsOpenTheirScreens() throws Exception {
        String sid = group(), msg = message(sid, 1, "hi");
        exec("forwardMsg", new JSONObject().put("msg", msg));
        started();
        assertEquals(ChooseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        exec("openImFile", new JSONObject().put("msg", msg));
        assertEquals("open_im_file", shadowOf(activity).getNextStartedActivity().getStringExtra("Action"));
        exec("showSystemOtherAppMenu", new JSONObject().put("msg", msg));
        assertEquals("open_im_file_by_third_part", shadowOf(activity).getNextStartedActivity().getStringExtra("Action"));
        exec("openNetDisk", new JSONObject().put("msg", msg).put("sharelink", "http://disk/s/1"));
        assertEquals("http://disk/s/1", shadowOf(activity).getNextStartedActivity().getStringExtra("sharelink"));
        exec("go2ChatAndScrolltoTargetMsg", new JSONObject().put("msg", msg).put("groupName", "Trip"));
        Intent entry = shadowOf(activity).getNextStartedActivity();
        ImPluginEntryActivity screen = Robolectric.buildActivity(ImPluginEntryActivity.class, entry).setup().get();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(V5ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** Runs [action], which opens ImPluginEntryActivity for a result, and hands that result back; returns the page's answer. */
    private String execThroughEntryScreen(String action, JSONObject arg) throws Exception {
        js.exec(secret, "ImPlugin", action, action, new JSONArray().put(arg).toString());
        Intent entry = shadowOf(activity).getNextStartedActivity();
        ImPluginEntryActivity screen = Robolectric.buildActivity(ImPluginEntryActivity.class, entry).setup().get();
        for (long end = Wait.deadline(); !screen.isFinishing() && Wait.before(end); ) idle();
        shadowOf(activity).receiveResult(entry, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return js.retrieveJsMessages(secret, false);
    }

    @Test
    public void chatAndShareFilesAreSavedToTheGroupShareAndAMessageToFavourites() throws Exception {
        String sid = group(), file = message(sid, 7, "{\"fName\":\"plan.txt\",\"fSize\":12,\"fileKey\":\"k1\",\"bucketId\":\"1\"}");
        assertTrue(execThroughEntryScreen("transformToNetDisk", new JSONObject().put("msg", file)).contains("S01 transformToNetDisk"));
        com.google.gson.JsonArray shared = backend.store().find("teams", "team_id", sid).getAsJsonArray("shareFiles");
        assertEquals("plan.txt", shared.get(0).getAsJsonObject().get("file_name").getAsString());
        assertTrue(execThroughEntryScreen("transformGroupShareFile", new JSONObject().put("file", shared.get(0).toString()))
                .contains("S01 transformGroupShareFile"));
        assertEquals(2, shared.size());

        exec("faverateFile", new JSONObject().put("msg", message(sid, 1, "plan is ready")).put("groupName", "Trip"));
        Robolectric.buildActivity(ImPluginEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        for (long end = Wait.deadline(); backend.store().list("favorites").size() == 0 && Wait.before(end); ) idle();
        assertEquals(1, backend.store().list("favorites").size());
    }

    @Test
    public void aPageCreatesAnOnlineDocumentAndOpensIt() throws Exception {
        String created = exec("onlineEditCreate", new JSONObject().put("fileName", "Plan").put("fileType", "docx")
                .put("sid", "lisi").put("toId", "lisi").put("scene", "p2p"));
        assertTrue(created, created.contains("\"result\":true"));
        String id = Store.str(backend.store().list("onlineDocs").get(0).getAsJsonObject(), "fileWpsId");
        assertTrue(exec("onlineEditFileInfo", new JSONObject().put("fileWpsId", id)).contains("Plan"));
        assertTrue(exec("onlineEditFetchUrl", new JSONObject().put("fileWpsId", id)).contains(id + "?mode\\u003dedit"));
        assertTrue(exec("onlineEditFetchPreviewUrl", new JSONObject().put("fileWpsId", id)).contains(id + "?mode\\u003dpreview"));
        exec("onlineEditTransfer", new JSONArray().put(new JSONObject().put("fileKey", "k9").put("fileName", "notes.docx")
                .put("fileSize", "20").put("fileType", "docx").put("atAppkeys", "[]").put("atIds", "[]")));
        assertEquals("notes.docx", Store.str(backend.store().find("onlineDocs", "fileKey", "k9"), "fileName"));
        exec("transformOnlineDoc", new JSONObject().put("doc", new JSONObject().put("fileWpsId", id).put("orgFileName", "Plan.docx").toString())
                .put("sid", "lisi").put("toId", "lisi"));
        Wait.until(() -> activity.getSupportFragmentManager().findFragmentByTag("McActionSheet") != null);
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("McActionSheet");
        androidx.recyclerview.widget.RecyclerView options = (androidx.recyclerview.widget.RecyclerView) ((android.view.ViewGroup) sheet.requireView()).getChildAt(0);
        options.measure(0, 0);
        options.layout(0, 0, 720, 1280);
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        started();
        assertEquals(16, shadowOf(activity).getNextStartedActivity().getIntExtra("actionType", 0));
        assertTrue(exec("onlineEditForward", new JSONArray().put(new JSONObject().put("fileWpsId", id).put("orgFileName", "Plan.docx"))).contains("OK"));
    }

    @Test
    public void pickedFilesAnswerThePageOrGoToTheChat() throws Exception {
        js.exec(secret, "ImPlugin", "openFilePickerUpLoad", "up", "[{}]");
        started();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilePickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>(List.of("/sdcard/a.txt"));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", paths));
        assertTrue(js.retrieveJsMessages(secret, false).contains("\\/sdcard\\/a.txt"));

        js.exec(secret, "ImPlugin", "openFilePickerSendChat", "send", new JSONArray().put(new JSONObject().put("sid", "lisi").put("uid", "lisi")).toString());
        started();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", paths));
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals("send_file", send.getStringExtra("Action"));
        assertEquals(paths, send.getStringArrayListExtra("fileList"));
    }

    @Test
    public void aFileChoiceRebuiltAfterARotationLeavesOneDialog() throws Exception {
        Intent send = new Intent(RuntimeEnvironment.getApplication(), ImPluginEntryActivity.class).putExtra("Action", "send_file")
                .putStringArrayListExtra("fileList", new ArrayList<>(List.of("/sdcard/Plan.docx"))).putExtra("uid", "lisi").putExtra("sid", "lisi");
        ActivityController<ImPluginEntryActivity> controller = Robolectric.buildActivity(ImPluginEntryActivity.class, send).setup();
        idle();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ChooseWpsSendFragment).count());
        // the screen shows it again with its listener; the rebuilt one, with none, must not stay
        controller.recreate();
        idle();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ChooseWpsSendFragment).count());
    }
}
