// Stands in for the kotlinx.android.synthetic properties of layout p_session_activity_url_image_viewer (no synthetic plugin here):
// one property per view id the importing code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.p_session_activity_url_image_viewer

import com.drarezo.mobile.sdk.R
import android.app.Activity

val Activity.container: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.container)
val Activity.mask: com.branoro.widget.watermark.WaterContainer get() = findViewById(R.id.mask)
val Activity.more_btn: com.drarezo.session.widget.ImageOptionButton get() = findViewById(R.id.more_btn)
val Activity.pager_number: android.widget.TextView get() = findViewById(R.id.pager_number)
val Activity.viewpager: com.drarezo.widget.McViewPager get() = findViewById(R.id.viewpager)
