package com.branoro.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.biz.ImUserProfile;
import com.drarezo.im.core.ImConnect;
import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.request.From;
import com.drarezo.muc.api.MucSdk;
import com.milelix.Backend;
import com.milelix.Wait;

import org.apache.commons.io.IOUtils;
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

import stubs.server.LocalBackend;

/** A chat file goes up through Transfer as the chat sends it, its body gets the file key, and it downloads again. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        ImConnect.getInstance().release();
        backend.stop();
    }

    @Test
    public void aChatFileIsUploadedAndReadBack() throws Exception {
        assertTrue(MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst().isSuccess());
        MIMClient.connect(new ImUserProfile(MucSdk.uid(), MucSdk.empId(), "Zhang San"));
        for (long end = Wait.deadline(); !"1".equals(FileSDK.getBucket(From.IM).getId()) && Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "agenda.txt");
        byte[] content = "agenda of the Friday review".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), content);
        IMMessage message = new IMMessage();
        message.setType(1);
        message.setSubType(MessageType.SubType.MESSAGE_CHAT_FILE.getValue());
        ElementFileFactory.withElementFile(message, file.getPath());

        boolean[] done = {false};
        TransferRequest request = Transfer.upload(file.getPath(), message).toId("lisi").listener(new SimpleTransferListener() {
            @Override
            public void onSuccess(TransferRequest r, TransferStateInfo info) {
                Transfer.fillBody(message, r, info);
                done[0] = true;
            }
        }).build();
        Transfer.start(request);
        for (long end = Wait.deadline(); !done[0] && Wait.before(end); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done[0]);
        String key = TransferQuery.id(message);
        assertArrayEquals(content, backend.store().file(key));
        assertArrayEquals(content, IOUtils.toByteArray(Transfer.inputStream(message, null, 0)));
    }
}
