/*
 * Routes file upload and download requests and fans their transfer events out to a chain of
 * interceptors. The public upload and download calls validate a request and let the interceptors
 * veto it. They then bind it to IMFileRequestDispatcher and push it onto the legacy or the V5 task
 * queue, whose pop thread hands it to IMFileSender or IMFileSenderV5. Transfer events come back
 * through the on* methods, which look up every request bound to the request id and call each
 * interceptor in list order. Terminal events (done, error, cancel, disconnect) pop the bindings,
 * while start and progress only read them.
 */
package com.drarezo.imfile.core;

import com.drarezo.im.api.manager.IMTime;
import com.drarezo.im.api.utils.BasicThreadFactory;
import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.listenter.IUploadListener;
import com.drarezo.imfile.api.logger.FileLog;
import com.drarezo.imfile.api.model.FileTaskInfoV5;
import com.drarezo.imfile.api.model.IMFileTask;
import com.drarezo.imfile.api.request.DownloadRequest;
import com.drarezo.imfile.api.request.DownloadRequestV5;
import com.drarezo.imfile.api.request.IMFileRequest;
import com.drarezo.imfile.api.request.ITcpDownloadRequest;
import com.drarezo.imfile.api.request.ITcpUploadRequest;
import com.drarezo.imfile.api.request.UploadRequest;
import com.drarezo.imfile.api.request.UploadRequestV5;
import com.drarezo.imfile.core.dispatcher.IMFileRequestDispatcher;
import com.drarezo.imfile.core.interceptor.IMFileDBInterceptor;
import com.drarezo.imfile.core.interceptor.IMFileListenerInterceptor;
import com.drarezo.imfile.core.interceptor.IMFileLogInterceptor;
import com.drarezo.imfile.core.interceptor.IMFileRxInterceptor;
import com.drarezo.imfile.core.interceptor.IMFileTranInterceptor;
import com.drarezo.imfile.db.IMFileStateInfo;
import com.drarezo.imfile.error.IMFileLocalError;
import com.drarezo.imfile.type.TranMethod;
import com.drarezo.imfile.utils.FileUtil;
import com.drarezo.imfile.utils.IMCoreTextUtils;
import com.drarezo.imfile.utils.McFileMD5;
import com.drarezo.imfile.utils.ProfileUtil;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class IMFileCore {
    /**
     * Prefixes for protocol log lines, each naming the direction, the step and the command number
     * in decimal and hex.
     */
    public static final String LOG_PRE_UPLOAD_REC_TASK_ID = "<<<< rec (上传,获取文件信息) cmd(52 0x34):";
    static final String LOG_PRE_UPLOAD_SEND_FILE_INFO = ">>>> send (文件上传请求) cmd(51 0x33):";
    public static final String LOG_PRE_UPLOAD_REC_PULL_DATA = "<<<< rec (上传,文件数据请求) cmd(53 0x35):";
    static final String LOG_PRE_UPLOAD_SEND_FILE_DATA = ">>>> send (上传,文件数据响应) cmd(54 0x36):";

    public static final String LOG_PRE_DOWN_PULL_DATA_REQ = ">>>> send (下载,文件数据请求) cmd(53 0x35):";
    public static final String LOG_PRE_DOWN_PULL_DATA_RSP = "<<<< rec (下载,文件数据响应) cmd(54 0x36):";
    public static final String LOG_PRE_COPY_REQ = ">>>> send (文件拷贝请求) cmd(59 0x3B):";
    public static final String LOG_PRE_COPY_RSP = "<<<< rec (文件拷贝响应) cmd(60 0x3C):";

    public static final String LOG_PRE_UPLOAD_REC_FILE_REQ = ">>>> send (文件信息请求) cmd(55 0x37):";
    public static final String LOG_PRE_UPLOAD_REC_FILE_RSP = "<<<< rec (文件信息响应) cmd(56 0x38):";
    public static final String LOG_PRE_DONE = "<<<< rec (成功) cmd(58 0x3A):";

    public static final String LOG_UPDATE_STATE_DATA_REQ = "<<<< send 修改状态 cmd(37 0x39):";

    /**
     * Volatile so the double-checked null test in getInstance reads a published reference.
     */
    private static volatile IMFileCore instance;

    /**
     * Creates the singleton and runs init once, inside the class lock, so the queue subscriptions
     * and interceptors are set up a single time.
     */
    public static IMFileCore getInstance() {
        if (instance == null) {
            synchronized (IMFileCore.class) {
                if (instance == null) {
                    IMFileCore core = new IMFileCore();
                    core.init();
                    instance = core;
                }
            }
        }
        return instance;
    }

    /**
     * Every callback walks this list in insertion order: log (debug builds only), DB (only when
     * FileSDK.withDB), listener, then Rx.
     */
    private final List<IMFileTranInterceptor> interceptors = new ArrayList<>();
    /**
     * One thread with an unbounded queue, so all four queue streams are popped one item at a time
     * on the same daemon thread. With an unbounded queue, the discard policy only applies to tasks
     * rejected after shutdown.
     */
    private final Scheduler queuePopScheduler = Schedulers.from(new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new BasicThreadFactory.Builder().namingPattern("File-QUEUE-POP-%d").daemon(true).build(), new ThreadPoolExecutor.DiscardPolicy()));

    /**
     * Converts the IMTime clock to whole seconds by truncating. For example, 1700000000999 ms
     * becomes 1700000000.
     */
    public static int getAccessTime() {
        return (int) (IMTime.currentTimeMillis() / 1000);
    }

    private void init() {
        // For each legacy upload popped from the queue, a fresh id is taken from
        // ProfileUtil.incrementAndGet7f and bound to the file path via bindSq before IMFileSender
        // starts, so the pairing already exists when the send begins.
        IMFileTaskQueue.observeUploadRequest()
                .subscribeOn(queuePopScheduler)
                .subscribe(uploadRequestTaskTask -> {
                    int taskId = ProfileUtil.incrementAndGet7f();
                    IMFileTaskQueue.bindSq(taskId, uploadRequestTaskTask.getFilePath());
                    IMFileSender.upload(taskId, uploadRequestTaskTask);
                });
        // Legacy downloads also get a fresh id per pop, but no bindSq pairing.
        IMFileTaskQueue.observeDownloadRequest()
                .subscribeOn(queuePopScheduler)
                .subscribe(
                        downloadRequest -> IMFileSender.download(ProfileUtil.incrementAndGet7f(), downloadRequest));

        // V5 stream: items that are not UploadRequestV5 are dropped without any callback.
        IMFileTaskQueueV5.observeUploadRequest()
                .subscribeOn(queuePopScheduler)
                .subscribe(uploadRequestTaskTask -> {
                    if (uploadRequestTaskTask instanceof UploadRequestV5) {
                        IMFileSenderV5.upload((UploadRequestV5) uploadRequestTaskTask);
                    }
                });
        IMFileTaskQueueV5.observeDownloadRequest()
                .subscribeOn(queuePopScheduler)
                .subscribe(
                        downloadRequest -> {
                            if (downloadRequest instanceof DownloadRequestV5) {
                                IMFileSenderV5.download((DownloadRequestV5) downloadRequest);
                            }
                        });
        // Registration order here fixes the order in which interceptors see every event.
        if (FileSDK.isDebug()) {
            interceptors.add(new IMFileLogInterceptor());
        }
        //noinspection ConstantConditions
        if (FileSDK.withDB){
            interceptors.add(new IMFileDBInterceptor());
        }
        interceptors.add(new IMFileListenerInterceptor());
        interceptors.add(new IMFileRxInterceptor());
    }

    /**
     * 上传接口
     */
    public void upload(ITcpUploadRequest uploadRequest) {
        // A missing file is reported straight to the request's listeners and returns before any
        // interceptor runs or anything is queued.
        if (!check(uploadRequest))return;
        // If any interceptor vetoes, the request is neither bound nor queued.
        if (onPre(uploadRequest)) return;
        // The extension match is case-sensitive, so "a.PNG" does not get a thumbnail flag.
        if(isImage(uploadRequest.getFilePath())){
            uploadRequest.setNeedThum(true);
        }
        // Binding happens before enqueueing so the sender's callbacks can already find the request
        // by id.
        IMFileRequestDispatcher.bind(uploadRequest);
        // Only the concrete UploadRequest goes to the legacy queue; every other ITcpUploadRequest
        // implementation goes to the V5 queue.
        if(uploadRequest instanceof UploadRequest){
            IMFileTaskQueue.addUploadRequest((UploadRequest) uploadRequest);
        }else{
            IMFileTaskQueueV5.addUploadRequest(uploadRequest);
        }
    }

    /**
     * Returns false when the path does not exist on disk. The listener list may be null, in which
     * case the error is only logged.
     */
    private boolean check(ITcpUploadRequest uploadRequest){
        File file = new File(uploadRequest.getFilePath());
        if(!file.exists()){
            FileLog.e(uploadRequest.getFilePath() +" is not exist!");
            List<IUploadListener> listeners = uploadRequest.getListeners();
            if(listeners != null){
                for (IUploadListener listener : listeners) {
                    listener.onError(uploadRequest.getFilePath(),uploadRequest,new FileNotFoundException());
                }
            }
            return false;
        }
        return true;
    }

    /**
     * 下载接口
     */
    public void download(ITcpDownloadRequest downloadRequest) {
        // Unlike upload, there is no file check here: interceptors may veto first, then the
        // cache is checked, and the request is bound only when it is queued.
        if (onPre(downloadRequest)) return;
        // A non-null result means the file is already present at the requested path; checkExist
        // may have copied it there as a side effect.
        IMFileStateInfo exist = checkExist(downloadRequest);
        if (exist != null) {
            for (IMFileTranInterceptor interceptor : interceptors) {
                // A cache hit completes immediately: each interceptor gets onDone with a task
                // built from the request, and nothing is queued.
                interceptor.onDone(downloadRequest, TranMethod.DOWNLOAD, new FileTaskInfoV5(downloadRequest));
            }
        } else {
            IMFileRequestDispatcher.bind(downloadRequest);
            // The concrete DownloadRequest goes to the legacy queue; other implementations go to
            // the V5 queue.
            if(downloadRequest instanceof DownloadRequest){
                IMFileTaskQueue.addDownloadRequest((DownloadRequest) downloadRequest);
            }else{
                IMFileTaskQueueV5.addDownloadRequest(downloadRequest);
            }
        }
    }

    /**
     * 检查文件是否已下载
     */
    public IMFileStateInfo checkExist(ITcpDownloadRequest downloadRequest) {
        // Looks up the DB record by request id; a record without an md5 never counts. It first
        // accepts the target path if that file already matches the md5. Otherwise it accepts the
        // recorded path if that file matches, copying it to the target when the two paths differ.
        // Example: record at dir1/x.pdf with hash M, target dir2/x.pdf absent, dir1/x.pdf hashes
        // to M, so the file is copied to dir2 and the record is returned.
        try {
            IMFileStateInfo stateInfo = FileSDK.getDBHelper().queryForId(downloadRequest.getId());
            if (stateInfo != null && !IMCoreTextUtils.isEmpty(stateInfo.getMd5())) {
                String filePath = stateInfo.getFilePath();
                File outFile = new File(downloadRequest.getFilePath());
                if (outFile.exists() && stateInfo.getMd5().equals(McFileMD5.fileMd5(outFile))) {
                    return stateInfo;
                }
                File recordedFile = new File(filePath);
                if( stateInfo.getMd5().equals(McFileMD5.fileMd5(recordedFile))){
                    if(filePath.equals(downloadRequest.getFilePath())){
                        return stateInfo;
                    }
                    FileUtil.copy(recordedFile,downloadRequest.getFilePath());
                    return stateInfo;
                }
            }
        } catch (Exception e) {
            // Any failure (no DB helper, unreadable file, failed copy) is printed and treated as a
            // miss, so download falls back to queueing.
            e.printStackTrace();
        }
        return null;
    }

    private boolean isImage(String filePath){
        return (filePath.endsWith(".png") || filePath.endsWith(".jpg") || filePath.endsWith(".jpeg"));
    }

    /**
     * Every interceptor's onPre runs even after one has vetoed; the result is the OR of all
     * answers. Download requests are tagged DOWNLOAD, and everything else is tagged UPLOAD.
     */
    private boolean onPre(IMFileRequest request) {
        boolean intercept = false;
        for (IMFileTranInterceptor interceptor : interceptors) {
            TranMethod tranMethod = TranMethod.UPLOAD;
            if (request instanceof ITcpDownloadRequest) {
                tranMethod = TranMethod.DOWNLOAD;
            }
            if (interceptor.onPre(request, tranMethod)) {
                intercept = true;
            }
        }
        return intercept;
    }

    /**
     * Reads the bindings for mid without removing them, so later progress and done events still
     * find them. A null set returns from the whole method, so no interceptor is told.
     */
    public void onDownloadStart(String mid, IMFileTask imFileTask) {
        for (IMFileTranInterceptor interceptor : interceptors) {
            Set<ITcpDownloadRequest> downloadRequestsset = IMFileRequestDispatcher.getDownloadRequest(mid);
            if (downloadRequestsset == null) return;
            for (ITcpDownloadRequest request : downloadRequestsset) {
                if(request != null){
                    interceptor.onStart(request, TranMethod.DOWNLOAD, imFileTask);
                }
            }
        }
    }

    /**
     * Same lookup as onDownloadStart, keyed by the task's request id. It is called per progress
     * update and leaves the bindings in place.
     */
    public void onDownloadProcess(IMFileTask imFileTask) {
        for (IMFileTranInterceptor interceptor : interceptors) {
            Set<ITcpDownloadRequest> downloadRequestsset = IMFileRequestDispatcher.getDownloadRequest(imFileTask.getRequestId());
            if (downloadRequestsset == null)return;
            for (ITcpDownloadRequest downloadRequest : downloadRequestsset) {
                if(downloadRequest != null){
                    interceptor.onProcess(downloadRequest, TranMethod.DOWNLOAD, imFileTask);
                }
            }
        }
    }

    /**
     * Upload counterpart of onDownloadProcess; reads the bindings for the task's request id
     * without removing them.
     */
    public void onUploadProcess(IMFileTask imFileTask) {
        for (IMFileTranInterceptor interceptor : interceptors) {
            Set<ITcpUploadRequest> uploadRequests = IMFileRequestDispatcher.getUploadRequest(imFileTask.getRequestId());
            if (uploadRequests == null)return;
            for (ITcpUploadRequest request : uploadRequests) {
                if(request != null){
                    interceptor.onProcess(request, TranMethod.UPLOAD, imFileTask);
                }
            }
        }
    }

    /**
     * Upload counterpart of onDownloadStart. A null binding set skips every interceptor.
     */
    public void onUploadStart(String requestId, IMFileTask imFileTask) {
        for (IMFileTranInterceptor interceptor : interceptors) {
            Set<ITcpUploadRequest> uploadRequests = IMFileRequestDispatcher.getUploadRequest(requestId);
            if (uploadRequests == null) return;
            for (ITcpUploadRequest request : uploadRequests) {
                if(request != null){
                    interceptor.onStart(request, TranMethod.UPLOAD, imFileTask);
                }
            }
        }
    }

    /**
     * Drops the id from both queues because the caller does not say which one holds it. It then
     * pops the bindings so the failed requests cannot receive further events; each interceptor
     * gets onError for each request.
     */
    public void onUploadError(String requestId, Throwable e) {
        IMFileTaskQueue.removeUploadRequest(requestId);
        IMFileTaskQueueV5.removeUploadRequest(requestId);
        Set<ITcpUploadRequest> uploadRequests = IMFileRequestDispatcher.popUploadRequest(requestId);
        if(uploadRequests == null)return;
        for (IMFileTranInterceptor interceptor : interceptors) {
            for (ITcpUploadRequest uploadRequest : uploadRequests) {
                if(uploadRequest != null){
                    interceptor.onError(uploadRequest, TranMethod.UPLOAD, e);
                }
            }
        }
    }

    /**
     * Download counterpart of onUploadError: it clears both queues, pops the bindings and reports
     * the error to every interceptor.
     */
    public void onDownloadError(String requestId, Throwable e) {
        IMFileTaskQueue.removeDownloadRequest(requestId);
        IMFileTaskQueueV5.removeDownloadRequest(requestId);
        Set<ITcpDownloadRequest> requestSet = IMFileRequestDispatcher.popDownloadRequest(requestId);
        if(requestSet == null)return;
        for (IMFileTranInterceptor interceptor : interceptors) {
            for (ITcpDownloadRequest downloadRequest : requestSet) {
                if(downloadRequest != null){
                    interceptor.onError(downloadRequest, TranMethod.DOWNLOAD, e);
                }
            }
        }
    }

    /**
     * Removes the id from both download queues and pops its bindings. Each interceptor gets
     * onCancel for every request that was bound.
     */
    public void onDownloadCancel(String requestId) {
        IMFileTaskQueue.removeDownloadRequest(requestId);
        IMFileTaskQueueV5.removeDownloadRequest(requestId);
        Set<ITcpDownloadRequest> requestSet = IMFileRequestDispatcher.popDownloadRequest(requestId);
        if(requestSet == null)return;
        for (IMFileTranInterceptor interceptor : interceptors) {
            for (ITcpDownloadRequest downloadRequest : requestSet) {
                if(downloadRequest != null){
                    interceptor.onCancel(downloadRequest, TranMethod.DOWNLOAD);
                }
            }
        }
    }

    /**
     * Upload counterpart of onDownloadCancel.
     */
    public void onUploadCancel(String requestId) {
        IMFileTaskQueueV5.removeUploadRequest(requestId);
        IMFileTaskQueue.removeUploadRequest(requestId);
        Set<ITcpUploadRequest> set = IMFileRequestDispatcher.popUploadRequest(requestId);
        if(set == null)return;
        for (IMFileTranInterceptor interceptor : interceptors) {
            for (ITcpUploadRequest downloadRequest : set) {
                if(downloadRequest != null){
                    interceptor.onCancel(downloadRequest, TranMethod.UPLOAD);
                }
            }
        }
    }

    /**
     * Finds the task in the legacy queue first, then in V5. If neither holds it, nothing is
     * reported and the bindings stay in place. Both upload and download bindings for the id are
     * popped, so the method argument only decides whether the md5 gate below applies.
     */
    public void onDone(String requestId, TranMethod method) {
        IMFileTask imFileTask = IMFileTaskQueue.popTaskById(requestId);
        if(imFileTask == null){
            imFileTask = IMFileTaskQueueV5.popTaskById(requestId);
        }
        if(imFileTask != null){
            if(method == TranMethod.DOWNLOAD && imFileTask instanceof FileTaskInfoV5){
                //校验md5成功后再回调
                String taskMd5 = ((FileTaskInfoV5) imFileTask).getMd5();
                // For V5 downloads, the finished file is hashed and compared with the task's md5
                // before anyone is told of success.
                String md5 = McFileMD5.fileMd5(imFileTask.getFilePath());
                if(!IMCoreTextUtils.equals(taskMd5,md5,false)){
                    // On a mismatch, the file is deleted and the id is routed through
                    // onDownloadError, which pops the bindings, so no onDone follows.
                    new File(imFileTask.getFilePath()).delete();
                    onDownloadError(imFileTask.getRequestId(),new IMFileLocalError("download file fileMd5 is Error. taskMd5:"+taskMd5+",fileMd5:"+md5));
                    return;
                }

            }
            Set<ITcpUploadRequest> uploadRequests = IMFileRequestDispatcher.popUploadRequest(requestId);
            if(uploadRequests != null){
                for (IMFileTranInterceptor interceptor : interceptors) {
                    for (ITcpUploadRequest uploadRequest : uploadRequests) {
                        if(uploadRequest != null){
                            interceptor.onDone(uploadRequest, TranMethod.UPLOAD, imFileTask);
                        }
                    }
                }
            }
            Set<ITcpDownloadRequest> downloadRequests = IMFileRequestDispatcher.popDownloadRequest(requestId);
            if(downloadRequests != null){
                for (IMFileTranInterceptor interceptor : interceptors) {
                    for (ITcpDownloadRequest downloadRequest : downloadRequests) {
                        if(downloadRequest != null){
                            interceptor.onDone(downloadRequest, TranMethod.DOWNLOAD, imFileTask);
                        }
                    }
                }
            }
        }
    }

    /**
     * Prepares a V5 download before data flows. If FileUtil.renameConflict picks a different name,
     * every bound DownloadRequestV5 is repointed to it. An existing temp file sets the task offset
     * to its size so the transfer resumes; for example, a 4096-byte temp file gives offset 4096.
     * Otherwise an empty temp file is created. It returns true whenever it completes; IO failures
     * propagate as IOException.
     */
    public boolean onDownloadStartCheck(final FileTaskInfoV5 imFileTask) throws IOException {
        String renameConflict = FileUtil.renameConflict(imFileTask.getFilePath());
        if(!renameConflict.equals(imFileTask.getFilePath())){
            //重命名了
            Set<ITcpDownloadRequest> downloadRequestsset = IMFileRequestDispatcher.getDownloadRequest(imFileTask.getRequestId());
            for (ITcpDownloadRequest request : downloadRequestsset) {
                if(request instanceof DownloadRequestV5){
                    ((DownloadRequestV5) request).setFilePath(renameConflict);
                }
            }
        }
        String tempPath = FileSDK.getOption().getDownloadTempPath(imFileTask);

        File file = new File(tempPath);
        // Creates the temp file's parent directories first so that createNewFile below can
        // succeed.
        file.getParentFile().mkdirs();
        if(file.exists()){
            imFileTask.setOffset(FileUtil.getFileSize(tempPath));
        }else{
            file.createNewFile();
        }
        return true;
    }

    /**
     * Only requests the V5 queue reports for the tag are affected. Each one is stopped in
     * IMFileSenderV5, then gets the cancel path that matches its kind.
     */
    public static void cancelByTag(Object tag) {
        for (IMFileRequest request : IMFileTaskQueueV5.getCurRequestByTag(tag)) {
            IMFileSenderV5.cancel(request);
            if(request instanceof ITcpUploadRequest){
                IMFileCore.getInstance().onUploadCancel(request.getId());
            }
            if(request instanceof ITcpDownloadRequest){
                IMFileCore.getInstance().onDownloadCancel(request.getId());
            }
        }
    }
    /**
     * The id may belong to either kind, so both cancel paths run; the path with no bindings
     * returns early.
     */
    public static void cancel(String requestId) {
        IMFileCore.getInstance().onUploadCancel(requestId);
        IMFileCore.getInstance().onDownloadCancel(requestId);
    }
    public static void cancelDownload(String requestId) {
        IMFileCore.getInstance().onDownloadCancel(requestId);
    }
    /**
     * For each download the V5 queue reports under the tag, runs the download cancel path. Unlike
     * cancelByTag, it does not call IMFileSenderV5.cancel.
     */
    public static void cancelDownload(Object tag) {
        for (IMFileRequest request : IMFileTaskQueueV5.getCurRequestByTag(tag)) {
            if(request instanceof ITcpDownloadRequest){
                IMFileCore.getInstance().onDownloadCancel(request.getId());
            }
        }
    }


    /**
     * Synchronized so two disconnect notifications cannot interleave. It empties both upload
     * queues, pops every upload binding and fails each request with the same connection-lost
     * RuntimeException.
     */
    public synchronized void onUploadDisconnect() {
        IMFileTaskQueue.clearUpload();
        IMFileTaskQueueV5.clearUpload();
        Set<ITcpUploadRequest> uploadRequestSet = IMFileRequestDispatcher.popAllUploadRequest();
        for (IMFileTranInterceptor interceptor : interceptors) {
            for (ITcpUploadRequest uploadRequest : uploadRequestSet) {
                if(uploadRequest != null){
                    interceptor.onError(uploadRequest,TranMethod.UPLOAD,new RuntimeException("文件链接已断开"));
                }
            }
        }
    }
    /**
     * Download counterpart of onUploadDisconnect: it empties both download queues, pops all
     * download bindings and fails each request with the same RuntimeException.
     */
    public synchronized void onDownloadDisconnect() {
        IMFileTaskQueue.clearDownload();
        IMFileTaskQueueV5.clearDownload();
        Set<ITcpDownloadRequest> downloadRequestSet = IMFileRequestDispatcher.popAllDownloadRequest();
        for (IMFileTranInterceptor interceptor : interceptors) {
            for (ITcpDownloadRequest downloadRequest : downloadRequestSet) {
                if(downloadRequest != null){
                    interceptor.onError(downloadRequest,TranMethod.DOWNLOAD,new RuntimeException("文件链接已断开"));
                }
            }
        }
    }
}
