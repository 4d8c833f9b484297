/*
 * A text view that always shows the right-arrow drawable at its end, and which can be inflated
 * from XML through the generated constructors.
 */
package com.drarezo.session.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.drarezo.mobile.sdk.R

class SettingOptionTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        // init runs after the superclass constructor, so any compound drawables set in XML are
        // replaced here.
        setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.mc_ic_right_arrow_new), null)
    }
}
