/*
 * Shows the user's custom stickers in a five-column grid and lets them pick several to move to the
 * top or delete. The options-menu item toggles the adapter's select mode; onCreateOptionsMenu then
 * reads that flag to set the item title and show or hide the bottom bar. Check changes reported by
 * the adapter enable or grey out the two bottom buttons and update the delete count. Both bulk
 * actions send the adapter's checkSet through StickerCore on the io scheduler, show loading, then
 * clear the selection on success. DividerItemDecoration pads every cell and draws divider lines.
 */
package com.drarezo.sticker.ui

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.base.BaseFragment
import com.drarezo.base.TipsDialogDelegate
import com.drarezo.http.error.McHttpException
import com.drarezo.http.result.Result
import com.drarezo.http.rx.McObserver
import com.drarezo.log.MLog
import com.drarezo.sticker.R
import com.drarezo.sticker.core.StickerCore
import com.drarezo.sticker.databinding.StickerFragmentStickerSortBinding
import com.drarezo.sticker.model.Sticker
import com.drarezo.sticker.viewmodels.StickerViewModel
import com.drarezo.widget.dialog.McTipsDialogDelegate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class StickerSortFragment : BaseFragment() {

    private lateinit var mAdapter: StickerSortAdapter
    /**
     * Scoped to this fragment; its customStickerLiveData feeds the adapter.
     */
    private val viewModel: StickerViewModel by viewModels()
    /**
     * Assigned in onCreateView, so the non-null assertions in onViewCreated and the listeners rely
     * on the view existing; the menu and bottom-bar code use safe calls instead.
     */
    private var binding: StickerFragmentStickerSortBinding? = null

    override fun getTipsDialogDelegate(): TipsDialogDelegate {
        return McTipsDialogDelegate(requireActivity())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Created in onCreate, not with the view, so onCreateOptionsMenu can read isEnableSelect
        // even before a view is bound.
        mAdapter = StickerSortAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = StickerFragmentStickerSortBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.list.adapter = mAdapter
        // Five stickers per row.
        binding!!.list.layoutManager = GridLayoutManager(view.context, 5)
        binding!!.list.addItemDecoration(DividerItemDecoration(
            ContextCompat.getDrawable(view.context,
                R.drawable.mc_ui_layout_line_divider)))
        binding!!.emptyLayout.bindAdapter(mAdapter)

        mAdapter.setOnItemCheckChangeListener(object : StickerSortAdapter.OnItemCheckChangeListener {
            override fun onItemChecked(holder: StickerSortAdapter.StickerSortHolder, checkSet: Set<Sticker>,
                                       isCheck: Boolean) {
                // The bar is usable only while at least one sticker is checked.
                enableBottomBar(checkSet.isNotEmpty())
                // The count comes from the current check set; three checked stickers give the
                // format argument 3.
                binding!!.deleteBtn.text = getString(R.string.sticker_delete_format, checkSet.size)
            }

            override fun onClear() {
                enableBottomBar(false)
                binding!!.deleteBtn.text = getString(R.string.sticker_delete_format, 0)
            }

        })
        // Starts at a count of 0 before any check event arrives.
        binding!!.deleteBtn.text = getString(R.string.sticker_delete_format, 0)
        binding!!.setTopBtn.setOnClickListener {
            setStickerTop()
        }
        binding!!.deleteBtn.setOnClickListener {
            deleteSticker()
        }
        // Observing with viewLifecycleOwner detaches the observer when the view is destroyed, so
        // submitList never reaches a stale binding.
        viewModel.getCustomStickerLiveData().observe(viewLifecycleOwner, Observer {
            mAdapter.submitList(it)
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Reuses an existing manage item if the menu already has one, otherwise adds it and pins
        // it to the toolbar.
        val item = menu.findItem(R.id.manage) ?: menu.add(0, R.id.manage, 0, R.string.sticker_edit)
            .apply { setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS) }
        // In select mode the item reads as done in colour A06; otherwise it reads as edit in the
        // toolbar text colour.
        val title = if (mAdapter.isEnableSelect()) {
            SpannableString(getString(R.string.sticker_done)).apply { setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.A06)),
                0,
                length,
                0)
            }
        } else {
            SpannableString(getString(R.string.sticker_edit)).apply { setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.sticker_toolbar_right_text)),
                0,
                length,
                0)
            }
        }
        item.title = title
        // Bottom bar visibility follows select mode. Safe calls cover a menu created while no view
        // is bound.
        binding?.bottomBar?.visibility = if (mAdapter.isEnableSelect()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.manage) {
            // Toggling mode clears any earlier selection, then invalidating the menu re-runs
            // onCreateOptionsMenu to refresh the title and bottom bar.
            mAdapter.setEnableSelect(!mAdapter.isEnableSelect())
            mAdapter.clearSelect()
            activity?.invalidateOptionsMenu()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun setStickerTop() {
        // doOnSubscribe sits below subscribeOn, so showLoading runs on the subscribing thread, the
        // main thread from the click. The work runs on io, and results come back on the main
        // thread so the callbacks can touch views.
        StickerCore.getInstance().topCustomEmoticon(mAdapter.getCheckSet())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(Consumer {
                showLoading()
            })
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : McObserver<Result<List<Int>>>(requireContext().applicationContext) {
                override fun onSuccess(result: Result<List<Int>>) {
                    showTips(2, getString(R.string.sticker_sort_success))
                    mAdapter.clearSelect()
                }

                // Only McHttpException counts here; onFailed then just hides the loading dialog
                // for that type.
                override fun showToast(e: Throwable): Boolean {
                    return e is McHttpException
                }

                override fun onFailed(e: Throwable) {
                    // Any other error is logged and replaced by a failure tip.
                    if (e !is McHttpException){
                        MLog.e(Sticker.TAG,"topCustomEmoticon error:${e.message}")
                        showTips(2, getString(R.string.sticker_sort_failed))
                    }else {
                        hideTipsDialog()
                    }
                }
            })
    }

    internal fun deleteSticker() {
        // Same thread and loading pattern as setStickerTop. Here showToast returns true for every
        // error, and onFailed only logs and hides the dialog.
        StickerCore.getInstance().removeCustomEmoticon(mAdapter.getCheckSet())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { showLoading() }
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : McObserver<Result<Any>>(requireContext().applicationContext) {
                override fun onSuccess(result: Result<Any>) {
                    showTips(2, getString(R.string.sticker_delete_success))
                    mAdapter.clearSelect()
                }

                override fun onFailed(e: Throwable) {
                    MLog.e(Sticker.TAG,"removeCustomEmoticon error:${e.message}")
                    hideTipsDialog()
                }

                override fun showToast(e: Throwable): Boolean {
                    return true
                }
            })
    }

    /**
     * Disabled buttons stay visible at 40% alpha and ignore clicks. Enabled ones return to full
     * opacity.
     */
    private fun enableBottomBar(enable: Boolean) {
        if (enable) {
            binding?.setTopBtn?.alpha = 1f
            binding?.deleteBtn?.alpha = 1f
        } else {
            binding?.setTopBtn?.alpha = 0.4f
            binding?.deleteBtn?.alpha = 0.4f
        }
        binding?.setTopBtn?.isEnabled = enable
        binding?.deleteBtn?.isEnabled = enable
    }

    /**
     * Draws the drawable along each child's bottom and right edges, and reserves its intrinsic
     * size around every cell.
     */
    class DividerItemDecoration(private val divider: Drawable?) : RecyclerView.ItemDecoration() {

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // Without a layout manager or a divider, nothing is drawn.
            parent.layoutManager ?: return
            divider ?: return
            drawVertical(c, parent)
            drawHorizontal(c, parent)
        }

        /**
         * For a 2x2 divider and a child with left 10, right 50, bottom 60 and no margins: left 10,
         * right 52, top 62, bottom 64, so the bounds are (8, 62, 52, 64).
         */
        private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
            canvas.save()
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                val left = child.left - params.leftMargin
                val right = child.right + params.rightMargin + divider!!.intrinsicWidth
                val top = child.bottom + params.bottomMargin + divider.intrinsicHeight
                val bottom = top + divider.intrinsicHeight

                divider.setBounds(left - divider.intrinsicWidth, top, right, bottom)
                divider.draw(canvas)
            }
            // Restores the canvas state saved before the loop.
            canvas.restore()
        }

        /**
         * With the same 2x2 divider and child: left 52, right 54. The strip runs from 2 above the
         * child's top to 62.
         */
        private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
            canvas.save()
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                val left = child.right + params.rightMargin + divider!!.intrinsicWidth
                val right = left + divider.intrinsicWidth
                val top = child.top - params.topMargin - divider.intrinsicHeight
                val bottom = child.bottom + params.bottomMargin + divider.intrinsicHeight
                divider.setBounds(left, top, right, bottom)
                divider.draw(canvas)
            }
            canvas.restore()
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Every side of every cell gets the divider's intrinsic size. With a 1px divider, two
            // neighbouring cells end up 2px apart.
            outRect.set(divider!!.intrinsicWidth, divider.intrinsicHeight, divider.intrinsicWidth,
                divider.intrinsicHeight)
        }
    }

}
