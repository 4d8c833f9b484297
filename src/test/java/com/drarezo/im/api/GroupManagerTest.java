package com.drarezo.im.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.biz.ImUserProfile;
import com.drarezo.im.core.ImConnect;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.session.setting.GroupNameActivity;
import com.drarezo.session.setting.GroupSettingActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.milelix.Backend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalBackend;

/** GroupManager's group changes against the local IM server (and the notices it pushes), the group settings screen and its rename screen. */
@RunWith(RobolectricTestRunner.class)
public class GroupManagerTest {
    private static final String APP = "local-app-key";
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void release() {
        ImConnect.getInstance().release();
    }

    @Test
    public void createAddRemoveAndRenameReachServerClientAndSettingsScreen() throws Exception {
        GroupManager groups = login();

        String id = groups.create(new String[]{"lisi"}, new String[]{APP}, new String[]{"Li Si"}, null, "zhangsan", "Trip",
                0, null, 500).getTeam_id();
        assertEquals("Trip", backend.store().find("teams", "team_id", id).get("name").getAsString());
        assertEquals(List.of("zhangsan", "lisi"), serverMembers(id));
        assertEquals("Trip", groups.getTeam(id, DataFetchType.LOCAL).getName());
        MIMClientTest.await(() -> localMembers(id).contains("lisi"));

        groups.addMembers(id, "zhangsan", new String[]{"wangwu"}, new String[]{APP}, new String[]{"Wang Wu"}, "", "Zhang San");
        assertEquals(List.of("zhangsan", "lisi", "wangwu"), serverMembers(id));
        MIMClientTest.await(() -> localMembers(id).contains("wangwu"));

        assertTrue(groups.removeMembers(id, "zhangsan", new String[]{"wangwu"}, new String[]{APP}, "Zhang San"));
        assertEquals(List.of("zhangsan", "lisi"), serverMembers(id));
        MIMClientTest.await(() -> !localMembers(id).contains("wangwu"));

        GroupSettingActivity screen = Robolectric.buildActivity(GroupSettingActivity.class,
                GroupSettingActivity.intent(RuntimeEnvironment.getApplication()).sid(id).get()).setup().get();
        TextView name = screen.findViewById(R.id.tv_name);
        MIMClientTest.await(() -> "Trip".contentEquals(name.getText()));

        Intent rename = new Intent(RuntimeEnvironment.getApplication(), GroupNameActivity.class).putExtra(GroupNameActivity.SID_EXTRA, id);
        GroupNameActivity nameScreen = Robolectric.buildActivity(GroupNameActivity.class, rename).setup().get();
        EditText edit = nameScreen.findViewById(R.id.group_name_et);
        MIMClientTest.await(() -> "Trip".contentEquals(edit.getText()));
        edit.setText("Trip to the Lake");
        shadowOf(nameScreen).clickMenuItem(R.id.action_group_setting_save);
        assertEquals("Trip to the Lake", backend.store().find("teams", "team_id", id).get("name").getAsString());
        assertEquals("Trip to the Lake", groups.getTeam(id, DataFetchType.LOCAL).getName());
        MIMClientTest.await(() -> "Trip to the Lake".contentEquals(name.getText()));
        MIMClientTest.await(nameScreen::isFinishing);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void leavingAndDismissingDropTheTeamOnServerAndClient() throws Exception {
        GroupManager groups = login();
        String seeded = "20000000000000001";
        assertEquals("Research Team", groups.getTeam(seeded, DataFetchType.REMOTE).getName());
        assertTrue(groups.dismiss(seeded, "zhangsan"));
        assertFalse(backend.store().find("teams", "team_id", seeded).get("valid").getAsBoolean());
        MIMClientTest.await(() -> localTeam(seeded) == null);

        try (Socket lisi = new Socket("127.0.0.1", backend.imPort())) {
            String token = backend.store().login("lisi", APP, "1", "pc-lisi").token;
            MIMClientTest.request(lisi, 1, "auth", "login", "{login:{account:'lisi',accessToken:'" + token + "',os:'pc',deviceId:'pc-lisi'}}");
            String id = MIMClientTest.request(lisi, 2, "team", "create_team", "{team:{name:'Lunch'},accounts:['zhangsan']}")
                    .getAsJsonObject("data").getAsJsonObject("team").get("team_id").getAsString();
            assertEquals("Lunch", groups.getTeam(id, DataFetchType.REMOTE).getName());
            assertTrue(groups.leave(id, "zhangsan"));
            assertEquals(List.of("lisi"), serverMembers(id));
            MIMClientTest.await(() -> localTeam(id) == null);
        }
    }

    private static GroupManager login() {
        Backend.login(backend, "zhangsan", "Pass1234");
        MIMClient.connect(new ImUserProfile(MucSdk.uid(), MucSdk.empId(), "Zhang San"));
        // the start-up sync refreshes the teams: a team list the server answered before a change
        // made here would otherwise land after that change
        MIMClientTest.awaitStartUpSync();
        return GroupManager.get();
    }

    private static TeamInfo localTeam(String id) {
        try {
            return GroupManager.get().getTeam(id, DataFetchType.LOCAL);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static List<String> serverMembers(String id) {
        List<String> out = new ArrayList<>();
        JsonObject team = backend.store().find("teams", "team_id", id);
        for (JsonElement m : team.getAsJsonArray("members")) out.add(m.getAsJsonObject().get("account").getAsString());
        return out;
    }

    private static List<String> localMembers(String id) {
        List<String> out = new ArrayList<>();
        try {
            for (Member m : GroupManager.get().getMembers(id, DataFetchType.LOCAL)) out.add(m.getAccount());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }
}
