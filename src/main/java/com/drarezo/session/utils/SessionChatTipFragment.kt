/*
 * Shows a dismissible tip banner with text from the fragment arguments and hides it ten seconds
 * after the text is set. onViewCreated reads EXTRA_TIPS back and calls showInfo, which schedules
 * mRunnable. The close button and the runnable both call setUserVisible(false).
 */
package com.drarezo.session.utils

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.drarezo.mobile.sdk.R

class SessionChatTipFragment : Fragment() {
    companion object {
        const val EXTRA_TIPS = "extra_tips"
        fun newInstance(tips: String): SessionChatTipFragment {
            val args = Bundle()
            args.putString(EXTRA_TIPS, tips)
            val fragment = SessionChatTipFragment()
            fragment.arguments = args
            return fragment
        }
    }


    private val mRunnable = object : Runnable {
        override fun run() {
            setUserVisible(false)
        }
    }
    /**
     * Handler() binds to the looper of the thread that creates the fragment, and the delayed hide
     * runs there.
     */
    private val mHandler = Handler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.p_session_msg_tip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.btn_close)?.setOnClickListener { this.setUserVisible(false) }
        arguments?.let {
            val tips = it.getString(EXTRA_TIPS)
            tips?.let { str: String -> showInfo(str) }
        }
    }

    /**
     * requireView throws if no view exists, so call this no earlier than onViewCreated.
     */
    fun showInfo(tips: String) {
        val title = requireView().findViewById<TextView>(R.id.title)
        title.text = tips
        // 10秒后自动隐藏提示
        mHandler.postDelayed(mRunnable, 10000)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, the delayed hide could fire after the view is gone, and requireView would
        // throw.
        mHandler.removeCallbacks(mRunnable)
    }

    fun setUserVisible(visible: Boolean) {
        val lView = requireView().findViewById<LinearLayout>(R.id.ll_view)
        lView?.let {
            // GONE frees the banner's layout space; true restores it.
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
