/*
 * Shows a list of documents, given as URL and title arrays in the launching intent, in a vertical
 * recycler, and keeps the toolbar title at "current/total" as the user scrolls. onCreate wires the
 * layout, adapter, scroll listener and data observer before calling fetchData, because fetchData
 * hands data to the adapter and the observer must already be listening. Any data change re-runs
 * the title logic, either directly or by jumping back to the first item. When only one document is
 * given, the title instead tracks the page inside that document. A document watermark is drawn
 * over the list whenever the user's access flags call for it.
 */
package com.drarezo.session.viewer

import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.decorate.getWaterMarkDocument
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.branoro.activity.McBaseActivity
import com.branoro.bean.UserAppAccess
import com.branoro.widget.watermark.WaterContainer

open class PdfPagerActivity : McBaseActivity(), UserAppAccess.Observer {
    protected var titleArray: Array<String>? = null
    protected var urlArray: Array<String>? = null
    protected lateinit var mAdapter: PdfListAdapter
    private var mOnScrollListener: RecyclerView.OnScrollListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.p_session_activity_pdf_pager)
        val layoutManager = LinearLayoutManager(this)
        mAdapter = PdfListAdapter(this)
        val recycle_view = findViewById<PdfRecyclerView>(R.id.recycle_view)
        recycle_view.adapter = mAdapter
        recycle_view.layoutManager = layoutManager
        mOnScrollListener = object : RecyclerView.OnScrollListener() {
            var currentPosition = -1
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                notifyTitle()
            }

            fun notifyTitle() {
                val lastPosition = layoutManager.findLastVisibleItemPosition()
                // The index is checked against titleArray's size, so a null titleArray gives a
                // bound of 0 and the title is never updated. Example: with three titles and item 1
                // as the last visible one, the toolbar reads "2/3".
                if (lastPosition > -1 && lastPosition != currentPosition && lastPosition < if (titleArray == null) 0 else titleArray!!.size) {
                    setToolbarTitle((lastPosition + 1).toString() + "/" + urlArray!!.size)
                    val titleView = findViewById<TextView>(R.id.document_title)
                    // A per-item title is used only when both arrays have the same length;
                    // otherwise the text is null and the next line hides the view.
                    titleView.text = if (titleArray == null || titleArray!!.size != urlArray!!.size) null else titleArray!![lastPosition]
                    titleView.visibility = if (TextUtils.isEmpty(titleView.text)) View.GONE else View.VISIBLE
                }
            }
        }
        recycle_view.addOnScrollListener(mOnScrollListener!!)
        mAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // At the top, the listener is called by hand with a zero scroll, since no real
                // scroll will happen; otherwise jumping to item 0 makes the RecyclerView fire
                // onScrolled after layout, which refreshes the title.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    mOnScrollListener?.onScrolled(findViewById<View>(R.id.recycle_view) as RecyclerView, 0, 0)
                } else {
                    layoutManager.scrollToPosition(0)
                }
            }
        })
        // Registered against the lifecycle, so refreshAccess is called as the user's access flags
        // change.
        UserAppAccess.addObserver(lifecycle, this)
        fetchData()
    }

    /**
     * Built from the current user's uid and name; open so that subclasses can supply their own
     * watermark.
     */
    protected open val waterDrawable: Drawable
        get() = WaterContainer.getDefaultDrawable(context, getWaterMarkDocument(context, MucSdk.uid(), MucSdk.curUserInfo().name))

    open fun fetchData() {
        titleArray = intent.getStringArrayExtra(TITLE_ARRAY)
        urlArray = intent.getStringArrayExtra(URL_ARRAY)
        mAdapter.setData(urlArray)
        // With a single document, the index title would always be "1/1", so page changes within
        // that document drive the title instead.
        if (urlArray != null && urlArray!!.size == 1) {
            mAdapter.setOnPageChangeListener(object : PdfListAdapter.OnPageChangeListener {
                override fun onPageChange(page: Int, pageCount: Int) {
                    setToolbarTitle("$page/$pageCount")
                }
            })
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinds every item so the pages are laid out again for the new screen configuration.
        mAdapter.notifyItemRangeChanged(0, mAdapter.itemCount)
    }

    override fun refreshAccess() {
        //水印的判断逻辑
        if (UserAppAccess.hasDOCWaterMark() && MucSdk.canLogin()) {
            // The watermark wraps the recycler's parent, not the recycler, so it stays in place
            // while items scroll.
            WaterContainer.wrap(findViewById<View>(R.id.recycle_view).parent as View, waterDrawable)
        } else {
            WaterContainer.wrap(findViewById<View>(R.id.recycle_view).parent as View, null)
        }
    }

    companion object {
        /**
         * Intent extra keys that fetchData reads; callers must use the same keys.
         */
        const val TITLE_ARRAY = "titleArray"
        const val URL_ARRAY = "urlArray"
    }
}
