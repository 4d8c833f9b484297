/*
 * An abstract contact-card row that shows one extended field of an organization user as a
 * key/value line and reacts to taps according to the field's category. During construction, a
 * category-2 field may replace its value with the entry stored under its code in the user's extras
 * JSON. render then binds the name and value into the item_vcard_txt layout and picks a click
 * action. For category 2 the action follows inferType, which sorts the value into URL, email,
 * phone or plain text; category 3 shows a placeholder label and opens the value as a URL; any
 * other category shows the raw value with no click action.
 */
package com.drarezo.contacts.model

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.widget.TextView
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.widget.link.McLinkify
import com.drarezo.widget.link.SDKPatterns
import com.branoro.model.OrganizationUser
import com.branoro.model.VCardExtInfo
import org.json.JSONException
import org.json.JSONObject

abstract class VCardExtField(val category: Int, val name: String, var value: String?,
                             val code: String?, val user: OrganizationUser) : VCardField {
    companion object {
        const val TYPE_NONE = 0
        const val TYPE_TXT = 1
        const val TYPE_PHONE = 2
        const val TYPE_MAIL = 3
        const val TYPE_URL = 4
        /**
         * Whatever the context, this returns a one-element list wrapping a DefaultVCardExtField.
         */
        fun create(context: Context, user: OrganizationUser, field: VCardExtInfo.Field, displayNull: Boolean): List<VCardField> {
            return listOf(DefaultVCardExtField(user, field, displayNull))
        }
    }

    /**
     * Only category 2 reads extras. optString returns an empty string for a missing key, so in
     * that case the value passed in is kept; malformed JSON is logged and also leaves value
     * unchanged.
     */
    init {
        if (category == 2) {
            try {
                if (!TextUtils.isEmpty(user.extras)) {
                    val obj = JSONObject(user.extras)
                    val labelExt = obj.optString(code)
                    if (labelExt.isNotEmpty()) {
                        value = labelExt
                    }
                }
            } catch (e: JSONException) {
                MLog.e("VCardExtField json error" + e.message)
            }
        }
    }
    open override fun render(view: View, position: Int) {
        val key = view.findViewById<TextView>(R.id.key)
        key?.let {
            it.text = name
        }
        val valueView = view.findViewById<TextView>(R.id.value)
        valueView?.let {
            // Each render starts from the default color, and only category 3 switches the text to
            // blue afterwards.
            it.setTextColor(view.context.resources.getColor(R.color.mc_common_t2))
        }
        when (category) {
            2 -> {
                // An empty value clears the value view's text.
                if (!TextUtils.isEmpty(value)) {
                    val valueView1 = view.findViewById<TextView>(R.id.value)
                    valueView1?.let {
                        it.text = value
                    }
                } else {
                    valueView?.text = value
                }

                if (clickable(view.context)) {
                    view.setOnClickListener {
                        // The check is repeated inside the listener because value is a var and is
                        // read at tap time, which lets the !! calls below succeed.
                        if (!TextUtils.isEmpty(value)) {
                            when (inferType()) {
                                TYPE_TXT -> {
                                    showSheet(view, value!!, name, user.uid)
                                }
                                TYPE_PHONE -> {
                                    showCallSheet(view, value!!, user)
                                }
                                TYPE_MAIL -> {
                                    showMailSheet(view, value!!, user)
                                }
                                TYPE_URL -> {
                                    openUrl(view, value!!, user)
                                }
                                else -> {
                                }
                            }
                        }
                    }
                } else {
                    view.setOnClickListener(null)
                }
            }
            // The real value is never shown for category 3; the label stands in for it and a tap
            // opens it.
            3 -> {
                if (!TextUtils.isEmpty(value)) {
                    val valueView1 = view.findViewById<TextView>(R.id.value)
                    valueView1?.let {
                        it.text = view.context.getString(R.string.label_click_to_view)
                    }

                    val valueView2 = view.findViewById<TextView>(R.id.value)
                    valueView2?.let { it.setTextColor(Color.BLUE) }

                    view.setOnClickListener {
                        openUrl(view, value!!, user)
                    }
                } else {
                    valueView?.text = value
                    view.setOnClickListener(null)
                }
            }
            else -> {
                val valueView1 = view.findViewById<TextView>(R.id.value)
                valueView1?.let { it.text = value }
                // Clearing the listener stops a tap from running an action set by an earlier
                // render of this view.
                view.setOnClickListener(null)
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.item_vcard_txt
    }

    override fun base(): Boolean {
        return false
    }

    /**
     * A null value gives an empty string, so title yields the name followed by a trailing space
     * rather than the word null.
     */
    override open fun toString(): String {
        return value ?: ""
    }

    override fun title(context: Context): String {
        return "$name ${toString()}"
    }

    /**
     * The patterns are tried in order and the first full match wins, so a value matching several
     * patterns is a URL before an email and an email before a phone. A null or empty value returns
     * TYPE_NONE, which the click handler ignores.
     */
    fun inferType(): Int {
        var ret = TYPE_NONE
        if (!value.isNullOrEmpty()) {
            when {
                SDKPatterns.AUTOLINK_WEB_URL.matcher(value).matches() -> {
                    ret = TYPE_URL
                }
                Patterns.EMAIL_ADDRESS.matcher(value).matches() -> {
                    ret = TYPE_MAIL
                }
                McLinkify.WECHAT_PHONE.matcher(value).matches() -> {
                    ret = TYPE_PHONE
                }
                else -> ret = TYPE_TXT
            }
        }
        return ret
    }
}
