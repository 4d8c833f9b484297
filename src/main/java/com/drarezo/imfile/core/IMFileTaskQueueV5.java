/*
 * Runs the same wait-then-dispatch throttle as IMFileTaskQueue for ITcpUploadRequest and
 * ITcpDownloadRequest, keying both kinds by getId. Requests wait in FIFO deques. Once fewer than
 * FileSDK.DEFAULT_MAX_CHANNEL_COUNT tasks of a kind are active, the head is wrapped by
 * FileTaskInfoV5.parse, stored in the active map and published on the relay exposed through
 * observeUploadRequest and observeDownloadRequest. Nearly every method is static synchronized on
 * the class, so a check-then-add or a lookup-then-remove such as popTaskById runs as one step
 * against other callers of these methods. Only removing an active task dispatches the next waiting
 * one.
 */
package com.drarezo.imfile.core;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;
import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.model.FileTaskInfoV5;
import com.drarezo.imfile.api.model.IMFileTask;
import com.drarezo.imfile.api.request.IMFileRequest;
import com.drarezo.imfile.api.request.ITcpDownloadRequest;
import com.drarezo.imfile.api.request.ITcpUploadRequest;
import com.drarezo.imfile.core.dispatcher.IMFileRequestDispatcher;
import com.drarezo.imfile.type.TranMethod;
import com.drarezo.imfile.utils.IMCoreTextUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

public class IMFileTaskQueueV5 {

    /**
     * Waiting requests: add appends at the tail and pop takes from the head.
     */
    private static final Deque<ITcpUploadRequest> waitUploadQueue = new ConcurrentLinkedDeque<>();
    private static final Deque<ITcpDownloadRequest> waitDownloadQueue = new ConcurrentLinkedDeque<>();

    /**
     * Active uploads keyed by request id, each holding the parsed task info together with its
     * request; the map's size is counted against the channel limit.
     */
    private static final Map<String, FileTaskInfoV5> uploadIngTaskMap = new ConcurrentHashMap<>();
    private static final Map<String, FileTaskInfoV5> downIngTaskMap = new ConcurrentHashMap<>();

    /**
     * Serialized publish relay shared by both kinds; subscribers receive only requests dispatched
     * after they subscribe.
     */
    private static final Relay<Object> requestRelay = PublishRelay.create().toSerialized();

    /**
     * Clears state without dispatching anything; requests already published are not recalled.
     */
    public static synchronized void clearUpload() {
        waitUploadQueue.clear();
        uploadIngTaskMap.clear();
    }

    public static synchronized void clearDownload() {
        waitDownloadQueue.clear();
        downIngTaskMap.clear();
    }

    public static synchronized void clear() {
        waitUploadQueue.clear();
        waitDownloadQueue.clear();
        uploadIngTaskMap.clear();
        downIngTaskMap.clear();
    }

    /**
     * Returns true and queues nothing when the id is already waiting or active; otherwise appends
     * the request, tries one dispatch and returns false.
     */
    public static synchronized boolean addDownloadRequest(ITcpDownloadRequest request) {
        final boolean inqueue = inQueue(request);
        if (inqueue) return true;
        waitDownloadQueue.add(request);
        toDownload();
        return false;
    }


    public static synchronized boolean addUploadRequest(ITcpUploadRequest request) {
        final boolean inqueue = inQueue(request);
        if (inqueue) return true;
        waitUploadQueue.add(request);
        toUpload();
        return false;
    }


    /**
     * Active entries are checked first: removing one frees a slot and dispatches the next waiting
     * download. Otherwise only the first waiting request with this id is dropped, and an unknown
     * id changes nothing.
     */
    public static synchronized void removeDownloadRequest(String id) {
        if (downIngTaskMap.containsKey(id)) {
            downIngTaskMap.remove(id);
            toDownload();
        } else {
            Iterator<ITcpDownloadRequest> it = waitDownloadQueue.iterator();
            while (it.hasNext()) {
                if (id.equals(it.next().getId())) {
                    it.remove();
                    return;
                }
            }
        }
    }


    public static synchronized void removeUploadRequest(String id) {
        if (uploadIngTaskMap.containsKey(id)) {
            uploadIngTaskMap.remove(id);
            toUpload();
        } else {
            Iterator<ITcpUploadRequest> it = waitUploadQueue.iterator();
            while (it.hasNext()) {
                if (id.equals(it.next().getId())) {
                    it.remove();
                    return;
                }
            }
        }
    }

    /**
     * Scans the waiting deque linearly, then checks the active map; a match in either counts as a
     * duplicate.
     */
    private static synchronized boolean inQueue(ITcpDownloadRequest req) {
        for (ITcpDownloadRequest request : waitDownloadQueue) {
            if (req.getId().equals(request.getId())) {
                return true;
            }
        }
        return downIngTaskMap.containsKey(req.getId());
    }

    private static synchronized boolean inQueue(ITcpUploadRequest req) {
        for (ITcpUploadRequest request : waitUploadQueue) {
            if (req.getId().equals(request.getId())) {
                return true;
            }
        }
        return uploadIngTaskMap.containsKey(req.getId());
    }

    /**
     * Example with a limit of 3: a fourth upload added while three are active waits. When one of
     * the three is removed, this call pops the fourth, stores its parsed info and publishes it.
     * Each call dispatches at most one request.
     */
    private static synchronized void toUpload() {
        if (uploadIngTaskMap.size() < FileSDK.DEFAULT_MAX_CHANNEL_COUNT && !waitUploadQueue.isEmpty()) {
            final ITcpUploadRequest uploadRequest = waitUploadQueue.pop();
            // The info is stored before the request is published, so a subscriber can already look
            // it up by id.
            uploadIngTaskMap.put(uploadRequest.getId(), FileTaskInfoV5.parse(uploadRequest));
            requestRelay.accept(uploadRequest);
        }
    }

