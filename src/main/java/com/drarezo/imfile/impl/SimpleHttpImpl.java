package com.drarezo.imfile.impl;

import com.drarezo.imfile.api.IHttpDownloader;
import com.drarezo.imfile.api.IHttpUploader;
import com.drarezo.imfile.api.model.Bucket;
import com.drarezo.imfile.api.request.HttpDownloadRequest;
import com.drarezo.imfile.api.request.HttpUploadRequest;
import com.drarezo.imfile.core.IMFileCore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * HTTP transfers with HttpURLConnection.
 * Upload: POST {HTTP_HOST}file/upload?fileKey&fileName&thumb&bucketId&bucketRole&accessTime&accessKey,
 * the raw file as body; the answer body is the stored file key.
 * Download: GET {HTTP_HOST}file/download?fileKey&thum&bucketId&bucketRole&accessTime&accessKey.
 */
public class SimpleHttpImpl implements IHttpUploader, IHttpDownloader {

    private static String enc(Object v) throws IOException {
        return URLEncoder.encode(String.valueOf(v), "UTF-8");
    }

    private static String auth(Bucket bucket, String accessKey, int accessTime) throws IOException {
        return "&bucketId=" + enc(bucket.getId()) + "&bucketRole=" + enc(bucket.getRole())
                + "&accessTime=" + accessTime + "&accessKey=" + enc(accessKey);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    }

    @Override
    public String upload(HttpUploadRequest request) throws Exception {
        int accessTime = IMFileCore.getAccessTime();
        File file = new File(request.filePath);
        URL url = new URL(request.getUrl() + "?fileKey=" + enc(request.fileKey) + "&fileName=" + enc(file.getName())
                + "&thumb=" + request.thum + auth(request.getBucket(), request.getAccessKey(accessTime), accessTime));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setFixedLengthStreamingMode(file.length());
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                copy(in, out);
            }
            if (conn.getResponseCode() / 100 != 2) throw new IOException("upload failed: HTTP " + conn.getResponseCode());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                copy(in, body);
            }
            String key = body.toString("UTF-8").trim();
            return key.isEmpty() ? request.fileKey : key;
        } finally {
            conn.disconnect();
        }
    }

    @Override
    public String download(HttpDownloadRequest request) throws Exception {
        int accessTime = IMFileCore.getAccessTime();
        URL url = new URL(request.getUrl() + "?fileKey=" + enc(request.fileKey) + "&thum=" + request.thum
                + auth(request.getBucket(), request.getAccessKey(accessTime), accessTime));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            if (conn.getResponseCode() / 100 != 2) throw new IOException("download failed: HTTP " + conn.getResponseCode());
            File out = new File(request.saveFilePath);
            if (out.getParentFile() != null) out.getParentFile().mkdirs();
            File temp = new File(out.getPath() + ".part");
            try (InputStream in = conn.getInputStream(); OutputStream os = new FileOutputStream(temp)) {
                copy(in, os);
            }
            out.delete();
            if (!temp.renameTo(out)) throw new IOException("rename to " + out + " failed");
            return out.getAbsolutePath();
        } finally {
            conn.disconnect();
        }
    }
}
