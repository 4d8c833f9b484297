/*
 * Throttles file transfers for the older request types. New upload and download requests wait in
 * FIFO deques until fewer than FileSDK.DEFAULT_MAX_CHANNEL_COUNT tasks of that kind are active. At
 * that point each is moved into an active map and published on a shared relay, where components
 * subscribed through observeUploadRequest or observeDownloadRequest receive it. Uploads are keyed
 * by file path and downloads by task id, both for duplicate detection and for removal. Only
 * removing an active task dispatches the next waiting one, so finished tasks must be reported
 * through the remove methods or popTaskById. A separate map links integer sequence numbers to task
 * ids.
 */
package com.drarezo.imfile.core;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;
import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.model.FileTaskInfo;
import com.drarezo.imfile.api.request.DownloadRequest;
import com.drarezo.imfile.api.request.ITcpDownloadRequest;
import com.drarezo.imfile.api.request.UploadRequest;
import com.drarezo.imfile.core.dispatcher.IMFileRequestDispatcher;
import com.drarezo.imfile.type.TranMethod;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

public class IMFileTaskQueue {

    /**
     * Waiting requests: add appends at the tail and pop takes from the head, so dispatch is
     * first-in first-out.
     */
    private static final Deque<UploadRequest> waitUploadQueue = new ConcurrentLinkedDeque<>();
    private static final Deque<DownloadRequest> waitDownloadQueue = new ConcurrentLinkedDeque<>();

    /**
     * Active uploads, keyed by file path as toUpload stores them; the map's size is what is
     * compared against the channel limit.
     */
    private static final Map<String, FileTaskInfo> uploadTaskMap = Collections.synchronizedMap(new HashMap<String, FileTaskInfo>());
    /**
     * Active downloads keyed by task id; its size is compared against the same limit for
     * downloads.
     */
    private static final Map<String, FileTaskInfo> downTaskMap = Collections.synchronizedMap(new HashMap<String, FileTaskInfo>());

    /**
     * Links a sequence number to a task id; bindSq fills it and fetchBySq drains one entry at a
     * time.
     */
    private static final Map<Integer, String> sqMap = new ConcurrentHashMap<>();

    /**
     * One relay carries both request kinds. As a publish relay it gives a subscriber only the
     * requests dispatched after it subscribed, and toSerialized lets several threads call accept.
     */
    private static final Relay<Object> requestRelay = PublishRelay.create().toSerialized();

    /**
     * Drops waiting and active uploads plus all sequence bindings; nothing is dispatched
     * afterwards, and requests already published are not recalled.
     */
    public static void clearUpload() {
        waitUploadQueue.clear();
        uploadTaskMap.clear();
        sqMap.clear();
    }

    public static void clearDownload() {
        waitDownloadQueue.clear();
        downTaskMap.clear();
    }

    public static void clear() {
        waitDownloadQueue.clear();
        waitUploadQueue.clear();
        uploadTaskMap.clear();
        downTaskMap.clear();
        sqMap.clear();
    }

    /**
     * Returns true and queues nothing when a request with the same task id is already waiting or
     * active; otherwise queues it, tries one dispatch and returns false.
     */
    public static synchronized boolean addDownloadRequest(DownloadRequest request) {
        final boolean inqueue = inQueue(request);
        if (inqueue) return true;
        IMFileTaskQueue.waitDownloadQueue.add(request);
        // Moves at most one request; if the limit is already reached the new request stays queued
        // until a removal frees a slot.
        toDownload();
        return false;
    }

    public static synchronized boolean addUploadRequest(UploadRequest request) {
        final boolean inqueue = inQueue(request);
        if (inqueue) return true;
        IMFileTaskQueue.waitUploadQueue.add(request);
        toUpload();
        return false;
    }

    public static void removeDownloadRequest(String taskId) {
        if (downTaskMap.containsKey(taskId)) {
            downTaskMap.remove(taskId);
            toDownload();
        } else {
            Iterator<DownloadRequest> it = waitDownloadQueue.iterator();
            while (it.hasNext()) {
                if (taskId.equals(it.next().getTaskId())) {
                    it.remove();
                    return;
                }
            }
        }
    }

    /**
     * Same scheme as removeDownloadRequest, but matched by file path.
     */
    public static void removeUploadRequest(String filePath) {
        if (uploadTaskMap.containsKey(filePath)) {
            uploadTaskMap.remove(filePath);
            toUpload();
        } else {
            Iterator<UploadRequest> it = waitUploadQueue.iterator();
            while (it.hasNext()) {
                if (filePath.equals(it.next().getFilePath())) {
                    it.remove();
                    return;
                }
            }
        }
    }

