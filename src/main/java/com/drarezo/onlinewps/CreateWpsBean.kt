/*
 * Result payload of the create call: key, size as text, URL.
 */
package com.drarezo.onlinewps

data class CreateWpsBean(
    /**
     * 创建wps 成功后返回的key
     */
     val fileKey: String,
    /**
     * 创建wps 成功后返回的文件大小
     */
     val fileSize: String,
     val url: String
)
