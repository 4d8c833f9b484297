/*
 * Reads and writes the JSON body of IM file messages and reports the local transfer state of their
 * files. elementFile parses a message body into an IMElementFile and caches it by mid in a shared
 * LRU cache. id and videoId then pick the fileKey or taskId from that body. Each id is routed by
 * isV5Id: ids starting with a slash go to the FileSDK V5 file manager, all others to FileManager's
 * task-id lookup. getFileState combines these checks in a fixed order, fillBody and fillVideoBody
 * write a fresh body after an upload, and onDestroy clears the cache.
 */
package com.drarezo.im.api.utils;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.manager.FileManager;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.model.FileStateInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.FileState;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.im.model.IMElementFile;
import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.logger.FileLog;
import com.drarezo.imfile.api.model.Bucket;
import com.drarezo.imfile.api.model.IMFileTask;
import com.drarezo.imfile.api.request.From;
import com.drarezo.imfile.db.IMFileStateInfo;
import com.drarezo.log.MLog;

import java.io.File;
import java.util.Collection;

/**
 * @description <p/>文件 信息
 * 可以获取 下载文件路径，文件的状态
 */
@Deprecated
public class ImMessageFileHelper {

    /**
     * Shared by all calls and keyed by message mid, holding at most 64 parsed bodies; entries are
     * added only by elementFile and removed only by eviction or onDestroy.
     */
    private static LruCache<String, IMElementFile> cacheFileMsgBody = new LruCache<>(64);

