/*
 * Decides what to do with a file a WebView asks to download, based on its MIME type. Office, PDF
 * and plain-text types map to an extension. If DocumentFragmentFactory supports that extension,
 * the URL opens in a document viewer started by an action built from the package name. APK files
 * instead get a Snackbar whose download action asks for storage permission and then hands the URL
 * to DownloadManager. Any other file is ignored.
 */
package com.drarezo.util

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Patterns
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import com.drarezo.mobile.sdk.R
import com.drarezo.viewer.DocumentFragmentFactory
import com.tbruyelle.rxpermissions2.RxPermissions
import java.net.MalformedURLException
import java.net.URL
import kotlin.jvm.JvmStatic

/**
 * WebView 中文件下载类
 */
object WebFileHelper {

    private val DOCUMENT_FILE_MIME = hashMapOf(
            "application/msword" to "doc",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document" to "docx",
            "application/vnd.ms-excel" to "xls",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" to "xlsx",
            "application/vnd.ms-powerpoint" to "ppt",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation" to "pptx",
            "application/pdf" to "pdf",
            "text/plain" to "txt"
    )

    @JvmStatic
    fun downloadFile(context: Activity, originalUrl: String?, url: String, mime: String) {
        // A MIME type not in the map yields null here, and that null is passed as is to isSupport.
        val fileType = DOCUMENT_FILE_MIME[mime]
        val uri = Uri.parse(url)
        if (DocumentFragmentFactory.isSupport(fileType)) {
            val intent = Intent("${context.packageName}.DocumentViewerActivity")
            intent.putExtra("type", fileType)
            intent.putExtra("path", url)
            intent.putExtra("title", uri.lastPathSegment)
            context.startActivity(intent)
        } else if ("application/vnd.android.package-archive" == mime || url.endsWith(".apk")) {
            kotlin.runCatching {
                if (url.startsWith("https")) {
                    // The Snackbar stays until it is acted on or dismissed, and -0x1 is opaque
                    // white in ARGB. Empty text is shown when the URL has no last path segment.
                    Snackbar.make(context.findViewById<android.view.View>(android.R.id.content)!!, uri.lastPathSegment
                            ?: "", Snackbar.LENGTH_INDEFINITE)
                            .setTextColor(-0x1)
                            .setAction(R.string.download) {
                                RxPermissions(context)
                                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .subscribe { granted ->
                                            if (granted) {
                                                val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
                                                val request = DownloadManager.Request(Uri.parse(url))
                                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                                                request.setMimeType(mime)
                                                // The file is saved to the public Downloads folder
                                                // under the URL's last path segment. If
                                                // DownloadManager is null, the enqueue is skipped
                                                // without any message.
                                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.lastPathSegment)
                                                downloadManager?.enqueue(request)
                                            } else {
                                                Toast.makeText(context, R.string.permission_storage_failed, Toast.LENGTH_SHORT).show()
                                            }
                                        }
                            }.show()
                }
            }
        }

    }

    /**
     * Reduces a URL's host to its last two labels unless it looks like an IP address. For example,
     * a.b.c.d becomes c.d, while a host with two labels is kept whole. A malformed URL throws
     * MalformedURLException.
     */
    @Throws(MalformedURLException::class)
    private fun getDomain(url: String?): String {
        var result = URL(url).host
        if (!Patterns.IP_ADDRESS.matcher(result).find()) {
            val parts = result.split("\\.".toRegex()).toTypedArray()
            if (parts.size > 2) {
                result = parts[parts.size - 2] + "." + parts[parts.size - 1]
            }
        }
        return result
    }
}
