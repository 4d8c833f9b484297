// Stands in for the kotlinx.android.synthetic properties of layout p_favorites_activity_detail (no synthetic plugin here):
// one property per view id the importing code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.p_favorites_activity_detail

import com.drarezo.mobile.sdk.R
import android.app.Activity

val Activity.avatar: androidx.appcompat.widget.AppCompatImageView get() = findViewById(R.id.avatar)
val Activity.content_container: android.widget.FrameLayout get() = findViewById(R.id.content_container)
val Activity.date_tv: androidx.appcompat.widget.AppCompatTextView get() = findViewById(R.id.date_tv)
val Activity.name_tv: androidx.appcompat.widget.AppCompatTextView get() = findViewById(R.id.name_tv)
val Activity.no_scroll_container: android.widget.FrameLayout get() = findViewById(R.id.no_scroll_container)
val Activity.scroll_view: androidx.core.widget.NestedScrollView get() = findViewById(R.id.scroll_view)
