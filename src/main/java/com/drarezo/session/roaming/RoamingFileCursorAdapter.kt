/*
 * Lists file messages from a cursor in a swipeable RecyclerView, with sticky headers that group
 * rows by calendar month. Every bind parses the cursor row into an IMMessage through getItem, and
 * header methods first move the shared cursor to the requested position. The keyword colours
 * matches in sender and file names, and the listener receives taps and delete requests.
 * setEnableSwipe refreshes all rows with a payload, so only each row's swipe flag is rebound and
 * its content is left as it was.
 */
package com.drarezo.session.roaming

import android.database.Cursor
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.daimajia.swipe.SwipeLayout
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.utils.ImMessageFileHelper
import com.drarezo.im.provider.ImProvider
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.util.FileUtils
import com.drarezo.util.StringUtils
import com.drarezo.util.TimeUtil
import com.drarezo.widget.adapter.RecyclerViewCursorSwipeAdapter
import com.drarezo.widget.sticky.decoration.StickyRecyclerHeadersAdapter
import com.branoro.utils.FileUtil

import java.util.Calendar

class RoamingFileCursorAdapter(cursor: Cursor?) : RecyclerViewCursorSwipeAdapter<ItemViewHolder>(cursor), StickyRecyclerHeadersAdapter<HeaderViewHolder> {

    interface OnItemClickListener {
        fun onItemClick(holder: ItemViewHolder, message: IMMessage)

        /**
         * Returning true closes every open swipe item after the delete button is pressed; false or
         * a missing listener leaves them open.
         */
        fun onItemDelete(holder: ItemViewHolder, message: IMMessage): Boolean
    }

    private var mOnItemClickListener: OnItemClickListener? = null

    private var mKeyword: String? = null

    /**
     * Scratch calendar reused by every getHeaderId call; its default time zone decides where month
     * boundaries fall.
     */
    private var mCalendar: Calendar = Calendar.getInstance()

    /**
     * When true, every row can swipe; when false, only rows whose fId equals MucSdk.uid() can.
     */
    private var enableSwipe = false

    private fun getItem(cursor: Cursor): IMMessage {
        return ImProvider.parseCursor(cursor, IMMessage())
    }

    /** Groups items by the first moment of the month of their timestamp. */
    override fun getHeaderId(position: Int): Long {
        // For example, a timestamp on the 17th at 15:42 becomes the 1st at 00:00:00.000 of that
        // month, so all rows in one month share a header id.
        mCalendar.timeInMillis = getItem(cursor.apply {
            moveToPosition(position)
        }).timestamp
        mCalendar[Calendar.DAY_OF_MONTH] = 1
        mCalendar[Calendar.HOUR_OF_DAY] = 0
        mCalendar[Calendar.MINUTE] = 0
        mCalendar[Calendar.SECOND] = 0
        mCalendar[Calendar.MILLISECOND] = 0
        return mCalendar.timeInMillis
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderViewHolder {
        return HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.p_session_recycler_item_roaming_file_date, parent, false))
    }

    override fun onBindHeaderViewHolder(holder: HeaderViewHolder, position: Int) {
        (holder.itemView as TextView).text = DateUtils.formatDateTime(holder.itemView.context, getItem(cursor.apply {
            // The label shows only month and year, taken from this position's row, which falls in
            // the header's month.
            moveToPosition(position)
        }).timestamp, DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_NO_MONTH_DAY)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.p_session_recycler_item_roaming_file, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, cursor: Cursor, payloads: MutableList<Any>) {
        // An empty payload means a full bind; any payload, such as the 0 sent by setEnableSwipe,
        // only reapplies the swipe flag.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, cursor)
        } else {
            val item = getItem(cursor)
            holder.itemView.findViewById<SwipeLayout>(R.id.swipe_layout).setSwipeEnabled(enableSwipe || TextUtils.equals(item.fId, MucSdk.uid()))
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, cursor: Cursor) {
        val item = getItem(cursor)
        val element = ImMessageFileHelper.elementFile(item)
        holder.itemView.findViewById<TextView>(R.id.sender).text = StringUtils.setKeywordColor(holder.itemView.context, item.fName, mKeyword, R.color.A06)
        holder.itemView.findViewById<TextView>(R.id.date).text = TimeUtil.transformMessageTime2(holder.itemView.context, item.timestamp)
        holder.itemView.findViewById<TextView>(R.id.file_name).text = StringUtils.setKeywordColor(holder.itemView.context, element.fName, mKeyword, R.color.A06)
        StringUtils.setTextViewSpannableEllipsizeEnd(holder.itemView.findViewById(R.id.file_name))
        holder.itemView.findViewById<TextView>(R.id.file_size).text = FileUtils.byte2FitMemorySize(element.fSize)
        holder.itemView.findViewById<ImageView>(R.id.icon).setImageResource(FileUtil.getFileIcon(FileUtils.getFileExtension(element.fName)))
        // The click lambdas capture this bind's item, and each bind replaces them, so a recycled
        // holder never reports the row it showed before.
        holder.itemView.findViewById<ConstraintLayout>(R.id.surface).setOnClickListener {
            mOnItemClickListener?.onItemClick(holder, item)
        }
        holder.itemView.findViewById<TextView>(R.id.delete_btn).setOnClickListener {
            if (mOnItemClickListener?.onItemDelete(holder, item) == true) {
                closeAllItems()
            }
        }
        // Runs on every full bind because recycled holders would otherwise keep the previous row's
        // swipe state.
        holder.itemView.findViewById<SwipeLayout>(R.id.swipe_layout).setSwipeEnabled(enableSwipe || TextUtils.equals(item.fId, MucSdk.uid()))
    }

    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe_layout
    }

    override fun getNumColumns(): Int {
        return 1
    }

    override fun getIdColumnName(): String {
        return "id"
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    fun setKeyword(keyword: String?) {
        mKeyword = keyword
    }

    fun setEnableSwipe(enable: Boolean) {
        enableSwipe = enable
        // Payload 0 sends bound rows down the partial path of onBindViewHolder, so only the swipe
        // flag changes.
        notifyItemRangeChanged(0, itemCount, 0)
    }
}
