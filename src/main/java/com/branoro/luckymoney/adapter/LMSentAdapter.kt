/*
 * Renders a user's sent lucky-money records as list rows, each showing type name, creation time,
 * amount and a received-count status. onCreateViewHolder caches the context and builds both date
 * formatters, so every bind, including the time conversion in convertTime, relies on at least one
 * holder having been created first. Binding reads each record through getDataAtIndex from the base
 * adapter and writes straight into the row's TextViews.
 */
package com.branoro.luckymoney.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.branoro.luckymoney.R
import com.branoro.luckymoney.RedPacketContext
import com.branoro.luckymoney.base.BaseListAdapter
import com.branoro.luckymoney.model.LMData
import com.branoro.luckymoney.type.LMType

import java.math.BigDecimal
import java.text.ParseException
import java.text.SimpleDateFormat

class LMSentAdapter : BaseListAdapter<LMData, LMSentAdapter.LMCoverHolder>() {

    private lateinit var context: Context
    private lateinit var redPacketContext: RedPacketContext
    private lateinit var shortFormat: SimpleDateFormat
    private lateinit var fullFormat: SimpleDateFormat

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LMCoverHolder {
        context = parent.context
        redPacketContext = context.applicationContext as RedPacketContext
        shortFormat = SimpleDateFormat("MM-dd HH:mm")
        fullFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.lm_listitem_sent,
            parent,
            false
        )
        return LMCoverHolder(view)

    }

    override fun onBindViewHolder(holder: LMCoverHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getDataAtIndex(position)
        item?.let {
            holder.itemView.findViewById<TextView>(R.id.name).text =
                context.getString(LMType.getLmTypeName(item.type))
            holder.itemView.findViewById<TextView>(R.id.datetime).text =convertTime(item.createTime)
            // The total is truncated, not rounded, to two decimals before the currency suffix is
            // added, so 12.349 shows as 12.34.
            holder.itemView.findViewById<TextView>(R.id.amount).text =
                it.totalAmount.setScale(2, BigDecimal.ROUND_DOWN).toString() + context.getString(R.string.lm_yuan)

            // Fully received wins over the expired check: with receivedCount 3 and quantity 3 the
            // row reads the received-out text then 3/3 even when expired is 0; otherwise no prefix
            // gives plain 3/5.
            val status = when {
                it.receivedCount == item.quantity -> {
                    holder.itemView.context.getString(R.string.lm_received_out) + " "
                }
                it.expired == 0 -> {
                    holder.itemView.context.getString(R.string.lm_has_expired) + " "
                }
                else -> {
                    ""
                }
            }
            holder.itemView.findViewById<TextView>(R.id.tv_result).text = status + it.receivedCount + "/" + it.quantity
            //多于一条时显示分隔线
            holder.itemView.findViewById<View>(R.id.lucky_send_line).visibility =
                if (mDatas.size > 1) View.VISIBLE else View.GONE
        }
    }


    //将创建时间转换成 月-日 时:分 格式
    private fun convertTime(time: String): String {
        // Parses the full timestamp with fullFormat and re-emits only month-day hour:minute via
        // shortFormat; text that fails to parse yields an empty string rather than an error.
        return try {
            val date = fullFormat.parse(time)
            shortFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        }
    }

    class LMCoverHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
