/*
 * Caches reply sticker lists per message id: loadReplyStickerList fetches from StickerCore and
 * stores each emitted list, which getReplyStickerList then returns.
 */
package com.drarezo.session.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.drarezo.sticker.core.StickerCore
import com.drarezo.sticker.model.ReplySticker

import java.util.LinkedHashMap

/**
 * 快捷表情回复列表数据模型，为了依不同消息引用以区分不同回复列表
 */
class ReplyStickerViewModel : ViewModel() {
  private val replyMap by lazy { LinkedHashMap<String, LiveData<List<ReplySticker>>>() }

  fun getReplyStickerList(mid: String): LiveData<List<ReplySticker>>? {
    // Null until a load for this mid has emitted.
    return replyMap[mid]
  }

  fun loadReplyStickerList(mid: String, pull: Boolean) =
    StickerCore.getInstance().getReplyStickerList(mid, pull)
        .doOnNext { pair ->
          replyMap[mid] = pair.second
        }

  override fun onCleared() {
    replyMap.clear()
  }
}
