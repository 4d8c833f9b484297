package com.branoro.filepicker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.drarezo.mobile.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** The file picker hands the checked files back to its caller when "send" is tapped. */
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
}
