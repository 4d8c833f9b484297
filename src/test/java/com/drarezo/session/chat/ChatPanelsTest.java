package com.drarezo.session.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import android.widget.EditText;

import com.drarezo.im.api.manager.AudioManager;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.activity.MapActivity;
import com.drarezo.session.session.V5SessionFragmentTest;
import com.branoro.luckymoney.activity.CreateActivity;
import com.branoro.videorecord.record.CameraActivity;
import com.google.gson.JsonObject;
import com.milelix.Backend;
import com.milelix.Views;
import com.milelix.Wait;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalBackend;

/** The chat's input panels, opened from the send bar of V5ChatActivity. */
@RunWith(RobolectricTestRunner.class)
public class ChatPanelsTest {
    private static LocalBackend backend;
    private V5ChatActivity chat;
    private int earlier;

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
        earlier = backend.store().messages().size();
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

    private static RecyclerView shown(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list;
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Whether a message this test sent, holding [part], reaches the server. */
    private boolean storedOnServer(String part) throws InterruptedException {
        for (long end = Wait.deadline(); Wait.before(end); ) {
            if (backend.store().messages().stream().skip(earlier).anyMatch(m -> m.toString().contains(part))) return true;
            idle(1);
        }
        return false;
    }

    /** The device's gallery: one picture in the external MediaStore files table (all its columns for no projection, as the picker asks). */
    public static class Gallery extends ContentProvider {
        static File picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[]{MediaStore.MediaColumns._ID,
                    MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_ADDED,
                    MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.MIME_TYPE, "duration", "orientation"});
            Object[] values = {1L, picture.getName(), picture.getPath(), picture.length(), 1L, 1L, "image/png", 0L, 0};
            cursor.addRow(values);
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aGalleryPictureIsPreviewedAndSent() throws Exception {
        Gallery.picture = new File(chat.getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            out.write(png());
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chat.findViewById(R.id.chat_bottom_img_btn).performClick();
        Wait.until(() -> chat.findViewById(R.id.photo_recycler_view) instanceof RecyclerView
                && ((RecyclerView) chat.findViewById(R.id.photo_recycler_view)).getAdapter() != null
                && shown(chat.findViewById(R.id.photo_recycler_view)).getChildCount() == 1);
        RecyclerView strip = shown(chat.findViewById(R.id.photo_recycler_view));
        assertEquals(1, strip.getAdapter().getItemCount());
        strip.getChildAt(0).findViewById(R.id.image).performClick();

        Intent preview = shadowOf(chat).getNextStartedActivityForResult().intent;
        Activity gallery = Robolectric.buildActivity(GalleryPreviewActivity.class, preview).setup().get();
        Wait.until(() -> ((androidx.viewpager.widget.ViewPager) gallery.findViewById(R.id.viewpager)).getAdapter().getCount() == 1);
        gallery.findViewById(R.id.send_btn).performClick();
        shadowOf(chat).receiveResult(preview, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        assertTrue(storedOnServer("\"subType\":8"));
    }

    /** Taps the send bar's panel button that carries [word]. */
    private void tapWord(int word) {
        TextView label = Views.find(chat.findViewById(R.id.button_layout), chat.getString(word));
        ((android.view.ViewGroup) label.getParent()).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theSendBarsPanelButtonsAndTheStickerTabsCarryWords() throws Exception {
        View screen = chat.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        android.view.ViewGroup bar = chat.findViewById(R.id.button_layout);
        for (int word : new int[]{R.string.chat_bar_voice, R.string.chat_bar_stickers, R.string.chat_bar_photos, R.string.chat_bar_camera,
                R.string.chat_bar_video, R.string.more}) {
            TextView label = Views.find(bar, chat.getString(word));
            assertTrue(chat.getString(word), label != null && label.isShown() && label.getWidth() > 0);
        }
        openStickers();
        com.google.android.material.tabs.TabLayout tabs = chat.findViewById(R.id.tab_layout);
        Wait.until(() -> tabs.getTabCount() > 2);
        java.util.List<String> words = new java.util.ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            words.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.sticker_tab_label)).getText().toString());
        }
        assertEquals(java.util.List.of(chat.getString(R.string.add), chat.getString(R.string.sticker_tab_emoji), chat.getString(R.string.sticker_custom)),
                words.subList(0, 3));
        assertFalse(words.contains(""));
    }

