package com.drarezo.imfile.api.model;

import com.drarezo.imfile.api.request.DownloadRequestV5;
import com.drarezo.imfile.api.request.IMFileRequest;
import com.drarezo.imfile.api.request.ITcpDownloadRequest;
import com.drarezo.imfile.api.request.ITcpUploadRequest;
import com.drarezo.imfile.api.request.UploadRequestV5;
import com.drarezo.imfile.utils.FileUtil;

import java.io.File;

/**
 * Progress of one v5 transfer, bound to its request: file key, md5, size and the offset reached.
 */
public class FileTaskInfoV5 implements IMFileTask {
    private final IMFileRequest request;
    private String filePath;
    private String md5;
    private long fileSize;
    private long offset;
    private int dataSize;
    private long expiredDay;

    public FileTaskInfoV5(IMFileRequest request) {
        this.request = request;
        if (request instanceof ITcpDownloadRequest) filePath = ((ITcpDownloadRequest) request).getFilePath();
        if (request instanceof ITcpUploadRequest) filePath = ((ITcpUploadRequest) request).getFilePath();
        if (request instanceof UploadRequestV5) md5 = ((UploadRequestV5) request).getMd5();
        if (filePath != null && new File(filePath).exists()) {
            fileSize = FileUtil.getFileSize(filePath);
            if (request instanceof ITcpDownloadRequest) offset = fileSize;
        }
    }

    public static FileTaskInfoV5 parse(IMFileRequest request) {
        return new FileTaskInfoV5(request);
    }

    public IMFileRequest getRequest() {
        return request;
    }

    @Override
    public String getRequestId() {
        return request.getId();
    }

    /** The key stored on the server (for a thumbnail: the thumbnail's key). */
    public String getRealFileKey() {
        if (request instanceof DownloadRequestV5) return ((DownloadRequestV5) request).getFilekey();
        return request.getId();
    }

    @Override
    public String getFilePath() {
        if (request instanceof DownloadRequestV5) return ((DownloadRequestV5) request).getFilePath();
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    @Override
    public long getExpiredDay() {
        return expiredDay;
    }

    public void setExpiredDay(long expiredDay) {
        this.expiredDay = expiredDay;
    }
}
