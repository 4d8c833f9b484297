/*
 * Long-press menu of a service-number chat row: copy the push's text or add it to the favorites
 * (ServiceFavEvent, handled by Favorites).
 */
package com.branoro.serviceno.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.PopupMenu
import com.branoro.serviceno.R
import com.branoro.serviceno.adapter.helper.SNChatViewHolder
import com.branoro.serviceno.event.ServiceFavEvent
import com.branoro.serviceno.info.ServiceInfo
import com.branoro.serviceno.info.ServicePushInfo
import org.greenrobot.eventbus.EventBus

object SNPopupMenuHelper {
    @JvmStatic
    fun showMenu(holder: SNChatViewHolder, serviceInfo: ServiceInfo?, push: ServicePushInfo?, position: Int) {
        push ?: return
        val context = holder.itemView.context
        val menu = PopupMenu(context, holder.itemView)
        if (!push.content.isNullOrEmpty()) {
            menu.menu.add(0, 1, 0, R.string.mc_chat_pop_menu_cop)
        }
        if (serviceInfo != null) {
            menu.menu.add(0, 2, 1, R.string.mc_chat_pop_menu_favorite)
        }
        if (menu.menu.size() == 0) {
            return
        }
        menu.setOnMenuItemClickListener {
            when (it.itemId) {
                1 -> (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                        .setPrimaryClip(ClipData.newPlainText(null, push.content))
                2 -> EventBus.getDefault().post(ServiceFavEvent(serviceInfo, push))
            }
            true
        }
        menu.show()
    }
}
