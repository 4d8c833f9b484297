/*
 * Shows a tappable banner for a group audio or video call that is in progress. newInstance stores
 * the creator name, creator uid, room id and chat type in the arguments bundle. onViewCreated
 * reads these back to set the creator text and to choose the type label and icon. A tap on the
 * banner sends room id, uid and type to the listener given to setClickListener. The host shows or
 * hides the banner through setTipVisible, and onPause always hides it.
 */
package com.drarezo.session.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.drarezo.base.LifecycleFragment
import com.drarezo.mobile.sdk.R

class AVChatTipFragment : LifecycleFragment() {

    companion object {
        @JvmStatic
        fun newInstance(
            creatorName: String,
            creatorUid: String,
            roomId: String,
            chatType: Int
        ): AVChatTipFragment {
            // The values travel only through the arguments bundle under the key constants below,
            // and onViewCreated reads them back with the same keys.
            return AVChatTipFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_CREATOR_NAME, creatorName)
                    putString(EXTRA_RID, roomId)
                    putInt(EXTRA_CHAT_TYPE, chatType)
                    putString(EXTRA_CREATOR_UID, creatorUid)
                }
            }
        }

        const val EXTRA_CREATOR_NAME = "creator_name"
        const val EXTRA_RID = "room_id"
        const val EXTRA_CREATOR_UID = "creator_uid"
        const val EXTRA_CHAT_TYPE = "chat_type"
    }

    private var mListener: AVChatTipClickListener? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.p_session_layout_av_chat_tip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RelativeLayout>(R.id.lay_av_chatting_tip).setOnClickListener {
            // A missing room id or uid becomes an empty string and a missing type becomes 1.
            // Because of the null-safe call, taps made before setClickListener are silently
            // ignored.
            mListener?.onJoinGroupAVChat(
                arguments!!.getString(EXTRA_RID, ""),
                arguments!!.getString(EXTRA_CREATOR_UID, ""),
                arguments!!.getInt(EXTRA_CHAT_TYPE, 1)
            )
        }
        // The creator name fills the placeholder in the localized format string; an absent name
        // gives an empty string.
        requireView().findViewById<TextView>(R.id.tv_session_av_chat_creator).text = String.format(
            getString(R.string.p_session_av_chat_creator_name),
            arguments!!.getString(EXTRA_CREATOR_NAME, "")
        )
        // chat type 1 is video, 2 is audio
        when (arguments?.getInt(EXTRA_CHAT_TYPE, 1)) {
            1 -> {
                requireView().findViewById<TextView>(R.id.tv_session_av_chat_type).text =
                    getString(R.string.p_session_av_chat_top_video)
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.tv_session_av_chat_type).text =
                    getString(R.string.p_session_av_chat_top_audio)
            }
        }
        // This reads the type a second time, with the same default of 1, to pick the matching
        // icon; other types keep the layout's icon.
        when (arguments?.getInt(EXTRA_CHAT_TYPE, 1)) {
            1 -> {
                requireView().findViewById<ImageView>(R.id.ic_session_av_chat_type)
                    .setImageResource(R.drawable.ic_av_chat_tip_video)
            }
            2 -> {
                requireView().findViewById<ImageView>(R.id.ic_session_av_chat_type)
                    .setImageResource(R.drawable.ic_av_chat_tip_audio)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Because the banner is hidden on pause and onResume restores nothing, the host must call
        // setTipVisible(true) after resuming to show it again.
        view?.visibility = View.GONE
    }

    fun setClickListener(listener: AVChatTipClickListener) {
        this.mListener = listener
    }

    fun setTipVisible(visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Returns false before the view exists or after it is destroyed, because a null visibility
     * never equals VISIBLE.
     */
    fun isTipVisible() = view?.visibility == View.VISIBLE

    /**
     * The host implements this to join the call. It receives the stored room id, creator uid and
     * chat type (1 video, 2 audio).
     */
    interface AVChatTipClickListener {
        fun onJoinGroupAVChat(roomId: String, creatorUid: String, chatType: Int)
    }

}
