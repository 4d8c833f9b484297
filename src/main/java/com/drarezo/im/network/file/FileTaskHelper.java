package com.drarezo.im.network.file;

import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.impl.FileManagerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Messages waiting on legacy (v4) file tasks: uploads are queued under the local file path until
 * the server gives them a task id, downloads under their task id.
 */
public final class FileTaskHelper {
    private static final Map<String, List<IMMessage>> TASK_MESSAGES = new HashMap<>();
    private static final Map<String, List<IMMessage>> UPLOAD_MESSAGES = new HashMap<>();

    private FileTaskHelper() {
    }

    private static void add(Map<String, List<IMMessage>> map, String key, IMMessage message) {
        List<IMMessage> list = map.get(key);
        if (list == null) map.put(key, list = new ArrayList<>());
        if (message != null && !list.contains(message)) list.add(message);
    }

    /**
     * Whether a task with this id already has waiting messages (a transfer is running).
     */
    public static synchronized boolean addTaskMessage(String taskId, IMMessage message) {
        boolean running = TASK_MESSAGES.containsKey(taskId);
        add(TASK_MESSAGES, taskId, message);
        return running;
    }

    public static synchronized boolean addUploadMessage(String filePath, IMMessage message) {
        boolean running = UPLOAD_MESSAGES.containsKey(filePath);
        add(UPLOAD_MESSAGES, filePath, message);
        return running;
    }

    public static synchronized void addUploadFileQueue(String taskId, List<IMMessage> messages) {
        for (IMMessage m : messages) add(TASK_MESSAGES, taskId, m);
        if (messages.isEmpty()) add(TASK_MESSAGES, taskId, null);
    }

    public static synchronized List<IMMessage> popUploadMessagesByFilepath(String filePath) {
        List<IMMessage> list = UPLOAD_MESSAGES.remove(filePath);
        return list == null ? new ArrayList<>() : list;
    }

    public static synchronized List<IMMessage> popAllMessagesByTaskId(String taskId) {
        List<IMMessage> list = TASK_MESSAGES.remove(taskId);
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * The file connection dropped: every waiting transfer fails.
     */
    public static void onConnectFail(FileSocketClient client) {
        Set<String> tasks, paths;
        synchronized (FileTaskHelper.class) {
            tasks = new HashSet<>(TASK_MESSAGES.keySet());
            paths = new HashSet<>(UPLOAD_MESSAGES.keySet());
        }
        int code = AndroidManager.get().stringId("file_err_connect_fail");
        for (String taskId : tasks) FileManagerImpl.handlerError(taskId, code);
        for (String path : paths) FileManagerImpl.handlerUploadError(path, code);
    }
}
