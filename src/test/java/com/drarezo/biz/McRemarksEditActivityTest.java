package com.drarezo.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.core.impl.Organization;
import com.branoro.database.factory.OrgDaoFactory;
import com.branoro.model.OrganizationUser;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.milelix.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.server.LocalBackend;

/** A contact's remark: edited on its screen, saved on the server and in the contact's local extras, and handed back. */
@RunWith(RobolectricTestRunner.class)
public class McRemarksEditActivityTest {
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
    public void aRemarkIsSavedOnTheServerAndInTheContact() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        Organization org = Organization.getInstance(app);
        assertTrue(org.getOrgClient().addContact(MucSdk.appKey(), MucSdk.uid(), "lisi", MucSdk.appKey(), null).blockingFirst().isSuccess());
        assertTrue(org.getListContactsGroup(OrgRequestHeaderBuilder.min()).blockingFirst().isSuccess());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrganizationUser lisi = new OrganizationUser();
        lisi.setUid("lisi");
        lisi.setAppkey(MucSdk.appKey());
        McRemarksEditActivity.start(host, "Li", lisi);
        Intent started = shadowOf(host).getNextStartedActivity();
        McRemarksEditActivity edit = Robolectric.buildActivity(McRemarksEditActivity.class, started).setup().get();
        assertEquals("18/20", ((TextView) edit.findViewById(R.id.word_number)).getText().toString());

        ((EditText) edit.findViewById(R.id.input)).setText(" Team lead ");
        shadowOf(edit).clickMenuItem(R.id.action_send);
        for (int i = 0; i < 300 && !edit.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("Team lead", shadowOf(edit).getResultIntent().getStringExtra(McRemarksEditActivity.EXTRA_RESULT));
        assertTrue(OrgDaoFactory.getContactUserMapDao(app).query("lisi", MucSdk.appKey()).getExtras().contains("\"memo\":\"Team lead\""));
        assertTrue(backend.store().user("zhangsan").get("contactGroups").toString().contains("Team lead"));
    }
}
