package com.drarezo.favorites;

import static com.milelix.Views.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.im.api.MIMClient;
import com.drarezo.mobile.sdk.R;
import com.drarezo.im.api.model.ElementMergeMsg;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.api.type.StatusCode;
import com.drarezo.im.biz.ImUserProfile;
import com.drarezo.im.core.ImConnect;
import com.drarezo.muc.api.MucSdk;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import stubs.server.LocalBackend;

/**
 * The favorites screen lists what was kept: a text opens its detail, where it is deleted, or, picked from a chat,
 * is sent there; a chat record opens its messages.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesScreensTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Logs in; messages take their local ids from the IM session. */
    @Before
    public void login() {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        MIMClient.connect(new ImUserProfile(MucSdk.uid(), MucSdk.empId(), "Zhang San"));
    }

    @After
    public void release() {
        ImConnect.getInstance().release();
    }

    /** Keeps message as a chat favorite, opens the favorites and taps the row showing text. */
    private static Intent tapKept(IMMessage message, String text) throws Exception {
        Favorites.Companion.getInstance(RuntimeEnvironment.getApplication()).addFavorite(MucSdk.uid(), "Zhang San",
                Favorite.CHAT, message.getSubType(), "Release chat", message.toString(), "Release chat").blockingFirst();
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        View row = waitFor(favorites, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        assertLaidOut(favorites, row);
        row.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Toolbar, search field and tabs stand one under the other; the row's content, sender and time each have a place of their own. */
    private static void assertLaidOut(FavoritesActivity favorites, View row) {
        View decor = favorites.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Rect above = new Rect();
        for (int id : new int[]{R.id.toolbar, R.id.searchView, R.id.tab_layout, R.id.viewpager}) {
            Rect bar = bounds(favorites.findViewById(id));
            assertTrue(bar.height() > 0 && bar.top >= above.bottom);
            above = bar;
        }
        Rect content = bounds(row.findViewById(R.id.container)), source = bounds(row.findViewById(R.id.source)), date = bounds(row.findViewById(R.id.date));
        assertFalse(content.isEmpty() || source.isEmpty() || date.isEmpty());
        assertFalse(Rect.intersects(content, source) || Rect.intersects(content, date) || Rect.intersects(source, date));
    }

    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static IMMessage message(MessageType.SubType type, String body) {
        IMMessage message = new IMMessage();
        message.setType(1);
        message.setSubType(type.getValue());
        message.setFId("lisi");
        message.setFName("Li Si");
        message.setBody(body);
        return message;
    }

    @Test
    public void aKeptTextShowsItsDetailWhereItIsDeleted() throws Exception {
        Intent next = tapKept(message(MessageType.SubType.MESSAGE_CHAT_COMMON, "The demo moves to Tuesday"), "The demo moves to Tuesday");
        assertEquals(FavoritesDetailActivity.class.getName(), next.getComponent().getClassName());

        FavoritesDetailActivity detail = Robolectric.buildActivity(FavoritesDetailActivity.class, next).setup().get();
        assertNotNull(waitFor(detail, "The demo moves to Tuesday"));
        detail.delete();
        for (long end = Wait.deadline(); !detail.isFinishing() && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertFalse(backend.store().list("favorites").toString().contains("The demo moves to Tuesday"));
    }

    @Test
    public void aKeptTextPickedFromTheChatIsSentThere() throws Exception {
        for (long end = Wait.deadline(); MIMClient.getStatus() != StatusCode.LOGIN_SUCCESS && Wait.before(end); ) Thread.sleep(20);
        IMMessage kept = message(MessageType.SubType.MESSAGE_CHAT_COMMON, "Lunch at noon?");
        Favorites.Companion.getInstance(RuntimeEnvironment.getApplication()).addFavorite(MucSdk.uid(), "Zhang San",
                Favorite.CHAT, kept.getSubType(), null, kept.toString(), "Li Si").blockingFirst();
        // the chat's add panel hands its own intent (the session) on to the favorites
        Intent chat = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("sid", "lisi" + backend.store().sidDelimiter + "zhangsan").putExtra("uid", "lisi").putExtra("name", "Li Si");
        FavoritesActivity.Companion.startForChat(RuntimeEnvironment.getApplication(), chat);
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View row = waitFor(favorites, "Lunch at noon?");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        DialogFragment send = null;
        for (long end = Wait.deadline(); send == null && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            send = (DialogFragment) favorites.getSupportFragmentManager().findFragmentByTag(FavoriteSendDialog.class.getSimpleName());
        }
        ((AlertDialog) send.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (long end = Wait.deadline(); !backend.store().messages().toString().contains("Lunch at noon?") && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(backend.store().messages().toString().contains("Lunch at noon?"));
    }

    @Test
    public void aKeptChatRecordOpensItsMessages() throws Exception {
        ElementMergeMsg record = new ElementMergeMsg();
        record.add(message(MessageType.SubType.MESSAGE_CHAT_COMMON, "Ship the release on Friday"));
        Intent next = tapKept(message(MessageType.SubType.MESSAGE_CHAT_MERGE, record.toString()), "Ship the release on Friday");
        assertEquals(MergeMsgListActivity.class.getName(), next.getComponent().getClassName());
        MergeMsgListActivity list = Robolectric.buildActivity(MergeMsgListActivity.class, next).setup().get();
        assertEquals("Release chat", list.getTitle().toString());
        assertNotNull(waitFor(list, "Ship the release on Friday"));
    }

    @Test
    public void aKeptImageOpensInThePreview() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = backend.rest().fileUrl(backend.store().putFile("poster.png", png.toByteArray()));
        Favorites.Companion.getInstance(RuntimeEnvironment.getApplication()).addFavorite(MucSdk.uid(), "Zhang San",
                Favorite.SUBSCRIPTION, MessageType.SubType.MESSAGE_CHAT_IMAGE.getValue(), null, url, "Design team").blockingFirst();
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        View row = waitFor(favorites, "Design team");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FavoritePhotoPreviewActivity.class.getName(), next.getComponent().getClassName());

        FavoritePhotoPreviewActivity preview = Robolectric.buildActivity(FavoritePhotoPreviewActivity.class, next).setup().get();
        View edit = preview.findViewById(R.id.action_edit);
        for (long end = Wait.deadline(); edit.getVisibility() != View.VISIBLE && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, edit.getVisibility()); // shown once the image has loaded
    }
}
