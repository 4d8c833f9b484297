/*
 * Runs a one-time, three-step spotlight tour over the session screen, hosted by a fragment that
 * draws nothing of its own. checkIfShowGuide reads a stored config flag to decide whether to
 * attach the fragment at all. Once the fragment's empty view exists, first() highlights the
 * avatar, its Next button opens second() on the home entrance view, and that Next opens third() on
 * the bottom navigation. Skip on any step, or Done on the last, dismisses the current guide and
 * calls removeThisFragment, which advances the activity's DialogChain and detaches the fragment.
 */
package com.drarezo.session.fragment

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.drarezo.mobile.sdk.R
import com.drarezo.util.DialogChain
import com.drarezo.util.LocaleHelper
import com.drarezo.util.SizeUtils
import com.branoro.bean.ConfigBean
import com.branoro.fragment.McBaseFragment
import com.branoro.widget.guideview.Component
import com.branoro.widget.guideview.GuideBuilder
import java.util.Locale

/**
 * Holds no fields; each step builds its guide locally, and the button listeners chain one step to
 * the next.
 */
class SessionGuideViewFragment : McBaseFragment()  {


    companion object {
        /**
         * Entry point called with the hosting activity. If the flag is already true, it only
         * advances DialogChain and returns. Otherwise it sets the flag and adds the fragment under
         * its simple class name as the tag. If a fragment with that tag is already present and
         * added, it is removed instead, so a second copy is never added alongside it.
         */
        @JvmStatic
        fun checkIfShowGuide(activity: FragmentActivity) {
            if (ConfigBean.getInstance().getBoolean("first_show_session_guide")) {
                //不需要显示引导页，执行队列
                DialogChain.get(activity).next()
                return
            }
            //是第一次，保存引导页已经显示了，下次不会再显示
            ConfigBean.getInstance()
                .config("first_show_session_guide", true, true)
            val fragmentTag = SessionGuideViewFragment::class.java.simpleName
            val guideFragment = activity.supportFragmentManager
                .findFragmentByTag(fragmentTag)
            if (guideFragment == null) {
                activity.supportFragmentManager.beginTransaction()
                    .add(newInstance(), fragmentTag)
                    .commit()
            } else {
                if (guideFragment.isAdded) {
                    guideFragment.parentFragmentManager.beginTransaction()
                        .remove(guideFragment)
                        .commit()
                }
            }
        }

        @JvmStatic
        fun newInstance(): SessionGuideViewFragment {
            return SessionGuideViewFragment()
        }
    }

    /**
     * A bare View is enough to make onViewCreated run and start the tour; the guides overlay the
     * activity itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return View(inflater.context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        first()
    }

    /**
     * Shared exit for Skip and Done on every step, always called after that step's guide is
     * dismissed. It calls DialogChain next() first, then commits the removal of this fragment.
     */
    private fun removeThisFragment() {
        DialogChain.get(this).next()
        parentFragmentManager.beginTransaction()
            .remove(this)
            .commit()
    }

