package com.drarezo.contacts.fragment;

import static com.milelix.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.branoro.core.impl.Organization;
import com.daimajia.swipe.SwipeLayout;
import com.drarezo.contacts.activity.OrganizationActivity;
import com.drarezo.contacts.activity.V5VCardActivity;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.server.LocalBackend;

/** The contacts tab of the main screen (the user's contact groups below the entries header, the person assistant entry) and the caller card. */
@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {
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
    public void aFollowedContactShowsInItsGroupAndTheHeaderOpensTheOrgTree() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        // What the person card's follow button sends.
        assertTrue(Organization.getInstance(RuntimeEnvironment.getApplication()).getOrgClient()
                .addContact(MucSdk.appKey(), MucSdk.uid(), "lisi", MucSdk.appKey(), null).blockingFirst().isSuccess());
        assertTrue(Organization.getInstance(RuntimeEnvironment.getApplication()).getOrgClient()
                .addContact(MucSdk.appKey(), MucSdk.uid(), "wangwu", MucSdk.appKey(), null).blockingFirst().isSuccess());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_TAB_POSITION, 1));
        MainActivity main = controller.get();
        View root = main.getWindow().getDecorView();
        String title = main.getString(R.string.p_contacts_focused) + main.getString(R.string.p_contacts_group_member_num, 2);
        for (long end = Wait.deadline(); find(root, title) == null && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(find(root, title));
        // the starred contact's row: head, name and subtitle apart on the row's surface, whose tap opens the person card
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        View name = find(root, "Si Li") != null ? find(root, "Si Li") : find(root, "Li Si");
        View row = name;
        while (!(row instanceof SwipeLayout)) row = (View) row.getParent();
        Rect head = bounds(row.findViewById(R.id.icon_iv)), shown = bounds(name), subtitle = bounds(row.findViewById(R.id.subtitle_tv));
        assertFalse(head.isEmpty() || shown.isEmpty() || subtitle.isEmpty());
        assertFalse(Rect.intersects(head, shown) || Rect.intersects(head, subtitle) || Rect.intersects(shown, subtitle));
        View surface = ((SwipeLayout) row).getSurfaceView();
        assertTrue(bounds(surface).contains(head) && bounds(surface).contains(shown) && bounds(surface).contains(subtitle));
        // the list fills its area and both starred rows are whole in it
        View list = root.findViewById(R.id.recyclerView);
        assertEquals(root.findViewById(R.id.pull_refresh_layout).getHeight(), list.getHeight());
        View other = find(root, "Wang Wu") != null ? find(root, "Wang Wu") : find(root, "Wu Wang");
        while (!(other instanceof SwipeLayout)) other = (View) other.getParent();
        assertTrue(bounds(list).contains(bounds(row)) && bounds(list).contains(bounds(other)));
        surface.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(V5VCardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the list is the pull-to-refresh layout's content, and the header's entries carry their words
        assertNotNull(root.findViewById(R.id.pull_refresh_layout).findViewById(R.id.recyclerView));
        assertNotNull(find(root.findViewById(R.id.organization_layout), main.getString(R.string.p_contacts_header_organization)));

        root.findViewById(R.id.organization_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OrganizationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutContactsTheEmptyStateShowsWholeUnderTheHeader() throws Exception {
        Backend.login(backend, "lisi", "Pass5678");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_TAB_POSITION, 1));
        View root = controller.get().getWindow().getDecorView();
        com.scwang.smart.refresh.layout.api.RefreshLayout refresh = root.findViewById(R.id.pull_refresh_layout);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the first load starts
        for (long end = Wait.deadline(); (find(root, "Travel assistant") == null || refresh.getState() != com.scwang.smart.refresh.layout.constant.RefreshState.None) && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // the picture and "No contacts yet" lie whole in the shown empty state, below the header's last entry
        View text = find(root, RuntimeEnvironment.getApplication().getString(R.string.p_contacts_no_contact));
        android.view.ViewGroup empty = (android.view.ViewGroup) text.getParent();
        assertTrue(empty.isShown() && bounds(empty).contains(bounds(text)) && bounds(empty).contains(bounds(empty.getChildAt(0))));
        assertTrue(bounds(empty.getChildAt(0)).top >= bounds(root.findViewById(R.id.person_assistant_layout)).bottom);
    }

    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void thePersonAssistantEntryOpensItsChatOrTellsTheUserItIsNotTheirs() throws Exception {
        Backend.login(backend, "zhangsan", "Pass1234");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_TAB_POSITION, 1));
        MainActivity main = controller.get();
        View entry = main.getWindow().getDecorView().findViewById(R.id.person_assistant_layout);
        for (long end = Wait.deadline(); find(entry, "Travel assistant") == null && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(find(entry, "Travel assistant"));
        assertEquals(View.VISIBLE, entry.getVisibility());

        entry.performClick();
        Intent chat = null;
        for (long end = Wait.deadline(); chat == null && Wait.before(end); chat = shadowOf(main).getNextStartedActivity()) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(com.drarezo.session.chat.V5ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("pa-travel", chat.getStringExtra("uid"));
        assertEquals("Travel assistant", chat.getStringExtra("name"));

        // the assistant is taken from the user: the next tap tells so instead of opening the chat
        backend.store().find("personAssistants", "id", "pa-travel").getAsJsonArray("authUids")
                .remove(new com.google.gson.JsonPrimitive("zhangsan"));
        entry.performClick();
        for (long end = Wait.deadline(); unusedDialog(main) == null && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(unusedDialog(main));
        assertNull(shadowOf(main).getNextStartedActivity());
        // it says so in words, and its button's tap closes it and takes the entry away
        androidx.fragment.app.DialogFragment dialog = unusedDialog(main);
        View shown = dialog.getDialog().getWindow().getDecorView();
        assertNotNull(find(shown, main.getString(R.string.p_contacts_person_assistant_unused_tip)));
        android.widget.TextView ok = shown.findViewById(R.id.dialog_confirm);
        assertEquals(main.getString(R.string.ok), ok.getText().toString());
        ok.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
        assertEquals(View.GONE, entry.getVisibility());
    }

    private static androidx.fragment.app.DialogFragment unusedDialog(MainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.drarezo.contacts.activity.PersonAssistantUnUsedDialog) return (androidx.fragment.app.DialogFragment) f;
        }
        return null;
    }

    @Test
    public void aRingingColleagueIsNamedInTheCallNotification() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The reminder switch of the settings, with the permissions it asks for.
        com.drarezo.util.McPreferences.getDefault().putBoolean("enable_call_reminder", true);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_CALL_LOG);
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        app.sendBroadcast(new Intent(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(android.telephony.TelephonyManager.EXTRA_STATE, android.telephony.TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(android.telephony.TelephonyManager.EXTRA_INCOMING_NUMBER, "13800000002"));
        android.app.NotificationManager manager = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (long end = Wait.deadline(); shadowOf(manager).getAllNotifications().isEmpty() && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        android.app.Notification n = shadowOf(manager).getNotification("13800000002".hashCode());
        String text = String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        assertTrue(text, text.contains("Research") && (text.contains("Li Si") || text.contains("Si Li")));
    }
}
