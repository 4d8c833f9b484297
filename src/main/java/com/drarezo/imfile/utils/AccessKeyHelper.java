package com.drarezo.imfile.utils;

import com.drarezo.imfile.api.model.Bucket;

/**
 * Signs file-server requests: the access key is the MD5 of bucket id, role, file key, access
 * time and the bucket's salt, so the server, knowing the salt, can check it.
 */
public final class AccessKeyHelper {

    private AccessKeyHelper() {
    }

    public static String getAccessKey(Bucket bucket, String fileKey, int accessTime) {
        return McFileMD5.getStrMd5(bucket.getId() + ":" + bucket.getRole() + ":" + fileKey + ":" + accessTime + ":" + bucket.getSalt());
    }
}
