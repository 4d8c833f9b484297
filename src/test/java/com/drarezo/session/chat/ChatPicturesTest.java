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

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.drarezo.im.api.MIMClientTest;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.imfile.api.pb.IMFileV5;
import com.drarezo.matisse.internal.ui.MatisseActivity;
import com.drarezo.mobile.sdk.R;
import com.drarezo.session.activity.ImageViewerActivity;
import com.drarezo.session.session.V5SessionFragmentTest;
import com.drarezo.session.widget.biv.view.BigImageView;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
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

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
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

    /** Whether the image view of the chat's last row comes to show a picture of [color] (not its placeholder). */
    private static boolean lastRowShows(V5ChatActivity chat, int color) {
        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        Supplier<Bitmap> shown = () -> {
            list.measure(0, 0);
            list.layout(0, 0, 720, 1280);
            if (list.getChildCount() == 0) return null;
            ImageView image = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.image);
            Drawable d = image == null ? null : image.getDrawable();
            return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
        };
        BooleanSupplier shows = () -> shown.get() != null && shown.get().getPixel(shown.get().getWidth() / 2, shown.get().getHeight() / 2) == color;
        Wait.until(shows);
        return shows.getAsBoolean();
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
        Wait.until(() -> (sent[0] = backend.store().messages().stream().filter(m -> m.get("subType").getAsInt() == 8 && "zhangsan".equals(m.get("fId").getAsString()))
                .reduce((a, b) -> b).orElse(null)) != null);
        assertTrue("the picture's message reaches the server", sent[0] != null);
        String fileKey = sent[0].getAsJsonObject("body").get("fileKey").getAsString();
        Wait.until(() -> backend.store().file(fileKey) != null);
        assertArrayEquals(Files.readAllBytes(ChatPanelsTest.Gallery.picture.toPath()), backend.store().file(fileKey));
        assertTrue("the row shows the picture", lastRowShows(chat, Color.RED));
    }

    /** A picture picked in the gallery stays picked when the gallery is rebuilt by a rotation, and is what done returns. */
    @Test
    public void aPickInTheGalleryOutlivesARotation() throws Exception {
        V5SessionFragmentTest.login(backend);
        V5ChatActivity chat = Robolectric.buildActivity(V5ChatActivity.class,
                V5ChatActivity.intent(RuntimeEnvironment.getApplication()).sid("lisi").uid("lisi").name("Li Si").get()).setup().get();
        ChatPanelsTest.Gallery.picture = picture(new File(chat.getCacheDir(), "pier.png"), 200, 150, Color.BLUE);
        Robolectric.setupContentProvider(ChatPanelsTest.Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chat.findViewById(R.id.chat_bottom_img_btn).performClick();
        Wait.until(() -> chat.findViewById(R.id.open_gallery) != null);
        chat.findViewById(R.id.open_gallery).performClick();

        org.robolectric.android.controller.ActivityController<MatisseActivity> gallery = Robolectric.buildActivity(MatisseActivity.class,
                shadowOf(chat).getNextStartedActivityForResult().intent).setup();
        Supplier<ViewGroup> root = () -> (ViewGroup) ((ViewGroup) gallery.get().findViewById(android.R.id.content)).getChildAt(0);
        Wait.until(() -> {
            RecyclerView grid = (RecyclerView) root.get().getChildAt(0);
            grid.measure(0, 0);
            grid.layout(0, 0, 720, 1000);
            return grid.getChildCount() == 1;
        });
        ((RecyclerView) root.get().getChildAt(0)).getChildAt(0).performClick();
        gallery.recreate();
        ViewGroup bar = (ViewGroup) root.get().getChildAt(1);
        bar.getChildAt(bar.getChildCount() - 1).performClick(); // done
        Intent result = shadowOf(gallery.get()).getResultIntent();
        assertEquals(Arrays.asList(ChatPanelsTest.Gallery.picture.getPath()), result.getStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH));
    }

    /** Writes one file-server frame: type 0x28 | len | sq(2) cmd(1) protobuf | CRC16 (not checked by the server). */
    private static void frame(DataOutputStream out, int sq, int cmd, MessageLite m) throws Exception {
        byte[] pb = m.toByteArray();
        out.writeByte(0x28);
        out.writeInt(pb.length + 3);
        out.writeShort(sq);
        out.writeByte(cmd);
        out.write(pb);
        out.writeShort(0);
        out.flush();
    }

    /** The peer's file client uploads [data] under [fileKey] asking for its thumbnails, as IMFileSenderV5 does, and answers the server's pulls until it reports the file stored. */
    private static void peerUploads(String fileKey, String name, byte[] data) throws Exception {
        try (Socket socket = new Socket("127.0.0.1", backend.filePort())) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
            frame(out, 1, 0x33, IMFileV5.FileUploadReq.newBuilder().setBucketId(1).setFileKey(fileKey).setFileMd5(md5)
                    .setFileSize(data.length).setFileName(name).setAction("tn1,tn5").build());
            for (int cmd = 0; cmd != 0x3A; ) {
                in.readByte();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                in.readShort();
                cmd = body[2];
                if (cmd == 0x35) { // the server pulls a block
                    IMFileV5.FilePullDataReq pull = IMFileV5.FilePullDataReq.parseFrom(Arrays.copyOfRange(body, 3, body.length));
                    int off = (int) pull.getDataOffset();
                    frame(out, ((body[0] & 0xff) << 8) | (body[1] & 0xff), 0x36, IMFileV5.FilePullDataRsp.newBuilder().setFileKey(fileKey)
                            .setDataOffset(off).setFileData(ByteString.copyFrom(data, off, (int) pull.getDataSize())).build());
                }
            }
        }
    }

    /** The image the viewer's page shows once its file is read (null while loading or failed). */
    private static SubsamplingScaleImageView viewerImage(ImageViewerActivity viewer) {
        RecyclerView pages = (RecyclerView) ((ViewGroup) viewer.findViewById(R.id.viewpager)).getChildAt(0);
        pages.measure(0, 0);
        pages.layout(0, 0, 720, 1280);
        if (pages.getChildCount() == 0) return null;
        View main = ((BigImageView) pages.getChildAt(0).findViewById(R.id.image_view)).getMainView();
        return main instanceof SubsamplingScaleImageView && ((SubsamplingScaleImageView) main).getSWidth() > 0 ? (SubsamplingScaleImageView) main : null;
    }

    /** lisi's picture, uploaded and sent as the app sends one, shows its thumbnail in the row and the viewer, and the viewer's "View original" shows the original. */
    @Test
    public void aPeersPictureShowsItsThumbnailsAndOnRequestItsOriginal() throws Exception {
        File file = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "sunset.png"), 600, 400, Color.BLUE);
        byte[] data = Files.readAllBytes(file.toPath());
        String fileKey = "/lisi-sunset.png", chatSid = "lisi" + backend.store().sidDelimiter + "zhangsan";
        peerUploads(fileKey, "sunset.png", data);
        V5SessionFragmentTest.connect(backend);
        try (Socket lisi = new Socket("127.0.0.1", backend.imPort())) {
            String token = backend.store().login("lisi", "local-app-key", "1", "pc-lisi").token;
            MIMClientTest.request(lisi, 1, "auth", "login", "{login:{account:'lisi',accessToken:'" + token + "',os:'pc',deviceId:'pc-lisi'}}");
            String mid = MIMClientTest.request(lisi, 2, "talk", "sendMsg", "{msg:{sId:'" + chatSid + "',toId:'zhangsan',type:1,subType:8,cMid:'c-8',"
                    + "body:'{\"fSize\":" + data.length + ",\"fName\":\"sunset.png\",\"bucketId\":\"1\",\"fileKey\":\"" + fileKey
                    + "\",\"width\":600,\"height\":400,\"protocol\":\"file5\"}'}}").getAsJsonObject("data").getAsJsonObject("msg").get("mid").getAsString();
            Wait.until(() -> MessageManager.get().queryByMid(mid) != null);
        }
        V5ChatActivity chat = Robolectric.buildActivity(V5ChatActivity.class,
                V5ChatActivity.intent(RuntimeEnvironment.getApplication()).sid(chatSid).uid("lisi").name("Li Si").get()).setup().get();
        assertTrue("the row shows the thumbnail", lastRowShows(chat, Color.BLUE));

        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.bubble_layout).performClick();
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        Wait.until(() -> viewerImage(viewer) != null);
        assertTrue("the viewer shows the thumbnail", viewerImage(viewer) != null);
        assertEquals(120, viewerImage(viewer).getSWidth());
        assertEquals("View original stays until tapped", View.VISIBLE, viewer.findViewById(R.id.download_btn).getVisibility());
        viewer.findViewById(R.id.download_btn).performClick();
        Wait.until(() -> viewerImage(viewer) != null && viewerImage(viewer).getSWidth() == 600);
        assertEquals(600, viewerImage(viewer).getSWidth());
        assertEquals(400, viewerImage(viewer).getSHeight());
    }
}
