/*
 * Opens a local file in a suitable app and then closes itself; it sets no layout. onCreate reads a
 * path, display name, useForeign flag and optional IMMessage from the intent, picks an intent by
 * the extension of the name, and checks that some activity can handle it before starting it.
 * Office, PDF and text files go to an in-app viewer or ChatHelper unless useForeign is set. The
 * get*FileIntent helpers build ACTION_VIEW intents whose data is a FileProvider7 uri with a fixed
 * MIME type. Every path, errors included, ends in finish().
 */
package com.drarezo.session.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import com.drarezo.im.api.model.IMMessage
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.session.utils.ChatHelper
import com.drarezo.util.FileProvider7
import com.drarezo.util.ToastUtils
import com.branoro.activity.McBaseActivity

import java.io.File
import java.util.Locale

class FileEntryActivity : McBaseActivity() {

    /**
     * Extra keys callers must use; the IMMessage extra is read under the literal key message,
     * which has no constant here.
     */
    companion object {
        const val EXTRA_PATH = "path"
        const val EXTRA_NAME = "name"
        const val EXTRA_USE_FOREIGN = "useForeign"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val path = intent.getStringExtra(EXTRA_PATH)
        val name = intent.getStringExtra(EXTRA_NAME)
        val useForeign = intent.getBooleanExtra(EXTRA_USE_FOREIGN, false)
        val message = intent.getParcelableExtra<IMMessage>("message")
        // A missing or empty path closes the screen without a message; the null check also lets
        // path be used as non-null below.
        if (path != null && !path.isNullOrEmpty()) {
            // A file that no longer exists shows the not-found toast and stops before any intent
            // is built.
            if (!File(path).exists()) {
                ToastUtils.showShort(this, R.string.file_err_not_found)
                finish()
                return
            }
            var ext: String? = null
            if (null != name) {
                ext = name.substring(name.lastIndexOf(".") + 1)
                ext = ext.toLowerCase(Locale.ROOT)
            }
            var intent: Intent? = null
            if (ext == "m4a" || ext == "mp3" || ext == "mid" || ext == "xmf" || ext == "ogg" || ext == "wav") {
                intent = getAudioFileIntent(path)
            } else if (ext == "3gp" || ext == "mp4") {
                intent = getVideoFileIntent(path)
            } else if (ext == "jpg" || ext == "gif" || ext == "png" || ext == "jpeg" || ext == "bmp") {
                intent = getImageFileIntent(path)
            } else if (ext == "apk") {
                intent = getApkFileIntent(path)
            } else if (!useForeign && (ext == "ppt" || ext == "pptx" || ext == "xls" || ext == "xlsx" || ext == "doc" || ext == "docx" || ext == "pdf" || ext == "txt"
                    )) {
                // With a chat message, ChatHelper opens the file and intent stays null, so nothing
                // is started here and the activity just finishes.
                if (message != null) {
                    ChatHelper.openFileByThirdPart(message, this)
                } else {
                    // An implicit action built from the app's package name targets the in-app
                    // viewer; all caller extras are copied first, then path, title and type are
                    // set. The !! holds because path was read from these extras.
                    intent = Intent("$packageName.DocumentViewerActivity")
                    intent.putExtras(this.intent.extras!!)
                    intent.putExtra("path", path)
                    intent.putExtra("title", name)
                    intent.putExtra("type", ext)
                }
            } else if (ext == "ppt" || ext == "pptx") {
                intent = getPptFileIntent(path)
            } else if (ext == "xls" || ext == "xlsx") {
                intent = getExcelFileIntent(path)
            } else if (ext == "doc" || ext == "docx") {
                intent = getWordFileIntent(path)
            } else if (ext == "chm") {
                intent = getChmFileIntent(path)
            } else if (ext == "txt") {
                intent = getTextFileIntent(path)
            } else if (ext == "txt") {
                intent = getTextFileIntent(path)
            } else if (ext == "zip") {
                intent = getAllIntent(path, "application/zip")
            } else if (ext == "rar") {
                intent = getAllIntent(path, "application/x-rar-compressed")
            } else if (ext == "7z") {
                intent = getAllIntent(path, "application/x-7z-compressed")
            } else {
                intent = getAllIntent(path, "*/*")
            }
            // Any failure in resolving or starting shows the access-error toast instead of
            // crashing.
            try {
                if (intent != null) {
                    // From API 24 (N) the receiving app is granted read access to the uri in the
                    // intent's data.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    // No activity matching the intent means the type cannot be opened; the toast
                    // names the extension.
                    val resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    if (resolveInfo == null) {
                        ToastUtils.showShort(this, getString(R.string.check_file_type_access_err, ext))
                        finish()
                        return
                    }
                    // For anything but apk, a match whose class name contains
                    // PackageInstallerActivity is refused, so only apk files reach the package
                    // installer.
                    if (!TextUtils.equals("apk", ext)) {
                        val name = resolveInfo.activityInfo.name
                        if (name.contains("PackageInstallerActivity")) {
                            ToastUtils.showShort(this, getString(R.string.check_file_type_access_err, ext))
                            finish()
                            return
                        }
                    }

                    startActivity(intent)
                }
            } catch (e: Throwable) {
                ToastUtils.showShort(this, getString(R.string.check_file_type_access_err, ext))
                MLog.e(e)
            }
            // Reached after a start, a ChatHelper hand-off or a caught error, so the screen never
            // stays open.
            finish()
        } else {
            finish()
        }
    }