    @Test
    public void thePhotoPanelsWordOpensTheGallery() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tapWord(R.string.chat_bar_photos);
        Wait.until(() -> chat.findViewById(R.id.open_gallery) != null);
        View panel = chat.findViewById(R.id.chat_gallery_panel);
        assertEquals(R.id.open_gallery, Views.find(panel, chat.getString(R.string.p_session_photo_open_gallery)).getId());
        assertEquals(R.id.p_session_image_edit, Views.find(panel, chat.getString(R.string.p_session_photo_edit)).getId());
        chat.findViewById(R.id.open_gallery).performClick();
        Wait.until(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        assertEquals(com.drarezo.matisse.internal.ui.MatisseActivity.class.getName(), shadowOf(chat).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** Waits until the sticker panel's second page (the custom stickers) shows its stickers after the header. */
    private static void customStickersShown(ViewPager2 pager) {
        Wait.until(() -> {
            RecyclerView.ViewHolder page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(1);
            return page != null && shown(page.itemView.findViewById(R.id.recycler_view)).getChildCount() > 1;
        });
    }

    /** Gives the user a custom sticker named "wave" and opens the sticker panel. */
    private ViewPager2 openStickers() {
        if (!backend.store().list("customStickers").toString().contains("c-wave")) {
            JsonObject custom = new JsonObject();
            custom.addProperty("emotionId", "c-wave");
            custom.addProperty("owner", "zhangsan");
            custom.addProperty("seq", 0);
            custom.addProperty("content", "wave");
            custom.addProperty("image", backend.store().putFile("wave.png", png()));
            backend.store().list("customStickers").add(custom);
        }
        chat.findViewById(R.id.chat_bottom_sticker_btn).performClick();
        Wait.until(() -> chat.findViewById(R.id.recycler_view) != null); // the panel's pages are made once it is laid out
        return chat.findViewById(R.id.pager);
    }

    @Test
    public void anEmojiIsTypedAndACustomStickerSentFromTheStickerPanel() throws Exception {
        ViewPager2 pager = openStickers();
        shown(chat.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        assertTrue(((EditText) chat.findViewById(R.id.chat_bottom_edit)).getText().length() > 0);

        pager.setCurrentItem(1, false);
        customStickersShown(pager);
        View page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(1).itemView;
        shown(page.findViewById(R.id.recycler_view)).getChildAt(1).performClick(); // after the header
        assertTrue(storedOnServer("c-wave"));
    }

    @Test
    public void aStickerMatchingTheTypedTextIsOfferedAndSent() throws Exception {
        ViewPager2 pager = openStickers();
        pager.setCurrentItem(1, false);
        customStickersShown(pager);
        ((EditText) chat.findViewById(R.id.chat_bottom_edit)).setText("wave");
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shown(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list)).getChildCount() > 0);
        android.widget.PopupWindow offer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView stickers = shown(offer.getContentView().findViewById(R.id.list));
        stickers.getChildAt(0).performClick();
        assertTrue(storedOnServer("c-wave"));
    }


    /** The sticker panel's tab labelled [name], or null. */
    private static com.google.android.material.tabs.TabLayout.Tab tab(com.google.android.material.tabs.TabLayout tabs, String name) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (name.contentEquals(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.sticker_tab_label)).getText())) return tabs.getTabAt(i);
        }
        return null;
    }

    /** Opening the recommended package "Faces" adds it to the user; its tab stays, its sticker is sent, and the next panel lists it. */
    @Test
    public void aRecommendedPackagesStickerIsSentFromItsTabAndThePackageStaysListed() throws Exception {
        ViewPager2 pager = openStickers();
        com.google.android.material.tabs.TabLayout tabs = chat.findViewById(R.id.tab_layout);
        Wait.until(() -> tab(tabs, "Faces") != null);
        tab(tabs, "Faces").view.performClick();
        idle(50); // the add reaches the server and the panel's list
        assertTrue("the opened package keeps its tab", tab(tabs, "Faces") != null && tab(tabs, "Faces").isSelected());
        Wait.until(() -> {
            RecyclerView.ViewHolder page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem());
            return page != null && shown(page.itemView.findViewById(R.id.recycler_view)).getChildCount() > 0;
        });
        View page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
        shown(page.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        assertTrue(storedOnServer("e1001"));

        openChat();
        openStickers();
        com.google.android.material.tabs.TabLayout again = chat.findViewById(R.id.tab_layout);
        Wait.until(() -> tab(again, "Faces") != null);
        assertTrue("the panel lists the package next time", tab(again, "Faces") != null);
    }

    /** Taps the extension panel's entry with the given label; returns the screen it starts for a result. */
    private Intent extension(int label) throws InterruptedException {
        tap(label);
        Wait.until(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        return shadowOf(chat).getNextStartedActivityForResult().intent;
    }

    private void tap(int label) throws InterruptedException {
        chat.findViewById(R.id.chat_bottom_more_btn).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        RecyclerView grid = shown(chat.findViewById(R.id.chat_add_recycler));
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.tv_chat_add_item);
            if (chat.getString(label).contentEquals(name.getText())) grid.getChildAt(i).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void textTypedInNonTraceModeIsSentAsNonTrace() throws Exception {
        tap(R.string.chat_activity_non_trace);
        ((EditText) chat.findViewById(R.id.chat_bottom_edit)).setText("read once");
        chat.findViewById(R.id.chat_send_btn).performClick();
        assertTrue(storedOnServer("\"subType\":35"));
    }

    @Test
    public void aFilePickedInThePickerIsSent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent picker = extension(R.string.chat_activity_file);
        File plan = new File(chat.getCacheDir(), "plan.txt");
        try (FileOutputStream out = new FileOutputStream(plan)) {
            out.write("the plan".getBytes());
        }
        java.util.ArrayList<String> paths = new java.util.ArrayList<>();
        paths.add(plan.getPath());
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", paths));
        assertTrue(storedOnServer("plan.txt"));
    }

    @Test
    public void aRecordedVideoIsSentWithItsCover() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent camera = extension(R.string.chat_activity_small_video);
        File cover = new File(chat.getCacheDir(), "cover.png"), clip = new File(chat.getCacheDir(), "clip.mp4");
        Files.write(cover.toPath(), png());
        Files.write(clip.toPath(), "a short clip".getBytes());
        shadowOf(chat).receiveResult(camera, CameraActivity.RESULT_RECORD, new Intent().putExtra(CameraActivity.DATA_PICTURE, cover.getPath())
                .putExtra(CameraActivity.DATA_VIDEO, clip.getPath()).putExtra(CameraActivity.DATA_DURATION, 3));
        assertTrue(storedOnServer("\"subType\":20"));
        JsonObject video = backend.store().messages().stream().skip(earlier).filter(m -> m.get("subType").getAsInt() == 20)
                .map(m -> m.getAsJsonObject("body")).findFirst().get();
        assertArrayEquals(png(), backend.store().file(video.get("fileKey").getAsString()));
        assertArrayEquals("a short clip".getBytes(), backend.store().file(video.get("videoFileKey").getAsString()));
    }

    /** Holds the voice button of the panel's voice-and-text page past a second and lets go; returns the page. */
    private static View recordATake(ChatVoiceFragment panel) throws Exception {
        View page = panel.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof ChatVoiceAddTextFragment)
                .findFirst().get().requireView();
        View button = page.findViewById(R.id.btn_voice);
        button.performLongClick();
        long held = System.currentTimeMillis();
        assertTrue(AudioManager.get().isRecording());
        // the shadowed microphone writes nothing: the clip gets its bytes here
        Files.write(Paths.get(AudioManager.get().getAudioFilePath()), "#!AMR\n".getBytes());
        while (System.currentTimeMillis() - held < 1200) idle(1); // a take under a second is dropped
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        return page;
    }

    @Test
    public void aVoiceTakeIsSentWithItsTextFromTheVoiceAndTextPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat.findViewById(R.id.chat_bottom_voice_btn).performClick();
        ChatVoiceFragment panel = (ChatVoiceFragment) chat.getSupportFragmentManager().findFragmentById(R.id.chat_voice_panel);
        panel.showVoiceType(ChatVoiceFragment.Type.VOICE_ADD_TEXT, false);
        Wait.until(() -> panel.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ChatVoiceAddTextFragment));
        View page = recordATake(panel);
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_send).getVisibility());
        panel.setMessage("see you at noon"); // the dictated text as the user left it
        page.findViewById(R.id.btn_send).performClick();
        assertTrue(storedOnServer("see you at noon"));
        JsonObject voice = backend.store().messages().stream().skip(earlier).filter(m -> m.get("subType").getAsInt() == 9)
                .map(m -> m.getAsJsonObject("body")).findFirst().get();
        assertEquals("see you at noon", voice.get("text").getAsString());
        assertArrayEquals("#!AMR\n".getBytes(), backend.store().file(voice.get("fileKey").getAsString()));
    }

    @Test
    public void theVoicePanelRebuiltAfterARotationStillRecordsAndSends() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<V5ChatActivity> controller = Robolectric.buildActivity(V5ChatActivity.class,
                V5ChatActivity.intent(RuntimeEnvironment.getApplication()).sid("lisi").uid("lisi").name("Li Si").get()).setup();
        controller.get().findViewById(R.id.chat_bottom_voice_btn).performClick();
        idle(1);
        controller.recreate();
        idle(1);
        ChatVoiceFragment panel = (ChatVoiceFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.chat_voice_panel);
        recordATake(panel);
        panel.onClickSend("after the turn"); // reaches the page on screen
        assertTrue(storedOnServer("after the turn"));
    }

    @Test
    public void aRedPacketMadeFromThePanelIsPackedForThePeerAndStaysUnpaid() throws Exception {
        int before = backend.store().list("redPackets").size();
        chat = Robolectric.buildActivity(V5ChatActivity.class, V5ChatActivity.intent(RuntimeEnvironment.getApplication())
                .sid("lisi" + backend.store().sidDelimiter + "zhangsan").uid("lisi").name("Li Si").get()).setup().get();
        tap(R.string.chat_activity_red_packets);
        Intent create = shadowOf(chat).getNextStartedActivity();
        assertEquals(CreateActivity.class.getName(), create.getComponent().getClassName());
        CreateActivity screen = Robolectric.buildActivity(CreateActivity.class, create).setup().get();
        ((EditText) screen.findViewById(R.id.total_et)).setText("1.00");
        ((EditText) screen.findViewById(R.id.greeting_et)).setText("For Li Si");
        idle(1);
        screen.findViewById(R.id.summit_btn).performClick();
        for (int i = 0; i < 100 && backend.store().list("redPackets").size() == before; i++) idle(1);
        JsonObject packet = backend.store().list("redPackets").get(before).getAsJsonObject();
        assertEquals("For Li Si", packet.get("message").getAsString());
        assertEquals("[\"lisi\"]", packet.get("receivers").toString());
        assertFalse(packet.get("paid").getAsBoolean());
    }

    @Test
    public void aLocationPickedOnTheMapIsSent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent map = extension(R.string.chat_activity_position);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        Intent picked = new Intent().putExtra("latitude", 31.23).putExtra("longitude", 121.47).putExtra("address", "People's Square");
        shadowOf(chat).receiveResult(map, Activity.RESULT_OK, picked);
        assertTrue(storedOnServer("People's Square"));
    }
}
