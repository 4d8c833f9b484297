package com.drarezo.session.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.activity.FileEntryActivity;
import com.drarezo.session.activity.MapActivity;
import com.drarezo.session.activity.UrlImageViewerActivity;
import com.drarezo.session.activity.VideoViewerActivity;
import com.drarezo.viewer.PdfFragment;
import com.drarezo.widget.dialog.McActionSheet;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The image, video, map, file and PDF viewers, each started the way its callers start it. */
@RunWith(RobolectricTestRunner.class)
public class ViewerScreensTest {
    private Application app;

    @Before
    public void application() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void pdfPagerListsTheDocumentsUnderTheirTitles() {
        Intent intent = new Intent(app.getPackageName() + ".PdfPagerActivity").setClass(app, PdfPagerActivity.class)
                .putExtra(PdfPagerActivity.TITLE_ARRAY, new String[]{"Rules"})
                .putExtra(PdfPagerActivity.URL_ARRAY, new String[]{"http://127.0.0.1:1/rules.pdf"});
        PdfPagerActivity pager = Robolectric.buildActivity(PdfPagerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((RecyclerView) pager.findViewById(R.id.recycle_view)).getChildCount());
        assertEquals("Rules", ((TextView) pager.findViewById(R.id.document_title)).getText().toString());
    }

    @Test
    public void urlImageViewerOpensAtTheTappedImage() {
        Intent intent = new Intent(app.getPackageName() + ".UrlImageViewer").setClass(app, UrlImageViewerActivity.class)
                .putExtra(UrlImageViewerActivity.EXTRA_URL_LIST, new ArrayList<>(List.of("http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png")))
                .putExtra(UrlImageViewerActivity.EXTRA_POSITION, 1);
        UrlImageViewerActivity viewer = Robolectric.buildActivity(UrlImageViewerActivity.class, intent).setup().get();
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.pager_number)).getText().toString());
    }

    @Test
    public void aChoiceInTheImageViewersMoreSheetClosesTheSheet() {
        Intent intent = new Intent(app.getPackageName() + ".UrlImageViewer").setClass(app, UrlImageViewerActivity.class)
                .putExtra(UrlImageViewerActivity.EXTRA_URL_LIST, new ArrayList<>(List.of("http://127.0.0.1:1/a.png")));
        UrlImageViewerActivity viewer = Robolectric.buildActivity(UrlImageViewerActivity.class, intent).setup().get();
        viewer.findViewById(R.id.more_btn).performClick();
        ShadowLooper.idleMainLooper();
        Fragment sheet = viewer.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof McActionSheet).findFirst().get();
        Dialog dialog = ((McActionSheet) sheet).getDialog();
        RecyclerView options = (RecyclerView) ((ViewGroup) sheet.requireView()).getChildAt(0);
        options.measure(0, 0);
        options.layout(0, 0, 720, 400);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView option = (TextView) options.getChildAt(i);
            if (option.getText().toString().equals(viewer.getString(R.string.photo_view_action_more_save))) option.performClick();
        }
        ShadowLooper.idleMainLooper();
        assertFalse("the sheet closes once Save to phone is chosen", dialog.isShowing());
    }

    @Test
    public void videoViewerPlaysTheGivenFile() throws Exception {
        File video = new File(app.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[64]);
        Intent intent = new Intent(app.getPackageName() + ".player").setClass(app, VideoViewerActivity.class)
                .putExtra("video_path", video.getPath()).putExtra("findInChat", false);
        VideoViewerActivity viewer = Robolectric.buildActivity(VideoViewerActivity.class, intent).setup().get();
        assertTrue(((PlayerView) viewer.findViewById(R.id.player_view)).getPlayer().getPlayWhenReady());
    }

    @Test
    public void mapNavigatesToTheSharedPlace() {
        MapActivity.navigate(app, 31.2, 121.5);
        Intent started = shadowOf(app).getNextStartedActivity();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, started).setup().get();
        shadowOf(map).clickMenuItem(R.id.action_navigation);
        assertEquals("geo:31.2,121.5", shadowOf(app).getNextStartedActivity().getData().toString());
    }

    @Test
    public void fileEntryHandsADocumentToTheInAppViewer() throws Exception {
        File pdf = new File(app.getCacheDir(), "plan.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        Intent intent = new Intent(app.getPackageName() + ".FileEntryActivity").setClass(app, FileEntryActivity.class)
                .putExtra(FileEntryActivity.EXTRA_PATH, pdf.getPath()).putExtra(FileEntryActivity.EXTRA_NAME, "plan.pdf");
        FileEntryActivity entry = Robolectric.buildActivity(FileEntryActivity.class, intent).setup().get();
        Intent open = shadowOf(entry).getNextStartedActivity();
        assertEquals(DocumentViewerActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        assertEquals("pdf", open.getStringExtra("type"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void pdfViewerHandsTheShownFileToOtherAppsAsContent() throws Exception {
        File pdf = new File(app.getCacheDir(), "plan.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        FragmentActivity viewer = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PdfFragment fragment = new PdfFragment();
        viewer.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        ReflectionHelpers.setField(fragment, "currentFile", pdf); // as open(pdf) leaves it; PdfRenderer has no Robolectric backend
        Intent open = ReflectionHelpers.callInstanceMethod(fragment, "getExtIntent");
        assertEquals("content", open.getData().getScheme());
    }
}