    /**
     * <p/> 是否是文件消息
     */
    public static boolean isWithV5File(IMMessage msg) {
        // A file subtype or a rich-text message counts only when its lowercased body contains the
        // quoted key filekey, so the match ignores case; a null body or one without that key
        // returns false.
        if (MessageType.isFileType(msg.getMessageSubType())) {
            if (msg.getBody() != null && msg.getBody().toLowerCase().contains("\"filekey\"")) {
                return true;
            }
        }
        if (msg.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_RICHTEXT) {
            if (msg.getBody() != null && msg.getBody().toLowerCase().contains("\"filekey\"")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取 并且填充 file 消息体（缓存）
     */
    public static IMElementFile elementFile(IMMessage msg) {
        IMElementFile imElementFile = null;
        // Messages without a mid skip the cache lookup and are always parsed fresh.
        if (TextUtils.isEmpty(msg.getMid())) {
            MLog.i("elementFile empty mid:" + msg.toString());
        } else {
            imElementFile = cacheFileMsgBody.get(msg.getMid());
        }
        // On a cache miss the body is parsed with Gson; a parse failure is logged and falls
        // through to the empty default below.
        if (imElementFile == null && msg.getBody() != null) {
            try {
                imElementFile = new Gson().fromJson(msg.getBody(), IMElementFile.class);
                // Messages with an id of 0 or less are returned uncached, so their body is parsed
                // again on every call.
                if (msg.getId() <= 0) {//数据库消息才添加缓存
                    return imElementFile;
                }
                // Bodies that still contain the %taskid_pattern% placeholder are not cached, so
                // once the body is filled in, the next call parses the new content instead of
                // hitting a stale entry under the same mid.
                if (!msg.getBody().contains("%taskid_pattern%") && !TextUtils.isEmpty(msg.getMid())) {//避免发送中的消息 mid 重复
                    cacheFileMsgBody.put(msg.getMid(), imElementFile);
                }
            } catch (Exception e) {
                LogManager.get().e(e);
            }
        }
        // Never returns null: a missing or unparsable body yields an empty IMElementFile, so
        // callers see unset fields rather than a null element.
        return imElementFile != null ? imElementFile : new IMElementFile();
    }

    /**
     * file_key 或者 task_id 都可以表示文件唯一id，务必使用此方法获取
     *
     * @return if none null, str may be taskId or fileKey, otherwise may be null
     */
    public static
    @Nullable
    String id(IMMessage msg) {
        if (msg == null) {
            return null;
        }
        // fileKey takes precedence over taskId. A body with both returns the fileKey, a body with
        // only taskId returns the taskId, and a body with neither returns null.
        IMElementFile imElementFile = elementFile(msg);
        if (imElementFile != null) {
            if (!ImTextUtils.isEmpty(imElementFile.fileKey)) {
                return imElementFile.fileKey;
            } else if (!ImTextUtils.isEmpty(imElementFile.taskId)) {
                return imElementFile.taskId;
            }
        }
        return null;
    }

    public static
    @Nullable
    String videoId(IMMessage msg) {
        if (msg == null) {
            return null;
        }
        // Same precedence as id, but over the video fields: videoFileKey first, then videoTaskId.
        IMElementFile imElementFile = elementFile(msg);
        if (imElementFile != null) {
            if (!ImTextUtils.isEmpty(imElementFile.videoFileKey)) {
                return imElementFile.videoFileKey;
            } else if (!ImTextUtils.isEmpty(imElementFile.videoTaskId)) {
                return imElementFile.videoTaskId;
            }
        }
        return null;
    }

    public static
    @Nullable
    String fileKey(IMMessage msg) {
        // Unlike id, this returns fileKey as stored, with no fallback to taskId and no null check
        // on msg.
        IMElementFile imElementFile = elementFile(msg);
        if (imElementFile != null) {
            return imElementFile.fileKey;
        }
        return null;
    }


    /**
     * Builds a video body from two finished uploads. The cover image's request id becomes fileKey
     * and the video's becomes videoFileKey, while the name and size come from the video task, and
     * both share the video task's expiry day.
     */
    public static void fillVideoBody(IMMessage msg, IMFileTask videoFileTask, IMFileTask imageFileTask) {
        IMElementFile file = new IMElementFile();

        File videoFile = new File(videoFileTask.getFilePath());
        File imageFile = new File(imageFileTask.getFilePath());

        file.fName = videoFile.getName();
        file.fSize = videoFileTask.getFileSize();

        file.coverFName = imageFile.getName();
        file.fileKey = imageFileTask.getRequestId();
        file.videoFileKey = videoFileTask.getRequestId();
        file.setExpiredDay(videoFileTask.getExpiredDay());
        file.videoExpiredDay = videoFileTask.getExpiredDay();
        // Duration comes from the extra_duration entry of the local ext JSON. If the ext is
        // missing, is not an object or lacks that key, the exception is logged and the duration
        // stays unset, but the rest of the body is still written.
        try {
            JsonParser parser = new JsonParser();
            JsonElement parse = parser.parse(msg.getMsgLocalExt());
            if (parse != null && parse.isJsonObject()) {
                JsonObject jsonObject = parse.getAsJsonObject();
                String duration = jsonObject.get("extra_duration").getAsString();
                file.setDuration(Long.parseLong(duration));
            }
        } catch (Exception e) {
            FileLog.e("", e);
        }

        // Width and height are measured on the cover image file and read from index 0 and 1 of the
        // returned array.
        int[] wh = AndroidManager.get().imageWH(imageFile.getAbsolutePath());
        file.setWidth(wh[0]);
        file.setHeight(wh[1]);

        // Replaces the whole body, so any fields it held before are dropped.
        msg.setBody(file.toJson());
    }

    /**
     * 发送文件成功后，填充body
     */
    public static void fillBody(IMMessage msg, IMFileTask fileTask) {
        // Each branch builds a new body from the task's request id and expiry day plus the local
        // file's name and on-disk length. Subtypes not listed here leave the body untouched.
        switch (msg.getMessageSubType()) {
            case MESSAGE_CHAT_NON_TRACE_IMAGE://失踪图片消息
            case MESSAGE_MIXIN_CHAT_IMAGE://富文本图片消息
            case MESSAGE_CHAT_IMAGE: {
                IMElementFile imElementFile = new IMElementFile();
                imElementFile.fileKey = fileTask.getRequestId();
                imElementFile.setExpiredDay(fileTask.getExpiredDay());
                File file = new File(fileTask.getFilePath());
                imElementFile.fName = file.getName();
                imElementFile.fSize = file.length();
                // 获取宽高
                int[] wh = AndroidManager.get().imageWH(fileTask.getFilePath());
                imElementFile.setWidth(wh[0]);
                imElementFile.setHeight(wh[1]);
                msg.setBody(new Gson().toJson(imElementFile));
                break;
            }
            case MESSAGE_MIXIN_CHAT_VIDEO:
            case MESSAGE_CHAT_AUDIO: {//语音 视频
                // If the duration cannot be read, the exception skips setBody, so the message
                // keeps its previous body.
                try {
                    IMElementFile imElementFile = new IMElementFile();
                    imElementFile.fileKey = fileTask.getRequestId();
                    imElementFile.setExpiredDay(fileTask.getExpiredDay());
                    File file = new File(fileTask.getFilePath());
                    imElementFile.fName = file.getName();
                    imElementFile.fSize = file.length();
                    JsonParser parser = new JsonParser();
                    JsonElement parse = parser.parse(msg.getMsgLocalExt());
                    if (parse != null && parse.isJsonObject()) {
                        JsonObject jsonObject = parse.getAsJsonObject();
                        String duration = jsonObject.get("extra_duration").getAsString();
                        imElementFile.setDuration(Long.parseLong(duration));
                    }
                    msg.setBody(new Gson().toJson(imElementFile));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case MESSAGE_CHAT_FILE:
            case MESSAGE_MIXIN_CHAT_IMG_FILE: {//文件消息
                IMElementFile imElementFile = new IMElementFile();
                File file = new File(fileTask.getFilePath());
                imElementFile.fileKey = fileTask.getRequestId();
                imElementFile.setExpiredDay(fileTask.getExpiredDay());
                imElementFile.fName = file.getName();
                imElementFile.fSize = file.length();
                msg.setBody(new Gson().toJson(imElementFile));
                break;
            }
        }
    }


    public static long getDuration(IMMessage msg) {
        // The duration is read from the cached or freshly parsed body.
        IMElementFile imElementFile = elementFile(msg);
        if (imElementFile != null) {
            return imElementFile.getDuration();
        }
        return 0l;
    }


    public static Bucket getBucket(IMMessage msg) {
        IMElementFile imElementFile = elementFile(msg);
        if (imElementFile != null) {
            // Delegates to the bucket-id overload, so a body without a bucketId falls back to the
            // default IM bucket.
            return getBucket(imElementFile.bucketId);
        }
        return FileSDK.getBucket(From.IM);
    }

    public static Bucket getBucket(String bucketId) {
        if (!ImTextUtils.isEmpty(bucketId)) {
            // A given bucket id gets a new Bucket that reuses the role and salt of
            // FileSDK.DEFAULT_IM_BUCKET; only the id differs.
            return new Bucket(bucketId, FileSDK.DEFAULT_IM_BUCKET.getRole(), FileSDK.DEFAULT_IM_BUCKET.getSalt());
        }
        return FileSDK.getBucket(From.IM);
    }

    /**
     * 序列化多个消息
     */
    public static void serial(Collection<IMMessage> messages) {
        // Null entries are skipped, but a null collection throws.
        for (IMMessage message : messages) {
            if (message != null) {
                serial(message);
            }
        }
    }

    /**
     * 序列化一个文件消息，提前载入内存中
     */
    public static void serial(IMMessage msg) {
        // File messages are pre-parsed through elementFile so the body can land in the cache when
        // it is cacheable; all other messages use their own serial.
        if (msg.isFileType()) {
            elementFile(msg);
        } else {
            msg.serial();
        }
    }

    public static
    @Nullable
    String filePath(String fileId) {
        try {
            // Any failure in the lookup, including a null info object, is swallowed and yields
            // null.
            if (isV5Id(fileId)) {
                IMFileStateInfo imFileStateInfo = FileSDK.getImFileManagerV5().fetchFileInfoByFileKey(fileId);
                return imFileStateInfo.getFilePath();
            } else {
                FileStateInfo fileStateInfo = FileManager.get().fetchFileInfoByTaskId(fileId);
                return fileStateInfo.getFilePath();
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static boolean isOk(String fileId) {
        // The id is URL-decoded before routing, so "%2Fabc" becomes "/abc" and is sent to the V5
        // manager.
        fileId = Uri.decode(fileId);
        if (isV5Id(fileId)) {
            IMFileStateInfo imFileStateInfo = FileSDK.getImFileManagerV5().fetchFileInfoByFileKey(fileId);
            if (imFileStateInfo != null) {
                // Done means the recorded size is positive, the path is set, the file exists and
                // its length equals the recorded size. A partial file, such as 400 of 1000 bytes,
                // returns false.
                if (imFileStateInfo.getFileSize() > 0 && !TextUtils.isEmpty(imFileStateInfo.getFilePath())) {
                    File file = new File(imFileStateInfo.getFilePath());
                    if (file.exists() && imFileStateInfo.getFileSize() == file.length()) {
                        return true;
                    }
                }
            }
        } else {
            FileStateInfo fileStateInfo = FileManager.get().fetchFileInfoByTaskId(fileId);
            if (fileStateInfo != null) {
                if (fileStateInfo.getFileSize() > 0 && !TextUtils.isEmpty(fileStateInfo.getFilePath())) {
                    File file = new File(fileStateInfo.getFilePath());
                    if (file.exists() && fileStateInfo.getFileSize() == file.length()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    public static boolean isOk(String fileId, long size) {
        // A size of zero means unknown, so the check falls back to the recorded-size comparison.
        // Otherwise the file at the resolved path must be exactly size bytes long, and the id is
        // not URL-decoded.
        if (size == 0l) {
            return isOk(fileId);
        }
        String filePath = filePath(fileId);
        if (!ImTextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            long length = file.length();
            if (size == length) {
                return true;
            }
        }
        return false;
    }


    public static boolean isOk(IMMessage msg) {
        // A local path stored in the message ext takes precedence: videos check
        // extra_video_file_path and other types check extra_file_path. An existing file there
        // counts as done without any lookup.
        if (msg.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_VIDEO
                || msg.getMessageSubType() == MessageType.SubType.MESSAGE_MIXIN_CHAT_VIDEO) {
            String localExtValue = msg.getLocalExtValue("extra_video_file_path");
            if (!ImTextUtils.isEmpty(localExtValue)) {
                if (FileUtil.isExist(localExtValue)) {
                    return true;
                }
            }
        } else {
            String localExtValue = msg.getLocalExtValue("extra_file_path");
            if (!ImTextUtils.isEmpty(localExtValue)) {
                if (FileUtil.isExist(localExtValue)) {
                    return true;
                }
            }
        }

        // Otherwise the downloaded file's length must equal fSize from the body; a path that
        // cannot be resolved returns false.
        String path = filePath(msg);
        if (ImTextUtils.isEmpty(path)) {
            return false;
        } else {
            IMElementFile imElementFile = elementFile(msg);
            return imElementFile.fSize == new File(path).length();
        }

    }

    /**
     * Ids starting with a slash are treated as V5 file keys and anything else as a FileManager
     * task id. A null id throws here.
     */
    private static boolean isV5Id(String fileId) {
        return fileId.startsWith("/");
    }

    public static boolean isWaiting(String fileId) {
        // Only V5 ids can report waiting; task ids always return false.
        if (isV5Id(fileId)) {
            return FileSDK.getImFileManagerV5().isWaiting(fileId);
        }
        return false;
    }

    public static int getErrorCode(String fileId) {
        // Lookup failures return 0, which getFileState reads as no error.
        try {
            if (isV5Id(fileId)) {
                return FileSDK.getImFileManagerV5().getErrorCode(fileId);
            } else {
                FileStateInfo fileStateInfo = FileManager.get().fetchFileInfoByTaskId(fileId);
                return fileStateInfo.getError_code();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public static boolean isProcess(String fileId) {
        boolean process = false;
        try {
            // A task id counts as in progress only when its trans state is TRANSING; failures
            // return false.
            if (isV5Id(fileId)) {
                process = FileSDK.getImFileManagerV5().isProcess(fileId);
            } else {
                FileStateInfo fileStateInfo = FileManager.get().fetchFileInfoByTaskId(fileId);
                process = fileStateInfo.getTransState() == FileStateInfo.TRANS_STATE.TRANSING;
            }
        } catch (Exception e) {
        }
        return process;
    }

    public static String filePath(IMMessage msg) {
        // Video subtypes resolve through videoId and all others through id; the three methods
        // below use the same split.
        if (msg.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_VIDEO
                || msg.getMessageSubType() == MessageType.SubType.MESSAGE_MIXIN_CHAT_VIDEO) {
            return filePath(videoId(msg));
        }
        return filePath(id(msg));
    }

    public static boolean isWaiting(IMMessage msg) {
        if (msg.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_VIDEO
                || msg.getMessageSubType() == MessageType.SubType.MESSAGE_MIXIN_CHAT_VIDEO) {
            return isWaiting(videoId(msg));
        }
        return isWaiting(id(msg));
    }

    public static int getError(IMMessage msg) {
        if (msg.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_VIDEO
                || msg.getMessageSubType() == MessageType.SubType.MESSAGE_MIXIN_CHAT_VIDEO) {
            return getErrorCode(videoId(msg));
        }
        return getErrorCode(id(msg));
    }

    public static boolean isProcess(IMMessage msg) {
        if (msg.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_VIDEO
                || msg.getMessageSubType() == MessageType.SubType.MESSAGE_MIXIN_CHAT_VIDEO) {
            return isProcess(videoId(msg));
        }
        return isProcess(id(msg));
    }

    public static FileState getFileState(String fileId) {
        // Checks run in the order done, process, waiting, then error code, so a complete file
        // reports DONE even if an old error code remains. Codes 18023, 18018 and 18008 map to
        // ERROR_EXPIRE, 18009 to ERROR_BUCKET, any other positive code to ERROR, and zero or
        // negative to NONE.
        if (isOk(fileId)) {
            return FileState.DONE;
        } else if (isProcess(fileId)) {
            return FileState.PROCESS;
        } else if (isWaiting(fileId)) {
            return FileState.WAITING;
        } else {
            int code = getErrorCode(fileId);
            if (code == 18023 || code == 18018 || code == 18008) {
                return FileState.ERROR_EXPIRE;
            } else if (code == 18009) {
                return FileState.ERROR_BUCKET;
            } else if (code > 0) {
                return FileState.ERROR;
            } else {
                return FileState.NONE;
            }
        }
    }

    public static FileState getFileState(IMMessage msg) {

        // A message with neither fileKey nor taskId is reported as ERROR before any lookup, even
        // for a video subtype. Otherwise the order and code mapping match the string overload,
        // using the video-aware checks.
        if (ImTextUtils.isEmpty(id(msg))) {
            return FileState.ERROR;
        } else if (isOk(msg)) {
            return FileState.DONE;
        } else if (isProcess(msg)) {
            return FileState.PROCESS;
        } else if (isWaiting(msg)) {
            return FileState.WAITING;
        } else {
            int code = getError(msg);
            if (code == 18023 || code == 18018 || code == 18008) {
                return FileState.ERROR_EXPIRE;
            } else if (code == 18009) {
                return FileState.ERROR_BUCKET;
            } else if (code > 0) {
                return FileState.ERROR;
            } else {
                return FileState.NONE;
            }
        }
    }

    /**
     * <pre>
     * 本地图片消息
     */
    public static boolean isLocalChatFile(IMMessage msg) {
        // A plain substring test on the raw ext text, so the key name appearing anywhere counts;
        // the JSON is not parsed.
        return msg.getMsgLocalExt() != null && msg.getMsgLocalExt().contains("extra_file_path");
    }

    /**
     * 0-1.0
     * 文件下载进度
     */
    public static float getDownloadProcess(IMMessage msg) {
        // Local files report 1 at once. Otherwise progress is bytes on disk over fSize, so 250 of
        // 1000 bytes gives 0.25. A path that cannot be resolved, or any other exception, is caught
        // and gives 0.
        if (isLocalChatFile(msg)) {
            return 1;
        }
        try {
            long fSize = elementFile(msg).fSize;
            long length = new File(filePath(msg)).length();
            return (length * 1.0f) / (fSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 暂停非 V5 文件的传输
     */
    public static void pause(String fileId, IMMessage imMessage) {
        // V5 ids are left alone; only task ids are passed to FileManager.pause.
        if (!isV5Id(fileId)) {
            FileManager.get().pause(fileId, imMessage);
        }
    }

    public static void onDestroy() {
        // Drops every cached body, so later elementFile calls parse again.
        cacheFileMsgBody.evictAll();
    }
}
