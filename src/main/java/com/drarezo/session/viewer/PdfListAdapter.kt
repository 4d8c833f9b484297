/*
 * Shows a list of PDF URLs, one per row, with each row holding its own PdfFragment whose view
 * lifecycle methods the adapter calls directly. When a row's document view is created, the holder
 * downloads the file at its position through Glide and opens it in the fragment. A failure deletes
 * the file, if any, and shows a retry panel. Retrying reloads with a time-based signature so Glide
 * makes a new request. Page changes are forwarded to the adapter's OnPageChangeListener, and row
 * height comes from screen sizes captured once at construction.
 */
package com.drarezo.session.viewer

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.drarezo.base.StatusBarUtil
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.util.ResUtils
import com.drarezo.util.ScreenUtils
import com.drarezo.viewer.DocumentLoadListener
import com.drarezo.viewer.PdfFragment
import com.drarezo.widget.McEmptyLayout
import com.branoro.glide.target.FileTarget
import java.io.File

class PdfListAdapter(val activity: FragmentActivity) : RecyclerView.Adapter<PdfListAdapter.PdfViewHolder>() {

    /**
     * Indexed by adapter position; its contents are replaced only through setData.
     */
    internal var urls: ArrayList<String> = arrayListOf()
    private var mWidth = ScreenUtils.getScreenWidth(activity)
    /**
     * Usable height is screen height minus the status bar and the action bar size attribute; it is
     * measured once, not on rotation.
     */
    private var mHeight = ScreenUtils.getScreenHeight(activity) - StatusBarUtil.getStatusBarHeight(activity) - ResUtils.getAttrDimen(activity, android.R.attr.actionBarSize)

    inner class PdfViewHolder(itemView: ViewGroup, val fragment: PdfFragment) : RecyclerView.ViewHolder(itemView) {
        init {
            // The listener lives as long as the holder and keeps the document view for retries.
            fragment.setDocumentLoadListener(object : DocumentLoadListener {
                override fun onDocumentLoaded(pageCount: Int) {

                }

                override fun onProgressChanged(progress: Int) {

                }

                var documentView: View? = null

                override fun onDocumentViewCreated(view: View) {
                    // Disallowing intercept keeps the list's ancestors from taking the touch
                    // stream, so the document view handles its own gestures.
                    fragment.setHasOptionsMenu(false)
                    (view as ViewGroup).requestDisallowInterceptTouchEvent(true)
                    // Hides any retry panel left from an earlier failure before loading again.
                    McEmptyLayout.bindTarget(view).apply {
                        visibility = View.GONE
                    }
                    documentView = view
                    fetchPdf(documentView!!)
                }

                override fun onPageChange(page: Int, pageCount: Int) {
                    mOnPageChangeListener?.onPageChange(page, pageCount)
                }

                // Reached both from the fragment and from a failed Glide load, which passes a null
                // file, so only a real file is deleted. setState(1) is passed as it stands.
                override fun onError(file: File?, msg: String?, e: Throwable?) {
                    MLog.e("PdfPagerActivity load pdf error:${e?.message}")
                    file?.delete()
                    documentView?.let {
                        McEmptyLayout.bindTarget(it).apply {
                            setState(1)
                            showButton(true)
                            setButtonText(R.string.p_session_click_to_retry)
                            setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    // The current time as signature forms a new cache key, so
                                    // Glide does not return the earlier cached outcome.
                                    fetchPdf(documentView!!, System.currentTimeMillis())
                                }
                            })
                            visibility = View.VISIBLE
                        }
                    }
                }

                override fun onWrongPassword() {

                }

                // A timestamp of 0 keeps the default cache key; the URL is taken at the holder's
                // current adapter position.
                fun fetchPdf(view: View, timestamp: Long = 0) {
                    fragment.showLoading()
                    val request = Glide.with(view).asFile()
                            .let {
                                if (timestamp > 0) {
                                    it.signature(ObjectKey(timestamp))
                                } else {
                                    it
                                }
                            }
                            .load(urls[adapterPosition])
                            .addListener(object : RequestListener<File> {
                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>?, isFirstResource: Boolean): Boolean {
                                    onError(null, null, e)
                                    // Returning false lets Glide also call the target's
                                    // onLoadFailed, which hides the loading indicator after the
                                    // retry panel appears.
                                    return false
                                }

                                override fun onResourceReady(resource: File?, model: Any?, target: Target<File>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                    // Returning false lets the file reach the target, which opens
                                    // it.
                                    return false
                                }
                            })

                    request.into(object : FileTarget<View>(view) {
                        override fun onResourceReady(file: File, transition: Transition<in File>?) {
                            fragment.open(file)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            fragment.hideLoading()
                        }
                    })
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PdfViewHolder {
        // A new fragment per holder; recycled holders keep theirs and its listener.
        val fragment = PdfFragment()
        val viewGroup = (fragment.onCreateView(LayoutInflater.from(parent.context), parent, null) as ViewGroup)
        return PdfViewHolder(viewGroup, fragment)
    }

    override fun getItemCount(): Int {
        return urls.size
    }

    override fun onBindViewHolder(viewHolder: PdfViewHolder, position: Int) {
        // Landscape height scales mHeight by mHeight/mWidth in integer arithmetic; mWidth 2000 and
        // mHeight 1000 give 1000*1000/2000 = 500. Portrait uses mHeight directly.
        if (activity.resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
            viewHolder.itemView.apply {
                layoutParams = layoutParams.apply {
                    height = mHeight * mHeight / mWidth
                }
            }
        } else {
            viewHolder.itemView.apply {
                layoutParams = layoutParams.apply {
                    height = mHeight
                }
            }
        }
    }

    fun setData(urls: Array<String>?) {
        // A null array leaves the current list untouched; otherwise the whole list is replaced and
        // fully refreshed.
        if (urls == null) return
        this.urls.clear()
        this.urls.addAll(urls.toList())
        notifyDataSetChanged()
    }

    internal var mOnPageChangeListener: OnPageChangeListener? = null

    fun setOnPageChangeListener(listener: OnPageChangeListener?) {
        mOnPageChangeListener = listener
    }

    override fun onViewAttachedToWindow(holder: PdfViewHolder) {
        // Runs the fragment's onViewCreated on every attach, not once per creation, passing no
        // saved state.
        holder.fragment.onViewCreated(holder.itemView, null)
    }

    interface OnPageChangeListener {
        fun onPageChange(page: Int, pageCount: Int)
    }
}
