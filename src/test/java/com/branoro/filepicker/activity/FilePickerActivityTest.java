package com.branoro.filepicker.activity;

import static com.milelix.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.milelix.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** The file picker hands the checked files back to its caller when "send" is tapped; its category tabs list the media store's files. */
@RunWith(RobolectricTestRunner.class)
public class FilePickerActivityTest {
    @Test
    public void checkedFilesAreReturnedOnSend() throws Exception {
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        File file = new File(picker.getFilesDir(), "report.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("quarterly report".getBytes("UTF-8"));
        }

        picker.handleFilePath(true, file.getPath());
        picker.findViewById(R.id.file_picker_send).performClick();

        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Collections.singletonList(file.getPath()),
                shadow.getResultIntent().getStringArrayListExtra(FilePickerBaseActivity.DATA));
    }

    /** Stands in for the media store: the files of the app's files dir whose paths match the query's LIKE '%.ext' arguments (the images table: .png). */
    public static class MediaFiles extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File file : getContext().getFilesDir().listFiles()) {
                for (String like : args != null ? args : new String[]{"%.png"}) {
                    if (file.getName().endsWith(like.substring(1))) {
                        Object[] row = {cursor.getCount() + 1, file.getPath(), file.length(), file.lastModified() / 1000};
                        cursor.addRow(java.util.Arrays.copyOf(row, projection.length));
                    }
                }
            }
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
        public Uri insert(Uri uri, ContentValues values) {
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
    public void aDocumentFromTheCategoryTabIsSent() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "plan.docx"))) {
            out.write("plan".getBytes("UTF-8"));
        }
        Robolectric.setupContentProvider(MediaFiles.class, "media");
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class).setup().get();
        View category = picker.findViewById(R.id.file_picker_category_layout);
        TextView plan = null;
        for (long end = Wait.deadline(); plan == null && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            plan = find(category, "plan.docx");
        }
        View row = plan;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        picker.findViewById(R.id.file_picker_send).performClick();
        assertEquals(Collections.singletonList(new File(picker.getFilesDir(), "plan.docx").getPath()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra(FilePickerBaseActivity.DATA));
    }

    @Test
    public void aPictureFromThePictureTabIsSent() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "whiteboard.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(MediaFiles.class, "media");
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class).setup().get();
        RecyclerView grid = null;
        for (long end = Wait.deadline(); (grid == null || grid.getChildCount() == 0) && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            grid = picker.findViewById(R.id.picture_recycle_view);
        }
        grid.getChildAt(0).performClick();
        picker.findViewById(R.id.file_picker_send).performClick();
        assertEquals(Collections.singletonList(photo.getPath()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra(FilePickerBaseActivity.DATA));
    }

    @Test
    public void aFileInAFolderOfThePhoneIsSent() throws Exception {
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "Reports");
        dir.mkdirs();
        File pdf = new File(dir, "q1.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("q1".getBytes("UTF-8"));
        }
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        picker.getToolbar().findViewById(picker.getToolbarTitleId()).performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        View phone = picker.findViewById(R.id.file_picker_phone_layout);
        assertEquals(View.VISIBLE, phone.getVisibility());
        for (String name : new String[]{"Reports", "q1.pdf"}) {
            ShadowLooper.idleMainLooper();
            View row = find(phone, name);
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            row.performClick();
        }
        picker.findViewById(R.id.file_picker_send).performClick();
        assertEquals(Collections.singletonList(pdf.getPath()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra(FilePickerBaseActivity.DATA));
    }
}
