/*
 * Binds a service push whose content is a JSON array of card elements into a MsgCardView. Clicking
 * an element that carries a url opens it in a web page with the element's title. A click on the
 * whole item goes through the onClick property. This class reassigns that property so the click
 * triggers the card's own click handling.
 */
package com.drarezo.sn

import android.text.TextUtils
import android.view.View
import com.google.gson.reflect.TypeToken
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.biz.model.ElementMsgCard
import com.drarezo.mobile.sdk.R
import com.drarezo.session.widget.MsgCardView
import com.branoro.commonui.type.From
import com.branoro.commonui.util.WebHelper
import com.branoro.serviceno.adapter.helper.ContentHolder
import com.branoro.serviceno.info.ServiceInfo
import com.branoro.serviceno.info.ServiceMessageInfo
import com.branoro.serviceno.info.ServicePushInfo

/**
 * 消息卡片view
 */
class MsgCardHolder : ContentHolder() {
    /**
     * The parent bind runs first. The method then returns early without rendering or wiring clicks
     * when push is null or its content yields no element list.
     */
    override fun bindData(push: ServicePushInfo?, serviceInfo: ServiceInfo?, isHistory: Boolean) {
        super.bindData(push, serviceInfo, isHistory)

        if (push == null) return

        //解析为卡片元素列表
        val elements: List<ElementMsgCard>? = IMMessage.getGson().fromJson(push.content, object : TypeToken<List<ElementMsgCard>>() {}.type)
        // Gson returns null for null or empty content, so such pushes also skip the rendering and
        // both click listeners below.
        if (elements == null) return
        val msgCardView = itemView.findViewById<MsgCardView>(R.id.msg_card_view)

        //设置展示上下文参数
        msgCardView.render(elements, push, push.pushId)

        //设置动作回调
        msgCardView.setOnCardClickListener(object : MsgCardView.OnClickListener {
            // Elements whose url is null or empty do nothing when clicked.
            override fun onClick(elementMsgCard: ElementMsgCard) {
                //外跳，作为响应
                if (!TextUtils.isEmpty(elementMsgCard.url)) {
                    WebHelper.intent(itemView.context)
                            .url(elementMsgCard.url)
                            .from(From.WEB)
                            .title(elementMsgCard.title)
                            .start()
                }
            }
        })

        // Replaces the inherited onClick so that any row click calls performCardClick on the card
        // view, and its arguments are ignored. The item view's listener below invokes this with
        // the push and a null message info.
        onClick = { v: View, servicePushInfo: ServicePushInfo?, serviceMessageInfo: ServiceMessageInfo? ->
            //触发卡片点击
            itemView.findViewById<MsgCardView>(R.id.msg_card_view).performCardClick()
        }

        //设置统一点击回调给外层adapter
        itemView.setOnClickListener { view ->
            onClick?.invoke(view, push, null)
        }
    }
}