    private static synchronized void toDownload() {
        if (downIngTaskMap.size() < FileSDK.DEFAULT_MAX_CHANNEL_COUNT && !waitDownloadQueue.isEmpty()) {
            final ITcpDownloadRequest downloadRequest = waitDownloadQueue.pop();
            downIngTaskMap.put(downloadRequest.getId(), FileTaskInfoV5.parse(downloadRequest));
            requestRelay.accept(downloadRequest);
        }
    }


    static Observable<ITcpUploadRequest> observeUploadRequest() {
        return requestRelay.ofType(ITcpUploadRequest.class);
    }


    static Observable<ITcpDownloadRequest> observeDownloadRequest() {
        return requestRelay.ofType(ITcpDownloadRequest.class);
    }


    /**
     * Matches each active info's request id rather than the map key, and returns the first match
     * or null.
     */
    public static synchronized FileTaskInfoV5 fetchUploadTaskById(String taskId) {
        Set<Map.Entry<String, FileTaskInfoV5>> entries = uploadIngTaskMap.entrySet();
        for (Map.Entry<String, FileTaskInfoV5> uploadTaskEntry : entries) {
            FileTaskInfoV5 uploadTask = uploadTaskEntry.getValue();
            if (taskId.equals(uploadTask.getRequestId())) {
                return uploadTask;
            }
        }
        return null;
    }

    /**
     * Unknown ids fall through to UPLOAD, so this result alone does not prove the id is known;
     * isProcess tells whether it is active.
     */
    public static synchronized TranMethod getTranMethod(String id) {
        if (downIngTaskMap.containsKey(id)) {
            return TranMethod.DOWNLOAD;
        } else {
            return TranMethod.UPLOAD;
        }
    }

    public static synchronized FileTaskInfoV5 getDownloadTask(String id) {
        return downIngTaskMap.get(id);
    }

    public static synchronized FileTaskInfoV5 getUploadTask(String id) {
        return uploadIngTaskMap.get(id);
    }


    /**
     * True only for requests still queued, not for dispatched ones; uploads are scanned before
     * downloads.
     */
    public static synchronized boolean isWaiting(String id) {
        for (ITcpUploadRequest request : waitUploadQueue) {
            if (IMCoreTextUtils.equals(request.getId(), id)) {
                return true;
            }
        }

        for (ITcpDownloadRequest request : waitDownloadQueue) {
            if (IMCoreTextUtils.equals(request.getId(), id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for dispatched tasks still held in an active map.
     */
    public static synchronized boolean isProcess(String id) {
        if (downIngTaskMap.containsKey(id)) {
            return true;
        } else {
            return uploadIngTaskMap.containsKey(id);
        }
    }

    /**
     * Takes the first request the dispatcher holds for the id. Any exception, such as no request
     * or a request of another type, yields false.
     */
    public static boolean isThumTask(String id) {
        try {
            final ITcpDownloadRequest tcpDownloadRequest =
                    (ITcpDownloadRequest) IMFileRequestDispatcher.getDownloadRequest(id).iterator().next();
            return tcpDownloadRequest.isThumRequest();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The download side is checked first, and if a download is found the upload maps are
     * untouched. The read and the removal run under one lock, so no other caller of these methods
     * sees the task between them.
     */
    public static synchronized IMFileTask popTaskById(String id) {
        final FileTaskInfoV5 downloadTask = getDownloadTask(id);
        removeDownloadRequest(id);
        if (downloadTask != null) return downloadTask;
        final FileTaskInfoV5 uploadTask = getUploadTask(id);
        removeUploadRequest(id);
        return uploadTask;
    }


    /**
     * 根据tag取出当前的请求
     */
    static synchronized List<IMFileRequest> getCurRequestByTag(Object tag) {
        // Results come in a fixed order: waiting downloads, waiting uploads, active uploads, then
        // active downloads. tag must be non-null because equals is called on it. The list is new,
        // so changing it does not alter the queues.
        final List<IMFileRequest> requests = new ArrayList<>();
        for (IMFileRequest downloadRequest : waitDownloadQueue) {
            if (tag.equals(downloadRequest.getTag())) {
                requests.add(downloadRequest);
            }
        }
        for (IMFileRequest uploadRequest : waitUploadQueue) {
            if (tag.equals(uploadRequest.getTag())) {
                requests.add(uploadRequest);
            }
        }

        Set<Map.Entry<String, FileTaskInfoV5>> entries = uploadIngTaskMap.entrySet();
        for (Map.Entry<String, FileTaskInfoV5> uploadTaskEntry : entries) {
            FileTaskInfoV5 uploadTask = uploadTaskEntry.getValue();
            // Active tasks are matched through the request kept inside their info, so a request
            // that has been dispatched can still be found by its tag.
            if (tag.equals(uploadTask.getRequest().getTag())) {
                requests.add(uploadTask.getRequest());
            }
        }
        entries = downIngTaskMap.entrySet();
        for (Map.Entry<String, FileTaskInfoV5> downloadTaskEntry : entries) {
            FileTaskInfoV5 downloadTask = downloadTaskEntry.getValue();
            if (tag.equals(downloadTask.getRequest().getTag())) {
                requests.add(downloadTask.getRequest());
            }
        }
        return requests;
    }


}
