// Stands in for the kotlinx.android.synthetic properties of layout p_person_assistant_setting_activity (no synthetic plugin here):
// one property per view id the importing code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.p_person_assistant_setting_activity

import com.drarezo.mobile.sdk.R
import android.app.Activity

val Activity.group_assistant_tips: android.widget.TextView get() = findViewById(R.id.group_assistant_tips)
val Activity.person_assistant_setting_recycle_view: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.person_assistant_setting_recycle_view)
val Activity.refresh_layout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = findViewById(R.id.refresh_layout)
