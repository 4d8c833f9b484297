/*
 * Maps a file extension to the fragment that can display it. PDF always gets a PdfFragment. Word,
 * Excel, PowerPoint and text types get a TbsFileReaderFragment only when the TbsFileInterfaceImpl
 * engine says it can open that extension, and null otherwise. The engine is prepared lazily on the
 * first such query by unpacking a bundled asset, once per process, tracked by a shared flag. Word
 * files whose first bytes look like HTML are turned away before the engine is consulted.
 */
package com.drarezo.viewer

import android.content.Context
import android.util.Log

import com.drarezo.util.FileUtils
import com.drarezo.util.ZipUtils
import com.tencent.tbs.reader.TbsFileInterfaceImpl

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import kotlin.jvm.JvmStatic

object DocumentFragmentFactory {
    /**
     * Set after the first engine setup attempt, even one whose unpacking failed, so later calls go
     * straight to canOpenFile.
     */
    private var TBS_READER_HAS_INIT = false

    @JvmStatic
    fun isSupport(ext: String?): Boolean {
        // Matching ignores case and a null ext matches nothing, so isSupport(null) is false while
        // isSupport("PDF") is true.
        return "doc".equals(ext, ignoreCase = true)
                || "docx".equals(ext, ignoreCase = true)
                || "txt".equals(ext, ignoreCase = true)
                || "xls".equals(ext, ignoreCase = true)
                || "xlsx".equals(ext, ignoreCase = true)
                || "ppt".equals(ext, ignoreCase = true)
                || "pptx".equals(ext, ignoreCase = true)
                || "pdf".equals(ext, ignoreCase = true)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun newDocumentFragment(context: Context, file: File): DocumentFragment? {
        // The extension is parsed from the path, and isXmlDoc may throw IOException while reading
        // the file.
        val ext = FileUtils.getFileExtension(file.path)
        return newDocumentFragment(context, file, ext)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun newDocumentFragment(context: Context, file: File?, ext: String): DocumentFragment? {
        return if (ext.equals("txt", ignoreCase = true)) {
            if (useUseTbsReader(context, ext))
                TbsFileReaderFragment()
            else
                null
        } else if (ext.equals("doc", ignoreCase = true) || ext.equals("docx", ignoreCase = true)) {
            // A null file skips the HTML check; a .doc whose first five bytes read "<html" gets
            // null here, before the engine is ever initialized.
            if (file != null && isXmlDoc(file)) {
                return null
            }
            if (useUseTbsReader(context, ext))
                TbsFileReaderFragment()
            else
                null
        } else if (ext.equals("xls", ignoreCase = true) || ext.equals("xlsx", ignoreCase = true)) {
            if (useUseTbsReader(context, ext)) {
                TbsFileReaderFragment()
            } else {
                null
            }
        } else if (ext.equals("ppt", ignoreCase = true) || ext.equals("pptx", ignoreCase = true)) {
            if (useUseTbsReader(context, ext)) {
                TbsFileReaderFragment()
            } else {
                null
            }
        } else if (ext.equals("pdf", ignoreCase = true)) {
            // PDF never touches the engine, so opening only PDFs leaves it uninitialized.
            PdfFragment()
        } else {
            // Unlisted extensions, including an empty one, yield null.
            null
        }
    }

    private fun useUseTbsReader(context: Context, ext: String): Boolean {
        if (!TBS_READER_HAS_INIT) {
            // Whatever an earlier run left in the private tbs directory is cleared before
            // unpacking again.
            val tbsDir = context.getDir("tbs", Context.MODE_PRIVATE)
            FileUtils.deleteAllInDir(tbsDir)
            val result = runCatching {
                // The asset is streamed into the cache directory 4096 bytes at a time, then
                // unzipped into the parent of the tbs directory, the app's private data root.
                context.assets.open("app_tbs.zip").use { inputStream ->
                    val tbs = File(context.cacheDir, "app_tbs.zip")
                    FileOutputStream(tbs).use { os ->
                        val buffer = ByteArray(4096)
                        var read: Int
                        while (inputStream.read(buffer).also { read = it } != -1) {
                            os.write(buffer, 0, read)
                        }
                    }
                    ZipUtils.unzipFile(tbs, tbsDir.parentFile)
                }
            }.exceptionOrNull()
            // A missing asset or unzip failure is only logged; engine initialization still runs
            // and the flag is still set.
            if (result != null) {
                Log.d("DocumentFragmentFactory", "unzip app_tbs error", result)
            }
            TbsFileInterfaceImpl.initEngine(context.applicationContext)
            TbsFileInterfaceImpl.setProviderSetting("com.drarezo.util.FileProvider")
            TBS_READER_HAS_INIT = true
        }

        // Checked on every call, including the first one right after setup.
        return TbsFileInterfaceImpl.canOpenFile(ext)
    }

    // Detects documents that are really HTML by looking at their first bytes.
    @Throws(IOException::class)
    private fun isXmlDoc(file: File): Boolean {
        // Files of five bytes or fewer are never treated as HTML, and only the first five bytes
        // are compared, so "<html" at the very start matches but a leading "<!DOCTYPE html" does
        // not.
        if (file.length() > 5) {
            FileInputStream(file).use { inputStream ->
                val buffer = ByteArray(5)
                inputStream.read(buffer)
                val docHead = String(buffer)
                if (docHead.contains("html")) {
                    return true
                }
            }
        }
        return false
    }

}
