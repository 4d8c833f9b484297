package com.drarezo.session.roaming;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.activity.ImageViewerActivity;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.session.session.V5SessionFragmentTest;
import com.drarezo.widget.McSearchView;
import com.google.gson.JsonObject;
import com.milelix.Backend;
import com.milelix.Wait;
import com.squareup.timessquare.CalendarCellView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.LocalBackend;

/** The history screens of a chat, on the messages the IM server stored for it. */
@RunWith(RobolectricTestRunner.class)
public class RoamingTest {
    private static LocalBackend backend;
    private static String sid;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
        sid = "lisi" + backend.store().sidDelimiter + "zhangsan";
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static void storeOnServer(String mid, int subType, String body) {
        JsonObject m = new JsonObject();
        m.addProperty("mid", mid);
        m.addProperty("sId", sid);
        m.addProperty("fId", "lisi");
        m.addProperty("fName", "Li Si");
        m.addProperty("toId", "zhangsan");
        m.addProperty("type", 1);
        m.addProperty("subType", subType);
        m.addProperty("body", body);
        m.addProperty("timestamp", System.currentTimeMillis());
        backend.store().addMessage(m);
    }

    private static Intent chatExtras(Class<?> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("sid", sid);
        intent.putExtra("uid", "lisi");
        intent.putExtra("name", "Li Si");
        return intent;
    }

    /** Waits until [list] shows [count] rows. */
    private static void rows(Activity screen, int list, int count) {
        Wait.until(() -> screen.findViewById(list) instanceof RecyclerView && ((RecyclerView) screen.findViewById(list)).getAdapter() != null
                && shown(screen.findViewById(list)).getAdapter().getItemCount() == count);
    }

    private static RecyclerView shown(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list;
    }