    /**
     * Shared builder: ACTION_VIEW, default category, a FileProvider7 uri for the path and the
     * given MIME type; most helpers below only choose the type.
     */
    private fun getFileIntent(path: String, type: String): Intent {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.setDataAndType(FileProvider7.getUriForFile(this, File(path)), type)
        return intent
    }

    /**
     * Same as getFileIntent; used for archives and unknown types.
     */
    private fun getAllIntent(path: String, type: String): Intent {
        return getFileIntent(path, type)
    }

    private fun getApkFileIntent(path: String): Intent {
        return getFileIntent(path, "application/vnd.android.package-archive")
    }

    /**
     * Audio and video intents carry oneshot and configchange extras set to 0 and, unlike
     * getFileIntent, add no default category.
     */
    private fun getVideoFileIntent(path: String): Intent {
        val intent = Intent("android.intent.action.VIEW")
        intent.putExtra("oneshot", 0)
        intent.putExtra("configchange", 0)
        intent.setDataAndType(FileProvider7.getUriForFile(this, File(path)), "video/*")
        return intent
    }

    private fun getAudioFileIntent(path: String): Intent {
        val intent = Intent("android.intent.action.VIEW")
        intent.putExtra("oneshot", 0)
        intent.putExtra("configchange", 0)
        intent.setDataAndType(FileProvider7.getUriForFile(this, File(path)), "audio/*")
        return intent
    }

    /**
     * Builds a content uri with the fixed authority com.android.htmlfileprovider and the raw path
     * as its encoded path, without FileProvider7.
     */
    private fun getHtmlFileIntent(path: String): Intent {
        val uri = Uri.parse(path).buildUpon().encodedAuthority("com.android.htmlfileprovider").scheme("content")
                .encodedPath(path).build()
        val intent = Intent("android.intent.action.VIEW")
        intent.setDataAndType(uri, "text/html")
        return intent
    }

    private fun getImageFileIntent(path: String): Intent {
        return getFileIntent(path, "image/*")
    }

    private fun getPptFileIntent(path: String): Intent {
        return getFileIntent(path, "application/vnd.ms-powerpoint")
    }

    private fun getExcelFileIntent(path: String): Intent {
        return getFileIntent(path, "application/vnd.ms-excel")
    }

    private fun getWordFileIntent(path: String): Intent {
        return getFileIntent(path, "application/msword")
    }

    private fun getChmFileIntent(path: String): Intent {
        return getFileIntent(path, "application/x-chm")
    }

    private fun getTextFileIntent(path: String): Intent {
        return getFileIntent(path, "text/plain")
    }
}
