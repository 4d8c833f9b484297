/*
 * Bottom sheet listing who replied to a message with which sticker (opened by tapping the
 * ReplyStickerLayout row under the message). Rows read "sticker sender", like the row's chips; a
 * long press on a row offers the same recall as the chips.
 */
package com.drarezo.session.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.im.api.model.IMMessage
import com.drarezo.mobile.sdk.databinding.PSessionLayoutReplyStickerBottomSheetBinding
import com.drarezo.sticker.core.StickerCore
import com.drarezo.sticker.emojicon.Emojix
import com.drarezo.sticker.model.ReplySticker
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ReplyStickerBottomDialog : BottomSheetDialogFragment() {

    private var disposable: Disposable? = null
    private val items = ArrayList<ReplySticker>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PSessionLayoutReplyStickerBottomSheetBinding.inflate(inflater, container, false)
        val msg = arguments?.getParcelable<IMMessage>(KEY_MSG)
        binding.list.layoutManager = LinearLayoutManager(inflater.context)
        binding.list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val tv = TextView(parent.context)
                val pad = (12 * parent.resources.displayMetrics.density).toInt()
                tv.setPadding(pad, pad, pad, pad)
                tv.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                Emojix.wrapView(tv)
                return object : RecyclerView.ViewHolder(tv) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val sticker = items[position]
                (holder.itemView as TextView).text = "${sticker.stickerId} ${if (sticker.senderName.isEmpty()) sticker.senderId else sticker.senderName}"
                msg?.let { holder.itemView.setOnLongClickListener(ReplyStickerLongClickListener(it, sticker)) }
            }

            override fun getItemCount(): Int = items.size
        }
        val mid = msg?.mid
        if (mid != null) {
            disposable = StickerCore.getInstance().getReplyStickerList(mid, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pair ->
                    pair.second.observe(viewLifecycleOwner) { list ->
                        items.clear()
                        list?.let { items.addAll(it) }
                        binding.list.adapter?.notifyDataSetChanged()
                    }
                }, { dismissAllowingStateLoss() })
        }
        return binding.root
    }

    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }

    companion object {
        private const val KEY_MSG = "msg"

        @JvmStatic
        fun newInstance(msg: IMMessage?): ReplyStickerBottomDialog {
            return ReplyStickerBottomDialog().apply {
                arguments = Bundle().apply { putParcelable(KEY_MSG, msg) }
            }
        }
    }
}
