package com.drarezo.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.im.biz.ImUserProfile;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.widget.dialog.McActionSheet;
import com.drarezo.session.session.V5SessionFragmentTest;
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

import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubs.server.LocalBackend;

/** A message marked as to-do through ChatManager.markAsTodo is listed on the to-do screen and removed from it when handled. */
@RunWith(RobolectricTestRunner.class)
public class TodoScreensTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list;
    }

    /** Logs in, stores the message [mid] on both sides and marks it as to-do through ChatManager.markAsTodo. */
    private static void markTodo(String mid, String body) throws Exception {
        V5SessionFragmentTest.login(backend);
        JsonObject m = new JsonObject();
        m.addProperty("mid", mid);
        m.addProperty("sId", "lisi" + backend.store().sidDelimiter + "zhangsan");
        m.addProperty("fId", "lisi");
        m.addProperty("toId", "zhangsan");
        m.addProperty("type", 1);
        m.addProperty("subType", 1);
        m.addProperty("body", body);
        m.addProperty("timestamp", System.currentTimeMillis());
        backend.store().addMessage(m);
        IMMessage msg = IMMessage.getGson().fromJson(m, IMMessage.class);
        MessageManager.get().createOrUpdate(Collections.singletonList(msg));
        MIMClient.connect(new ImUserProfile(MucSdk.uid(), MucSdk.empId(), "Zhang San"));
        for (int i = 0; i < 10; i++) await(() -> MIMClient.getStatus() == StatusCode.LOGIN_SUCCESS);
        assertTrue(ChatManager.get().markAsTodo(true, msg).isSuccess());
    }

    private static boolean noLocalTodos() {
        try {
            return MessageManager.get().getTodoMsgList(0).isEmpty();
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean noTodos() {
        return backend.store().user("zhangsan").getAsJsonArray("todos").size() == 0;
    }

    @Test
    public void markedMessageIsListedAndHandled() throws Exception {
        markTodo("todo-1", "sign the contract");
        TodoListNewActivity activity = Robolectric.buildActivity(TodoListNewActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> laidOut(list).getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_content) != null);
        assertEquals("sign the contract", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        list.getChildAt(0).findViewById(R.id.tv_action).performClick();
        // handled on the server, then dropped from the local list
        await(() -> noTodos() && noLocalTodos());
        assertTrue(noTodos());
        assertTrue(MessageManager.get().getTodoMsgList(0).isEmpty());
    }

    @Test
    public void oldListShowsTheMarkedMessageAndDeletesIt() throws Exception {
        markTodo("todo-2", "call the bank");
        TodoMsgListActivity activity = Robolectric.buildActivity(TodoMsgListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        await(() -> laidOut(list).getChildCount() > 0);
        assertEquals("call the bank", ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString());

        list.getChildAt(0).findViewById(R.id.action_delete).performClick();
        await(() -> noTodos() && noLocalTodos());
        assertTrue(noTodos());
        assertTrue(MessageManager.get().getTodoMsgList(0).isEmpty());
    }

    @Test
    public void deleteInTheLongPressSheetDeletesTheMessage() throws Exception {
        markTodo("todo-3", "book the room");
        TodoMsgListActivity activity = Robolectric.buildActivity(TodoMsgListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        await(() -> laidOut(list).getChildCount() > 0);

        list.getChildAt(0).findViewById(R.id.item_layout).performLongClick();
        ShadowLooper.idleMainLooper();
        McActionSheet sheet = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            Fragment found = f.getChildFragmentManager().findFragmentByTag("McActionSheet");
            if (found != null) sheet = (McActionSheet) found;
        }
        RecyclerView options = laidOut((RecyclerView) ((ViewGroup) sheet.requireView()).getChildAt(0));
        options.findViewHolderForAdapterPosition(1).itemView.performClick(); // the second entry, "delete"
        await(() -> noTodos() && noLocalTodos());
        assertTrue(noTodos());
        assertTrue(noLocalTodos());
    }
}
