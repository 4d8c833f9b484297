// Stands in for the kotlinx.android.synthetic properties of layout p_app_workplace_new_card (no synthetic plugin here):
// one property per view id the importing code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.p_app_workplace_new_card

import com.drarezo.mobile.sdk.R
import androidx.fragment.app.Fragment

val Fragment.app_title_tv: android.widget.TextView get() = requireView().findViewById(R.id.app_title_tv)
val Fragment.btn_search: android.widget.ImageView get() = requireView().findViewById(R.id.btn_search)
val Fragment.card_btn_linear: android.widget.LinearLayout get() = requireView().findViewById(R.id.card_btn_linear)
val Fragment.card_relative_layout: android.widget.RelativeLayout get() = requireView().findViewById(R.id.card_relative_layout)
val Fragment.edit_app_img: android.widget.ImageView get() = requireView().findViewById(R.id.edit_app_img)
val Fragment.loading_tv: android.widget.TextView get() = requireView().findViewById(R.id.loading_tv)
// Null while the fragment has no view, as with the plugin: the pager sets the visible hint before that.
val Fragment.tab_layout: com.branoro.commonui.widget.ExtendTabLayout get() = orNull(view?.findViewById(R.id.tab_layout))
val Fragment.tab_relative: android.widget.RelativeLayout get() = requireView().findViewById(R.id.tab_relative)
val Fragment.tag_empty_tip: android.widget.LinearLayout get() = requireView().findViewById(R.id.tag_empty_tip)
val Fragment.tag_reload_tv: android.widget.TextView get() = requireView().findViewById(R.id.tag_reload_tv)
val Fragment.tag_tips_img: android.widget.ImageView get() = requireView().findViewById(R.id.tag_tips_img)
val Fragment.tag_title: android.widget.LinearLayout get() = requireView().findViewById(R.id.tag_title)
val Fragment.tips_tv: android.widget.TextView get() = requireView().findViewById(R.id.tips_tv)
val Fragment.title: android.widget.TextView get() = requireView().findViewById(R.id.title)
val Fragment.viewpager: com.drarezo.widget.McViewPager get() = requireView().findViewById(R.id.viewpager)
val Fragment.work_place_title_rl: android.widget.RelativeLayout get() = requireView().findViewById(R.id.work_place_title_rl)

@Suppress("UNCHECKED_CAST")
private fun <T> orNull(view: android.view.View?): T = view as T
