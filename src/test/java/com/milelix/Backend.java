package com.milelix;

import static org.junit.Assert.assertTrue;

import com.drarezo.muc.api.MucOption;
import com.drarezo.muc.api.MucSdk;

import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.Properties;

import stubs.server.LocalBackend;

/**
 * Starts the local backend on the ports of the app's settings file. The app's SDK singletons keep the
 * hosts of the first start in a JVM, so every test class gets a fresh backend on those same ports.
 */
public final class Backend {
    private Backend() {
    }

    public static synchronized LocalBackend start() throws Exception {
        Properties s = LocalBackend.settings();
        int restPort = URI.create(s.getProperty("muc_api", "http://127.0.0.1:18080/")).getPort();
        int imPort = Integer.parseInt(s.getProperty("im_msg_port", "18081").trim());
        int filePort = Integer.parseInt(s.getProperty("im_file_v5_port", "18082").trim());
        return new LocalBackend().start(restPort, imPort, filePort);
    }

    /** Points the user-center SDK at [backend], as MxApplication sets it up. */
    public static MucSdk sdk(LocalBackend backend) {
        MucOption option = new MucOption();
        option.appKey = "local-app-key";
        option.host = "http://127.0.0.1:" + backend.restPort() + "/";
        option.originalHost = option.host;
        MucSdk.init(RuntimeEnvironment.getApplication(), option);
        return MucSdk.getInstance();
    }

    /** Points the user-center SDK at [backend] and logs [uid] in with [password]. */
    public static void login(LocalBackend backend, String uid, String password) {
        assertTrue(sdk(backend).pwdLogin(uid, password).blockingFirst().isSuccess());
    }
}