    private static boolean inQueue(DownloadRequest req) {
        for (DownloadRequest request : waitDownloadQueue) {
            if (req.getTaskId().equals(request.getTaskId())) {
                return true;
            }
        }
        return downTaskMap.containsKey(req.getTaskId());
    }


    private static boolean inQueue(UploadRequest req) {
        for (UploadRequest request : waitUploadQueue) {
            if (req.getFilePath().equals(request.getFilePath())) {
                return true;
            }
        }
        return uploadTaskMap.containsKey(req.getFilePath());
    }

    /**
     * Example with a limit of 2: while two uploads are active, a third stays in the deque. After
     * removeUploadRequest drops one, this call pops the third and publishes it. Each call moves at
     * most one request.
     */
    private static synchronized void toUpload() {
        if (uploadTaskMap.size() < FileSDK.DEFAULT_MAX_CHANNEL_COUNT && !waitUploadQueue.isEmpty()) {
            final UploadRequest uploadRequest = waitUploadQueue.pop();
            uploadTaskMap.put(uploadRequest.getFilePath(), null);
            requestRelay.accept(uploadRequest);
        }
    }

    private static synchronized void toDownload() {
        if (downTaskMap.size() < FileSDK.DEFAULT_MAX_CHANNEL_COUNT && !waitDownloadQueue.isEmpty()) {
            final DownloadRequest downloadRequest = waitDownloadQueue.pop();
            downTaskMap.put(downloadRequest.getTaskId(), null);
            requestRelay.accept(downloadRequest);
        }
    }


    /**
     * Filters the shared relay down to upload requests; earlier emissions are not replayed.
     */
    static Observable<UploadRequest> observeUploadRequest() {
        return requestRelay.ofType(UploadRequest.class);
    }


    static Observable<DownloadRequest> observeDownloadRequest() {
        return requestRelay.ofType(DownloadRequest.class);
    }

    static void bindSq(int sq, String taskId) {
        sqMap.put(sq, taskId);
    }

    /**
     * One-shot lookup: the binding is removed, so a second call with the same number returns null.
     */
    public static String fetchBySq(int sq) {
        final String taskId = sqMap.get(sq);
        sqMap.remove(sq);
        return taskId;
    }

    public static void bindUploadTask(String taskId, FileTaskInfo fileTaskInfo) {
        uploadTaskMap.put(taskId, fileTaskInfo);
    }

    public static void bindDownloadTask(String taskId, FileTaskInfo fileTaskInfo) {
        downTaskMap.put(taskId, fileTaskInfo);
    }

    /**
     * Matches on the task id held inside each active info rather than on the map key, and returns
     * the first match or null.
     */
    public static FileTaskInfo fetchUploadTaskByTaskId(String taskId) {
        Set<Map.Entry<String, FileTaskInfo>> entries = uploadTaskMap.entrySet();
        synchronized (uploadTaskMap) {
            for (Map.Entry<String, FileTaskInfo> uploadTaskEntry : entries) {
                FileTaskInfo uploadTask = uploadTaskEntry.getValue();
                if (uploadTask != null && taskId.equals(uploadTask.getTaskId())) {
                    return uploadTask;
                }
            }
        }
        return null;
    }

    /**
     * Any id not among active downloads is reported as UPLOAD, including ids that are not queued
     * at all.
     */
    public static TranMethod getTranMethod(String taskId) {
        if (downTaskMap.containsKey(taskId)) {
            return TranMethod.DOWNLOAD;
        } else {
            return TranMethod.UPLOAD;
        }
    }

    public static FileTaskInfo getDownloadTask(String taskId) {
        return downTaskMap.get(taskId);
    }

    public static FileTaskInfo getUploadTask(String taskId) {
        return uploadTaskMap.get(taskId);
    }

    /**
     * Takes the first request the dispatcher holds for the id. Any exception on the way, such as
     * no request or one of another type, yields false.
     */
    public static boolean isThumTask(String taskId) {
        try {
            final ITcpDownloadRequest tcpDownloadRequest =
                    (ITcpDownloadRequest) IMFileRequestDispatcher.getDownloadRequest(taskId).iterator().next();
            return tcpDownloadRequest.isThumRequest();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Downloads are checked first, and when one is found the upload side is left alone. Removing
     * an active entry also dispatches the next waiting task of that kind.
     */
    public static FileTaskInfo popTaskById(String taskId) {
        final FileTaskInfo downloadTask = getDownloadTask(taskId);
        // The info is read before removal because removal deletes the map entry.
        removeDownloadRequest(taskId);
        if (downloadTask != null) return downloadTask;
        final FileTaskInfo uploadTask = getUploadTask(taskId);
        removeUploadRequest(taskId);
        return uploadTask;
    }

}
