// Stands in for the kotlinx.android.synthetic properties of layout p_contacts_recycle_item_group_member (no synthetic plugin here):
// one property per view id the importing code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.p_contacts_recycle_item_group_member.view

import com.drarezo.mobile.sdk.R
import android.view.View

val View.avatar: android.widget.ImageView get() = findViewById(R.id.avatar)
val View.checkbox: com.drarezo.widget.McCheckBox get() = findViewById(R.id.checkbox)
val View.delete_member_btn: android.widget.TextView get() = findViewById(R.id.delete_member_btn)
val View.description: android.widget.TextView get() = findViewById(R.id.description)
val View.label: com.drarezo.widget.McButton get() = findViewById(R.id.label)
val View.name: android.widget.TextView get() = findViewById(R.id.name)
val View.set_admin_btn: android.widget.TextView get() = findViewById(R.id.set_admin_btn)
val View.surface_view: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.surface_view)
val View.swipe: com.daimajia.swipe.SwipeLayout get() = findViewById(R.id.swipe)
