/*
 * Shows a one-time guide overlay in the hosting activity that points at either the group-chat
 * button layout or the one-to-one chat bottom button, chosen by a boolean argument. The fragment's
 * own view is an empty placeholder. Once it is created, the fragment finds the target in the
 * activity, waits for the target's first global layout, then posts the overlay build so the
 * target's size and position are known. Each overlay inflates a guide layout, picks a drawable for
 * the current language and wraps it in a GuideBuilder component. Tapping the finish text dismisses
 * the guide and removes the fragment, so it should be created through newInstance.
 */
package com.drarezo.session.fragment

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.drarezo.mobile.sdk.R
import com.drarezo.util.LocaleHelper
import com.branoro.bean.ConfigBean
import com.branoro.fragment.McBaseFragment
import com.branoro.widget.guideview.Component
import com.branoro.widget.guideview.GuideBuilder

import java.util.Locale

class ChatGuideViewFragment : McBaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The fragment draws nothing itself; it only needs a lifecycle and an attached activity to
        // host the guide.
        return View(inflater.context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // newInstance must have stored this flag, because the cast expects a Boolean to be
        // present.
        val isGroup = arguments?.get(KEY_IS_GROUP_CHAT) as Boolean

        // The target is looked up in the activity's hierarchy, not in this fragment's view. If the
        // id is absent, no listener is added and no guide appears.
        val targetView = activity?.findViewById<View>(if (isGroup) {
            R.id.button_layout
        }else{
            R.id.chat_bottom_poke_btn
        })

        targetView?.let {
            it.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Global layout fires on every layout pass, so the flag lets only the first
                    // pass build an overlay, and the listener unregisters itself after that pass.
                    if (hasInvokedChuoyichuo) return
                    hasInvokedChuoyichuo = true
                    it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // 等目标 View 完成布局测量后再显示引导
                    it.post {

                        if (isGroup){
                            laterOn(it)
                        }else{
                            chuoyichuo(it)
                        }
                    }
                }
            })
        }
    }

    /**
     * Called only from the finish buttons, after the guide has been dismissed.
     */
    fun removeThisFragment(){
        parentFragmentManager.beginTransaction().remove(this@ChatGuideViewFragment).commit()
    }

    /**
     * Shared by the layout callback; once it is set to true it stays true for this fragment
     * instance.
     */
    var hasInvokedChuoyichuo = false

    /**
     * Builds the group-chat guide. Its highlight is an explicit rect, not the target's bounds.
     */
    fun laterOn(targetView: View) {
        val currentActivity = activity ?: return
        val transparentView =
            currentActivity.layoutInflater.inflate(R.layout.p_session_guide_later_on, null)
        transparentView.findViewById<ImageView>(R.id.iv_icon)
            .setImageResource(getDrawableIdByLanguage("p_session_ic_guide_later_on_"))

        val location = IntArray(2)

        targetView.getLocationInWindow(location)

        val bottomViewRect = Rect()

        // Left equals right and top equals bottom, so the highlight is a zero-size point at the
        // target's bottom-left corner. For example, a target at (40, 1800) with height 120 gives
        // Rect(40, 1920, 40, 1920).
        bottomViewRect.set(
            location[0],
            location[1] + targetView.measuredHeight,
            location[0],
            location[1] + targetView.measuredHeight
        )

        // Auto dismiss and outside touches are both off, so the only way to close the overlay is
        // the finish text.
        val guide = GuideBuilder()
            .setTargetView(targetView)
            .setAlpha(179)
            .setOutsideTouchable(false)
            .setIsActivityFullScreen(true)
            .setAutoDismiss(false)
            .setHighTargetRect(bottomViewRect)
            .addComponent(object : Component {
                // Returns the view inflated above, so the finish button wired later is the one
                // that is shown; the inflater argument goes unused.
                override fun getView(inflater: LayoutInflater): View {
                    return transparentView
                }

                override fun getAnchor(): Int {
                    return 2
                }

                override fun getFitPosition(): Int {
                    return 16
                }

                override fun getXOffset(): Int {
                    return 0
                }

                override fun getYOffset(): Int {
                    return 0
                }
            })
            .createGuide()
        // This is wired after createGuide because the click handler needs the guide reference.
        val tvFinish: TextView = transparentView.findViewById<TextView>(R.id.tv_finish)
        tvFinish.text = currentActivity.getString(R.string.tips_i_known)
        tvFinish.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                guide.dismiss()
                removeThisFragment()
            }
        })
        guide.show(currentActivity)

    }

    /**
     * Same flow as laterOn, but it highlights the target's own bounds with padding 1 and graph
     * style 1 instead of an explicit rect.
     */
    fun chuoyichuo(targetView: View) {
        val currentActivity = activity ?: return
        // 加载引导说明 View
        val transparentView =
            currentActivity.layoutInflater.inflate(R.layout.p_session_guide_chuoyichuo, null)

        transparentView.findViewById<ImageView>(R.id.iv_icon)
            .setImageResource(getDrawableIdByLanguage("p_session_ic_guide_chuoyichuo_"))


        // 创建 GuideBuilder 以指向目标 View
        val guide = GuideBuilder()
            .setTargetView(targetView)
            .setAlpha(179)
            .setOutsideTouchable(false)
            .setHighTargetPadding(1)
            .setIsActivityFullScreen(true)
            .setAutoDismiss(false)
            .setHighTargetGraphStyle(1)
            .addComponent(object : Component {
                override fun getView(inflater: LayoutInflater): View {
                    return transparentView
                }

                override fun getAnchor(): Int {
                    return 2
                }

                override fun getFitPosition(): Int {
                    return 16
                }

                override fun getXOffset(): Int {
                    return 0
                }

                override fun getYOffset(): Int {
                    return 0
                }
            })
            .createGuide()
        val tvFinish: TextView = transparentView.findViewById<TextView>(R.id.tv_finish)
        tvFinish.text = currentActivity.getString(R.string.tips_i_known)
        tvFinish.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                guide.dismiss()

                removeThisFragment()
            }
        })
        // 显示 Guide
        guide.show(currentActivity)
    }

    /**
     * Appends a language suffix to the prefix and resolves the drawable by name. The match is
     * exact against Locale strings ("zh_CN", "ja_JP"), so a code such as "zh" falls through to
     * "en". For example, "p_session_ic_guide_chuoyichuo_" with "ja_JP" becomes
     * "p_session_ic_guide_chuoyichuo_ja".
     */
    private fun getDrawableIdByLanguage(imgPre: String): Int {
        val code: String = LocaleHelper.getLanguage(context)

        val drawablePrefix = imgPre

        val zh = Locale.SIMPLIFIED_CHINESE.toString()

        val drawableName: String
        drawableName = if (TextUtils.equals(zh, code)) {
            // 如果相同，这个代表默认简体中文
            drawablePrefix + "zh"
        } else if (TextUtils.equals(Locale.JAPAN.toString(), code)) {
            drawablePrefix + "ja"
        } else {
            drawablePrefix + "en"
        }

        // 获取资源 id
        return resources.getIdentifier(drawableName, "drawable", activity?.packageName)
    }

    companion object {
        const val KEY_IS_GROUP_CHAT = "is_group_chat"

        @JvmStatic
        fun checkIfShowGuide(activity: FragmentActivity, isGroup: Boolean) {
            ConfigBean.getInstance().getBoolean(if (isGroup) "first_show_later_on_guide" else "first_show_chuoyichuo_guide")
        }

        @JvmStatic
        public fun newInstance(isGroup: Boolean): ChatGuideViewFragment {
            val args = Bundle()
            args.putBoolean(KEY_IS_GROUP_CHAT, isGroup)
            val fragment = ChatGuideViewFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
