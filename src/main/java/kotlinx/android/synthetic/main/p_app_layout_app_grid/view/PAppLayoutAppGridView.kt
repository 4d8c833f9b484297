// Stands in for the kotlinx.android.synthetic properties of layout p_app_layout_app_grid (no synthetic plugin here):
// one property per view id the importing code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.p_app_layout_app_grid.view

import com.drarezo.mobile.sdk.R
import android.view.View

val View.empty_view: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.empty_view)
val View.grid: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.grid)
