package com.drarezo.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.serviceno.ServiceChatActivity;
import com.drarezo.contacts.activity.OrganizationActivity;
import com.drarezo.contacts.choose.item.AppSelectedItem;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.mobile.sdk.R;
import com.drarezo.search.fragment.ContactsResultFragment;
import com.drarezo.search.fragment.NewAllResultFragment;
import com.drarezo.search.fragment.AppResultFragment;
import com.drarezo.session.activity.GroupJoinActivity;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.session.session.V5SessionFragmentTest;
import com.drarezo.widget.McSearchView;
import com.drarezo.search.fragment.SearchResultFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.LocalBackend;

/** V5SearchActivity builds one tab per item of its p_search_* menu, the fragment named by the item; each tab finds its results
 * (chats, org, groups, modules, service numbers) and a tap opens the result. */
@RunWith(RobolectricTestRunner.class)
public class V5SearchActivityTest {
    private static LocalBackend backend;
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
    private V5SearchActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private ViewPager open(V5SearchActivity.IntentBuilder builder) {
        builder.start();
        Intent intent = shadowOf(caller).getNextStartedActivity();
        V5SearchActivity activity = Robolectric.buildActivity(V5SearchActivity.class, intent).setup().get();
        return activity.findViewById(R.id.pager);
    }

