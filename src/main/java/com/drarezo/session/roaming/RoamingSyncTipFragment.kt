/*
 * Shows a message-sync banner that switches between loading, success, info and warning looks, and
 * ties its visibility to the fragment's maximum lifecycle state. setUserVisible caps the fragment
 * at RESUMED or STARTED, and isUserVisible reads RESUMED back, so the lifecycle state doubles as
 * the "shown" flag. onResume always resets the banner to loading and onPause hides it. Success and
 * warning post mRunnable for 2000 ms, which lowers the cap to STARTED and so hides the banner
 * through onPause. The close button also clears a session flag in the background.
 */
package com.drarezo.session.roaming

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drarezo.base.AppManager
import com.drarezo.im.api.manager.SessionManager
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

class RoamingSyncTipFragment : com.drarezo.base.LifecycleFragment() {
    /**
     * Hides the tip only when this fragment's activity is the one AppManager reports as active;
     * otherwise it returns and the lifecycle cap is left unchanged. The same instance is posted
     * and later removed, so removeCallbacks in onDestroyView cancels any pending hide.
     */
    private var mRunnable: Runnable = Runnable {
        val act: Activity? = AppManager.getCurrentActiveActivity()
        if (activity != act) {
            return@Runnable
        }
        setUserVisible(false)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.p_session_layout_sync_msg_tip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<View>(R.id.btn_close).setOnClickListener {
            // The sid comes from newInstance; without it no flag is cleared, but the banner still
            // hides.
            arguments?.getString(EXTRA_SID)?.let { removeFlag(it) }
            mRunnable.run()
        }
        // Needed so spans in the title, such as the one set in setInfo, receive touch events.
        requireView().findViewById<TextView>(R.id.title)?.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onResume() {
        super.onResume()
        // Raising the cap back to RESUMED reaches here too, so every reshow starts in the loading
        // state.
        setLoading()
    }

    override fun onPause() {
        super.onPause()
        // Lowering the cap to STARTED pauses the fragment, so this is where setUserVisible(false)
        // actually hides the view.
        view?.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view?.removeCallbacks(mRunnable)
    }

    fun setSuccess() {
        if (!isAdded) return
        // A banner capped at STARTED ignores the result and stays hidden.
        if (!isUserVisible()) {
            return
        }
        view?.visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.icon).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.progress).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.p_session_sync_success)
        requireView().findViewById<TextView>(R.id.title).setText(R.string.p_session_sync_success_tip)
        view?.setBackgroundColor(resources.getColor(R.color.p_session_roaming_sync_success_view_bg))
        // After 2000 ms mRunnable lowers the cap, which hides the banner.
        view?.postDelayed(mRunnable, 2000)
    }

    private fun setLoading() {
        if (!isAdded) return
        view?.visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.icon).visibility = View.INVISIBLE
        requireView().findViewById<View>(R.id.progress).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.title).setText(R.string.p_session_sync_loading_tip)
        view?.setBackgroundColor(resources.getColor(R.color.p_session_roaming_sync_loading_view_bg))
    }

    private fun setInfo() {
        if (!isAdded) return
        view?.visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.icon).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.progress).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.p_session_sync_info)
        val builder = SpannableStringBuilder(getString(R.string.p_session_sync_info_tip))
        val large = getString(R.string.p_session_sync_info_tip_highlight)
        // The span covers exactly the highlight text; for example, a 4-character highlight found
        // at index 10 spans 10 to 14.
        val index = builder.indexOf(large)

        // Colours the highlight with a fixed value and removes the underline that ClickableSpan
        // draws by default.
        val foregroundColorSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#ff3da4fe")
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {

            }
        }

        builder.setSpan(foregroundColorSpan, index, index + large.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val title: TextView = requireView().findViewById(R.id.title)
        title.text = builder
        view?.setBackgroundColor(resources.getColor(R.color.p_session_roaming_sync_loading_view_bg))
    }

    /**
     * Like setSuccess, it acts only while resumed and auto-hides after 2000 ms.
     */
    fun setWarning(runnable: Runnable?) {
        if (!isAdded) return
        if (!isUserVisible()) {
            return
        }
        view?.visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.icon).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.progress).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.p_session_ic_sync_warning)

        val builder = SpannableStringBuilder(getString(R.string.p_session_sync_failed_tip))
        val title = requireView().findViewById<TextView>(R.id.title)
        title.text = builder
        view?.setBackgroundColor(resources.getColor(R.color.p_session_roaming_sync_warn_view_bg))
        view?.postDelayed(mRunnable, 2000)
    }

    fun setUserVisible(visible: Boolean) {
        if (isAdded) {
            // RESUMED lets the fragment resume and show loading; STARTED pauses it and hides the
            // view. commit() is asynchronous, so the state change happens after this call returns.
            requireFragmentManager().beginTransaction()
                    .setMaxLifecycle(this,
                            if (visible) androidx.lifecycle.Lifecycle.State.RESUMED else androidx.lifecycle.Lifecycle.State.STARTED)
                    .commitAllowingStateLoss()
        }
    }

    fun isUserVisible(): Boolean {
        // Reads the lifecycle state rather than the view's visibility, so it stays consistent with
        // setUserVisible.
        return lifecycle.currentState == androidx.lifecycle.Lifecycle.State.RESUMED
    }

    companion object {
        const val EXTRA_SID = "sid"

        @JvmStatic
        fun newInstance(sid: String): RoamingSyncTipFragment {
            val fragment = RoamingSyncTipFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_SID, sid)
            fragment.arguments = bundle
            return fragment
        }

        // Clears flag 8 on the session in the background and persists it
        private fun removeFlag(sessionId: String) {
            // Runs on the io scheduler without keeping the Disposable, so the work continues even
            // after the fragment is gone. The result is ignored and errors are only logged.
            Observable.fromCallable {
                SessionManager.get().query(sessionId).apply {
                    removeFlag(8)
                }.update()
            }
                    .subscribeOn(Schedulers.io())
                    .subscribe(Functions.emptyConsumer(), Consumer { MLog.e(it) })
        }
    }
}
