/*
 * Maps a ServicePushInfo to one of the view-type codes used by SNChatViewHolderBuilder. It chooses
 * by pushType and, for bubble types, by isSend, where sent messages get the negative, right-side
 * code.
 */
package com.branoro.serviceno.adapter.helper

import com.branoro.serviceno.info.ServicePushInfo

object SNChatViewTypeHelper {

    fun getViewType(message: ServicePushInfo?): Int {

        if(message==null){
            return VIEW_TYPE_UNKNOWN
        }

        // Matching is exact and case-sensitive; any pushType string not listed yields
        // VIEW_TYPE_UNKNOWN.
        return when(message.pushType){
            "text" -> if(message.isSend) VIEW_TYPE_TEXT_RIGHT else VIEW_TYPE_TEXT_LEFT
            "MIKA" -> {
                // Passed through unchanged, so the builder only gives it a specific layout if
                // itemType already holds one of the defined codes; any other value reaches the
                // builder's fallback branches.
                message.itemType
            }
            "img" -> if(message.isSend) VIEW_TYPE_IMAGE_RIGHT else VIEW_TYPE_IMAGE_LEFT
            "card" -> if(message.isSend) VIEW_TYPE_CARD_RIGHT else VIEW_TYPE_CARD_LEFT
            "emailnotify" ->{
                VIEW_TYPE_EMAIL_NOTIFY
            }
            "imgtext", "h5_imgtext" -> {
                //图文消息
                if(message.msgCollection.isEmpty()){
                    VIEW_TYPE_UNKNOWN
                }else{
                    //单图
                    if(message.msgCollection.size == 1){
                        //非代办
                        if(message.sourceType.isNullOrEmpty()
                            || !message.msgCollection.elementAtOrNull(0)?.imgurlB.isNullOrEmpty())
                            // Example: one item with sourceType "x" and an empty imgurlB gives
                            // VIEW_TYPE_TODO; the same item with a non-empty imgurlB, or with no
                            // sourceType, gives VIEW_TYPE_SINGLE.
                            VIEW_TYPE_SINGLE
                        else
                            VIEW_TYPE_TODO

                    }else{
                        //多图
                        VIEW_TYPE_MULTI
                    }
                }
            }
            else -> VIEW_TYPE_UNKNOWN
        }
    }
}
