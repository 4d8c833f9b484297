/*
 * Records which visible parts of a session row differ between two IMSession snapshots, as a set of
 * integer flags, so that a list can redraw only those parts. compareItem builds one instance by
 * comparing field groups. merge folds every instance in a payload list into a single one and keeps
 * other payloads as they are. The boolean queries read the flags back. Each instance owns its own
 * set, and nothing is shared between instances.
 */
package com.drarezo.session.utils

import android.text.TextUtils
import com.drarezo.im.api.model.IMSession
import com.drarezo.log.MLog

class V5SessionItemChange {
    companion object {
        /**
         * Flag codes stored in itemSet; only their distinctness matters, because they are used
         * purely as set members.
         */
        private const val ITEM_ICON = 0
        private const val ITEM_DATE = 1
        private const val ITEM_UNREAD_MUTE = 2
        private const val ITEM_TITLE_ICON = 3
        private const val ITEM_TITLE = 4
        private const val ITEM_SUBTITLE = 5
        private const val ITEM_IS_TOP = 6
        private const val ITEM_IS_MUTE = 7


        /**
         * A field can feed several flags: a change in flags sets both ITEM_TITLE_ICON and
         * ITEM_SUBTITLE. Two identical sessions yield an instance with an empty set, which merge
         * later drops.
         */
        fun compareItem(oldSession: IMSession, newSession: IMSession): V5SessionItemChange {
            val sessionItem = V5SessionItemChange()
            // TextUtils.equals treats two nulls as equal, so a null icon on both sides counts as
            // no change.
            if (!TextUtils.equals(oldSession.icon, newSession.icon)) {
                sessionItem.itemSet.add(ITEM_ICON)
            }
            if (oldSession.last != newSession.last) {
                sessionItem.itemSet.add(ITEM_DATE)
            }
            // Both the display name and the message field feed the title flag.
            if (!TextUtils.equals(oldSession.name, newSession.name) || oldSession.message != newSession.message) {
                sessionItem.itemSet.add(ITEM_TITLE)
            }
            if (!TextUtils.equals(oldSession.icon, newSession.icon)) {
                sessionItem.itemSet.add(ITEM_ICON)
            }
            // A changed sid also counts, so a row that now shows a different session redraws its
            // title icon.
            if (oldSession.flags != newSession.flags || oldSession.sid != newSession.sid) {
                sessionItem.itemSet.add(ITEM_TITLE_ICON)
            }

            // Any one of these seven differences marks the subtitle for redraw.
            if (!TextUtils.equals(oldSession.draft, newSession.draft) ||
                    !TextUtils.equals(oldSession.subTitle, newSession.subTitle) ||
                    oldSession.isHasAt != newSession.isHasAt ||
                    !TextUtils.equals(oldSession.extra, newSession.extra) ||
                    oldSession.msgSendState != newSession.msgSendState ||
                    oldSession.unread != newSession.unread ||
                    oldSession.flags != newSession.flags) {
                sessionItem.itemSet.add(ITEM_SUBTITLE)
            }

            //mixin 消息使用消息列表状态
            if (TextUtils.equals(oldSession.sid, "mixin_aid") || TextUtils.equals(newSession.sid, "mixin_aid")) {
                sessionItem.itemSet.add(ITEM_DATE)
                sessionItem.itemSet.add(ITEM_SUBTITLE)
            }

            if (oldSession.isTop != newSession.isTop) {
                MLog.v(newSession.sid + ":" + newSession.isTop)
                sessionItem.itemSet.add(ITEM_IS_TOP)
            }

            if (oldSession.isMute != newSession.isMute) {
                MLog.v(newSession.sid + ":" + newSession.isMute)
                sessionItem.itemSet.add(ITEM_IS_MUTE)
            }

            return sessionItem
        }

        /**
         * Every V5SessionItemChange adds its flags to one merged instance, and other payloads pass
         * through. The result is a HashSet, so equal payloads collapse and order is lost. Example:
         * [A{ICON}, "x", B{DATE}, "x"] gives {"x", M{ICON, DATE}}.
         */
        fun merge(payloads: List<Any>): Collection<Any> {
            val list: MutableSet<Any> = hashSetOf()
            val payloadsIterator = payloads.iterator()
            val mergeItem = V5SessionItemChange()
            while (payloadsIterator.hasNext()) {
                val payload = payloadsIterator.next()
                if (payload is V5SessionItemChange) {
                    //merge into one item
                    mergeItem.itemSet.addAll(payload.itemSet)
                } else {
                    list.add(payload)
                }
            }
            //add merge item
            if (mergeItem.itemSet.isNotEmpty()) {
                list.add(mergeItem)
            }
            return list
        }
    }

    /**
     * Adding a flag twice is harmless because it is a set.
     */
    private val itemSet = mutableSetOf<Int>()


    /**
     * Each query is true only if compareItem or merge added the matching flag.
     */
    fun iconChange(): Boolean {
        return itemSet.contains(ITEM_ICON)
    }

    fun dateChange(): Boolean {
        return itemSet.contains(ITEM_DATE)
    }

    fun titleChange(): Boolean {
        return itemSet.contains(ITEM_TITLE)
    }

    fun titleIconChange(): Boolean {
        return itemSet.contains(ITEM_TITLE_ICON)
    }

    fun subtitleChange(): Boolean {
        return itemSet.contains(ITEM_SUBTITLE)
    }

    fun isTopChange():Boolean{
        return itemSet.contains(ITEM_IS_TOP)
    }

    fun isMuteChange():Boolean{
        return itemSet.contains(ITEM_IS_MUTE)
    }
}
