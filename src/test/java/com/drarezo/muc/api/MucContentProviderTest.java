package com.drarezo.muc.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.milelix.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.drarezo.muc.api.callback.MucUserInfoCallback;
import com.drarezo.muc.api.model.UserDetail;
import com.milelix.Wait;

import stubs.server.LocalBackend;

/** Other processes read the login user, app key and user detail through MucContentProvider (MucSdk's Context calls). */
@RunWith(RobolectricTestRunner.class)
public class MucContentProviderTest {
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
    public void theProviderServesTheLoggedInUser() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        MucSdk.getInstance().getUserInfo(new MucUserInfoCallback() {
            @Override
            public void success(UserDetail detail) {
            }

            @Override
            public void error(Throwable e) {
            }
        });
        for (long end = Wait.deadline(); MucSdk.getInstance().getUserInfo() == null && Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(MucSdk.appKey(), MucSdk.appKey(context));
        assertEquals(MucSdk.uid(), MucSdk.uid(context));
        assertEquals(MucSdk.empId(), MucSdk.empId(context));
        assertEquals(MucSdk.getInstance().getUserInfo().getName(), MucContentProvider.Companion.getUserDetail(context).getName());
    }
}
