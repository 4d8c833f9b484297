package com.drarezo.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.contacts.fragment.ContactsFragment;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.biz.ImUserProfile;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.im.api.manager.SettingManager;
import com.drarezo.base.DarkModeHelper;
import com.drarezo.session.bean.SessionNetTipBean;
import com.branoro.serviceno.dao.ServiceMenuDao;
import com.branoro.serviceno.event.ServiceSubscribeChangeEvent;
import com.google.gson.JsonObject;
import org.robolectric.shadows.ShadowToast;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.core.MucStore;
import com.facebook.react.bridge.Callback;
import com.drarezo.me.activity.SettingMessageActivity;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.session.chat.V5ChatAdapter;
import com.drarezo.session.session.V5SessionFragmentTest;
import com.drarezo.sinoocean.RNConstants;
import com.drarezo.sinoocean.event.SelectUsersReturnEvent;
import com.drarezo.sinoocean.newchoose.ChooseActivityNew;
import com.drarezo.sinoocean.session.SessionRefreshHeader;
import com.drarezo.sinoocean.session.V5SessionsFragment610;
import com.drarezo.sinoocean.test.TestLoginActivity;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.milelix.Backend;
import com.milelix.JsBridge;
import com.milelix.Wait;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalBackend;

/** The host's part of React Native: MainApplication's packages give the modules and views JS calls by name. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JsBridge.JavaArguments.class, JsBridge.NoJni.class})
public class ReactHostTest {
    /** Up for the whole class: the start-up requests of one test's login may still run in the next. */
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static Intent next(Activity activity) throws InterruptedException {
        Intent intent = null;
        for (long end = Wait.deadline(); intent == null && Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) Thread.sleep(50);
        }
        return intent;
    }

    private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
    }

    @Test
    public void imModuleOpensTheIMScreens() throws Exception {
        JsBridge js = new JsBridge();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        js.context.onHostResume(activity);
        js.call("IMNativeModule", "openSessionList");
        assertEquals(TestLoginActivity.class.getName(), next(activity).getComponent().getClassName());
        js.call("IMNativeModule", "openMessageSetting");
        assertEquals(SettingMessageActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void imModuleOpensChatsOfOrgUsersAndTeams() throws Exception {
        V5SessionFragmentTest.login(backend);
        JsBridge js = new JsBridge();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        js.context.onHostResume(activity);
        js.call("IMNativeModule", "openP2PChat", "lisi");
        Intent chat = next(activity);
        assertEquals(V5ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("lisi", chat.getStringExtra("uid"));
        js.call("IMNativeModule", "openGroupChat", "20000000000000001");
        assertEquals("20000000000000001", next(activity).getStringExtra("sid"));
        js.call("IMNativeModule", "fileAssistant");
        assertEquals("zhangsan|zhangsan", next(activity).getStringExtra("sid"));
        js.call("IMNativeModule", "createGroupChat");
        Intent group = next(activity);
        assertEquals(ChooseActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("1", group.getStringExtra("group_type_id"));
    }

    /** JS asking for a chat while no screen of the host is shown gets nothing opened, and no crash. */
    @Test
    public void openP2PChatWithNoScreenShownOpensNothing() throws Exception {
        JsBridge js = new JsBridge();
        js.call("IMNativeModule", "openP2PChat", "lisi");
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void imLoginAndLogoutFromJs() throws Exception {
        JsBridge js = new JsBridge();
        Object[] result = new Object[1];
        js.call("IMNativeModule", "imLogin", "zhangsan", "Wrong999", (Callback) a -> result[0] = "ok", (Callback) a -> result[0] = a[0]);
        until(() -> result[0] != null);
        assertNotEquals("ok", result[0]);
        result[0] = null;
        js.call("IMNativeModule", "imLogin", "zhangsan", "Pass1234", (Callback) a -> result[0] = "ok", (Callback) a -> result[0] = a[0]);
        until(() -> result[0] != null);
        assertEquals("ok", result[0]);
        assertEquals("zhangsan", MucSdk.uid());
        assertNotNull(MucStore.lastAutoPassword());
        js.call("IMNativeModule", "imLogout");
        until(() -> MucStore.lastAutoPassword() == null);
        assertNull(MucStore.lastAutoPassword());
    }

    @Test
    public void nativeEventsAndChosenUsersReachJs() throws Exception {
        JsBridge js = new JsBridge();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        js.context.onHostResume(activity);
        DrarezoJsToNativeModule.cacheMessage = "{\"serviceId\":\"s1\"}";
        js.call("IMNativeModule", "getCacheMessage");
        ReadableMap sent = (ReadableMap) js.event(RNConstants.RN_EMIT_EVENT);
        assertEquals("serviceNoToRn", sent.getString("actionName"));
        assertEquals("s1", sent.getMap("data").getString("serviceId"));

        Object[] chosen = new Object[1];
        js.call("IMNativeModule", "selectUsers", JavaOnlyMap.of("max", 3), (com.facebook.react.bridge.Callback) a -> chosen[0] = a[0]);
        assertEquals(ChooseActivityNew.class.getName(), next(activity).getComponent().getClassName());
        EventBus.getDefault().post(new SelectUsersReturnEvent(new JSONArray().put(new JSONObject().put("uid", "lisi"))));
        assertEquals("lisi", ((ReadableArray) chosen[0]).getMap(0).getString("uid"));
    }

    /** A service-number page held for JS is passed on once: a JS context made afterwards is not sent it again. */
    @Test
    public void aHeldServiceNumberPageReachesJsOnce() throws Exception {
        JsBridge js = new JsBridge();
        js.context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        DrarezoJsToNativeModule.cacheMessage = "{\"serviceId\":\"s2\"}";
        js.call("IMNativeModule", "getCacheMessage");
        assertEquals("serviceNoToRn", ((ReadableMap) js.event(RNConstants.RN_EMIT_EVENT)).getString("actionName"));
        JsBridge later = new JsBridge();
        later.context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        ShadowLooper.idleMainLooper();
        assertNull(later.event(RNConstants.RN_EMIT_EVENT));
    }

    /** The session list's rows, or with grid its pull-down header's quick-entry grid (found first). */
    private static RecyclerView list(Activity activity, boolean grid) {
        View header = activity.findViewById(R.id.recycle_view);
        while (header != null && !(header instanceof SessionRefreshHeader)) header = header.getParent() instanceof View ? (View) header.getParent() : null;
        if (header == null || grid) return header == null ? null : header.findViewById(R.id.recycle_view);
        ViewGroup pull = (ViewGroup) header.getParent();
        return pull.getChildAt(pull.indexOfChild(header) == 0 ? 1 : 0).findViewById(R.id.recycle_view);
    }

    @Test
    public void sessionListTakesFilterPaddingAndQuickEntriesFromJs() throws Exception {
        V5SessionFragmentTest.login(backend);
        long now = System.currentTimeMillis();
        SessionManager.get().createOrUpdate(IMSession.builder().sid("lisi").uid("lisi").name("Li Si").isShown(true).unread(2).last(now).build());
        SessionManager.get().createOrUpdate(IMSession.builder().sid("wangwu").uid("wangwu").name("Wang Wu").isShown(true).last(now).build());
        JsBridge js = new JsBridge();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(js.views.get("ImSessionView").createView(1, new ThemedReactContext(js.context, activity), null, null, null));
        until(() -> list(activity, false) != null && list(activity, false).getAdapter().getItemCount() >= 2);
        RecyclerView rows = list(activity, false);
        int all = rows.getAdapter().getItemCount();
        js.call("IMNativeModule", "sessionFilter", 1);
        until(() -> rows.getAdapter().getItemCount() == all - 1);
        assertEquals(all - 1, rows.getAdapter().getItemCount());
        js.call("IMNativeModule", "setSessionListPadding", 0, 300);
        ShadowLooper.idleMainLooper();
        assertEquals(300, rows.getPaddingBottom());

        // the native array JS hands over prints itself as JSON
        js.call("IMNativeModule", "setQuickEntryData", new JavaOnlyArray() {
            @Override
            public String toString() {
                return "[{\"title\":\"Mail\",\"url\":\"rn://mail\"},{\"title\":\"Todo\",\"url\":\"rn://todo\"}]";
            }
        });
        ShadowLooper.idleMainLooper();
        RecyclerView grid = list(activity, true);
        assertEquals(3, grid.getAdapter().getItemCount()); // the two entries and "more"
        RecyclerView.ViewHolder entry = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(1));
        grid.getAdapter().bindViewHolder(entry, 1);
        entry.itemView.performClick();
        ShadowLooper.idleMainLooper();
        ReadableMap sent = (ReadableMap) js.event(RNConstants.RN_EMIT_EVENT);
        assertEquals("quickEntry", sent.getString("actionName"));
        assertEquals("rn://todo", sent.getMap("data").getString("url"));
    }

    /** Unsubscribing a service number takes its session, named by the service's id, off the session list. */
    @Test
    public void anUnsubscribedServiceNumberLeavesTheSessionList() throws Exception {
        V5SessionFragmentTest.login(backend);
        SessionManager.get().createOrUpdate(IMSession.builder().sid("service_no_S100").name("Company News").isShown(true).last(System.currentTimeMillis()).build());
        JsBridge js = new JsBridge();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(js.views.get("ImSessionView").createView(1, new ThemedReactContext(js.context, activity), null, null, null));
        until(() -> list(activity, false) != null && list(activity, false).getAdapter().getItemCount() >= 1);
        ServiceSubscribeChangeEvent unsubscribed = new ServiceSubscribeChangeEvent(ServiceSubscribeChangeEvent.Action.DELETE);
        unsubscribed.setServiceId("S100");
        EventBus.getDefault().post(unsubscribed);
        until(() -> {
            try {
                return SessionManager.get().query("service_no_S100") == null;
            } catch (java.sql.SQLException e) {
                throw new IllegalStateException(e);
            }
        });
        assertNull(SessionManager.get().query("service_no_S100"));
    }

    @Test
    public void sessionAndContactsViewsHostTheirFragments() {
        JsBridge js = new JsBridge();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ThemedReactContext themed = new ThemedReactContext(js.context, activity);
        activity.setContentView(js.views.get("ImSessionView").createView(1, themed, null, null, null));
        activity.addContentView(js.views.get("ContactsView").createView(2, themed, null, null, null),
                new android.view.ViewGroup.LayoutParams(-1, -1));
        ShadowLooper.idleMainLooper();
        boolean sessions = false, contacts = false;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            sessions |= f instanceof V5SessionsFragment610;
            contacts |= f instanceof ContactsFragment;
        }
        assertEquals(true, sessions);
        assertEquals(true, contacts);
        activity.findViewById(R.id.externalContactLayout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("externalContact", ((ReadableMap) js.event(RNConstants.RN_EMIT_EVENT)).getString("actionName"));
    }

    /** The session list's network banner listens to the network only while the list is shown. */
    @Test
    public void theSessionListStopsWatchingTheNetworkWhenPaused() {
        android.net.ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        int before = shadowOf(network).getNetworkCallbacks().size();
        JsBridge js = new JsBridge();
        org.robolectric.android.controller.ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().setContentView(js.views.get("ImSessionView").createView(1, new ThemedReactContext(js.context, host.get()), null, null, null));
        ShadowLooper.idleMainLooper();
        host.pause().resume().pause();
        assertEquals(before, shadowOf(network).getNetworkCallbacks().size());
    }

    @Test
    public void imSettingsFromJsReachTheServerAndTheStore() throws Exception {
        V5SessionFragmentTest.login(backend);
        until(() -> SettingManager.get().getCacheInfo() != null);
        JsBridge js = new JsBridge();
        js.context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        js.call("IMNativeModule", "setPcAndMobileAlert", false);
        java.util.function.Supplier<JsonObject> cache = () -> backend.store().user("zhangsan").getAsJsonObject("cache");
        until(() -> cache.get() != null && cache.get().has("remind_new_online_PC"));
        assertEquals(0, cache.get().get("remind_new_online_PC").getAsInt());
        Object[] alert = new Object[1];
        js.call("IMNativeModule", "getPcMobileAlertState", (Callback) a -> alert[0] = a[0]);
        assertEquals(false, alert[0]);
        js.call("IMNativeModule", "nightMode", true);
        assertEquals(true, DarkModeHelper.isDarkModeInConfig(js.context));
        SessionManager.get().createOrUpdate(IMSession.builder().sid("lisi").uid("lisi").name("Li Si").isShown(true).last(1).build());
        ServiceMenuDao menus = new ServiceMenuDao(js.context);
        menus.cache("s1", new java.util.ArrayList<>());
        js.call("IMNativeModule", "clearMessageCache");
        until(() -> ShadowToast.getLatestToast() != null);
        assertNull(SessionManager.get().query("lisi"));
        assertNull(menus.get("s1"));
    }

    @Test
    public void chatCardTapAndNetworkBackReachJs() throws Exception {
        V5SessionFragmentTest.login(backend);
        JsBridge js = new JsBridge();
        // a card message from lisi, whose action carries the extra that JS gets
        String sid = "lisi" + backend.store().sidDelimiter + "zhangsan";
        JsonObject message = new JsonObject();
        message.addProperty("mid", "card-1");
        message.addProperty("sId", sid);
        message.addProperty("fId", "lisi");
        message.addProperty("fName", "Li Si");
        message.addProperty("toId", "zhangsan");
        message.addProperty("type", 1);
        message.addProperty("subType", 40);
        message.addProperty("body", "[{\"type\":\"text\",\"text\":\"Leave request\"},{\"type\":\"action\",\"extra\":\"{\\\"id\\\":2}\"}]");
        message.addProperty("timestamp", System.currentTimeMillis());
        backend.store().addMessage(message);
        backend.store().deliver("zhangsan", message);
        MIMClient.disconnect();
        MIMClient.connect(new ImUserProfile(MucSdk.uid(), MucSdk.empId(), "Zhang San"));
        until(() -> MessageManager.get().queryByMid("card-1") != null);
        Activity activity = Robolectric.buildActivity(V5ChatActivity.class,
                V5ChatActivity.intent(RuntimeEnvironment.getApplication()).sid(sid).uid("lisi").name("Li Si").get()).setup().get();
        RecyclerView list = activity.findViewById(R.id.chat_list_view);
        V5ChatAdapter messages = (V5ChatAdapter) list.getAdapter();
        View[] row = new View[1];
        until(() -> {
            for (int i = 0; i < messages.getItemCount(); i++) {
                if (!"card-1".equals(messages.getItem(i).getMid())) continue;
                list.scrollToPosition(i);
                // as tall as all rows: read receipts sent meanwhile add rows that would push the card out of a screen
                list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
                list.layout(0, 0, 720, list.getMeasuredHeight());
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                row[0] = holder == null ? null : holder.itemView;
            }
            return row[0] != null;
        });
        row[0].findViewById(R.id.bubble_layout).performClick();
        until(() -> js.event(RNConstants.RN_EMIT_EVENT) != null);
        ReadableMap card = (ReadableMap) js.event(RNConstants.RN_EMIT_EVENT);
        assertEquals("imMsgToRn", card.getString("actionName"));
        assertEquals(2, card.getMap("data").getInt("id"));
        android.widget.LinearLayout bar = new android.widget.LinearLayout(activity);
        View banner = new View(activity);
        bar.addView(banner);
        SessionNetTipBean.showNettips(banner, false);
        ShadowLooper.idleMainLooper();
        assertEquals("imReLogin", ((ReadableMap) js.event(RNConstants.RN_EMIT_EVENT)).getString("actionName"));
    }
}
