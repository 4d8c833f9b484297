/*
 * Stands in for a file the viewer cannot render: it shows the file's name and a type icon, plus a
 * button that may hand the file to another screen. newInstance stores the name, the extension and
 * an enableForeign flag as arguments, and onCreate reads them back. The view starts with the
 * button disabled. open(File) then reports the load, works out the extension and sets up the
 * button. Every open overload ends in open(File) and ignores the password; the overloads that take
 * an extension replace the stored one first.
 */
package com.drarezo.session.viewer

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drarezo.mobile.sdk.R
import com.drarezo.util.FileUtils
import com.drarezo.viewer.DocumentFragment
import com.drarezo.widget.McButton
import com.branoro.utils.FileUtil
import java.io.File

class UnsupportedFileFragment : DocumentFragment() {
    private var name: String? = null
    private var ext: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
        name = arguments?.getString(ARG_NAME)
        ext = arguments?.getString(ARG_EXT)
    }

    /**
     * There is no external app intent for this file type.
     */
    protected override fun getExtIntent(): Intent? {
        return null
    }

    override fun onCreatedDocumentView(container: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.p_session_fragment_unsupported_file, container, false)
        val nameTv = view.findViewById<TextView>(R.id.name)
        nameTv.text = name
        val button = view.findViewById<View>(R.id.button) as McButton
        // Disabled until open() decides whether foreign opening is allowed.
        button.isEnabled = false
        return view
    }

    override fun open(file: File) {
        // Reports the document as loaded with 0 at once, since nothing is rendered here.
        if (mDocumentLoadListener != null) {
            mDocumentLoadListener!!.onDocumentLoaded(0)
        }
        // The extension from the arguments wins; the file's own extension is only a fallback when
        // none was given.
        if (ext.isNullOrEmpty()) {
            ext = FileUtils.getFileExtension(file)
        }
        // Safe calls skip the UI updates when open() runs before the view exists.
        view?.findViewById<ImageView>(R.id.icon)?.setImageResource(FileUtil.getFileIcon(ext))
        view?.findViewById<TextView>(R.id.name)?.text = name
        view?.findViewById<McButton>(R.id.button)?.setOnClickListener {
            val context = it.context
            // Implicit intent whose action is built from the app's package name plus
            // ".FileEntryActivity", carrying the file path, the display name and useForeign=true.
            val name = context.packageName + ".FileEntryActivity"
            val intent = Intent(name)
            intent.putExtra("path", file.path)
            intent.putExtra("name", this.name)
            intent.putExtra("useForeign", true)
            startActivity(intent)
        }
        // A missing argument reads as false, so the button stays disabled and shows the
        // unsupported-document text.
        if (arguments?.getBoolean(ARG_ENABLE_FOREIGN) == true) {
            view?.findViewById<McButton>(R.id.button)?.isEnabled = true
        } else {
            view?.findViewById<McButton>(R.id.button)?.isEnabled = false
            view?.findViewById<McButton>(R.id.button)?.setText(R.string.p_session_unsupported_document)
        }
    }

    public override fun open(path: String) {
        open(File(path))
    }

    override fun open(file: File, password: String?) {
        open(file)
    }

    public override fun open(path: String, password: String?) {
        open(path)
    }

    override fun open(file: File, password: String?, ext: String?) {
        // Replaces the stored extension even with null, in which case open(file) falls back to the
        // file's own extension.
        ext.also { this.ext = it }
        open(file)
    }

    override fun open(path: String, password: String?, ext: String?) {
        ext.also { this.ext = it }
        open(path)
    }

    companion object {
        private const val ARG_NAME = "name"
        private const val ARG_EXT = "ext"
        private const val ARG_ENABLE_FOREIGN = "enableForeign"
        @JvmStatic
        fun newInstance(name: String, ext: String?, enableForeign: Boolean): UnsupportedFileFragment {
            return UnsupportedFileFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_NAME, name)
                    putString(ARG_EXT, ext)
                    putBoolean(ARG_ENABLE_FOREIGN, enableForeign)
                }
            }
        }
    }
}
