/*
 * Exposes multipart file upload, status query and cancellation behind the IFileTransfer binder
 * stub, and reports results as JSON strings through an IPluginCallback. upload starts one request
 * per entry of its params map and records the id that the upload service returns against the
 * caller's key. A single shared delegate receives the service's progress, error, completion and
 * cancel events, and writes the latest UploadInfo and a status word into two maps keyed by upload
 * id. query reads those maps back, and cancel uses the key-to-id map to stop uploads, so neither
 * can find an upload until upload has recorded its id.
 */
package com.branoro.web.impl

import android.content.Context
import android.net.Uri
import android.os.RemoteException
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log

import androidx.loader.content.CursorLoader

import com.drarezo.log.MLog
import com.drarezo.muc.api.MucSdk
import com.drarezo.plugin.IPluginCallback
import com.branoro.web.IFileTransfer

import java.io.File

import net.gotev.uploadservice.MultipartUploadRequest
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadService
import net.gotev.uploadservice.UploadStatusDelegate

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class IFileTransferImpl(private val mContext: Context) : IFileTransfer.Stub() {

    private val pathUploadIdMap = HashMap<String, String>()//<file,uploadid>
    /**
     * Filled only by delegate callbacks, so an upload that has had no event yet has no entry here.
     */
    private val uploadIdUploadInfoMap = HashMap<String, UploadInfo>()
    /**
     * Holds one of waiting, uploading, error, canceled or finish per upload id, including the
     * negative ids made up for missing files.
     */
    private val uploadIdStatusMap = HashMap<String, String>()
    /**
     * Created lazily and shared by every upload started from this instance.
     */
    private var uploadStatusDelegate: FileUploadStatusDelegate? = null

    init {
        // Assigned once at construction, before upload can run, so every request from this
        // instance uses the app's package name as the service namespace.
        UploadService.NAMESPACE = mContext.packageName
    }

    /**
     * @param url      文件上传地址
     * @param params   文件上传参数 key为file path,可以携带queryParam value为文件参数名
     * @param pluginCallback 回调
     *
     *
     * {
     * "/xx/xx.jpg":"file"
     * "file2/xx.jpg":xxx
     *
     *
     * }
     */
    @Throws(RemoteException::class)
    override fun upload(url: String, params: Map<Any?, Any?>, pluginCallback: IPluginCallback?) {
        // Each entry is handled on its own: a failure for one file is reported through onError and
        // the loop goes on to the next key.
        for (fileKey in params.keys) {
            val fileKey = fileKey.toString()
            try {
                val fileValue = params[fileKey].toString()
                val request = MultipartUploadRequest(mContext, url)
                var filePath : String = fileKey.replaceFirst("file://", "")
                if (filePath.startsWith("content:")) {
                    //"content://media/external/images"
                    getAbsoluteImagePath(mContext, Uri.parse(filePath))
                }
                // filePath携带queryParam时,去掉queryParam
                if (filePath.contains("?")) {
                    // Cuts at the last question mark, so /sdcard/a.jpg?w=1 is uploaded from
                    // /sdcard/a.jpg while the full key is still used in the maps.
                    val index = filePath.lastIndexOf("?")
                    filePath = filePath.substring(0, index)
                }
                val file = File(filePath)
                // Only absolute paths are checked here; a missing relative path goes on to the
                // request, and any exception that throws is reported by the catch block below.
                if (!file.exists() && filePath.startsWith("/")) {
                    // 文件不存在时,用路径hashCode取反作为uploadId
                    val uploadId = "" + -1 * fileKey.hashCode()
                    // A key whose hashCode is 12345 gets the id -12345, which is marked as an
                    // error without starting a request, so query still lists it.
                    pathUploadIdMap[fileKey] = uploadId
                    uploadIdStatusMap[uploadId] = "error"
                    val jsonObject = JSONObject()
                    try {
                        jsonObject.put("file", fileKey)
                        jsonObject.put("error", "文件不存在!")
                    } catch (ignored: JSONException) {
                        ignored.printStackTrace()
                    }

                    pluginCallback?.onError(jsonObject.toString())
                    continue
                }
                var uploadId: String
                // The file is sent under the form field name given as the entry's value, with the
                // current access token as a header and up to two retries.
                uploadId = request
                        .addFileToUpload(filePath, fileValue)
                        .addHeader("accessToken", MucSdk.accessToken())
                        .setDelegate(getUploadStatusDelegate(pluginCallback))
                        .setMaxRetries(2)
                        .startUpload()
                // A status the delegate has already recorded for this id is kept rather than reset
                // to waiting.
                if (!uploadIdStatusMap.containsKey(uploadId)) {
                    uploadIdStatusMap[uploadId] = "waiting"
                }

                pathUploadIdMap[fileKey] = uploadId
            } catch (e: Exception) {
                // Exceptions from building or starting the request land here and are reported with
                // the key and the exception message.
                pluginCallback?.apply {
                    val jsonObject = JSONObject()
                    try {
                        jsonObject.put("file", fileKey)
                        jsonObject.put("error", e.message)
                    } catch (ignored: JSONException) {
                        ignored.printStackTrace()
                    }

                    onError(jsonObject.toString())
                }
                Log.e("AndroidUploadService", e.message, e)
            }

        }
    }

    @Throws(RemoteException::class)
    override fun query(pluginCallback: IPluginCallback?) {
        // Builds one JSON array: first every upload that has had at least one delegate event, then
        // the ids that have only a status, such as waiting uploads and missing files.
        try {
            val jsonArray = JSONArray()
            for (uploadId in uploadIdUploadInfoMap.keys) {
                val uploadInfo = uploadIdUploadInfoMap[uploadId]
                if (uploadInfo != null) {
                    val jsonObject = JSONObject()
                    // progressPercent is turned into text, so 42 becomes "42%".
                    jsonObject.put("process", uploadInfo.progressPercent.toString() + "%")
                    // Reverse lookup of the key; once cancel has removed the key this is null, and
                    // org.json then leaves the file field out.
                    jsonObject.put("file", getFilePathByUploadId(uploadInfo.uploadId))
                    jsonObject.put("state", uploadIdStatusMap[uploadInfo.uploadId])
                    jsonArray.put(jsonObject)
                }
            }
            // 没有返回进度的文件,再添加一遍
            for (uploadId in uploadIdStatusMap.keys) {
                // Skips ids the first loop already wrote, so no upload appears twice.
                if (!uploadIdUploadInfoMap.keys.contains(uploadId)) {
                    val jsonObject = JSONObject()
                    jsonObject.put("file", getFilePathByUploadId(uploadId))
                    jsonObject.put("state", uploadIdStatusMap[uploadId])
                    jsonArray.put(jsonObject)
                }
            }

            pluginCallback?.onSuccess(jsonArray.toString())
        } catch (e: Exception) {
            pluginCallback?.onError(e.message)
        }

    }

    @Throws(RemoteException::class)
    override fun cancel(filePathArray: Array<String?>?, pluginCallback: IPluginCallback?) {
        try {
            // A null array stops nothing but still reports success.
            if (filePathArray != null) {
                if (filePathArray.isEmpty()) {
                    // An empty array stops every upload in the service, while the local maps are
                    // left unchanged.
                    UploadService.stopAllUploads()
                } else {
                    var uploadId: String?
                    for (filePath in filePathArray) {
                        if (filePath != null) {
                            // An unknown path has no id and is skipped without an error.
                            uploadId = pathUploadIdMap[filePath]
                            if (!TextUtils.isEmpty(uploadId)) {
                                UploadService.stopUpload(uploadId)
                                // Only the key mapping is removed; the id's status and info stay,
                                // so query keeps listing the upload without a file.
                                pathUploadIdMap.remove(filePath)
                            }
                        }
                    }
                }
            }
            pluginCallback?.onSuccess(null)
        } catch (e: Exception) {
            pluginCallback?.onError(e.message)
        }

    }

    /**
     * Linear scan that returns the first key mapped to the id, or null when there is none.
     */
    private fun getFilePathByUploadId(uploadId: String): String? {
        for (key in pathUploadIdMap.keys) {
            if (TextUtils.equals(pathUploadIdMap[key], uploadId)) {
                return key
            }
        }
        return null
    }

    /**
     * Reads the MediaStore DATA column of the first row for the URI, loading the cursor on the
     * calling thread; a null cursor or an empty result throws inside the try and falls back to the
     * URI's own path.
     */
    private fun getAbsoluteImagePath(context: Context, contentUri: Uri): String? {
        var path: String?
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val loader = CursorLoader(context, contentUri, proj, null, null, null)
        val cursor = loader.loadInBackground()

        try {
            val column_index = cursor!!
                    .getColumnIndex(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            path = cursor.getString(column_index)
        } catch (e: Exception) {
            path = contentUri.path
            MLog.e("getAbsoluteImagePath error:" + e.message)
        } finally {
            // Runs on both paths, and ?. covers the case where loadInBackground returned null.
            cursor?.close()
        }
        return path
    }

    private fun getUploadStatusDelegate(callback: IPluginCallback?): UploadStatusDelegate {
        // Every call points the one shared delegate at the newest callback, so events for earlier
        // uploads still running are reported to the callback passed most recently.
        val delegate = uploadStatusDelegate ?: FileUploadStatusDelegate(callback)
        delegate.pluginCallback = callback
        uploadStatusDelegate = delegate
        return delegate
    }

    /**
     * Inner class, so its callbacks write straight into the outer maps; each event stores the
     * latest UploadInfo and sets the status word for that upload id.
     */
    inner class FileUploadStatusDelegate(var pluginCallback: IPluginCallback?) : UploadStatusDelegate {

        override fun onCancelled(context: Context?, info: UploadInfo?) {
            if (info == null) {
                return
            }
            MLog.i("MCFileTransfer onCancelled" + info.uploadId + "," + info.uploadRateString + "," + info.elapsedTimeString)
            // Cancellation is only recorded for query; the plugin callback is not told.
            uploadIdUploadInfoMap[info.uploadId] = info;
            uploadIdStatusMap[info.uploadId] = "canceled"
        }

        override fun onProgress(context: Context?, uploadInfo: UploadInfo?) {
            if (uploadInfo == null)
                return
            // Progress is not pushed to the callback, so callers see it only through query.
            uploadIdUploadInfoMap[uploadInfo.uploadId] = uploadInfo;
            uploadIdStatusMap[uploadInfo.uploadId] = "uploading"
        }

        override fun onError(context: Context?, info: UploadInfo?, serverResponse: ServerResponse?, exception: Exception?) {
            if (info == null) {
                return
            }
            MLog.e("MCFileTransfer onError:" + info.uploadId + "," + info.uploadRateString + "," + info.progressPercent + "%")
            if (serverResponse != null) {
                MLog.e("MCFileTransfer onError response:" + serverResponse.bodyAsString)
            }
            if (exception != null) {
                MLog.e("MCFileTransfer onError Exception:" + exception.message)
            }
            uploadIdUploadInfoMap[info.uploadId] = info;
            uploadIdStatusMap[info.uploadId] = "error"
            pluginCallback?.let {
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("file", getFilePathByUploadId(info.uploadId))
                    // When both a server response and an exception are present, the exception
                    // message overwrites the response body under error.
                    if (serverResponse != null) {
                        jsonObject.put("error", serverResponse.bodyAsString)
                    }
                    if (exception != null) {
                        jsonObject.put("error", exception.message)
                    }
                } catch (e: JSONException) {
                    MLog.e(e)
                }

                it.onError(jsonObject.toString())
            }
        }

        override fun onCompleted(context: Context?, info: UploadInfo?, serverResponse: ServerResponse?) {
            if (info == null) {
                return
            }
            MLog.i("MCFileTransfer onCompleted:" + info.uploadId + "," + info.uploadRateString + "," + info.elapsedTimeString)
            MLog.i("MCFileTransfer onCompleted response:" + serverResponse!!.bodyAsString)

            uploadIdUploadInfoMap[info.uploadId] = info;
            uploadIdStatusMap[info.uploadId] = "finish"
            pluginCallback?.let {
                val jsonObject = JSONObject()
                try {
                    // Success carries the key and the raw server response body under callback.
                    jsonObject.put("file", getFilePathByUploadId(info.uploadId))
                    jsonObject.put("callback", serverResponse.bodyAsString)
                } catch (e: JSONException) {
                    MLog.e(e)
                }

                it.onSuccess(jsonObject.toString())
            }

        }

    }

}
