/*
 * Renders an answer card from the push's Mika answer data. Its text field becomes the title, and
 * each object in its list array becomes a row of a vertical RecyclerView. An OK button forwards
 * clicks with the push, and its background shows whether the push is already read. Any exception
 * during binding is logged, and the card stays as far as it got.
 */
package com.branoro.serviceno.adapter.helper

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.log.MLog
import com.branoro.serviceno.R
import com.branoro.serviceno.adapter.MikaTlbAdapter
import com.branoro.serviceno.info.ServiceInfo
import com.branoro.serviceno.info.ServicePushInfo
import com.branoro.serviceno.util.forEach
import org.json.JSONObject

class MikaTLBHolder : ContentHolder() {
    override fun bindData(push: ServicePushInfo?, serviceInfo: ServiceInfo?, isHistory: Boolean) {
        super.bindData(push, serviceInfo, isHistory)
        try {
            val answerJson = push?.serviceMikaInfo?.answerData
            answerJson?.run {
                // optString gives an empty string when text is missing, so the title is still
                // shown, just blank.
                val clarificationData = answerJson.optString("text")
                try {
                    itemView.findViewById<TextView>(R.id.title).let {
                        it.text = clarificationData
                        it.visibility = View.VISIBLE
                        itemView.findViewById<View>(R.id.div).visibility = View.VISIBLE
                    }

                } catch (exp: Exception) {
                    itemView.findViewById<TextView>(R.id.title).visibility = View.GONE
                    itemView.findViewById<View>(R.id.div).visibility = View.GONE
                }
                itemView.findViewById<RecyclerView>(R.id.content).run {
                    // A new layout manager and adapter are set on every bind, replacing those from
                    // the previous push.
                    layoutManager= LinearLayoutManager(itemView.context)
                    val mikaTLBData= mutableListOf<JSONObject>()
                    // A missing list array leaves mikaTLBData empty, so the adapter shows no rows.
                    answerJson.optJSONArray("list")?.forEach(
                        JSONObject::class.java
                    ) { mikaTLBData.add(it) }
                    adapter= MikaTlbAdapter(mikaTLBData)
                }
                itemView.findViewById<Button>(R.id.mika_btn_ok).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // push is non-null here because answerJson was read from it.
                        onClick?.invoke(view!!, push!!, null)
                    }
                })
                if (push!!.isRead) {
                    itemView.findViewById<Button>(R.id.mika_btn_ok).setBackgroundResource(R.drawable.sn_chat_send_btn_unable)
                } else {
                    itemView.findViewById<Button>(R.id.mika_btn_ok).setBackgroundResource(R.drawable.sn_chat_send_btn)
                }
            }
        } catch (e: Exception) {
            MLog.e(e)
        }
    }

}
