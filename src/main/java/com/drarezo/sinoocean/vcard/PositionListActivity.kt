/*
 * Lists the position strings passed in the "position" intent extra, one per row, in a vertical
 * RecyclerView using PositionAdapter. The toolbar title is set to the same position label that
 * each row shows.
 */
package com.drarezo.sinoocean.vcard

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.mobile.sdk.R
import com.branoro.activity.McBaseActivity

class PositionListActivity : McBaseActivity() {
    override fun getToolbarId(): Int {
        return R.id.toolbar
    }

    override fun hasActionbar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.p_contacts_activity_position_list)
        setToolbarTitle(R.string.p_contacts_vcard_label_position)
        // The !! means starting this screen without a "position" string array list throws
        // NullPointerException.
        val positionList = intent.getStringArrayListExtra("position")!!
        val positionAdapter = PositionAdapter(positionList)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.list_position).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.list_position).adapter = positionAdapter
    }
}
