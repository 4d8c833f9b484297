/* One file to upload: the caller's path, the compressed bytes and the object key that names its form part. */
package com.selrero.networking;

public class FileInfoBean {
    private final String filePath;
    private final byte[] fileByte;
    private final String objectKey;

    public FileInfoBean(String filePath, byte[] fileByte, String objectKey) {
        this.filePath = filePath;
        this.fileByte = fileByte;
        this.objectKey = objectKey;
    }

    public String getFilePath() { return filePath; }

    /** The path without a "file://" scheme, as JS often passes URIs. */
    public String getFormatPath() { return filePath != null && filePath.startsWith("file://") ? filePath.substring(7) : filePath; }

    public byte[] getFileByte() { return fileByte; }

    public String getObjectKey() { return objectKey; }
}
