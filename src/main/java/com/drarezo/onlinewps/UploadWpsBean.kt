/*
 * Result payload of the upload call, carrying the resource key.
 */
package com.drarezo.onlinewps

data class UploadWpsBean(
    /**
     * wps 上传资源系统后的key
     */
    val fileKey: String
)
