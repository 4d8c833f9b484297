package com.drarezo.session.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.session.V5SessionFragmentTest;
import com.milelix.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalBackend;

/** A chat opened through V5ChatActivity.intent(..).sid(..).start() sends the typed text (stored in the chat's messages). */
@RunWith(RobolectricTestRunner.class)
public class V5ChatActivityTest {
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
    public void typedTextIsSentAndShown() throws Exception {
        V5SessionFragmentTest.login(backend);
        V5ChatActivity.intent(RuntimeEnvironment.getApplication()).sid("lisi").uid("lisi").name("Li Si").start();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        V5ChatActivity chat = Robolectric.buildActivity(V5ChatActivity.class, intent).setup().get();
        assertEquals("lisi", chat.getSid());

        EditText edit = chat.findViewById(R.id.chat_bottom_edit);
        edit.setText("hello Li Si");
        chat.findViewById(R.id.chat_send_btn).performClick();
        IMMessage stored = null;
        for (int i = 0; i < 100 && stored == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            stored = MessageManager.get().queryLast("lisi");
        }
        assertNotNull("the message is stored in the chat", stored);
        assertEquals("hello Li Si", stored.getBody());
        assertEquals("", edit.getText().toString());
    }
}
