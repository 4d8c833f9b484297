package com.drarezo.im.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;

import com.branoro.bean.ErrorTipBean;
import com.drarezo.im.ImSocketClient;
import com.drarezo.im.OnConnectionChangeListener;
import com.drarezo.im.api.listener.HeartBeatListener;
import com.drarezo.im.api.listener.StatusListener;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.im.biz.ImUserProfile;
import com.drarezo.im.core.ImConnect;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.start.activity.KickActivity;
import com.drarezo.start.activity.KickedDialog;
import com.drarezo.start.activity.LockActivity;
import com.drarezo.start.activity.LoginActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataOutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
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

    /** zhangsan logs in on the login screen (a new user then sees the lock tip); a login on another phone kicks the app
     * out: its reason is shown, then the login screen. */
    @Test
    public void aLoginOnAnotherPhoneKicksTheAppOutWithItsDialogToTheLogin() throws Exception {
        MucSdk.clearLoginInfo();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_username_et)).setText("zhangsan");
        ((TextView) login.findViewById(R.id.login_password_et)).setText("Pass1234");
        login.findViewById(R.id.login).performClick();
        Robolectric.buildActivity(LockActivity.class, await(30, () -> started(LockActivity.class))).setup();
        await(30, () -> MIMClient.getStatus() == StatusCode.LOGIN_SUCCESS);
        try (Socket phone = new Socket("127.0.0.1", backend.imPort())) {
            String token = backend.store().login("zhangsan", "local-app-key", "1", "phone-2").token;
            JsonObject other = JsonParser.parseString("{sq:1,sid:'auth',cid:'login',data:{login:{account:'zhangsan',"
                    + "accessToken:'" + token + "',os:'Android',deviceId:'phone-2'}}}").getAsJsonObject();
            byte[] body = ImServer.encode(other);
            DataOutputStream out = new DataOutputStream(phone.getOutputStream());
            out.writeByte(0x2A);
            out.writeInt(body.length);
            out.write(body);
            out.writeShort(0);
            out.flush();
            KickActivity kick = Robolectric.buildActivity(KickActivity.class, await(30, () -> started(KickActivity.class))).setup().get();
            KickedDialog dialog = await(30, () -> {
                for (Fragment f : kick.getSupportFragmentManager().getFragments()) {
                    if (f instanceof KickedDialog) return (KickedDialog) f;
                }
                return null;
            });
            TextView message = dialog.getDialog().findViewById(android.R.id.message);
            assertEquals(ErrorTipBean.getErrMsg(kick, StatusCode.KICKED), message.getText().toString());
            assertEquals(StatusCode.KICKED, MIMClient.getStatus());
            ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(LoginActivity.class.getName(), await(5, () -> started(LoginActivity.class)).getComponent().getClassName());
        }
    }

    /** The next started activity of class [cls], skipping others; null when none. */
    private static Intent started(Class<?> cls) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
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

    /** A second connect while the first is still connecting (a reconnect meeting the app's own) opens no second channel. */
    @Test
    public void aConnectWhileConnectingOpensNoSecondChannel() throws Exception {
        ImSocketClient client = new ImSocketClient("127.0.0.1", backend.imPort());
        AtomicInteger opened = new AtomicInteger();
        client.setOnConnectionChangeListener(new OnConnectionChangeListener() {
            @Override public void onConnected() { opened.incrementAndGet(); }
            @Override public void onConnecting() { }
            @Override public void onDisconnected() { }
        });
        try {
            client.connect();
            client.connect();
            await(30, () -> opened.get() > 0);
            Thread.sleep(1000);
            assertEquals(1, opened.get());
        } finally {
            client.shutdown();
        }
    }
}
