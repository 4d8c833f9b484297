/*
 * Public interface of the file service for V5 transfers. It hands out upload and download
 * builders, cancels and queries tasks by file key or tag, and runs HTTP transfers. It also builds
 * HTTP request objects and copies file keys between buckets. FileSDK exposes one implementation
 * through getImFileManagerV5.
 */
package com.drarezo.imfile.api;

import com.drarezo.imfile.api.request.From;
import com.drarezo.imfile.api.request.HttpDownloadRequest;
import com.drarezo.imfile.api.request.HttpUploadRequest;
import com.drarezo.imfile.db.IMFileStateInfo;

import java.io.File;
import java.util.List;

/**
 * 文件服务外露接口，可以实现业务层定制化，自适应的一些操作，但同时也把风险抛出给业务层。<br>
 */
public interface IMFileManagerV5 {

    /**
     * 通过文件发起上传
     *
     * */
    UploadRequestV5Builder uploadV5(From from, File file, Object tag);


    /**
     * 通过文件路径发起上传
     *
     * */
    UploadRequestV5Builder uploadV5(From from, String path, Object tag);


    /**
     * 返回下载构建器，可设置桶bucket、设置tag等。
     * 开始任务可以通过对象主动调用start方法<br>
     * */
    DownloadRequestV5Builder downloadV5(From from, String fileKey, Object tag);

    /**
     * Overload that also accepts a filename.
     */
    DownloadRequestV5Builder downloadV5(From from, String fileKey, String filename, Object tag);

    /**
     * Video upload takes the video file and a separate thumbnail file.
     */
    UploadRequestV5Builder uploadVideoV5(From from, File file, File thumbnail, Object tag);
    /**
     * 通过fileKey取消下载。
     * */
    void cancelDownload(String fileKey);

    /**
     * DownloadRequestV5Builder calls this with the file key when a get() subscription is disposed.
     */
    void cancel(String fileKey);

    void cancelByTag(Object tag);

    /**
     *
     * fetch information from db
     * */
    IMFileStateInfo fetchFileInfoByFileKey(String fileKey);

    /**
     * 检查fileKey是否进入上传下载队列
     * */
    boolean isWaiting(String fileKey);

    /**
     * 检查fileKey是否正在上传下载
     * */
    boolean isProcess(String fileKey);

    /**
     * 通过httpdownloader下载
     * */
    String httpDownload(From from, String fileKey, String filePath) throws Exception;


    String httpUpload(From from, String filePath, boolean thumb) throws Exception;


    /**
     * 生成http上传request
     * */
    HttpUploadRequest getHttpUploadRequest(From from, String filePath);

    HttpUploadRequest getHttpUploadRequest(From from, String filePath, boolean thum);

    HttpDownloadRequest getHttpDownloadRequest(From from, String fileKey, String saveFilePath);

    /**
     * The int thum parameter carries a thumbnail level, as in the download builder.
     */
    HttpDownloadRequest getHttpDownloadRequest(From from, String fileKey, String saveFilePath, int thum);

    /**
     * 返回处理过程中的错误码，可以根据errorCode查看失败原因
     * */
    int getErrorCode(String fileKey);

    /**
     * 拷贝多个fileKey到另外一个桶，返回目标fileKey列表
     * */
    List<String> copy(List<Integer> methods, List<String> fileKeys, String targetBucket);

    /**
     * 拷贝多个fileKey到目标fileKey
     * @param methods     方法列表
     * @param fileKeys    原文件id
     * @param destFileKey 目标文件id,等量的对应原文件id
     */
    @Deprecated
    boolean copy(List<Integer> methods, List<String> fileKeys, List<String> destFileKey);


    /**
     * Overload of cancelDownload that takes a tag instead of a file key.
     */
    void cancelDownload(Object tag);
}
