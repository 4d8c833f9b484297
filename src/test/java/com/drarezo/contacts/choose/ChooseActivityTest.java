package com.drarezo.contacts.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drarezo.contacts.choose.handler.SelectHandler;
import com.drarezo.contacts.choose.handler.SelectMemberHandler;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucOption;
import com.drarezo.muc.api.MucSdk;
import com.milelix.Backend;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.LocalBackend;

/** The chooser picks its handler from actionType; confirming hands the selection back as the handler's result. */
@RunWith(RobolectricTestRunner.class)
public class ChooseActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Points the user-center SDK at this backend (as LoginTest does) and logs in as zhangsan. */
    private static void login() {
        MucOption option = new MucOption();
        option.appKey = "local-app-key";
        option.host = "http://127.0.0.1:" + backend.restPort() + "/";
        option.originalHost = option.host;
        MucSdk.init(RuntimeEnvironment.getApplication(), option);
        assertTrue(MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst().isSuccess());
    }

    @Test
    public void selectMemberReturnsThePickedUsersAsJson() throws Exception {
        login();
        Intent intent = ChooseActivity.intent(RuntimeEnvironment.getApplication())
                .actionType(SelectActionType.SELECT_MEMBER).get();
        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class, intent).setup().get();
        assertTrue(choose.getSelectHandler() instanceof SelectMemberHandler);

        choose.addSelected(UserSelectedItem.compact("lisi", "local-app-key"));
        choose.findViewById(R.id.ok_btn).performClick();

        ShadowActivity shadow = shadowOf(choose);
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        JSONArray members = new JSONArray(shadow.getResultIntent().getStringExtra(SelectHandler.EXTRA_UID_APPKEY_MAP_JSON));
        assertEquals(1, members.length());
        assertEquals("lisi", members.getJSONObject(0).getString("account"));
    }

    @Test
    public void theSignedInUserCannotBePickedUnlessAllowed() throws Exception {
        login();
        Intent intent = ChooseActivity.intent(RuntimeEnvironment.getApplication())
                .actionType(SelectActionType.SELECT_MEMBER).get();
        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class, intent).setup().get();

        assertFalse(choose.checkSelected(UserSelectedItem.compact("zhangsan", "local-app-key")));
        assertTrue(choose.checkSelected(UserSelectedItem.compact("lisi", "local-app-key")));
    }
}
