/*
 * Shows one page of stickers in a grid, and the package id read from the arguments decides which
 * kind of page it is. onCreate builds the sticker adapter and wraps it in a ConcatAdapter; for
 * "-1" it also adds a header that opens StickerSortActivity. onViewCreated sets up the grid, drag
 * handling and data source, and onResume asks the view model for data once per instance. The "-1"
 * page observes custom stickers, "-2" gets emoji data directly and shows a backspace button, and
 * any other id collects the system sticker flow for that package.
 */
package com.drarezo.sticker.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.base.LifecycleFragment
import com.drarezo.sticker.R
import com.drarezo.sticker.databinding.StickerFragmentStickerPageBinding
import com.drarezo.sticker.model.Sticker
import com.drarezo.sticker.model.StickerImageRender
import com.drarezo.sticker.viewmodels.StickerViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.drop

class StickerPageFragment : LifecycleFragment() {
    private var body: StickerFragmentStickerPageBinding? = null
    private var mStickerAdapter: StickerAdapter<StickerImageRender>? = null
    private var mOnItemClickListener: StickerAdapter.OnItemClickListener? = null
    private var mAdapter: ConcatAdapter? = null
    /**
     * Set in onCreate and cleared on the first onResume, so the fetch runs once per instance
     * rather than on every resume.
     */
    private var shouldLoadData = false
    /**
     * Stays empty when no arguments were given, which routes the page into the system-sticker
     * branch with an empty id.
     */
    private var mPackageId: String = ""
    private val stickerViewModel: StickerViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mPackageId = it.getString(EXTRA_PACKAGE_ID) ?: ""
        }
        mStickerAdapter = StickerAdapter<StickerImageRender>(packageId = mPackageId).apply {
            // Applies a listener that setOnItemClickListener may have stored before onCreate ran;
            // later calls reach the adapter directly.
            setOnItemClickListener(mOnItemClickListener)
        }
        mAdapter = when (mPackageId) {
            "-1" -> {
                ConcatAdapter(CustomSettingHeaderAdapter().apply {
                    setOnClickListener {
                        startActivity(Intent(context, StickerSortActivity::class.java))
                    }
                }, mStickerAdapter!!)
            }
            else -> {
                ConcatAdapter(mStickerAdapter!!)
            }
        }
        shouldLoadData = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        body = StickerFragmentStickerPageBinding.inflate(inflater, container, false)
        return body?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Falls back to four columns when arguments are missing or lack the key;
        // StickerPagerFragmentAdapter asks for seven on the "-2" page.
        val colCount = arguments?.getInt(EXTRA_COL_COUNT, DEFAULT_COLUMN) ?: DEFAULT_COLUMN
        val layoutManager = GridLayoutManager(view.context, colCount)
        body?.recyclerView?.apply {
            adapter = mAdapter
            this.layoutManager = layoutManager
            // The cast requires StickerAdapter to implement StickerItemTouch.Callback, and the
            // long-click listener hands control to this same StickerItemTouch, so dragging starts
            // from a long press.
            val itemTouch = StickerItemTouch(mStickerAdapter!! as StickerItemTouch.Callback)
            itemTouch.attachRecyclerView(this)
            mStickerAdapter!!.setOnItemLongClickListener(TouchLongClickListener(itemTouch))
        }
        body?.emptyLayout?.bindAdapter(mAdapter)
        when (mPackageId) {
            "-1" -> {
                body?.progress?.isVisible = false
                stickerViewModel.getCustomStickerLiveData().observe(
                    viewLifecycleOwner,
                    object : Observer<List<Sticker>> {
                        override fun onChanged(t: List<Sticker>?) {
                            mStickerAdapter?.submitList(t)
                        }
                    })
            }
            "-2" -> {
                body?.apply {
                    backspace.visibility = View.VISIBLE
                    body?.backspace?.setOnClickListener {
                        // Backspace reports a click with a null item through the shared listener,
                        // so that listener must accept null.
                        mOnItemClickListener?.onItemClick(null)
                    }
                    progress.isVisible = false
                    body?.recyclerView?.apply {
                        // Runs before every frame so the fading follows scrolling; returning true
                        // lets the frame draw.
                        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                            override fun onPreDraw(): Boolean {
                                body?.backspaceLayout?.let {
                                    hideViewUnderBackspace(body!!.recyclerView, it)
                                }
                                return true
                            }
                        })
                        val padding = resources.getDimensionPixelSize(R.dimen.mc_px_8)
                        // The large bottom padding with clipToPadding off lets the last rows
                        // scroll up under the backspace area instead of stopping above it.
                        setPadding(padding, 0, padding, resources.getDimensionPixelSize(R.dimen.mc_px_50))
                        clipToPadding = false
                    }
                }
            }
            else -> {
                lifecycleOwner.lifecycleScope.launchWhenResumed {
                    // drop(1) ignores the first value the flow emits, so only a later list
                    // replaces the progress bar; launchWhenResumed pauses collection while the
                    // page is not resumed.
                    stickerViewModel.sysStickerList.drop(1).collect {
                        mStickerAdapter?.submitList(it)
                        body?.progress?.isVisible = false

                    }
                }
            }
        }
    }

    // Fades out the items that overlap the backspace button
    private fun hideViewUnderBackspace(recyclerView: RecyclerView, backspace: View) {
        val childCount = recyclerView.childCount
        // Uses the backspace layout's left and top as they are, without converting between parent
        // coordinate systems.
        val x = backspace.left
        val y = backspace.top
        for (i in 0 until childCount) {
            val child = recyclerView.getChildAt(i)
            val right = child.right + child.translationX - child.paddingRight
            val bottom = child.bottom + child.translationY - child.paddingBottom
            // A child overlaps only when its content's right edge passes the button's left and its
            // bottom passes the button's top; non-overlapping children are fully restored because
            // views are recycled while scrolling.
            if (x < right && y < bottom) {
                // Alpha drops linearly over half the child's height: with y 150 and height 100, a
                // bottom of 170 gives 1 - 20/50 = 0.6, and a bottom of 200 or more gives 0, making
                // the child invisible.
                child.alpha = (1f - (bottom - y).toFloat() / (child.height / 2).toFloat()).coerceAtLeast(0f)
                if (child.alpha > 0) {
                    child.visibility = View.VISIBLE
                } else {
                    child.visibility = View.INVISIBLE
                }
            } else {
                child.visibility = View.VISIBLE
                child.alpha = 1f
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (shouldLoadData) {
            shouldLoadData = false
            when (mPackageId) {
                "-1" -> {
                    body?.progress?.isVisible = false
                    stickerViewModel.fetchCustomSticker()
                }
                "-2" -> {
                    body?.progress?.isVisible = false
                    // Emoji data goes straight to the adapter, with no LiveData or flow in
                    // between.
                    mStickerAdapter?.submitList(stickerViewModel.fetchEmojiData())
                }
                else -> {
                    stickerViewModel.fetchSysSticker(mPackageId)
                }
            }
        }
    }

    /**
     * Stores the listener for use in onCreate and forwards it now if the adapter already exists.
     */
    fun setOnItemClickListener(onItemClickListener: StickerAdapter.OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
        mStickerAdapter?.setOnItemClickListener(onItemClickListener)
    }

    companion object {
        private const val EXTRA_PACKAGE_ID = "packageId"
        private const val EXTRA_COL_COUNT = "colCount"
        private const val DEFAULT_COLUMN = 4
        const val DEFAULT_EMOJI_COLUMN = 7

        /**
         * Packs the column count and package id into the arguments that onCreate and onViewCreated
         * read.
         */
        fun newInstance(packageId: String, column: Int = DEFAULT_COLUMN): StickerPageFragment {
            val fragment = StickerPageFragment()
            val args = Bundle()
            args.putInt(EXTRA_COL_COUNT, column)
            args.putString(EXTRA_PACKAGE_ID, packageId)
            fragment.arguments = args
            return fragment
        }
    }
}
