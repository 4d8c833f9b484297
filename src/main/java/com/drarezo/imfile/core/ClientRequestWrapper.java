package com.drarezo.imfile.core;

import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.RetryPolicy;
import com.drarezo.imfile.api.logger.FileLog;
import com.drarezo.imfile.error.IMFileLocalError;
import com.drarezo.imfile.error.ServerRequestTimeoutException;
import com.drarezo.imfile.type.FileCmdType;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * One request to the file server over client: assembles the frame (again on every retry), sends
 * it, waits for the answer with the same sq and hands it to onSuccess. Without an answer in the
 * retry policy's timeout it is sent again, up to the policy's count, then onError gets a
 * ServerRequestTimeoutException. A request made with needResponse false is only sent.
 */
public abstract class ClientRequestWrapper {

    public interface Assemble {
        FileRequest run(int sq, RetryPolicy retryPolicy, int retryCount) throws Throwable;
    }

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "File-REQUEST-TIMER");
        t.setDaemon(true);
        return t;
    });

    private final FileSocketClient client;
    private final int sq;
    private final FileCmdType cmdType;
    private final String fileKey;
    private final Assemble assemble;
    private final boolean needResponse;
    private int retryCount;
    private volatile boolean cancelled;
    private ScheduledFuture<?> timeout;

    public ClientRequestWrapper(FileSocketClient client, int sq, FileCmdType cmdType, String fileKey, Assemble assemble) {
        this(client, sq, cmdType, fileKey, assemble, true);
    }

    public ClientRequestWrapper(FileSocketClient client, int sq, FileCmdType cmdType, String fileKey, Assemble assemble, boolean needResponse) {
        this.client = client;
        this.sq = sq;
        this.cmdType = cmdType;
        this.fileKey = fileKey;
        this.assemble = assemble;
        this.needResponse = needResponse;
    }

    public String getFileKey() {
        return fileKey;
    }

    public int getSq() {
        return sq;
    }

    public ClientRequestWrapper request() {
        if (cancelled || checkIfCancel()) return this;
        RetryPolicy policy = FileSDK.getOption().retryPolicy;
        FileRequest fileRequest;
        try {
            fileRequest = assemble.run(sq, policy, retryCount);
        } catch (Throwable e) {
            onError(sq, cmdType, fileKey, e);
            return this;
        }
        if (client == null) {
            onError(sq, cmdType, fileKey, new IMFileLocalError("file server client is not ready"));
            return this;
        }
        if (needResponse) {
            client.register(sq, this);
            synchronized (this) {
                timeout = TIMER.schedule(this::onTimeout, policy.getTimeoutMillis(retryCount), TimeUnit.MILLISECONDS);
            }
        }
        if (!client.send(fileRequest)) {
            client.unregister(sq);
            onConnectFailed();
        }
        return this;
    }

    /**
     * The connection this request was sent on could not be made.
     */
    void onConnectFailed() {
        stopTimer();
        onError(sq, cmdType, fileKey, new IMFileLocalError("file server connection failed"));
    }

    private void onTimeout() {
        client.unregister(sq);
        if (cancelled) return;
        if (++retryCount < FileSDK.getOption().retryPolicy.getRetryCount()) {
            FileLog.d("file request timeout, retry " + retryCount + " sq:" + sq + " cmd:" + cmdType);
            request();
        } else {
            onError(sq, cmdType, fileKey, new ServerRequestTimeoutException("sq:" + sq + ",cmd:" + cmdType));
        }
    }

    private synchronized void stopTimer() {
        if (timeout != null) timeout.cancel(false);
    }

    /**
     * The answer to this request arrived.
     */
    void onResponse(FileCmdType type, byte[] body) {
        stopTimer();
        if (cancelled) return;
        try {
            onSuccess(sq, type, fileKey, body);
        } catch (Throwable e) {
            onError(sq, type, fileKey, e);
        }
    }

    public void cancel() {
        cancelled = true;
        stopTimer();
        if (client != null) client.unregister(sq);
    }

    public abstract boolean checkIfCancel();

    public abstract void onSuccess(int sq, FileCmdType cmdType, String fileKey, byte[] bytes) throws Exception;

    public abstract void onError(int sq, FileCmdType cmdType, String fileKey, Throwable throwable);
}
