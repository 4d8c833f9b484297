/*
 * Shows a horizontal strip of sticker suggestions in a popup next to an anchor view, driven by a
 * text field in the host activity. The fragment has no view of its own: bind adds it under a fixed
 * tag and stores the view ids and offsets in its arguments. onActivityCreated reads those
 * arguments and starts matching in the activity-scoped view model. It also attaches or detaches
 * the text watcher whenever watchTextChange changes. show builds the popup around mAdapter and
 * dismisses it after SHOW_DURATION, while startWatch and stopWatch flip the watch flag.
 */
package com.drarezo.sticker.ui

import android.os.Bundle
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarezo.sticker.R
import com.drarezo.sticker.core.StickerCore
import com.drarezo.sticker.databinding.StickerItemGuessStickerListBinding
import com.drarezo.sticker.databinding.StickerLayoutGuessPopupBinding
import com.drarezo.sticker.model.Sticker
import com.drarezo.sticker.viewmodels.StickerActivityViewModel
import com.drarezo.util.MainThreadUtils

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class StickerGuessPopupWindow : Fragment() {

    inner class ListAdapter constructor(diffCallback: DiffUtil.ItemCallback<Sticker>) :
        androidx.recyclerview.widget.ListAdapter<Sticker, ViewHolder>(diffCallback) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding =
                StickerItemGuessStickerListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val sticker = getItem(position)
            // Sets the flag on the list's own Sticker object before StickerCore renders it into
            // the icon view.
            sticker.setShowBigPic(true)
            StickerCore.render(holder.binding.icon, sticker)
            holder.itemView.setOnClickListener {
                // The popup closes before the listener runs, so a listener that opens other UI
                // never finds the strip still showing.
                popupWindow.dismiss()
                mOnStickClickListener?.onClick(sticker)
            }
        }
    }

    class ViewHolder(val binding: StickerItemGuessStickerListBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * show installs whatever this holds at that moment, so it must be assigned before show runs or
     * the list stays empty.
     */
    var mAdapter: ListAdapter? = null

    /**
     * Created once per fragment and reused by every show call, which swaps in a fresh content view
     * each time.
     */
    private val popupWindow: PopupWindow by lazy { createPopupWindow(this) }

    private val stickerActivityViewModel by activityViewModels<StickerActivityViewModel>()

    /**
     * One shared Runnable instance, so removeCallbacks can cancel exactly the dismissal that was
     * posted earlier.
     */
    private val dismissRunnable by lazy {
        Runnable {
            popupWindow.dismiss()
        }
    }

    interface OnStickClickListener {
        fun onClick(sticker: Sticker)
    }

    private var mOnStickClickListener: OnStickClickListener? = null

    fun setOnStickerClickListener(listener: OnStickClickListener) {
        mOnStickClickListener = listener
    }

    /**
     * requireArguments throws if the fragment was not created by bind. bind never stores the watch
     * flag, so it reads false unless startWatch wrote true first.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val watchTextId =
            requireArguments().getInt(BUNDLE_EXTRA_WATCH_TEXT_ID)
        val authorId =
            requireArguments().getInt(BUNDLE_EXTRA_AUTHOR_ID)
        val offsetX = requireArguments().getInt(BUNDLE_EXTRA_OFFSET_X)
        val offsetY = requireArguments().getInt(BUNDLE_EXTRA_OFFSET_Y)
        val watchTextChange =
            requireArguments().getBoolean(BUNDLE_EXTRA_WATCH_TEXT_CHANGE)
        stickerActivityViewModel.watchTextChange.value = watchTextChange
        val editText = requireActivity().findViewById<TextView>(watchTextId)
        // If authorId matches no view, the watched text field itself becomes the popup anchor.
        val author = requireActivity().findViewById<View>(authorId) ?: editText
        stickerActivityViewModel.starCollectMatchStickers()
        editText.let {
            // Runs in this fragment's lifecycle scope, so collection ends when this fragment is
            // destroyed rather than outliving it in the activity-scoped view model.
            lifecycleScope.launch {
                stickerActivityViewModel.watchTextChange.collect {
                    if (it) {
                        // Removing before adding keeps at most one registration of this watcher
                        // even when true arrives repeatedly.
                        editText.removeTextChangedListener(textWatcher)
                        editText.addTextChangedListener(textWatcher)
                    } else {
                        editText.removeTextChangedListener(textWatcher)
                    }
                }
            }
        }
        lifecycleScope.launch {
            handleAuthorView(this@StickerGuessPopupWindow, author, offsetX, offsetY)
        }
    }

    /**
     * location[1] is the anchor's top in window coordinates. For example, with a root height of
     * 2000, an anchor top of 1500 and offsetY 20, y is 2000 − 1480 = 520. That puts the popup's
     * bottom edge 20px above the anchor's top.
     */
    internal fun show(author: View, offsetX: Int, offsetY: Int) {
        val location = IntArray(2)
        val rootViewHeight = author.rootView.height
        author.getLocationInWindow(location)
        val popBinding = StickerLayoutGuessPopupBinding.inflate(layoutInflater)
        popBinding.list.adapter = mAdapter
        val layoutManager = LinearLayoutManager(author.context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        popBinding.list.layoutManager = layoutManager
        val globalSpace = author.context.resources.getDimensionPixelSize(R.dimen.mc_px_12)
        // The binding is inflated anew on each call, so decorations never pile up on one
        // RecyclerView.
        popBinding.list.addItemDecoration(createItemDecoration(globalSpace))
        popupWindow.contentView = popBinding.root
        popupWindow.width = WRAP_CONTENT
        popupWindow.height = WRAP_CONTENT
        popupWindow.elevation =
            author.context.resources.getDimensionPixelSize(R.dimen.mc_px_8).toFloat()
        popupWindow.showAtLocation(
            author,
            Gravity.BOTTOM or Gravity.END,
            offsetX,
            rootViewHeight - (location[1] - offsetY)
        )
        // Dismissing by hand or by click cancels the pending timer, so a stale Runnable cannot
        // linger.
        popupWindow.setOnDismissListener {
            MainThreadUtils.removeCallbacks(dismissRunnable)
        }
        // Cancelling before posting restarts the five-second countdown on every show instead of
        // keeping an earlier deadline.
        MainThreadUtils.removeCallbacks(dismissRunnable)
        MainThreadUtils.postDelayed(dismissRunnable, SHOW_DURATION)

    }

    /**
     * The argument write means a later onActivityCreated starts unwatched. The view model is only
     * touched while the fragment is added, because activityViewModels needs an attached activity.
     */
    fun stopWatch() {
        arguments?.apply {
            putBoolean(BUNDLE_EXTRA_WATCH_TEXT_CHANGE, false)
        }
        if (isAdded) {
            if (stickerActivityViewModel.watchTextChange.value) {
                stickerActivityViewModel.watchTextChange.value = false
            }
        }
    }

    fun startWatch() {
        arguments?.apply {
            putBoolean(BUNDLE_EXTRA_WATCH_TEXT_CHANGE, true)
        }
        if (isAdded) {
            if (!stickerActivityViewModel.watchTextChange.value) {
                stickerActivityViewModel.watchTextChange.value = true
            }
        }
    }

    /**
     * Lazy and held in one field, so add and remove always refer to the same watcher instance.
     */
    private val textWatcher: TextWatcher by lazy { createTextWatcher(this) }

    companion object {

        private const val SHOW_DURATION = 5000L

        private const val TAG = "StickerGuessPopupWindow"

        private const val BUNDLE_EXTRA_AUTHOR_ID = "authorId"
        private const val BUNDLE_EXTRA_WATCH_TEXT_ID = "watchTextId"
        private const val BUNDLE_EXTRA_OFFSET_X = "offsetX"
        private const val BUNDLE_EXTRA_OFFSET_Y = "offsetY"

        private const val BUNDLE_EXTRA_WATCH_TEXT_CHANGE = "watchTextChange"

        /**
         * Runs once when the companion is first loaded, and preloads only if StickerCore is
         * initialized with a user id.
         */
        init {
            /**已登录时预加载表情数据**/
            if (StickerCore.isInitialized() && StickerCore.getInstance().userId != null) {
                StickerCore.getInstance().preloadSticker()
            }
        }

        /**
         * When a fragment already exists under TAG, it is returned unchanged and the new ids and
         * offsets are ignored.
         */
        @JvmStatic
        fun bind(
            fragmentManager: FragmentManager,
            watchTextId: Int,
            authorId: Int,
            offsetX: Int,
            offsetY: Int
        ): StickerGuessPopupWindow {
            var inputPanel =
                fragmentManager.findFragmentByTag(TAG) as StickerGuessPopupWindow?
            if (inputPanel == null) {
                inputPanel =
                    StickerGuessPopupWindow()
                val bundle = Bundle().apply {
                    putInt(BUNDLE_EXTRA_WATCH_TEXT_ID, watchTextId)
                    putInt(BUNDLE_EXTRA_AUTHOR_ID, authorId)
                    putInt(BUNDLE_EXTRA_OFFSET_X, offsetX)
                    putInt(BUNDLE_EXTRA_OFFSET_Y, offsetY)
                }
                inputPanel.arguments = bundle
                fragmentManager.beginTransaction().add(inputPanel, TAG)
                    .commit()
            }
            return inputPanel
        }
    }
}
