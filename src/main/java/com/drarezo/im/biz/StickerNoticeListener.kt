/*
 * Applies incoming sticker-change notices to the local sticker store. For each message with the
 * sticker-change subtype, it reads the ElementStickerNotice body, then inserts the added stickers
 * and removes the removed ones through StickerCore observables run on the io scheduler. It also
 * forwards the package-change and force-update flags to StickerCore.
 */
package com.drarezo.im.biz

import com.drarezo.im.api.model.bodyElement
import com.drarezo.im.api.listener.MessageListener
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.biz.model.ElementStickerNotice
import com.drarezo.log.MLog
import com.drarezo.sticker.core.StickerCore
import com.drarezo.sticker.model.Sticker
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class StickerNoticeListener : MessageListener {

    override fun unhandled(messageList: List<IMMessage>?) {
        // The whole batch is dropped when it is empty, or when its first message is offline and
        // the remote package list has not been fetched; only the first message's offline flag is
        // checked.
        if (messageList.isNullOrEmpty() || (messageList[0].isOffline && !StickerCore.getInstance().remotePackageListFetched())) {
            return
        }
        for (msg in messageList) {
            if (msg.messageSubType == MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_STICKER_CHANGE) {
                // A null body makes every later safe call skip its action, while a body of another
                // element type fails the cast.
                val body = msg.bodyElement as ElementStickerNotice?
                val addList: List<Sticker>? = body?.add
                if (addList != null) {
                    // Insert and remove are subscribed separately, so they have no fixed order of
                    // completion.
                    val observable = StickerCore.getInstance().insertLocalSticker(addList)
                    subscribe(observable)
                }
                val removeList: List<Sticker>? = body?.remove
                if (removeList != null) {
                    val observable = StickerCore.getInstance().removeLocalSticker(removeList)
                    subscribe(observable)
                }
                if (body?.favPacketChange == true) {
                    StickerCore.getInstance().notifyPackageChange()
                }
                if (body?.forceUpdate == true) {
                    StickerCore.getInstance().notifyForceUpdate()
                }
            }
        }
    }

    private fun subscribe(observable: Observable<Boolean>) {
        // Outcomes are only logged, and supplying an error consumer keeps failures away from
        // RxJava's global error handler.
        observable.subscribeOn(Schedulers.io()).subscribe(
                Consumer {
                    MLog.i("StickerNoticeListener execute success")
                },
                Consumer {
                    MLog.e("StickerNoticeListener execute failed:${it.message}")
                }
        )
    }
}
