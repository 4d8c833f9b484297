// Stands in for the kotlinx.android.synthetic properties of layout p_dev_item_list (no synthetic plugin here):
// one property per view id the importing code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.p_dev_item_list.view

import com.drarezo.mobile.sdk.R
import android.view.View

val View.name: android.widget.TextView get() = findViewById(R.id.name)
