// Stands in for the kotlinx.android.synthetic properties of layout p_msg_todo_recycler_item_todo_msg (no synthetic plugin here):
// one property per view id the importing code uses, looked up with findViewById.
package kotlinx.android.synthetic.main.p_msg_todo_recycler_item_todo_msg.view

import com.drarezo.mobile.sdk.R
import android.view.View

val View.action_delete: android.widget.TextView get() = findViewById(R.id.action_delete)
val View.action_reply: com.drarezo.widget.McButton get() = findViewById(R.id.action_reply)
val View.action_select: android.widget.TextView get() = findViewById(R.id.action_select)
val View.avatar: android.widget.ImageView get() = findViewById(R.id.avatar)
val View.checkbox: com.drarezo.widget.McCheckBox get() = findViewById(R.id.checkbox)
val View.content: android.widget.TextView get() = findViewById(R.id.content)
val View.content_layout: android.widget.LinearLayout get() = findViewById(R.id.content_layout)
val View.date: android.widget.TextView get() = findViewById(R.id.date)
val View.from: android.widget.TextView get() = findViewById(R.id.from)
val View.from_layout: android.widget.LinearLayout get() = findViewById(R.id.from_layout)
val View.item_layout: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.item_layout)
val View.name: android.widget.TextView get() = findViewById(R.id.name)
val View.swipe_layout: com.daimajia.swipe.SwipeLayout get() = findViewById(R.id.swipe_layout)
