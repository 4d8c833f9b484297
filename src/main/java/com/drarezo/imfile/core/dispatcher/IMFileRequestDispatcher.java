package com.drarezo.imfile.core.dispatcher;

import com.drarezo.imfile.api.request.ITcpDownloadRequest;
import com.drarezo.imfile.api.request.ITcpUploadRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the requests bound to each running transfer id, so several callers asking for the same
 * file share one transfer and all get its callbacks. get returns a copy (empty when none); pop
 * also unbinds.
 */
public final class IMFileRequestDispatcher {

    private static final Map<String, Set<ITcpDownloadRequest>> DOWNLOADS = new HashMap<>();
    private static final Map<String, Set<ITcpUploadRequest>> UPLOADS = new HashMap<>();

    private IMFileRequestDispatcher() {
    }

    public static synchronized void bind(ITcpDownloadRequest request) {
        DOWNLOADS.computeIfAbsent(request.getId(), k -> new LinkedHashSet<>()).add(request);
    }

    public static synchronized void bind(ITcpUploadRequest request) {
        UPLOADS.computeIfAbsent(request.getId(), k -> new LinkedHashSet<>()).add(request);
    }

    public static synchronized Set<ITcpDownloadRequest> getDownloadRequest(String id) {
        Set<ITcpDownloadRequest> set = DOWNLOADS.get(id);
        return set == null ? Collections.emptySet() : new LinkedHashSet<>(set);
    }

    public static synchronized Set<ITcpUploadRequest> getUploadRequest(String id) {
        Set<ITcpUploadRequest> set = UPLOADS.get(id);
        return set == null ? Collections.emptySet() : new LinkedHashSet<>(set);
    }

    public static synchronized Set<ITcpDownloadRequest> popDownloadRequest(String id) {
        Set<ITcpDownloadRequest> set = DOWNLOADS.remove(id);
        return set == null ? Collections.emptySet() : set;
    }

    public static synchronized Set<ITcpUploadRequest> popUploadRequest(String id) {
        Set<ITcpUploadRequest> set = UPLOADS.remove(id);
        return set == null ? Collections.emptySet() : set;
    }

    public static synchronized Set<ITcpDownloadRequest> popAllDownloadRequest() {
        Set<ITcpDownloadRequest> all = new LinkedHashSet<>();
        for (Set<ITcpDownloadRequest> set : DOWNLOADS.values()) {
            all.addAll(set);
        }
        DOWNLOADS.clear();
        return all;
    }

    public static synchronized Set<ITcpUploadRequest> popAllUploadRequest() {
        Set<ITcpUploadRequest> all = new LinkedHashSet<>();
        for (Set<ITcpUploadRequest> set : UPLOADS.values()) {
            all.addAll(set);
        }
        UPLOADS.clear();
        return all;
    }
}
