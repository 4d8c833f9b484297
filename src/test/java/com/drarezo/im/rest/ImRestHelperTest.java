package com.drarezo.im.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.model.UserCfgNetwork;
import com.drarezo.im.biz.ImUserProfile;
import com.drarezo.im.core.ImConnect;
import com.drarezo.im.core.ImTodoMsgSync;
import com.drarezo.muc.api.MucSdk;
import com.google.gson.JsonObject;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubs.server.LocalBackend;

/** ImRestHelper's calls to the IM config service (imm) of the local backend, signed in as zhangsan. */
@RunWith(RobolectricTestRunner.class)
public class ImRestHelperTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static void login() {
        Backend.login(backend, "zhangsan", "Pass1234");
        ImConnect.getInstance().init(new ImUserProfile(MucSdk.uid(), MucSdk.empId(), "Zhang San"));
    }

    @Test
    public void fileNetworkConfigNamesTheImBucket() {
        login();
        UserCfgNetwork cfg = ImRestHelper.getInstance().getCfgNetwork().blockingFirst().getData();
        assertEquals("1", cfg.getBucket());
        assertEquals("1", cfg.getRole());
    }

    @Test
    public void roamingMessagesOfRecentDaysAreFetchedAndStored() {
        login();
        String sid = "lisi" + backend.store().sidDelimiter + "zhangsan";
        JsonObject m = new JsonObject();
        m.addProperty("mid", "roam-1");
        m.addProperty("sId", sid);
        m.addProperty("fId", "lisi");
        m.addProperty("toId", "zhangsan");
        m.addProperty("type", 1);
        m.addProperty("subType", 1);
        m.addProperty("body", "the report is ready");
        m.addProperty("timestamp", System.currentTimeMillis());
        backend.store().addMessage(m);
        // as session/roaming/Roaming syncs the days a user picked
        MessageManager.get().syncRoamingMessage(1, null, sid).timeout(20, TimeUnit.SECONDS).blockingSubscribe();
        assertEquals("the report is ready", MessageManager.get().queryByMid("roam-1").getBody());
    }

    @Test
    public void toDoListOfTheServerIsPulledIntoTheApp() throws Exception {
        login();
        JsonObject m = new JsonObject();
        m.addProperty("mid", "todo-1");
        m.addProperty("sId", "lisi" + backend.store().sidDelimiter + "zhangsan");
        m.addProperty("fId", "lisi");
        m.addProperty("toId", "zhangsan");
        m.addProperty("type", 1);
        m.addProperty("subType", 1);
        m.addProperty("body", "sign the contract");
        m.addProperty("timestamp", System.currentTimeMillis());
        backend.store().addMessage(m);
        assertTrue(ImRestHelper.getInstance().getRestClient().addTodo(Map.of("mids", List.of("todo-1"))).execute().body().isSuccess());
        ImTodoMsgSync.getInstance().sync(RuntimeEnvironment.getApplication());
        for (long end = Wait.deadline(); MessageManager.get().getTodoMsgList(0).isEmpty() && Wait.before(end); ) Thread.sleep(100);
        assertEquals("sign the contract", MessageManager.get().getTodoMsgList(0).get(0).getBody());
    }
}
