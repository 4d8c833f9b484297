// Stands in for the kotlinx.android.synthetic properties of layout activity_group_app (no synthetic plugin here):
// one property per view id the importing code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.activity_group_app

import com.drarezo.mobile.sdk.R
import android.app.Activity

val Activity.added_list: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.added_list)
val Activity.all_list: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.all_list)
