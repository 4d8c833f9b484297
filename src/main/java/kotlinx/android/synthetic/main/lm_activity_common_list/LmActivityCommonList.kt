// Stands in for the kotlinx.android.synthetic properties of layout lm_activity_common_list (no synthetic plugin here):
// one property per view id the importing code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.lm_activity_common_list

import com.drarezo.mobile.sdk.R
import android.app.Activity

val Activity.lm_recycler_view: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.lm_recycler_view)
val Activity.refresh_layout: com.scwang.smart.refresh.layout.SmartRefreshLayout get() = findViewById(R.id.refresh_layout)
