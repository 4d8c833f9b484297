package com.milelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drarezo.http.error.McHttpException;
import com.drarezo.http.result.Result;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.model.LoginInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.LocalBackend;

/** Password login through the user-center SDK, set up as MxApplication sets it up. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void storedPasswordLogsInAndAWrongOneIsRefused() {
        Result<LoginInfo> ok = Backend.sdk(backend).pwdLogin("zhangsan", "Pass1234").blockingFirst();
        assertTrue(ok.isSuccess());
        assertTrue(MucSdk.canLogin());
        try {
            Backend.sdk(backend).pwdLogin("zhangsan", "wrong").blockingFirst();
            fail("a wrong password must not log in");
        } catch (McHttpException e) {
            assertEquals(61003, e.getErrorCode());
        }
    }
}
