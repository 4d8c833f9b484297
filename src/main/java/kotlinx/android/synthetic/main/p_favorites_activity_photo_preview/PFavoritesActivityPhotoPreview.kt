// Stands in for the kotlinx.android.synthetic properties of layout p_favorites_activity_photo_preview (no synthetic plugin here):
// one property per view id the importing code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.p_favorites_activity_photo_preview

import com.drarezo.mobile.sdk.R
import android.app.Activity

val Activity.action_edit: android.widget.ImageView get() = findViewById(R.id.action_edit)
val Activity.download_btn: com.drarezo.widget.McButton get() = findViewById(R.id.download_btn)
val Activity.image_view: com.drarezo.session.widget.biv.view.BigImageView get() = findViewById(R.id.image_view)
val Activity.more_btn: com.drarezo.session.widget.ImageOptionButton get() = findViewById(R.id.more_btn)
val Activity.progress_bar: android.widget.ProgressBar get() = findViewById(R.id.progress_bar)
