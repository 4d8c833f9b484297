package com.drarezo.imfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.biz.ImUserProfile;
import com.drarezo.im.core.ImConnect;
import com.drarezo.imfile.api.IMFileEvent;
import com.drarezo.imfile.api.UploadRequestV5Builder;
import com.drarezo.imfile.api.request.From;
import com.drarezo.imfile.core.FileSocketClient;
import com.drarezo.imfile.core.IMFileResponseHandlerV5;
import com.drarezo.imfile.core.IMFileTaskQueueV5;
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
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;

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

    /** zhangsan logs in to the IM, whose login fetches the file network config (cfgNetwork) that replaces the default bucket. */
    private static void loginWithTheServersBucket() throws Exception {
        Backend.login(backend, "zhangsan", "Pass1234");
        MIMClient.connect(new ImUserProfile(MucSdk.uid(), MucSdk.empId(), "Zhang San"));
        for (long end = Wait.deadline(); !"1".equals(FileSDK.getBucket(From.IM).getId()) && Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void uploadedFileIsStoredAndDownloadsAgain() throws Exception {
        loginWithTheServersBucket();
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

    @Test
    public void aFinishedDownloadEndsItsStream() throws Exception {
        loginWithTheServersBucket();
        backend.store().putFile("k-done", "done.txt", "minutes".getBytes(StandardCharsets.UTF_8));
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "done.txt");
        TestObserver<IMFileEvent> download = FileSDK.getImFileManagerV5().downloadV5(From.IM, "k-done", null)
                .filePath(target.getPath()).get().test();
        assertTrue("the download's stream completes", download.awaitTerminalEvent(30, TimeUnit.SECONDS));
        download.assertComplete();
    }

    /** A file this device already holds is saved where a (v4) download is told to put it. */
    @Test
    public void aHeldFileIsSavedToTheDownloadsChosenPath() throws Exception {
        loginWithTheServersBucket();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "held.txt");
        byte[] content = "minutes".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), content);
        UploadRequestV5Builder upload = FileSDK.getImFileManagerV5().uploadV5(From.IM, file, null);
        upload.get().timeout(30, TimeUnit.SECONDS).blockingFirst();
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chosen.txt");
        FileSDK.getImFileManager().download(upload.getFileKey(), null).filePath(target.getPath()).start();
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }

    /** A copy whose file server cannot be reached fails at once, not at the end of the copy's 30 s wait. */
    @Test
    public void aCopyThatCannotReachTheFileServerFailsAtOnce() throws Exception {
        loginWithTheServersBucket();
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        FileSocketClient rec = FileSDK.getFileClientRec(), unreachable = new FileSocketClient("recClient", "127.0.0.1", closed, 1);
        FileSDK.setFileClientRec(unreachable);
        try {
            long start = System.currentTimeMillis();
            assertNull(FileSDK.getImFileManagerV5().copy(Arrays.asList(1), Arrays.asList("k-done"), "/favor"));
            assertTrue(System.currentTimeMillis() - start < 10000);
        } finally {
            FileSDK.setFileClientRec(rec);
            unreachable.shutdown();
        }
    }

    /**
     * A download asked while the caller holds the task queue (as a Glide thread does in
     * addDownloadRequest) needs a new connection while the file client's only network thread waits
     * for that queue in the answer to an earlier download: the send must not wait for the connect.
     */
    @Test
    public void aDownloadNeedingANewConnectionDoesNotWaitForTheBusyNetworkThread() throws Exception {
        loginWithTheServersBucket();
        byte[] content = "minutes of the Monday meeting".getBytes(StandardCharsets.UTF_8);
        backend.store().putFile("k-first", "first.txt", content);
        backend.store().putFile("k-second", "second.txt", content);
        File first = new File(RuntimeEnvironment.getApplication().getCacheDir(), "first.txt");
        File second = new File(RuntimeEnvironment.getApplication().getCacheDir(), "second.txt");

        ExecutorService glide = Executors.newSingleThreadExecutor();
        Future<List<TestObserver<IMFileEvent>>> held = glide.submit(() -> {
            synchronized (IMFileTaskQueueV5.class) {
                TestObserver<IMFileEvent> a = FileSDK.getImFileManagerV5().downloadV5(From.IM, "k-first", null)
                        .filePath(first.getPath()).get().take(1).test();
                // the answer to its file info request now holds the network thread at the queue
                boolean blocked = false;
                for (long end = Wait.deadline(); !blocked && Wait.before(end); Thread.sleep(20)) {
                    blocked = Thread.getAllStackTraces().entrySet().stream().anyMatch(t -> t.getKey().getState() == Thread.State.BLOCKED
                            && Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().equals(IMFileResponseHandlerV5.class.getName())));
                }
                assertTrue("network thread waits for the queue", blocked);
                TestObserver<IMFileEvent> b = FileSDK.getImFileManagerV5().downloadV5(From.IM, "k-second", null)
                        .filePath(second.getPath()).get().take(1).test();
                return Arrays.asList(a, b);
            }
        });
        List<TestObserver<IMFileEvent>> downloads;
        try {
            downloads = held.get(30, TimeUnit.SECONDS);
        } finally {
            held.cancel(true);
            glide.shutdown();
        }
        for (TestObserver<IMFileEvent> d : downloads) {
            d.awaitTerminalEvent(30, TimeUnit.SECONDS);
            IMFileEvent event = d.values().get(0);
            assertEquals(String.valueOf(event.getThrowable()), IMFileEvent.STATE.DONE, event.getState());
        }
        assertArrayEquals(content, Files.readAllBytes(first.toPath()));
        assertArrayEquals(content, Files.readAllBytes(second.toPath()));
    }
}
