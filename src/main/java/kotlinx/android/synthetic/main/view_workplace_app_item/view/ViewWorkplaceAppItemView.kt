// Stands in for the kotlinx.android.synthetic properties of layout view_workplace_app_item (no synthetic plugin here):
// one property per view id the importing code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.view_workplace_app_item.view

import com.drarezo.mobile.sdk.R
import android.view.View

val View.icon_iv: android.widget.ImageView get() = findViewById(R.id.icon_iv)
val View.name_tv: com.branoro.commonui.widget.EllipsizeTextView get() = findViewById(R.id.name_tv)
val View.num_tv: android.widget.TextView get() = findViewById(R.id.num_tv)
