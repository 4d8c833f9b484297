package com.drarezo.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.im.api.model.IMMessage;
import com.drarezo.mobile.sdk.R;
import com.drarezo.search.adapter.RoamDetailChatAdapter;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.session.session.V5SessionFragmentTest;
import com.drarezo.widget.McSearchView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.milelix.Backend;
import com.milelix.Wait;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.LocalBackend;

/** The roaming search finds the server's stored messages by keyword; a hit opens the history around it, which pages up. */
@RunWith(RobolectricTestRunner.class)
public class RoamSearchTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Stores a message of [from] to [to] in chat [sid] on the server; [body] is its text or JSON body. */
    static String store(LocalBackend backend, String sid, String from, String to, int subType, Object body) {
        JsonObject m = new JsonObject();
        String mid = backend.store().newId("");
        m.addProperty("mid", mid);
        m.addProperty("sId", sid);
        m.addProperty("fId", from);
        m.addProperty("fName", "lisi".equals(from) ? "Li Si" : "Zhang San");
        m.addProperty("toId", to);
        m.addProperty("type", 1);
        m.addProperty("subType", subType);
        m.add("body", new Gson().toJsonTree(body));
        m.addProperty("app_key", "local-app-key");
        m.addProperty("fApp", "local-app-key");
        m.addProperty("timestamp", System.currentTimeMillis());
        backend.store().addMessage(m);
        return mid;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = Wait.deadline(); !done.getAsBoolean() && Wait.before(end); ) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void aKeywordListsTheStoredHitsAndATapShowsTheHistoryAroundIt() throws Exception {
        V5SessionFragmentTest.login(backend);
        String sid = "lisi" + backend.store().sidDelimiter + "zhangsan";
        String before = store(backend, sid, "lisi", "zhangsan", 1, "lunch at noon?");
        String hit = store(backend, sid, "lisi", "zhangsan", 1, "the quarterly Report is ready");
        String after = store(backend, sid, "zhangsan", "lisi", 1, "thanks");
        store(backend, "lisi" + backend.store().sidDelimiter + "wangwu", "lisi", "wangwu", 1, "another report");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RoamSearchActivity.startByRoamSearch(caller, "report");
        RoamSearchActivity search = Robolectric.buildActivity(RoamSearchActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView hits = search.findViewById(R.id.roam_data);
        await(() -> hits.getAdapter().getItemCount() > 0);
        assertEquals(1, hits.getAdapter().getItemCount());

        hits.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        hits.layout(0, 0, 720, 1280);
        hits.getChildAt(0).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(RoamDetailActivity.class.getName(), open.getComponent().getClassName());

        RoamDetailActivity detail = Robolectric.buildActivity(RoamDetailActivity.class, open).setup().get();
        RoamDetailChatAdapter history = (RoamDetailChatAdapter) detail.detail_list.getAdapter();
        await(() -> history.getItemCount() >= 3);
        List<String> mids = new ArrayList<>();
        for (IMMessage m : history.getMsgList()) mids.add(m.getMid());
        assertEquals(List.of(before, hit, after), mids);

        detail.refresh_layout.autoRefresh();
        await(() -> detail.refresh_layout.getState() == RefreshState.Refreshing);
        await(() -> detail.refresh_layout.getState() == RefreshState.None);
        mids.clear();
        for (IMMessage m : history.getMsgList()) mids.add(m.getMid());
        assertEquals(List.of(before, hit, after), mids);
    }

    /** The history around a hit whose chat goes on past one page loads the rest when pulled up at its end. */
    @Test
    public void theHistoryAroundAHitLoadsTheNextPageBelow() throws Exception {
        V5SessionFragmentTest.login(backend);
        String sid = "wangwu" + backend.store().sidDelimiter + "zhangsan";
        store(backend, sid, "wangwu", "zhangsan", 1, "the travel plan is attached");
        for (int i = 0; i < 25; i++) store(backend, sid, "zhangsan", "wangwu", 1, "reply " + i);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RoamSearchActivity.startByRoamSearch(caller, "travel plan");
        RoamSearchActivity search = Robolectric.buildActivity(RoamSearchActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView hits = search.findViewById(R.id.roam_data);
        await(() -> hits.getAdapter().getItemCount() > 0);
        hits.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        hits.layout(0, 0, 720, 1280);
        hits.getChildAt(0).performClick();
        RoamDetailActivity detail = Robolectric.buildActivity(RoamDetailActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        RoamDetailChatAdapter history = (RoamDetailChatAdapter) detail.detail_list.getAdapter();
        await(() -> history.getItemCount() >= 21);
        assertEquals(21, history.getMsgList().size());

        detail.refresh_layout.autoLoadMore();
        await(() -> history.getMsgList().size() == 26);
        assertEquals(26, history.getMsgList().size());
    }

    /** The date chip's pop shows its words; a begin and an end day picked in an earlier month and confirmed show the range
     * on the chip, and the roaming search then leaves out today's message. */
    @Test
    public void aDateRangeIsApplied() throws Exception {
        V5SessionFragmentTest.login(backend);
        store(backend, "lisi" + backend.store().sidDelimiter + "zhangsan", "lisi", "zhangsan", 1, "the budget report");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RoamSearchActivity.startByRoamSearch(caller, "budget");
        RoamSearchActivity search = Robolectric.buildActivity(RoamSearchActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView hits = search.findViewById(R.id.roam_data);
        await(() -> hits.getAdapter().getItemCount() > 0);
        RecyclerView chips = search.findViewById(R.id.list_condition);
        layout(search.getWindow().getDecorView());
        TextView date = chips.getChildAt(chips.getChildCount() - 1).findViewById(R.id.tv_item_filter);
        date.performClick();
        ShadowLooper.idleMainLooper();

        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layout(pop);
        for (int id : new int[]{R.id.tv_title, R.id.tv_cancel_left, R.id.tv_confirm_right}) {
            TextView word = pop.findViewById(id);
            assertTrue(word.isShown() && word.length() > 0 && word.getWidth() > 0 && word.getHeight() > 0);
        }
        TextView begin = pop.findViewById(R.id.tv_begin_time), end = pop.findViewById(R.id.tv_end_time);
        assertTrue(begin.getHint().length() > 0 && end.getHint().length() > 0 && ((View) begin.getParent()).getHeight() > 0);
        pop.findViewById(R.id.im_arrow_left).performClick();
        ViewGroup calendar = pop.findViewById(R.id.date_picker_view);
        View days = calendar.getChildAt(0);
        days.draw(new Canvas(Bitmap.createBitmap(days.getWidth(), days.getHeight(), Bitmap.Config.ARGB_8888))); // shown, as before a tap
        float w = days.getWidth() / 7f, h = days.getHeight() / 6f;
        days.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, w / 2, h / 2, 0)); // a day in the first row
        days.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, w / 2, h * 1.5f, 0)); // a week later
        assertTrue(begin.length() > 0 && end.length() > 0);
        pop.findViewById(R.id.tv_confirm_right).performClick();

        layout(search.getWindow().getDecorView());
        assertTrue(date.getText().toString().contains(begin.getText().toString().substring(0, 4)));
        await(() -> hits.getAdapter().getItemCount() == 0);
        assertEquals(0, hits.getAdapter().getItemCount());
    }

    /** A chat record keyword with a sign in it (R&D), found among the local messages, is sent as typed when the roaming source is picked. */
    @Test
    public void aKeywordFoundLocallyIsSearchedAsTypedOnTheBackend() throws Exception {
        V5SessionFragmentTest.login(backend);
        V5ChatActivity chat = Robolectric.buildActivity(V5ChatActivity.class,
                V5ChatActivity.intent(RuntimeEnvironment.getApplication()).sid("lisi").uid("lisi").name("Li Si").get()).setup().get();
        ((EditText) chat.findViewById(R.id.chat_bottom_edit)).setText("the R&D budget is approved");
        chat.findViewById(R.id.chat_send_btn).performClick();
        await(() -> backend.store().messages().stream().anyMatch(m -> String.valueOf(m.get("body")).contains("R&D budget")));

        RoamSearchGroupActivity.startBySingleSearch(chat, chat.getSid(), "Li Si");
        RoamSearchGroupActivity records = Robolectric.buildActivity(RoamSearchGroupActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        ((McSearchView) records.findViewById(R.id.search_view)).getEditText().setText("R&D");
        RecyclerView local = records.findViewById(R.id.list_data);
        await(() -> local.getAdapter() != null && local.getAdapter().getItemCount() > 0);
        assertEquals(1, local.getAdapter().getItemCount());

        RecyclerView chips = records.findViewById(R.id.list_condition);
        View decor = records.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        chips.getChildAt(0).findViewById(R.id.tv_item_filter).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_roam).performClick();
        RecyclerView hits = records.findViewById(R.id.roam_data);
        await(() -> hits.getAdapter().getItemCount() > 0);
        assertEquals(1, hits.getAdapter().getItemCount());
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 720, root.getMeasuredHeight());
    }

    /** From a chat's settings (chat record), a message typed and sent in that chat is found on the backend once the roaming source is picked; its row is laid out. */
    @Test
    public void theChatRecordFindsAMessageSentInTheChatOnTheBackend() throws Exception {
        V5SessionFragmentTest.login(backend);
        V5ChatActivity chat = Robolectric.buildActivity(V5ChatActivity.class,
                V5ChatActivity.intent(RuntimeEnvironment.getApplication()).sid("lisi").uid("lisi").name("Li Si").get()).setup().get();
        ((EditText) chat.findViewById(R.id.chat_bottom_edit)).setText("budget review on friday");
        chat.findViewById(R.id.chat_send_btn).performClick();
        await(() -> backend.store().messages().stream().anyMatch(m -> String.valueOf(m.get("body")).contains("budget review")));

        RoamSearchGroupActivity.startBySingleSearch(chat, chat.getSid(), "Li Si");
        RoamSearchGroupActivity records = Robolectric.buildActivity(RoamSearchGroupActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        ((McSearchView) records.findViewById(R.id.search_view)).getEditText().setText("Budget");
        RecyclerView chips = records.findViewById(R.id.list_condition);
        View decor = records.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        chips.getChildAt(0).findViewById(R.id.tv_item_filter).performClick();
        ShadowLooper.idleMainLooper();
        TextView roaming = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_roam);
        assertEquals(records.getString(R.string.p_search_roam_message), roaming.getText().toString());
        roaming.performClick();
        RecyclerView hits = records.findViewById(R.id.roam_data);
        await(() -> hits.getAdapter().getItemCount() > 0);
        assertEquals(1, hits.getAdapter().getItemCount());
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        assertTrue(hits.isShown() && hits.getChildCount() == 1 && hits.getChildAt(0).getHeight() > 0);
    }
}
