/*
 * Pieces of StickerGuessPopupWindow: the popup itself (not focusable, so typing goes on), the text
 * watcher that feeds the typed text to StickerActivityViewModel, the strip's item spacing, and the
 * loop that shows the strip at the author view whenever stickers match the text.
 */
package com.drarezo.sticker.ui

import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.sticker.viewmodels.StickerActivityViewModel

private fun viewModelOf(fragment: StickerGuessPopupWindow): StickerActivityViewModel =
    ViewModelProvider(fragment.requireActivity()).get(StickerActivityViewModel::class.java)

internal fun createPopupWindow(fragment: StickerGuessPopupWindow): PopupWindow =
    PopupWindow(fragment.requireContext()).apply {
        isFocusable = false
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0))
    }

internal fun createTextWatcher(fragment: StickerGuessPopupWindow): TextWatcher = object : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        viewModelOf(fragment).textStateFlow.value = s?.toString()?.trim()
    }
}

internal fun createItemDecoration(space: Int): RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(if (parent.getChildAdapterPosition(view) == 0) space else 0, space, space, space)
    }
}

internal suspend fun handleAuthorView(fragment: StickerGuessPopupWindow, author: View, offsetX: Int, offsetY: Int) {
    val adapter = fragment.mAdapter ?: fragment.ListAdapter(StickerGuessDiffCallbackOne()).also { fragment.mAdapter = it }
    viewModelOf(fragment).matchNameStickers.collect { list ->
        adapter.submitList(list)
        if (list.isNotEmpty() && fragment.isAdded && author.isAttachedToWindow) {
            fragment.show(author, offsetX, offsetY)
        }
    }
}
