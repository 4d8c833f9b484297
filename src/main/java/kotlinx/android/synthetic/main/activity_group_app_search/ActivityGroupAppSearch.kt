// Stands in for the kotlinx.android.synthetic properties of layout activity_group_app_search (no synthetic plugin here):
// one property per view id the importing code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.activity_group_app_search

import com.drarezo.mobile.sdk.R
import android.app.Activity

val Activity.all_list: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.all_list)
val Activity.empty_view: android.widget.TextView get() = findViewById(R.id.empty_view)
val Activity.ext_layout: androidx.core.widget.NestedScrollView get() = findViewById(R.id.ext_layout)
val Activity.history_group: androidx.constraintlayout.widget.Group get() = findViewById(R.id.history_group)
val Activity.history_layout: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.history_layout)
val Activity.history_list: com.google.android.flexbox.FlexboxLayout get() = findViewById(R.id.history_list)
val Activity.icon: androidx.appcompat.widget.AppCompatImageView get() = findViewById(R.id.icon)
val Activity.icon_description: android.widget.TextView get() = findViewById(R.id.icon_description)
val Activity.label: android.widget.TextView get() = findViewById(R.id.label)
val Activity.search_view: com.drarezo.widget.McSearchView get() = findViewById(R.id.search_view)
