// Stands in for the kotlinx.android.synthetic properties of layout activity_contact_demo (no synthetic plugin here):
// one property per view id the importing code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.activity_contact_demo

import com.drarezo.mobile.sdk.R
import android.app.Activity

val Activity.group_list: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.group_list)
val Activity.refresh_layout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = findViewById(R.id.refresh_layout)
