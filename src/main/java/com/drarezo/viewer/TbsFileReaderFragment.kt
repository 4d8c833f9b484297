/*
 * Displays office and text documents inside a fragment by handing the file to the
 * TbsFileInterfaceImpl reader, which draws into a ReaderContainer built with the document view.
 * The reader needs the path to end with the extension, so open first copies misnamed files into
 * the cache on the CopyFileJob thread and reopens the copy on the main thread. onCreate starts
 * that thread and onDestroy stops it. After layout, the reader's view tree is searched for a bar
 * to hide. mCurrentFile drives both the external-viewer intent and whether the options menu is
 * built.
 */
package com.drarezo.viewer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.MimeTypeMap
import android.widget.FrameLayout
import android.widget.TextView

import com.drarezo.util.FileProvider7
import com.drarezo.util.FileUtils
import com.tencent.tbs.reader.ITbsReaderCallback
import com.tencent.tbs.reader.TbsFileInterfaceImpl

import java.io.File

class TbsFileReaderFragment : DocumentFragment() {
    /**
     * Set by onCreatedDocumentView and passed to the reader as its host; an open before the view
     * exists passes null.
     */
    internal var mReaderContainer: FrameLayout? = null
    /**
     * Only ever set to a file whose name already ends with its extension, so getExtIntent and the
     * menu see the cache copy rather than the original.
     */
    private var mCurrentFile: File? = null
    private val mCopyFileJob = CopyFileJob()

    /**
     * Builds a view intent from a content URI for mCurrentFile and the MIME type of its extension,
     * so it relies on a file having been opened.
     */
    override fun getExtIntent(): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setDataAndType(
                FileProvider7.getUriForFile(context, mCurrentFile),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExtension(mCurrentFile))
        )
        return intent
    }

    override fun open(file: File) {
        open(file, null, null)
    }

    override fun open(path: String) {
        open(path, null, null)
    }

    override fun open(file: File, password: String?) {
        open(file, password, null)
    }

    override fun open(path: String, password: String?) {
        open(path, password, null)
    }

    override fun open(file: File, password: String?, ext: String?) {
        // Calls made while detached are dropped.
        if (!isAdded) {
            return
        }
        // An explicit ext wins over the one parsed from the name.
        val fileExt = ext ?: FileUtils.getFileExtension(file)
        var realFile = file
        // The reader needs the file name to end with its extension, so copy it into the cache first.
        if (!file.name.endsWith("." + fileExt)) {
            val cacheDir = context!!.cacheDir
            // For example, file "report" with ext "docx" becomes cacheDir/report.docx, and the
            // recursive call then finds the suffix and opens the copy.
            realFile = File(cacheDir, file.name + "." + fileExt)
            showLoading()
            mCopyFileJob.execute(file, realFile) {
                hideLoading()
                open(realFile, password, ext)
            }
            return
        }
        mCurrentFile = realFile
        if (TbsFileInterfaceImpl.canOpenFile(fileExt)) {
            val reader = TbsFileInterfaceImpl.getInstance()
            reader.openFileReader(context!!, Bundle().apply {
                putInt("windowType", TbsFileInterfaceImpl.FILE_READER_WINDOW_TYPE_VIEW)
                putString("fileExt", fileExt)
                putString("filePath", realFile.path)
                putBoolean("file_reader_top_bar_hide", true)
            }, ITbsReaderCallback { _, _, _ -> }, mReaderContainer)
        } else {
            // An unsupported extension reports onError, and onDocumentLoaded(0) below still
            // follows it.
            mDocumentLoadListener?.onError(file, "Not support file", FileNotSupportException(fileExt))
        }
        mDocumentLoadListener?.onDocumentLoaded(0)
    }

    override fun open(path: String, password: String?, ext: String?) {
        open(File(path), password, ext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Guards against starting the thread twice, which Thread.start rejects with an exception.
        if (!mCopyFileJob.isAlive) {
            mCopyFileJob.start()
        }
    }

    override fun onCreatedDocumentView(container: ViewGroup): View {
        val context = container.getContext()
        val readerContainer = ReaderContainer(context)
        val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        readerContainer.setLayoutParams(layoutParams)
        // Runs on every layout pass. Exceptions such as a null container or a parent that is not a
        // View are swallowed, and the listener is removed only when a call reports a hidden bar.
        readerContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                runCatching {
                    val hided = findAndHideBottomBar(mReaderContainer!!)
                    if (hided) {
                        readerContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            }
        })

        mReaderContainer = readerContainer
        return readerContainer
    }

    override fun onDestroy() {
        // Stops the copy thread's looper, discarding copies still queued.
        mCopyFileJob.quit()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is delegated to super only once a document has been opened.
        if (mCurrentFile != null) {
            super.onCreateOptionsMenu(menu, inflater)
        }
    }

    /**
     * For a ViewGroup, the children are searched recursively and false is returned. True comes
     * back only when the view passed in is itself a TextView holding the marker text; its parent
     * is then hidden, and its grandparent is hidden and made fully transparent.
     */
    internal fun findAndHideBottomBar(view: View): Boolean {
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findAndHideBottomBar(view.getChildAt(i))
            }
        } else if (view is TextView) {
            if (view.text.toString().contains("QQ浏览器")) {
                val rl = view.parent.parent as View
                rl.visibility = View.GONE
                rl.alpha = 0f
                (view.parent as View).visibility = View.GONE
                return true
            }
        }
        return false
    }

    inner class ReaderContainer(context: Context) : FrameLayout(context) {
        /**
         * Its listener claims only double taps.
         */
        private val mDetector: GestureDetector

        init {
            mDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    return true
                }
            })
        }

        /**
         * Returning true on the second tap of a double tap intercepts it, keeping it from the
         * reader's child views; other events pass through.
         */
        override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
            return mDetector.onTouchEvent(ev)
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            return mDetector.onTouchEvent(event)
        }
    }

    inner class CopyFileJob : HandlerThread("CopyFileJob") {
        /**
         * Created on the worker thread once its looper is ready, and null until then.
         */
        private var mHandler: Handler? = null
        /**
         * The pending copy, kept so it can be posted late or cancelled.
         */
        internal var mRunnable: Runnable? = null
        internal var mainHandler = Handler(Looper.getMainLooper())

        override fun onLooperPrepared() {
            // A copy requested before the looper was ready is posted here.
            mHandler = Handler(getLooper())
            if (mRunnable != null) {
                mHandler!!.post(mRunnable!!)
            }
        }

        fun execute(src: File, des: File, callback: () -> Unit) {
            // Only one copy is kept queued: a pending one is removed first, though one already
            // running is not stopped.
            cancel()
            mRunnable = Runnable {
                // The replace listener returns true for every call, and the callback is posted to
                // the main thread so open runs there.
                FileUtils.copyFile(src, des, FileUtils.OnReplaceListener { true })
                mainHandler.post { callback() }
                mRunnable = null
            }
            if (mHandler != null) {
                mHandler!!.post(mRunnable!!)
            }
        }

        fun cancel() {
            if (mRunnable != null && mHandler != null) {
                mHandler!!.removeCallbacks(mRunnable!!)
            }
        }
    }
}
