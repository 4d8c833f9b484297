// Stands in for the kotlinx.android.synthetic properties of layout activity_group_assistant_add_list (no synthetic plugin here):
// one property per view id the importing code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.activity_group_assistant_add_list

import com.drarezo.mobile.sdk.R
import android.app.Activity

val Activity.assistant_default: android.widget.LinearLayout get() = findViewById(R.id.assistant_default)
val Activity.group_assistant_none_tips: android.widget.LinearLayout get() = findViewById(R.id.group_assistant_none_tips)
val Activity.group_assistant_none_tips_one: android.widget.TextView get() = findViewById(R.id.group_assistant_none_tips_one)
val Activity.group_assistant_none_tips_two: android.widget.TextView get() = findViewById(R.id.group_assistant_none_tips_two)
val Activity.group_assistant_setting_recycle_view: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.group_assistant_setting_recycle_view)
val Activity.group_assistant_tips: android.widget.TextView get() = findViewById(R.id.group_assistant_tips)
val Activity.refresh_layout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = findViewById(R.id.refresh_layout)
