package com.drarezo.imfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.biz.ImUserProfile;
import com.drarezo.im.core.ImConnect;
import com.drarezo.imfile.api.IMFileEvent;
import com.drarezo.imfile.api.UploadRequestV5Builder;
import com.drarezo.imfile.api.request.From;
import com.drarezo.muc.api.MucSdk;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import stubs.server.LocalBackend;

/** FileSDK v5 upload and download against the local file server, after the IM login set the bucket. */
@RunWith(RobolectricTestRunner.class)
public class FileSDKTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void release() {
        ImConnect.getInstance().release();
    }

    @Test
    public void uploadedFileIsStoredAndDownloadsAgain() throws Exception {
        Backend.login(backend, "zhangsan", "Pass1234");
        MIMClient.connect(new ImUserProfile(MucSdk.uid(), MucSdk.empId(), "Zhang San"));
        // the IM login fetches the file network config (cfgNetwork), which replaces the default bucket
        for (long end = Wait.deadline(); !"1".equals(FileSDK.getBucket(From.IM).getId()) && Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        byte[] content = "minutes of the Monday meeting".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), content);

        UploadRequestV5Builder upload = FileSDK.getImFileManagerV5().uploadV5(From.IM, file, null);
        IMFileEvent up = upload.get().timeout(30, TimeUnit.SECONDS).blockingFirst();
        assertEquals(String.valueOf(up.getThrowable()), IMFileEvent.STATE.DONE, up.getState());
        assertArrayEquals(content, backend.store().file(upload.getFileKey()));

        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "down.txt");
        IMFileEvent down = FileSDK.getImFileManagerV5().downloadV5(From.IM, upload.getFileKey(), null)
                .filePath(target.getPath()).get().timeout(30, TimeUnit.SECONDS).blockingFirst();
        assertEquals(String.valueOf(down.getThrowable()), IMFileEvent.STATE.DONE, down.getState());
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }
}
