// Stands in for the kotlinx.android.synthetic properties of layout p_app_center_activity (no synthetic plugin here):
// one property per view id the importing code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.p_app_center_activity

import com.drarezo.mobile.sdk.R
import android.app.Activity

val Activity.all_list: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.all_list)
val Activity.app_bar_layout: com.google.android.material.appbar.AppBarLayout get() = findViewById(R.id.app_bar_layout)
val Activity.empty_layout: com.drarezo.widget.McEmptyLayout get() = findViewById(R.id.empty_layout)
val Activity.fav_list: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.fav_list)
val Activity.more_btn: android.widget.ImageView get() = findViewById(R.id.more_btn)
val Activity.more_rl: android.widget.RelativeLayout get() = findViewById(R.id.more_rl)
val Activity.search_bar_tv: android.widget.TextView get() = findViewById(R.id.search_bar_tv)
val Activity.tab_layout: com.google.android.material.tabs.TabLayout get() = findViewById(R.id.tab_layout)
