/*
 * Binds received records to rows showing the sender's avatar and name, the time, the amount, and a
 * tag for lucky or directional packets. The application object is cast to RedPacketContext, which
 * loads the avatar and name from each record's jid. onCreateViewHolder sets the context, the
 * profile loader and both date formats. onBindViewHolder relies on them, which RecyclerView
 * guarantees by creating a holder before binding it.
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
import java.util.Date

class LMReceivedAdapter : BaseListAdapter<LMData, LMReceivedAdapter.LMCoverHolder>() {
    /**
     * Taken from the parent in onCreateViewHolder; used for string resources while binding.
     */
    private lateinit var context: Context
    private lateinit var redPacketContext: RedPacketContext
    private var shortFormat: SimpleDateFormat? = null
    private var fullFormat: SimpleDateFormat? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LMCoverHolder {
        context = parent.context
        redPacketContext = context.applicationContext as RedPacketContext
        // fullFormat reads the stored createTime strings and shortFormat writes the shorter display form;
        // both are rebuilt on each holder creation.
        shortFormat = SimpleDateFormat("MM-dd HH:mm")
        fullFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return LMCoverHolder(LayoutInflater.from(parent.context).inflate(R.layout.lm_listitem_received, parent, false))
    }

    override fun onBindViewHolder(holder: LMCoverHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val data = getDataAtIndex(position)
        if (data != null) {
            redPacketContext.loadProfilePicture(holder.itemView.findViewById(R.id.avatar), data.jid, null)
            redPacketContext.loadProfile(holder.itemView.findViewById(R.id.name), null, data.jid, null)
            holder.itemView.findViewById<TextView>(R.id.datetime).text = convertTime(data.createTime)
            // The amount is truncated, not rounded, to two decimals: 12.345 becomes "12.34"
            // followed by the yuan string.
            holder.itemView.findViewById<TextView>(R.id.amount).text = "${data.unitAmount.setScale(2, BigDecimal.ROUND_DOWN).toString()}${context.getString(R.string.lm_yuan)}"
            // The tag shows only for the Lucky and Direct types; any other type hides it and gets
            // empty text.
            holder.itemView.findViewById<TextView>(R.id.tv_pin).visibility = if (data.type == LMType.Lucky.type || data.type == LMType.Direct.type) View.VISIBLE else View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_pin).text = if (data.type == LMType.Lucky.type) {
                context.getString(R.string.lm_lucky)
            } else if (data.type == LMType.Direct.type) {
                context.getString(R.string.lm_directional)
            } else {
                ""
            }

            // The separator line shows on every row when the list holds more than one record, and
            // is hidden when it holds only one.
            holder.itemView.findViewById<View>(R.id.lucky_record_line).visibility = if (mDatas.size > 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * Drops the year and seconds from the stored timestamp; text that does not match fullFormat
     * yields an empty string instead of throwing.
     */
    private fun convertTime(time: String): String {
        return try {
            val result: Date? = fullFormat!!.parse(time)
            shortFormat!!.format(result)
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Separate from LMCoverAdapter.LMCoverHolder despite sharing its name.
     */
    class LMCoverHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
