package com.drarezo.session.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SettingManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.im.biz.ImUserProfile;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.activity.AtMeListActivity;
import com.drarezo.session.activity.MuteAlertsActivity;
import com.drarezo.session.activity.ServerNoSessionListActivity;
import com.drarezo.widget.SettingOptionView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.LocalBackend;

/** The screens beside the session tab: starred sessions, the secret-chat folder, @-me messages and PC-online alerts. */
@RunWith(RobolectricTestRunner.class)
public class SessionFilterScreensTest {
    private static final String TEAM = "20000000000000001";
    private static LocalBackend backend;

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
        V5SessionFragmentTest.login(backend);
    }

    private static void connect() throws InterruptedException {
        MIMClient.connect(new ImUserProfile(MucSdk.uid(), MucSdk.empId(), "Zhang San"));
        await(() -> MIMClient.getStatus() == StatusCode.LOGIN_SUCCESS);
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
        assertTrue(done.getAsBoolean());
    }

    /** Waits until the screen's list has [count] rows. */
    private static void rows(android.view.View list, int count) {
        Wait.until(() -> findList(list) != null && shown(findList(list)).getAdapter() != null
                && findList(list).getAdapter().getItemCount() == count);
    }

    private static RecyclerView shown(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list;
    }

    @Test
    public void starredGroupIsListedAndUnstarredOnTheServer() throws Exception {
        connect();
        GroupManager.get().addCategory(GroupManager.get().getTeam(TEAM, DataFetchType.REMOTE, true)).blockingFirst();
        Activity activity = Robolectric.buildActivity(StarSessionListActivity.class).setup().get();
        rows(activity.getWindow().getDecorView(), 1);
        RecyclerView list = shown(findList(activity.getWindow().getDecorView()));
        assertEquals(1, list.getAdapter().getItemCount());
        SessionAdapterHolder row = (SessionAdapterHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Research Team", row.getItemTitle().getText().toString());

        row.getActionStar().performClick();
        Wait.until(() -> list.getAdapter().getItemCount() == 0 && backend.store().userByAccount("zhangsan")
                .getAsJsonArray("teamCategory") != null && backend.store().userByAccount("zhangsan").getAsJsonArray("teamCategory").size() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
        JsonArray stored = backend.store().userByAccount("zhangsan").getAsJsonArray("teamCategory");
        assertEquals(0, stored.size());
    }

    @Test
    public void atMeListShowsAMessageThatMentionsTheUser() throws Exception {
        JsonObject m = new JsonObject();
        m.addProperty("mid", "at-1");
        m.addProperty("sId", "lisi" + backend.store().sidDelimiter + "zhangsan");
        m.addProperty("toId", "zhangsan");
        m.addProperty("fId", "lisi");
        m.addProperty("fName", "Li Si");
        m.addProperty("type", 1);
        m.addProperty("subType", 1);
        m.addProperty("body", "@Zhang San the report please");
        m.addProperty("atIds", "[\"zhangsan\"]");
        m.addProperty("timestamp", System.currentTimeMillis());
        backend.store().addMessage(m);
        backend.store().deliver("zhangsan", m);
        connect();
        await(() -> MessageManager.get().queryByMid("at-1") != null);
        Activity activity = Robolectric.buildActivity(AtMeListActivity.class).setup().get();
        rows(activity.getWindow().getDecorView(), 1);
        RecyclerView list = shown(findList(activity.getWindow().getDecorView()));
        TextView content = list.getChildAt(0).findViewById(R.id.tv_content);
        assertEquals("@Zhang San the report please", content.getText().toString());
    }

    @Test
    public void muteAlertsSwitchIsStoredInTheServersSettings() throws Exception {
        connect();
        await(() -> SettingManager.get().getCacheInfo() != null);
        Activity activity = Robolectric.buildActivity(MuteAlertsActivity.class).setup().get();
        SettingOptionView option = activity.findViewById(R.id.option_mute_alerts);
        assertFalse(option.isChecked());
        option.setChecked(true);
        await(() -> backend.store().user("zhangsan").has("cache"));
        assertEquals(1, backend.store().user("zhangsan").getAsJsonObject("cache").get("remind_new_online_PC").getAsInt());
    }

    private static RecyclerView findList(android.view.View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (!(view instanceof android.view.ViewGroup)) return null;
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            RecyclerView found = findList(group.getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void secretChatFolderListsSecretSessions() throws Exception {
        String sid = SidManager.get().getMiXinChatSid("zhangsan", "lisi");
        SessionManager.get().createOrUpdate(IMSession.builder().sid(sid).uid("lisi").name("Li Si secret")
                .aidType(3).isShown(true).last(System.currentTimeMillis()).build());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V5AidActivity.class).putExtra("type", 3);
        Activity activity = Robolectric.buildActivity(V5AidActivity.class, intent).setup().get();
        rows(activity.findViewById(R.id.recycle_view), 1);
        RecyclerView list = shown(activity.findViewById(R.id.recycle_view));
        assertEquals(1, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.message_item_title);
        assertEquals("Li Si secret", title.getText().toString());
    }

    @Test
    public void serviceNumberFolderListsTheServicesSessions() throws Exception {
        JsonObject m = new JsonObject();
        m.addProperty("mid", "sn-1");
        m.addProperty("sId", "service_no_S100");
        m.addProperty("fId", "S100");
        m.addProperty("fName", "Company News");
        m.addProperty("toId", "zhangsan");
        m.addProperty("type", 1);
        m.addProperty("subType", 1);
        m.addProperty("body", "The canteen opens at 11:30");
        m.addProperty("timestamp", System.currentTimeMillis());
        backend.store().deliver("zhangsan", m);
        MIMClient.disconnect();
        connect();
        await(() -> MessageManager.get().queryByMid("sn-1") != null);
        Activity activity = Robolectric.buildActivity(ServerNoSessionListActivity.class).setup().get();
        rows(activity.findViewById(R.id.recycle_view), 1);
        RecyclerView list = shown(activity.findViewById(R.id.recycle_view));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
