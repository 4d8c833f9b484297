package com.drarezo.session.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.matisse.internal.ui.MatisseActivity;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.session.V5SessionFragmentTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.Supplier;

import stubs.server.LocalBackend;

/** Pictures in a chat under native graphics, as the app runs: one sent from the gallery panel, one received from a peer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatPicturesTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** A width x height picture of one colour, written to [file] as PNG. */
    private static File picture(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The bitmap the image view of the chat's last row shows once it is no placeholder, or null. */
    private static Bitmap lastRowPicture(V5ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        Supplier<Bitmap> shown = () -> {
            list.measure(0, 0);
            list.layout(0, 0, 720, 1280);
            if (list.getChildCount() == 0) return null;
            ImageView image = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.image);
            Drawable d = image == null ? null : image.getDrawable();
            return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
        };
        Wait.until(() -> shown.get() != null);
        return shown.get();
    }

    @Test
    public void aPictureOpenedInTheGalleryIsSentWithItsBytesAndShowsInTheRow() throws Exception {
        V5SessionFragmentTest.login(backend);
        V5ChatActivity chat = Robolectric.buildActivity(V5ChatActivity.class,
                V5ChatActivity.intent(RuntimeEnvironment.getApplication()).sid("lisi").uid("lisi").name("Li Si").get()).setup().get();
        ChatPanelsTest.Gallery.picture = picture(new File(chat.getCacheDir(), "harbour.png"), 200, 150, Color.RED);
        Robolectric.setupContentProvider(ChatPanelsTest.Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chat.findViewById(R.id.chat_bottom_img_btn).performClick();
        Wait.until(() -> chat.findViewById(R.id.open_gallery) != null);
        chat.findViewById(R.id.open_gallery).performClick();

        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        MatisseActivity gallery = Robolectric.buildActivity(MatisseActivity.class, picker).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView grid = (RecyclerView) root.getChildAt(0);
        Wait.until(() -> {
            grid.measure(0, 0);
            grid.layout(0, 0, 720, 1000);
            return grid.getChildCount() == 1;
        });
        grid.getChildAt(0).performClick();
        ViewGroup bar = (ViewGroup) root.getChildAt(1);
        bar.getChildAt(bar.getChildCount() - 1).performClick(); // done
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());

        JsonObject[] sent = new JsonObject[1];
        Wait.until(() -> (sent[0] = backend.store().messages().stream().filter(m -> m.get("subType").getAsInt() == 8)
                .reduce((a, b) -> b).orElse(null)) != null);
        assertTrue("the picture's message reaches the server", sent[0] != null);
        String fileKey = sent[0].getAsJsonObject("body").get("fileKey").getAsString();
        Wait.until(() -> backend.store().file(fileKey) != null);
        assertArrayEquals(Files.readAllBytes(ChatPanelsTest.Gallery.picture.toPath()), backend.store().file(fileKey));
        Bitmap shown = lastRowPicture(chat);
        assertTrue("the row shows the picture", shown != null);
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }
}
