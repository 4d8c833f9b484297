/*
 * Resolves an IM message from Glide options or the mc URI's query parameters, narrows a rich-text
 * message to one image element, and gives Glide an InputStream for that message's file. loadData
 * picks the source in this order: a state-only string when only_state is set, then a local file
 * path stored in the message's local extension JSON, then a download from the transfer layer at a
 * thumbnail level taken from the URI or the options. The open stream and any download task are
 * kept in fields so cleanup and cancel can close the stream and stop the download later.
 */
package com.branoro.glide.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.model.ElementRichText;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.type.MessageType;
import com.drarezo.log.MLog;
import com.branoro.transfer.DownloadTask;
import com.branoro.transfer.Transfer;
import com.branoro.transfer.TransferQuery;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class IMUriFetcher implements DataFetcher<InputStream> {
    private final Uri mUri;
    private final Options mOptions;
    /**
     * Set either from a local file or from the download task; closed and cleared by cleanup.
     */
    private InputStream mInputStream;
    public static final String PARAM_MID = "mid";
    public static final String PARAM_ID = "id";
    public static final String PARAM_INDEX = "index";
    public static final String PARAM_FILE_KEY = "file_key";
    public static final String PARAM_TASK_ID = "taskid";
    public static final String PARAM_ONLY_STATE = "only_state";//只获取文件状态，不返回流
    public static final String PARAM_RAW = "raw";
    public static final String PARAM_THUM = "thum";
    public static final String IMAGE_TYPE = "image";
    public static final String AUDIO_TYPE = "audio";
    public static final String FILE_TYPE = "file";
    public static final String VIDEO_TYPE = "video";
    /**
     * Set only when a download was started, so cancel can stop it; stays null for state-only and
     * local-file loads.
     */
    private DownloadTask downloadTask;
    /**
     * Kept as a field so the catch block can log whichever message was resolved before a failure,
     * or null if none was.
     */
    private IMMessage message;

    IMUriFetcher(Context context, Uri uri, Options options) {
        this.mUri = uri;
        this.mOptions = options;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        try {
            int id = 0;
            String idStr = mUri.getQueryParameter(PARAM_ID);
            String midStr = mUri.getQueryParameter(PARAM_MID);
            // An IMMessage passed in Options wins, then a lookup by mid, then by numeric id; each
            // later step runs only while message is still null.
            message = mOptions.get(IMUriLoader.MSG);
            if (message == null && !TextUtils.isEmpty(midStr)) {
                message = MessageManager.get().queryByMid(midStr);
            }
            // An id of "0" counts as absent; a non-numeric id makes parseInt throw, and the catch
            // below reports that through onLoadFailed.
            if (message == null && !TextUtils.isEmpty(idStr) && !"0".equals(idStr)) {
                id = Integer.parseInt(idStr);
                message = MessageManager.get().queryById(id);
            }
            if (message == null) {
                throw new IllegalArgumentException("Message can not be null." + "Uri:" + mUri.toString());
            }
            if (message.getMessageSubType() == MessageType.SubType.MESSAGE_CHAT_RICHTEXT) {
                ElementRichText elementRichText = (ElementRichText) mOptions.get(IMUriLoader.ELEMENT);
                if (elementRichText != null) {//配置了element,则直接去取
                    // Mid and body are changed on the result of clone(), not on the resolved
                    // message object. The "#" suffix gives each element its own transfer key: mid
                    // "m1" with index 2 becomes "m1#2", and with index -1 and id "e5" it becomes
                    // "m1#e5".
                    message = message.clone();
                    if (elementRichText.getIndex() == -1) {//后端没有下发index,需要根据id下载图片
                        message.setMid(message.getMid() + "#" + elementRichText.getId());
                    } else {
                        message.setMid(message.getMid() + "#" + elementRichText.getIndex());
                    }
                    message.setBody(elementRichText.toString());
                    //已经是单图了,直接降级处理
                    message.setSubType(MessageType.SubType.MESSAGE_CHAT_IMAGE.getValue());
                } else {
                    // The body is parsed, and the first image element whose non-empty file_key or
                    // taskid equals the matching URI parameter is used.
                    message.serial();
                    List<ElementRichText> richTextElements = message.getBodyElement();
                    // 根据 file_key 或 taskid 在消息体中查找对应的图片元素
                    if (richTextElements != null) {
                        for (int i = 0; i < richTextElements.size(); i++) {
                            ElementRichText element = richTextElements.get(i);
                            boolean isImage = IMAGE_TYPE.equals(element.getType());
                            if (isImage && ((!TextUtils.isEmpty(element.getFileKey()) && TextUtils.equals(element.getFileKey(), mUri.getQueryParameter(PARAM_FILE_KEY))) || (!TextUtils.isEmpty(element.getTaskId()) && TextUtils.equals(element.getTaskId(), mUri.getQueryParameter(PARAM_TASK_ID))))) {
                                message = message.clone();
                                if (element.getIndex() == -1) {//后端没有下发index,需要根据id下载图片
                                    message.setMid(message.getMid() + "#" + element.getId());
                                } else {
                                    message.setMid(message.getMid() + "#" + element.getIndex());
                                }
                                message.setBody(IMMessage.getGson().toJson(element));
                                //已经是单图了,直接降级处理
                                message.setSubType(MessageType.SubType.MESSAGE_CHAT_IMAGE.getValue());
                                break;
                            }
                        }
                    }
                }
            }
            // Returns the name of the transfer file state as UTF-8 bytes instead of file data, and
            // never starts a download.
            boolean onlyState = mUri.getBooleanQueryParameter(PARAM_ONLY_STATE, false);
            if (onlyState) {
                callback.onDataReady(IOUtils.toInputStream(TransferQuery.getFileState(message).name(), "UTF-8"));
                return;
            }
            if (isLocalChatFile(message)) {
                TypeToken<Map<String, String>> typeToken = new TypeToken<Map<String, String>>() {
                };
                // A local file is used only when "extra_file_path" is present and names an
                // existing file; otherwise mInputStream stays null and the download path below
                // runs.
                Map<String, String> msgLocalExt = new Gson().fromJson(message.getMsgLocalExt(), typeToken.getType());
                if (msgLocalExt != null) {
                    String localPath = msgLocalExt.get("extra_file_path");
                    if (!TextUtils.isEmpty(localPath)) {
                        File file = new File(localPath);
                        if (file.exists()) {
                            mInputStream = new FileInputStream(file);
                        }
                    }
                }
            }
            if (mInputStream == null) {
                downloadTask = Transfer.downloadTask(message, null, getThumbLevel());
                mInputStream = downloadTask.inputStream();
            }
            callback.onDataReady(mInputStream);
        } catch (Exception e) {
            MLog.i(message);
            MLog.i(e);
            callback.onLoadFailed(e);
        }
    }

    /**
     * Only a substring check on the raw local extension; the JSON is parsed later in loadData. It
     * is always false for state-only requests.
     */
    private boolean isLocalChatFile(IMMessage message) {
        boolean onlyState = mUri.getBooleanQueryParameter(PARAM_ONLY_STATE, false);
        return !onlyState && message.getMsgLocalExt() != null && message.getMsgLocalExt().contains("extra_file_path");
    }

    /**
     * The URI's thum parameter takes precedence over the THUM option. For example, "thum=2" gives
     * 2, and "thum=abc" gives 0 because the parse fails. With no thum parameter and THUM set to 1
     * the result is 1, and with neither it is 0.
     */
    private int getThumbLevel() {
        String level = mUri.getQueryParameter(PARAM_THUM);
        if (TextUtils.isEmpty(level)) {
            Integer thum = 0;
            // Uri 中没有 thum 参数时从 mOptions 中获取
            if (mOptions != null) {
                thum = mOptions.get(IMUriLoader.THUM);
                if (thum != null) {
                    return thum;
                }
            }
        } else {
            try {
                return Integer.parseInt(level);
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public void cleanup() {
        if (mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException e) {
                MLog.e(e);
            } finally {
                mInputStream = null;
            }
        }
    }

    @Override
    public void cancel() {
        cleanup();
        if (downloadTask != null) {
            try {
                downloadTask.cancel();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
