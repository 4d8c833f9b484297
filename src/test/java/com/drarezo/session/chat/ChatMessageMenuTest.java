package com.drarezo.session.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.session.V5SessionFragmentTest;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalBackend;

/** The long-press menu of a sent message in V5ChatActivity (ChatPopupMenuHelper). */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageMenuTest {
    private static LocalBackend backend;
    private V5ChatActivity chat;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void openChat() throws Exception {
        V5SessionFragmentTest.login(backend);
        chat = Robolectric.buildActivity(V5ChatActivity.class,
                V5ChatActivity.intent(RuntimeEnvironment.getApplication()).sid("lisi").uid("lisi").name("Li Si").get()).setup().get();
    }

    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Sends [text] from the bar and waits until it is stored with its server id and shown in the list (which fills apart from the store). */
    private IMMessage send(String text) throws InterruptedException {
        ((EditText) chat.findViewById(R.id.chat_bottom_edit)).setText(text);
        chat.findViewById(R.id.chat_send_btn).performClick();
        V5ChatAdapter rows = (V5ChatAdapter) ((RecyclerView) chat.findViewById(R.id.chat_list_view)).getAdapter();
        IMMessage sent = null;
        for (long end = Wait.deadline(); (sent == null || !text.equals(sent.getBody()) || sent.getMid() == null || sent.getMid().isEmpty()
                || rows.findItemPositionFromEnd(sent) < 0) && Wait.before(end); ) {
            idle(1);
            sent = MessageManager.get().queryLast("lisi");
        }
        return sent;
    }

    /** Long-presses the row of [message] (the list also holds the earlier tests' messages) and taps the menu entry with the given label. */
    private void menu(IMMessage message, int label) {
        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        int row = ((V5ChatAdapter) list.getAdapter()).findItemPositionFromEnd(message);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.bubble_layout).performLongClick();
        RecyclerView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_popup);
        menu.measure(0, 0);
        menu.layout(0, 0, 720, 400);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (chat.getString(label).contentEquals(((TextView) menu.getChildAt(i)).getText())) menu.getChildAt(i).performClick();
        }
    }

    private boolean stored(String list, String part) throws InterruptedException {
        for (long end = Wait.deadline(); Wait.before(end); ) {
            if (backend.store().list(list).toString().contains(part)) return true;
            idle(1);
        }
        return false;
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() throws Exception {
        menu(send("copy me"), R.string.mc_chat_pop_menu_cop);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aQuotedReplyCarriesTheQuotedMessage() throws Exception {
        menu(send("the plan"), R.string.mc_chat_pop_menu_reply);
        ((EditText) chat.findViewById(R.id.chat_bottom_edit)).setText("agreed");
        chat.findViewById(R.id.chat_send_btn).performClick();
        boolean reply = false;
        for (long end = Wait.deadline(); !reply && Wait.before(end); ) {
            idle(1);
            reply = backend.store().messages().stream().anyMatch(m -> m.toString().contains("the plan") && m.toString().contains("agreed"));
        }
        assertTrue(reply);
    }

    @Test
    public void aFavouriteIsStoredOnTheServer() throws Exception {
        menu(send("keep this"), R.string.mc_chat_pop_menu_favorite);
        assertTrue(stored("favorites", "keep this"));
    }

    @Test
    public void aForwardedMessageReachesTheColleagueChosenInTheChooser() throws Exception {
        menu(send("pass it on"), R.string.mc_chat_pop_menu_transfer);
        Intent choice = null;
        for (long end = Wait.deadline(); choice == null && Wait.before(end); ) {
            idle(1);
            ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
            choice = started == null ? null : started.intent;
        }
        ActivityController<ChooseActivity> controller = Robolectric.buildActivity(ChooseActivity.class, choice).setup();
        try {
            ChooseActivity choose = controller.get();
            choose.addSelected(UserSelectedItem.compact("wangwu", "local-app-key"));
            choose.findViewById(R.id.ok_btn).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            boolean forwarded = false;
            for (long end = Wait.deadline(); !forwarded && Wait.before(end); ) {
                idle(1);
                forwarded = backend.store().messages().stream().anyMatch(m -> m.toString().contains("pass it on") && "wangwu".equals(m.get("toId").getAsString()));
            }
            assertTrue(forwarded);
        } finally {
            controller.destroy();
        }
    }
}
