package com.drarezo.im.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branoro.bean.ErrorTipBean;
import com.drarezo.im.api.listener.HeartBeatListener;
import com.drarezo.im.api.listener.StatusListener;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.im.biz.ImUserProfile;
import com.drarezo.im.core.ImConnect;
import com.drarezo.main.MainHelper;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.muc.api.MucSdk;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelix.Backend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataOutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

import stubs.server.ImServer;
import stubs.server.LocalBackend;

/** The IM connection of the running app: kicked push, reconnect after a drop, heartbeat. */
@RunWith(RobolectricTestRunner.class)
public class ImConnectionTest {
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

    /** zhangsan logs in at the user center, then the IM client connects as MxApplication does. */
    private static void connect() {
        assertTrue(MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst().isSuccess());
        MIMClient.connect(new ImUserProfile(MucSdk.uid(), MucSdk.empId(), "Zhang San"));
        await(30, () -> MIMClient.getStatus() == StatusCode.LOGIN_SUCCESS);
    }

    private static <T> T await(int seconds, Supplier<T> found) {
        T t = found.get();
        for (int i = 0; i < seconds * 50 && (t == null || Boolean.FALSE.equals(t)); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            t = found.get();
        }
        assertTrue("status " + MIMClient.getStatus(), t != null && !Boolean.FALSE.equals(t));
        return t;
    }

    @Test
    public void aLoginOnAnotherPhoneKicksTheAppOutWithItsDialog() throws Exception {
        connect();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        try (Socket phone = new Socket("127.0.0.1", backend.imPort())) {
            String token = backend.store().login("zhangsan", "local-app-key", "1", "phone-2").token;
            JsonObject login = JsonParser.parseString("{sq:1,sid:'auth',cid:'login',data:{login:{account:'zhangsan',"
                    + "accessToken:'" + token + "',os:'Android',deviceId:'phone-2'}}}").getAsJsonObject();
            byte[] body = ImServer.encode(login);
            DataOutputStream out = new DataOutputStream(phone.getOutputStream());
            out.writeByte(0x2A);
            out.writeInt(body.length);
            out.write(body);
            out.writeShort(0);
            out.flush();
            MainHelper.KickedDialog dialog = await(30, () -> {
                for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                    if (f instanceof MainHelper.KickedDialog) return (MainHelper.KickedDialog) f;
                }
                return null;
            });
            TextView message = dialog.getDialog().findViewById(android.R.id.message);
            assertEquals(ErrorTipBean.getErrMsg(main, StatusCode.KICKED), message.getText().toString());
            assertEquals(StatusCode.KICKED, MIMClient.getStatus());
        }
    }

    @Test
    public void aTokenRefusedOnReconnectIsRenewedAndTheLoginRetried() {
        connect();
        String expired = MucSdk.accessToken();
        backend.store().logout(expired);
        List<StatusCode> seen = new CopyOnWriteArrayList<>();
        MIMClient.registerListener((StatusListener) seen::add);
        backend.im().drop("zhangsan");
        await(30, () -> seen.contains(StatusCode.LOGIN_FAILED) && MIMClient.getStatus() == StatusCode.LOGIN_SUCCESS);
        assertNotEquals(expired, MucSdk.accessToken());
    }

    @Test
    public void aDroppedLinkIsReconnectedAndLoggedInAgain() {
        connect();
        List<StatusCode> seen = new CopyOnWriteArrayList<>();
        MIMClient.registerListener((StatusListener) seen::add);
        backend.im().drop("zhangsan");
        await(30, () -> seen.contains(StatusCode.CHANNEL_CLOSE) && seen.get(seen.size() - 1) == StatusCode.LOGIN_SUCCESS);
        assertTrue(backend.im().onlineUsers().contains("zhangsan"));
    }

    @Test
    public void theHeartbeatReachesTheServerAndItsAnswerTheApp() {
        connect();
        AtomicBoolean beat = new AtomicBoolean();
        MIMClient.registerListener(new HeartBeatListener() {
            @Override
            public void beat(int span) {
                beat.set(true);
            }
        });
        await(30, () -> backend.im().pinged("zhangsan") && beat.get());
    }
}
