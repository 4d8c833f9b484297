// Stands in for the kotlinx.android.synthetic properties of layout p_session_activity_map (no synthetic plugin here):
// one property per view id the importing code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.p_session_activity_map

import com.drarezo.mobile.sdk.R
import android.app.Activity

val Activity.map: com.drarezo.location.McMapView get() = findViewById(R.id.map)
