/*
 * Shows each position string as one row with a fixed position label as its key and the string as
 * its value. Tapping a row opens an action sheet with a single copy action, which puts that row's
 * string on the system clipboard and shows a short toast. All row data comes straight from the
 * list passed to the constructor.
 */
package com.drarezo.sinoocean.vcard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.mobile.sdk.R
import com.drarezo.util.ToastUtils
import com.drarezo.widget.dialog.McActionSheet

/**
 * The list is held by reference, so the item count and each row's value are read from it at bind
 * time.
 */
class PositionAdapter(val positionList: ArrayList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_postion_txt, viewGroup, false)
        // An anonymous holder is enough because each bind looks up its views by id with
        // findViewById instead of caching them.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun getItemCount(): Int {
        return positionList.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val value: String = positionList[i]
        // Every row gets the same label text; only the value varies by index.
        viewHolder.itemView.findViewById<TextView>(R.id.key).setText(viewHolder.itemView.context.getString(R.string.p_contacts_vcard_label_position))
        viewHolder.itemView.findViewById<TextView>(R.id.value).setText(value)
        // Each bind sets a new listener that captures this row's value, so a recycled row copies
        // the string it shows now.
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val actions = arrayOf(view.context.getString(R.string.p_contacts_vcard_sheet_copy))
                // init action sheet adapter
                val adapter = McActionSheet.ListAdapter(*actions)
                // The sheet has only one action, so every item click is treated as copy and item
                // is not inspected.
                adapter.setOnItemClickListener(object : McActionSheet.OnItemClickListener<String> {
                    override fun onItemClick(actionSheet: McActionSheet, holder: McActionSheet.ItemHolder?, item: String) {
                        // The sheet is dismissed before the clipboard write and the toast.
                        actionSheet.dismiss()
                        val cm: ClipboardManager = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // 将文本内容放到系统剪贴板里。
                        cm.setPrimaryClip(ClipData.newPlainText(null, value))
                        ToastUtils.showShort(view.context, R.string.vcard_copy_success)
                    }
                })

                // init actionSheet
                val sheet = McActionSheet.Builder().setAdapter(adapter).build()
                // show actionsheet
                val activity = view.context as FragmentActivity
                // The view's context is cast to FragmentActivity to reach its fragment manager,
                // and any other context type throws ClassCastException.
                sheet.show(activity.supportFragmentManager)
            }
        })
    }
}
