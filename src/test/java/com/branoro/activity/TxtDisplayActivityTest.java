package com.branoro.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.drarezo.mobile.sdk.R;
import com.milelix.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A text file is shown in TxtDisplayActivity, with the title from the intent. */
@RunWith(RobolectricTestRunner.class)
public class TxtDisplayActivityTest {
    @Test
    public void aLocalTextFileIsShown() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(file.toPath(), "first line\nsecond line".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TxtDisplayActivity.class)
                .putExtra(TxtDisplayActivity.TXT_URL, file.getPath())
                .putExtra(TxtDisplayActivity.TXT_TITLE, "notes");
        TxtDisplayActivity activity = Robolectric.buildActivity(TxtDisplayActivity.class, intent).setup().get();
        TextView content = activity.findViewById(R.id.content);
        for (long end = Wait.deadline(); content.getText().length() == 0 && Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("first line\nsecond line", content.getText().toString().trim());
    }
}
