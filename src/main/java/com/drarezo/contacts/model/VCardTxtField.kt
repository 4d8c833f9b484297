/*
 * Abstract base for a plain text row on a contact card: render fills the label and value and wires
 * a click that either opens a position list or shows a sheet for the value. Only rows labelled as
 * position with a non-empty positionList get the arrow and open PositionListActivity. That
 * activity receives one "department_position" string per entry. Any other row with a non-empty
 * value passes it, its label and the user's uid to showSheet.
 */
package com.drarezo.contacts.model

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.drarezo.mobile.sdk.R
import com.drarezo.sinoocean.vcard.PositionListActivity
import com.branoro.model.OrganizationUser

import java.util.ArrayList

abstract class VCardTxtField(
    val base: Boolean,
    val iconRes: Int?,
    val keyRes: Int,
    val value: String?,
    val positionList: List<OrganizationUser>?,
    val user:OrganizationUser?
) : VCardField {

    override fun render(view: View, position: Int) {
        if (iconRes != null) {
            view.findViewById<AppCompatImageView>(R.id.icon)?.setImageResource(iconRes)
        }
        view.findViewById<TextView>(R.id.value)?.setTextColor(view.context.resources.getColor(R.color.mc_common_t2))
        view.findViewById<TextView>(R.id.key)?.text = view.context.getString(keyRes)
        view.findViewById<TextView>(R.id.value)?.text = value

        // The arrow appears only for the position label with at least one entry, and a null list
        // counts as zero. This lookup has no safe call, so the layout must contain iv_arrow.
        view.findViewById<ImageView>(R.id.iv_arrow).visibility =
                if (keyRes == R.string.p_contacts_vcard_label_position) {
                    val count = positionList?.size ?: 0
                    if (count > 0) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                } else {
                    View.GONE
                }

        if (clickable(view.context))
            view.setOnClickListener { v ->
                if (keyRes == R.string.p_contacts_vcard_label_position) {
                    val count = positionList?.size ?: 0
                    if (count > 0) {
                        val valueTotal = ArrayList<String>()
                        positionList?.forEach {
                            // The path name is preferred over the plain department name, and the
                            // position is added only when non-empty. For example, "A/B" with
                            // "Engineer" gives "A/B_Engineer", and no department with "Engineer"
                            // gives "_Engineer".
                            val buffer = StringBuilder()
                            if (it.departmentPathName != null){
                                buffer.append(it.departmentPathName)
                            }else {
                                if (it.departmentname != null){
                                    buffer.append(it.departmentname)
                                }
                            }

                            if (!TextUtils.isEmpty(it.positionname)){
                                buffer.append("_${it.positionname}")
                            }
                            valueTotal.add(buffer.toString())
                        }
                        view.context.startActivity(
                            Intent(view.context, PositionListActivity::class.java).putStringArrayListExtra(
                                "position", valueTotal
                            )
                        )
                        // Returning here keeps a position row with entries from also opening the
                        // generic sheet.
                        return@setOnClickListener
                    }
                }
                // A null or empty value does nothing on click, and this includes a position row
                // without a list. A missing user sends an empty uid.
                if (value != null && value.isNotEmpty()) {
                    showSheet(v, value, v.context.getString(keyRes), user?.uid ?:"")
                }
            }
    }

    override fun layoutId(): Int {
        return R.layout.item_vcard_txt
    }

    override fun base(): Boolean {
        return base
    }
}
