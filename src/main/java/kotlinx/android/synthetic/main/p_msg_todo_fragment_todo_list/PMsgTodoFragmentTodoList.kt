// Stands in for the kotlinx.android.synthetic properties of layout p_msg_todo_fragment_todo_list (no synthetic plugin here):
// one property per view id the importing code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.p_msg_todo_fragment_todo_list

import com.drarezo.mobile.sdk.R
import androidx.fragment.app.Fragment

val Fragment.action_delete: android.widget.TextView get() = requireView().findViewById(R.id.action_delete)
val Fragment.action_select_all: com.drarezo.widget.McCheckBox get() = requireView().findViewById(R.id.action_select_all)
val Fragment.bottom_bar: androidx.constraintlayout.widget.ConstraintLayout get() = requireView().findViewById(R.id.bottom_bar)
val Fragment.label: android.widget.TextView get() = requireView().findViewById(R.id.label)
val Fragment.list: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.list)
