package com.drarezo.contacts.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.drarezo.contacts.choose.handler.SelectHandler;
import com.drarezo.contacts.choose.handler.SelectMemberHandler;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.im.biz.ImUserProfile;
import com.drarezo.im.core.ImConnect;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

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

    @Test
    public void aForwardedMessageReachesTheChosenColleague() throws Exception {
        login();
        MIMClient.connect(new ImUserProfile(MucSdk.uid(), MucSdk.empId(), "Zhang San"));
        for (int i = 0; i < 500 && MIMClient.getStatus() != StatusCode.LOGIN_SUCCESS; i++) Thread.sleep(20);
        IMMessage message = new IMMessage();
        message.setType(1);
        message.setSubType(MessageType.SubType.MESSAGE_CHAT_COMMON.getValue());
        message.setFId("wangwu");
        message.setBody("Budget review moved to 3pm");
        // as the favorites' image preview forwards: action type 0 with the messages
        Intent intent = ChooseActivity.intent(RuntimeEnvironment.getApplication()).actionType(0)
                .messages(Collections.singletonList(message)).canChooseOwn(false).get();
        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class, intent).setup().get();
        choose.addSelected(UserSelectedItem.compact("lisi", "local-app-key"));
        choose.findViewById(R.id.ok_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && !choose.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertTrue(backend.store().messages().toString().contains("Budget review moved to 3pm"));
        ImConnect.getInstance().release();
    }

    @Test
    public void aPlainChoiceReturnsThePickedUids() throws Exception {
        login();
        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class, ChooseActivity.intent(RuntimeEnvironment.getApplication())
                .actionType(SelectActionType.SINGLE_CHOOSE).get()).setup().get();
        choose.addSelected(UserSelectedItem.compact("lisi", "local-app-key"));
        choose.findViewById(R.id.ok_btn).performClick();
        assertEquals("[\"lisi\"]", shadowOf(choose).getResultIntent().getStringExtra("uids_identifier_json"));
    }
}