    private fun first() {
        // With no attached activity, the let block is skipped and no guide is shown.
        val activity: Activity? = activity
        activity?.let {
            // The activity layout must contain R.id.avatar as an ImageView, or the cast throws.
            val homeView = it.findViewById<View>(R.id.avatar) as ImageView

            // Building the guide inside post runs it later on the UI thread rather than directly
            // inside onViewCreated.
            homeView.post {
                val guideView = activity.layoutInflater.inflate(R.layout.p_session_guide1, null)
                guideView.findViewById<ImageView>(R.id.iv_icon).setImageResource(getDrawableIdByLanguage("p_session_ic_guide1_"))
                // Supplies the inflated step layout to the guide. The first two steps use the same
                // anchor and fit values, and all three steps use zero x and y offsets.
                val component: Component = object : Component {
                    override fun getView(inflater: LayoutInflater): View? {
                        return guideView
                    }

                    override fun getAnchor(): Int {
                        return 4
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
                }
                // With auto-dismiss off, the overlay stays until a listener below calls
                // guide.dismiss(). The highlight corner is 8 dp, converted through
                // SizeUtils.dp2px.
                val guide = GuideBuilder()
                    .setTargetView(homeView)
                    .setAlpha(179)
                    .setOutsideTouchable(false)
                    .setHighTargetPadding(1)
                    .setIsActivityFullScreen(true)
                    .setAutoDismiss(false)
                    .setHighTargetCorner(SizeUtils.dp2px(activity, 8f))
                    .addComponent(component)
                    .createGuide()
                val tvFinish =
                    guideView.findViewById<TextView>(R.id.tv_finish)
                tvFinish.text = activity.getString(R.string.p_start_pattern_skip)
                // Skip ends the whole tour from step one.
                tvFinish.setOnClickListener {
                    guide.dismiss()
                    removeThisFragment()
                }
                val tvNest =
                    guideView.findViewById<TextView>(R.id.tv_next)
                tvNest.text = activity.getString(R.string.mc_next)
                // The current guide is dismissed before second() creates its own, so only one
                // overlay is open at a time.
                tvNest.setOnClickListener {
                    guide.dismiss()
                    second()
                }
                guide.show(activity)
            }

        }
    }

    /**
     * Step two targets the home entrance view. It is only reached from step one's Next click, and
     * it builds the guide directly instead of through post.
     */
    fun second(){
        val activity: Activity? = activity
        activity?.let {
            val messageView = it.findViewById<View>(R.id.home_entrance_view)

            val guideView = activity.layoutInflater.inflate(R.layout.p_session_guide2, null)
            guideView.findViewById<ImageView>(R.id.iv_icon).setImageResource(getDrawableIdByLanguage("p_session_ic_guide2_"))

            val component: Component = object : Component {
                override fun getView(inflater: LayoutInflater): View? {
                    return guideView
                }

                override fun getAnchor(): Int {
                    return 4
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
            }

            // Padding widens the highlight 40 at the bottom. The left and right paddings are
            // negated dp2px values of 5 dp, pulling those edges inward.
            val guide = GuideBuilder()
                .setTargetView(messageView)
                .setAlpha(179)
                .setOutsideTouchable(false)
                .setHighTargetPaddingBottom(40)
                .setHighTargetPaddingLeft(- SizeUtils.dp2px(activity, 5f))
                .setHighTargetPaddingRight(- SizeUtils.dp2px(activity, 5f))
                .setIsActivityFullScreen(true)
                .setAutoDismiss(false)
                .setHighTargetCorner(
                    SizeUtils.dp2px(
                        activity,
                        8f
                    )
                )
                .addComponent(component)
                .createGuide()

            val tvFinish =
                guideView.findViewById<TextView>(R.id.tv_finish)
            tvFinish.text = activity.getString(R.string.p_start_pattern_skip)
            tvFinish.setOnClickListener {
                guide.dismiss()
                removeThisFragment()
            }
            val tvNest =
                guideView.findViewById<TextView>(R.id.tv_next)
            tvNest.text = activity.getString(R.string.mc_next)
            // Next moves on to the final step, again after dismissing this guide.
            tvNest.setOnClickListener {
                guide.dismiss()
                third()
            }
            guide.show(activity)
        }

    }

    /**
     * Final step, targeting the bottom navigation view. It uses anchor 2 instead of 4 and sets no
     * padding or corner. Its layout wires only tv_finish, so the only way out is Done.
     */
    fun third(){
        val activity: Activity? = activity
        activity?.let {
            val messageView = it.findViewById<View>(R.id.bottom_navigation_view)

            val guideView = activity.layoutInflater.inflate(R.layout.p_session_guide3, null)
            guideView.findViewById<ImageView>(R.id.iv_icon).setImageResource(getDrawableIdByLanguage("p_session_ic_guide3_"))

            val component: Component = object : Component {
                override fun getView(inflater: LayoutInflater): View? {
                    return guideView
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
            }
            val guide = GuideBuilder()
                .setTargetView(messageView)
                .setAlpha(179)
                .setOutsideTouchable(false)
                .setIsActivityFullScreen(true)
                .setAutoDismiss(false)
                .addComponent(component)
                .createGuide()

            val tvFinish =
                guideView.findViewById<TextView>(R.id.tv_finish)
            // Done and Skip share removeThisFragment, so finishing and skipping leave the same
            // state behind.
            tvFinish.text = activity.getString(R.string.p_session_action_done)
            tvFinish.setOnClickListener {
                guide.dismiss()
                removeThisFragment()
            }

            guide.show(activity)
        }
    }

    /**
     * Builds a drawable name from the prefix and a language suffix, then looks it up in this
     * package. "zh" maps to the suffix zh, "ja" to ja, and every other language falls back to en.
     * For example, with language "ja", the prefix "p_session_ic_guide2_" resolves
     * "p_session_ic_guide2_ja". getIdentifier returns 0 when no such drawable exists.
     */
    fun getDrawableIdByLanguage(imgPre: String?): Int {
        // The language comes from LocaleHelper for this fragment's context and is compared only by
        // its language code, so any region variant of Chinese picks the zh image.
        val language = LocaleHelper.getLanguage(context)
        return resources.getIdentifier(
            if (TextUtils.equals(
                    Locale.SIMPLIFIED_CHINESE.language,
                    language
                )
            ) imgPre + "zh" else if (TextUtils.equals(
                    Locale.JAPAN.language,
                    language
                )
            ) imgPre + "ja" else imgPre + "en", "drawable", activity?.packageName
        )
    }
}
