package com.drarezo.session.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.drarezo.mobile.sdk.R;
import com.milelix.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** A file the viewer cannot render shows its name and hands the file on to another app. */
@RunWith(RobolectricTestRunner.class)
public class DocumentViewerActivityTest {

    @Test
    public void anUnsupportedFileIsShownByNameAndOpensElsewhere() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.xyz");
        Files.write(file.toPath(), "notes".getBytes());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentViewerActivity.class);
        intent.putExtra(DocumentViewerActivity.EXTRA_PATH, file.getPath());
        intent.putExtra(DocumentViewerActivity.EXTRA_ENABLE_FOREIGN, true);
        DocumentViewerActivity viewer = Robolectric.buildActivity(DocumentViewerActivity.class, intent).setup().get();
        Wait.until(() -> viewer.getSupportFragmentManager().findFragmentById(R.id.container) instanceof UnsupportedFileFragment
                && viewer.findViewById(R.id.name) != null);
        assertTrue(viewer.getSupportFragmentManager().findFragmentById(R.id.container) instanceof UnsupportedFileFragment);
        assertEquals("notes.xyz", ((TextView) viewer.findViewById(R.id.name)).getText().toString());

        viewer.findViewById(R.id.button).performClick();
        Intent open = shadowOf(viewer).getNextStartedActivity();
        assertEquals(viewer.getPackageName() + ".FileEntryActivity", open.getAction());
        assertEquals(file.getPath(), open.getStringExtra("path"));
    }
}