    @Test
    public void theFullMenuGivesEveryTab() {
        ViewPager pager = open(new V5SearchActivity.IntentBuilder(caller).tabPosition(6));
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals("All", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Apps", pager.getAdapter().getPageTitle(6).toString());
        assertEquals(NewAllResultFragment.class, ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getClass());
        assertEquals(AppResultFragment.class, ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(6).getClass());
    }

    @Test
    public void theContactsTypeGivesTheContactsMenu() {
        ViewPager pager = open(new V5SearchActivity.IntentBuilder(caller).type(V5SearchActivity.TYPE_CONTACTS));
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(ContactsResultFragment.class, ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getClass());
    }

    @Test
    public void theAllTabGuessesTheChatByNameAndOpensIt() throws Exception {
        V5SessionFragmentTest.login(backend);
        String sid = "lisi" + backend.store().sidDelimiter + "zhangsan";
        SessionManager.get().createOrUpdate(IMSession.builder().sid(sid).uid("lisi").name("Li Si").isShown(true).last(1).build());
        RecyclerView all = search(0, "Li S");
        View guess = all.getChildAt(1);
        assertEquals("Li Si", ((TextView) guess.findViewById(R.id.name)).getText().toString());
        guess.performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(V5ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(sid, chat.getStringExtra("sid"));
    }

    /** The field and the tabs stand above the results; a typed keyword is searched in the tab tapped, whose row shows the name uncovered. */
    @Test
    public void aTypedSearchIsRunInTheTappedTab() throws Exception {
        V5SessionFragmentTest.login(backend);
        RecyclerView all = search(0, "Li S");
        View decor = activity.getWindow().getDecorView();
        layout(decor);
        View field = activity.findViewById(R.id.search_view), tabs = activity.findViewById(R.id.tab_layout), pager = activity.findViewById(R.id.pager);
        assertTrue(field.isShown() && tabs.isShown() && field.getHeight() > 0 && tabs.getHeight() > 0);
        assertTrue(bottomOf(field) <= topOf(tabs) && bottomOf(tabs) <= topOf(pager) && topOf(pager) < 1280);

        ((TabLayout) tabs).getTabAt(1).view.performClick();
        RecyclerView contacts = ((FragmentStatePagerAdapter) ((ViewPager) pager).getAdapter()).getItem(1).requireView().findViewById(R.id.result_list);
        for (long end = Wait.deadline(); contacts.getAdapter().getItemCount() == 0 && Wait.before(end); ) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(1, ((ViewPager) pager).getCurrentItem());
        layout(decor);
        View row = contacts.getChildAt(0), name = row.findViewById(R.id.name), add = row.findViewById(R.id.btn_add);
        assertEquals("Si Li", text(row, R.id.name));
        View bar = ((FragmentStatePagerAdapter) ((ViewPager) pager).getAdapter()).getItem(1).requireView().findViewById(R.id.layout_roam_bottom);
        assertTrue(!bar.isShown()); // the roaming bar is the record tab's alone
        assertTrue(name.isShown() && name.getWidth() > 0 && name.getHeight() > 0);
        assertTrue(!add.isShown() || leftOf(add) >= leftOf(name) + name.getWidth());
    }

    /** "Try searching messages on the server" leads to the roaming search with the keyword: the record tab's bottom bar,
     * its empty view and the all tab's record footer each carry the words and take the tap. */
    @Test
    public void theRecordTabLeadsToTheRoamingSearch() throws Exception {
        V5SessionFragmentTest.login(backend);
        local("lisi", "prices fall 50% today");
        search(4, "prices");
        layout(activity.getWindow().getDecorView());
        SearchResultFragment<?> records = (SearchResultFragment<?>) ((FragmentStatePagerAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter()).getItem(4);
        View bottom = records.requireView().findViewById(R.id.layout_roam_bottom);
        assertTrue(bottom.isShown() && bottom.getHeight() > 0 && topOf(bottom) < 1280);
        assertRoams(bottom, bottom.findViewById(R.id.tv_tips), "prices");

        ((McSearchView) activity.findViewById(R.id.search_view)).getEditText().setText("nothing like this");
        View empty = null;
        for (long end = Wait.deadline(); empty == null && Wait.before(end); ) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            empty = records.requireView().findViewById(R.id.layout_empty_roam);
        }
        layout(activity.getWindow().getDecorView());
        assertTrue(empty.isShown() && empty.getWidth() > 0 && empty.getHeight() > 0);
        assertRoams(empty, (TextView) ((ViewGroup) empty).getChildAt(0), "nothing like this");

        RecyclerView all = search(0, "prices");
        View footer = null;
        for (int i = 0; footer == null && i < all.getChildCount(); i++) footer = all.getChildAt(i).findViewById(R.id.layout_footer_tips);
        assertTrue(footer.isShown() && footer.getHeight() > 0);
        assertRoams(footer, footer.findViewById(R.id.tv_tips), "prices");
    }

    /** entry shows words that lead to the server's messages; a tap opens the roaming search with keyword. */
    private void assertRoams(View entry, TextView words, String keyword) {
        assertTrue(words.isShown() && words.length() > 0 && words.getHeight() > 0);
        entry.performClick();
        Intent roam = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoamSearchActivity.class.getName(), roam.getComponent().getClassName());
        assertEquals(keyword, roam.getStringExtra(RoamSearchActivity.EXTRA_KEY_WORK));
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private static int topOf(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static int bottomOf(View view) {
        return topOf(view) + view.getHeight();
    }

    private static int leftOf(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    /** The keyword is escaped for LIKE, so "50%" is no wildcard: only the chat holding "50%" is found. */
    @Test
    public void theRecordTabTakesWildcardsLiterally() throws Exception {
        V5SessionFragmentTest.login(backend);
        local("lisi", "prices fall 50% today");
        local("wangwu", "prices fall 500 today");
        RecyclerView records = search(4, "50%");
        assertEquals(1, records.getAdapter().getItemCount());
    }

    @Test
    public void theDeptTabFindsTheDepartmentAndOpensItInTheOrg() throws Exception {
        V5SessionFragmentTest.login(backend);
        View row = search(2, "resear").getChildAt(0);
        assertEquals("Research(2)", text(row, R.id.name));
        row.performClick();
        Intent org = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrganizationActivity.class.getName(), org.getComponent().getClassName());
        assertEquals("D110", org.getStringExtra("deptId"));
    }

    /** A group whose member's name holds the keyword is found, and says so. */
    @Test
    public void theGroupTabFindsOwnGroupsByMemberAndOpensTheChat() throws Exception {
        V5SessionFragmentTest.login(backend);
        View row = search(3, "Li S").getChildAt(0);
        assertEquals("Research Team(2)", text(row, R.id.name));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.p_search_relative_group_member_format, "Li S"), text(row, R.id.description));
        row.performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(V5ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("20000000000000001", chat.getStringExtra("sid"));
    }

    @Test
    public void theRemoteGroupSearchOpensTheJoinScreen() throws Exception {
        V5SessionFragmentTest.login(backend);
        V5SearchActivity.searchRemoteGroup(caller);
        searchIn(shadowOf(caller).getNextStartedActivity(), 0, "research").getChildAt(0).performClick();
        Intent join = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupJoinActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("20000000000000001", join.getStringExtra("sid"));
    }

    /** The stored modules are searched page by page; a foreign module asks before opening its app. */
    @Test
    public void theAppTabFindsTheStoredModule() throws Exception {
        V5SessionFragmentTest.login(backend);
        storeModules();
        View row = search(6, "notic").getChildAt(0);
        assertEquals("Notices", text(row, R.id.name));
        row.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theSubscriptionTabOpensTheSubscribedServiceChat() throws Exception {
        V5SessionFragmentTest.login(backend);
        View row = search(5, "company").getChildAt(0);
        assertEquals("Company News", text(row, R.id.name));
        row.performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ServiceChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("S100", chat.getStringExtra("sid"));
    }

    /** The mission-card picker (type 64, as MxVcardIndexFragment opens it) hands the ticked module back. */
    @Test
    public void theMissionCardPickerGivesBackTheTickedModule() throws Exception {
        V5SessionFragmentTest.login(backend);
        storeModules();
        Intent picker = new V5SearchActivity.IntentBuilder(caller).toSelect().multiSelect(true).type(V5SearchActivity.TYPE_MISSION_CARD).get();
        View row = searchIn(picker, 0, "calend").getChildAt(0);
        assertEquals("Calendar", text(row, R.id.name));
        row.performClick();
        activity.findViewById(R.id.ok_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.getViewModel().getSelectedItems().contains(AppSelectedItem.compact("mod.calendar")));
    }

    /** Stores the user's modules from the server, as the workplace does at start. */
    private static void storeModules() throws InterruptedException {
        CountDownLatch fetched = new CountDownLatch(1);
        ModuleBean.getInstance(RuntimeEnvironment.getApplication()).getWidgets(fetched::countDown, false);
        fetched.await(30, TimeUnit.SECONDS);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the search at tab [tab], types [keyword] and gives the tab's result list once the searches have run. */
    private RecyclerView search(int tab, String keyword) throws InterruptedException {
        new V5SearchActivity.IntentBuilder(caller).tabPosition(tab).start();
        return searchIn(shadowOf(caller).getNextStartedActivity(), tab, keyword);
    }

    /** As search, with the search opened by [intent]. */
    private RecyclerView searchIn(Intent intent, int tab, String keyword) throws InterruptedException {
        activity = Robolectric.buildActivity(V5SearchActivity.class, intent).setup().get();
        ((McSearchView) activity.findViewById(R.id.search_view)).getEditText().setText(keyword);
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 1280);
        RecyclerView list = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).requireView().findViewById(R.id.result_list);
        for (long end = Wait.deadline(), i = 0; (i < 50 || list.getAdapter().getItemCount() == 0) && Wait.before(end); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    /** Stores a text message of [uid] to zhangsan in the local database, as a received one is. */
    private static void local(String uid, String body) throws Exception {
        JsonObject m = new JsonObject();
        m.addProperty("mid", "m-" + uid);
        m.addProperty("sId", uid + backend.store().sidDelimiter + "zhangsan");
        m.addProperty("fId", uid);
        m.addProperty("fName", uid);
        m.addProperty("toId", "zhangsan");
        m.addProperty("type", 1);
        m.addProperty("subType", 1);
        m.addProperty("visible", 1);
        m.addProperty("body", body);
        m.addProperty("timestamp", System.currentTimeMillis());
        MessageManager.get().createOrUpdate(Collections.singletonList(IMMessage.getGson().fromJson(m, IMMessage.class)));
    }
}
