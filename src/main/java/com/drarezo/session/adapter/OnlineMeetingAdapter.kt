/*
 * Keeps a RecyclerView of online-meeting status rows tied to EventBus for as long as the adapter
 * is attached. On attach it subscribes itself and, one second later, posts an
 * OnlineMeetingRefreshEvent for other subscribers. Each OnlineMeetingEvent then redraws every row
 * on the main thread. Detaching unsubscribes it. Both bind paths end in onBindMeetingHoler.
 */
package com.drarezo.session.adapter

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.mobile.sdk.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description: 在线会议 adapter
 */
class OnlineMeetingAdapter : RecyclerView.Adapter<OnlineMeetingAdapter.Companion.MeetingHolder>() {

    /**
     * Payloads are ignored, so a partial update gets the same full rebind as a normal bind.
     */
    override fun onBindViewHolder(holder: MeetingHolder, position: Int, payloads: MutableList<Any>) {
        onBindViewHolder(holder, position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        EventBus.getDefault().register(this)
        // The no-argument Handler posts to the looper of the calling thread, which is the main
        // thread when RecyclerView attaches an adapter.
        Handler().postDelayed({
            EventBus.getDefault().post(OnlineMeetingRefreshEvent())
        }, 1000)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // This pairs with the register call on attach. Without it the default bus keeps a
        // reference to this adapter and keeps delivering events to it.
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN mode delivers the event on the UI thread, where notifyDataSetChanged must run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnlineMeetingEvent) {
        notifyDataSetChanged()
    }

    companion object {
        class MeetingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var msg: TextView = itemView.findViewById(R.id.online_meeting_msg)
            var close: ImageView = itemView.findViewById(R.id.online_meeting_close)
        }

        /**
         * This class has no fields: only its type matters, because EventBus picks subscribers by
         * event class.
         */
        class OnlineMeetingEvent

        class OnlineMeetingRefreshEvent
    }

    override fun getItemCount(): Int {
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeetingHolder {
        val meetingView = LayoutInflater.from(parent.context).inflate(R.layout.view_online_meeting_status, parent, false)
        return MeetingHolder(meetingView)
    }

    override fun onBindViewHolder(holder: MeetingHolder, position: Int) {
        onBindMeetingHoler(this@OnlineMeetingAdapter, holder, position)
    }

    private fun onBindMeetingHoler(adapter: OnlineMeetingAdapter, holder: MeetingHolder, position: Int) {

    }
}
