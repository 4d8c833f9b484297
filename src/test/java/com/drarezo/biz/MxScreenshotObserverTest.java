package com.drarezo.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.drarezo.contacts.choose.ChooseActivity;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.milelix.Backend;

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

import stubs.server.LocalBackend;

/** A screenshot saved to the media store while the app is in front shows the screenshot panel, whose forward button picks a chat for the image. */
@RunWith(RobolectricTestRunner.class)
public class MxScreenshotObserverTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Stands in for the device's media store: keeps each inserted image's relative path and tells the observers, as the system does. */
    public static class MediaImages extends ContentProvider {
        private final List<String> paths = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            Uri row = ContentUris.withAppendedId(uri, paths.size());
            getContext().getContentResolver().notifyChange(row, null);
            return row;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{paths.get((int) ContentUris.parseId(uri) - 1)});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aScreenshotShowsThePanelAndForwardsTheImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MxScreenshotObserver.tryRegisterObserver(app);
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        ContentValues photo = new ContentValues();
        photo.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Screenshots/");
        Uri shot = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        View panel = null;
        for (int i = 0; i < 300 && (panel = activity.findViewById(R.id.screenshot_layout)) == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertNotNull(panel);
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertNotEquals("the screenshot stays inside the app", "watch_screenshot", sent.getAction());
        }

        panel.findViewById(R.id.transfer_tv).performClick();
        Intent forward = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals(15, forward.getIntExtra("actionType", 0));
        assertEquals(shot, forward.getData());
    }
}