    @Test
    public void historyIsSyncedThenSearchedByKeywordAndByMember() throws Exception {
        V5SessionFragmentTest.login(backend);
        storeOnServer("r-1", 1, "the quarterly report is ready");
        storeOnServer("r-2", 1, "lunch at noon");

        Intent intent = chatExtras(RoamingIndexActivity.class);
        intent.putExtra(RoamingIndexActivity.EXTRA_TYPE, RoamingIndexActivity.TYPE_DATE);
        RoamingIndexActivity index = Robolectric.buildActivity(RoamingIndexActivity.class, intent).setup().get();
        Wait.until(() -> com.drarezo.im.api.manager.MessageManager.get().queryByMid("r-1") != null
                && com.drarezo.im.api.manager.MessageManager.get().queryByMid("r-2") != null);
        ((McSearchView) index.findViewById(R.id.search_view)).getEditText().setText("report");
        rows(index, R.id.list, 1);
        RecyclerView found = shown(index.findViewById(R.id.list));
        assertEquals(1, found.getAdapter().getItemCount());

        Intent member = chatExtras(RoamingRecordActivity.class);
        member.putExtra(RoamingRecordActivity.EXTRA_MEMBER_UID, "lisi");
        member.putExtra(RoamingRecordActivity.EXTRA_MEMBER_NAME, "Li Si");
        Activity record = Robolectric.buildActivity(RoamingRecordActivity.class, member).setup().get();
        rows(record, R.id.list, 2);
        assertEquals(2, shown(record.findViewById(R.id.list)).getAdapter().getItemCount());

        // a day with history opens the chat at that day, on the stored messages
        index.findViewById(R.id.search_date_btn).performClick();
        Activity date = Robolectric.buildActivity(RoamingDateActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
        View root = date.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        today(root).performClick();
        Wait.until(() -> shadowOf(date).peekNextStartedActivity() != null);
        Intent chat = shadowOf(date).getNextStartedActivity();
        assertEquals(V5ChatActivity.class.getName(), chat.getComponent().getClassName());
        V5ChatActivity roaming = Robolectric.buildActivity(V5ChatActivity.class, chat).setup().get();
        rows(roaming, R.id.chat_list_view, 2);
        assertEquals(2, ((RecyclerView) roaming.findViewById(R.id.chat_list_view)).getAdapter().getItemCount());
    }

    @Test
    public void theChatsFilesAndImagesAreListedAndAnImageOpensInTheViewer() throws Exception {
        V5SessionFragmentTest.login(backend);
        storeOnServer("r-3", 7, "{\"fName\":\"plan.pdf\",\"fSize\":2048,\"fileKey\":\"k-plan\"}");
        storeOnServer("r-4", 8, "{\"fName\":\"photo.png\",\"fSize\":1024,\"fileKey\":\"k-photo\"}");
        com.drarezo.im.api.manager.MessageManager.get().syncRoamingMessage(sid).blockingSubscribe(r -> { }, e -> { });

        Activity files = Robolectric.buildActivity(RoamingFileActivity.class, chatExtras(RoamingFileActivity.class)).setup().get();
        rows(files, R.id.list, 1);
        RecyclerView fileList = shown(files.findViewById(R.id.list));
        assertEquals(1, fileList.getAdapter().getItemCount());
        assertEquals("plan.pdf", ((TextView) fileList.getChildAt(0).findViewById(R.id.file_name)).getText().toString());

        Activity media = Robolectric.buildActivity(RoamingMediaActivity.class, chatExtras(RoamingMediaActivity.class)).setup().get();
        rows(media, R.id.list, 1);
        RecyclerView images = shown(media.findViewById(R.id.list));
        assertEquals(1, images.getAdapter().getItemCount());
        images.getChildAt(0).findViewById(R.id.image).performClick();
        Intent viewer = shadowOf(media).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        ImageViewerActivity pager = Robolectric.buildActivity(ImageViewerActivity.class, viewer).setup().get();
        Wait.until(() -> ((ViewPager2) pager.findViewById(R.id.viewpager)).getAdapter() != null
                && ((ViewPager2) pager.findViewById(R.id.viewpager)).getAdapter().getItemCount() == 1);
        assertEquals(1, ((ViewPager2) pager.findViewById(R.id.viewpager)).getAdapter().getItemCount());
    }

    @Test
    public void aGroupsHistoryIsSearchedByAMemberPickedFromItsMembers() throws Exception {
        V5SessionFragmentTest.login(backend);
        Intent intent = chatExtras(RoamingIndexActivity.class);
        intent.putExtra("sid", "20000000000000001");
        Activity index = Robolectric.buildActivity(RoamingIndexActivity.class, intent).setup().get();
        index.findViewById(R.id.search_group_member_btn).performClick();
        Activity members = Robolectric.buildActivity(RoamingGroupMemberActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
        rows(members, R.id.list_view, 2); // both members of the seeded group
        RecyclerView list = shown(members.findViewById(R.id.list_view));
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.surface_view).performClick();
        Intent record = shadowOf(members).getNextStartedActivity();
        assertEquals(RoamingRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("lisi", record.getStringExtra(RoamingRecordActivity.EXTRA_MEMBER_UID));
    }

    @Test
    public void aOneElementRichTextIsFoundAndACallNoticeStaysOutOfTheMembersRecord() throws Exception {
        V5SessionFragmentTest.login(backend);
        String other = "wangwu" + backend.store().sidDelimiter + "zhangsan";
        for (String[] row : new String[][]{{"r-5", "11", "[{\"type\":\"text\",\"text\":\"budget review\"}]"}, {"r-6", "19", "{}"}}) {
            JsonObject m = new JsonObject();
            m.addProperty("mid", row[0]);
            m.addProperty("sId", other);
            m.addProperty("fId", "wangwu");
            m.addProperty("fName", "Wang Wu");
            m.addProperty("type", 1);
            m.addProperty("subType", Integer.parseInt(row[1]));
            m.addProperty("body", row[2]);
            m.addProperty("timestamp", System.currentTimeMillis());
            backend.store().addMessage(m);
        }
        com.drarezo.im.api.manager.MessageManager.get().syncRoamingMessage(other).blockingSubscribe(r -> { }, e -> { });
        Intent intent = chatExtras(RoamingIndexActivity.class);
        intent.putExtra("sid", other);
        RoamingIndexActivity index = Robolectric.buildActivity(RoamingIndexActivity.class, intent).setup().get();
        ((McSearchView) index.findViewById(R.id.search_view)).getEditText().setText("budget");
        rows(index, R.id.list, 1);
        assertEquals(1, shown(index.findViewById(R.id.list)).getAdapter().getItemCount());

        Intent member = chatExtras(RoamingRecordActivity.class);
        member.putExtra("sid", other);
        member.putExtra(RoamingRecordActivity.EXTRA_MEMBER_UID, "wangwu");
        Activity record = Robolectric.buildActivity(RoamingRecordActivity.class, member).setup().get();
        rows(record, R.id.list, 1);
        assertEquals(1, shown(record.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    private static View today(View v) {
        if (v instanceof CalendarCellView && ((CalendarCellView) v).isToday()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = today(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
