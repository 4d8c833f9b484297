package com.drarezo.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalBackend;

/** The person assistants the user is authorized for, and switching one on. */
@RunWith(RobolectricTestRunner.class)
public class PersonAssistantSettingActivityTest {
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
    public void anAssistantFromTheListIsSwitchedOnInItsDetail() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        PersonAssistantSettingActivity list = Robolectric.buildActivity(PersonAssistantSettingActivity.class).setup().get();
        RecyclerView items = list.findViewById(R.id.person_assistant_setting_recycle_view);
        for (long end = Wait.deadline(); (items.getAdapter().getItemCount() == 0) && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        items.measure(0, 0);
        items.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder first = items.findViewHolderForAdapterPosition(0);
        assertEquals("Travel assistant", ((TextView) first.itemView.findViewById(R.id.person_assistant_title)).getText().toString());
        first.itemView.performClick();
        Intent detail = null;
        for (long end = Wait.deadline(); detail == null && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            detail = shadowOf(list).getNextStartedActivity();
        }
        PersonAssistantDetailActivity screen = Robolectric.buildActivity(PersonAssistantDetailActivity.class, detail).setup().get();
        ((com.drarezo.widget.SettingOptionView) screen.findViewById(R.id.person_assistant_chat_sticky_top)).setChecked(true);
        for (long end = Wait.deadline(); !backend.store().user("zhangsan").has("assistantStatus") && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, backend.store().user("zhangsan").getAsJsonObject("assistantStatus").get("pa-travel").getAsInt());
        screen.onBackPressed();
        assertEquals(144, shadowOf(screen).getResultCode());
    }

    @Test
    public void anAssistantWithdrawnAfterTheListLoadedOpensItsDetailWithTheErrorText() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        PersonAssistantSettingActivity list = Robolectric.buildActivity(PersonAssistantSettingActivity.class).setup().get();
        RecyclerView items = list.findViewById(R.id.person_assistant_setting_recycle_view);
        for (long end = Wait.deadline(); (items.getAdapter().getItemCount() == 0) && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        items.measure(0, 0);
        items.layout(0, 0, 720, 1280);
        JsonObject travel = backend.store().find("personAssistants", "id", "pa-travel");
        JsonArray authUids = travel.getAsJsonArray("authUids");
        synchronized (backend.store()) {
            travel.add("authUids", new JsonArray());
        }
        Intent detail = null;
        try {
            items.findViewHolderForAdapterPosition(0).itemView.performClick();
            for (long end = Wait.deadline(); detail == null && Wait.before(end); ) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                detail = shadowOf(list).getNextStartedActivity();
            }
        } finally {
            synchronized (backend.store()) {
                travel.add("authUids", authUids);
            }
        }
        PersonAssistantDetailActivity screen = Robolectric.buildActivity(PersonAssistantDetailActivity.class, detail).setup().get();
        assertEquals(screen.getString(R.string.p_session_group_network_error),
                ((TextView) screen.findViewById(R.id.group_assistant_tips)).getText().toString());
    }
}
