/*
 * Click on a cell of the developer grid: runs the cell's action.
 */
package com.drarezo.dev

import android.view.View
import com.branoro.model.DeveloperModeAction

class DevGridItemClickListener(private val holder: DevGridHolder, private val item: DeveloperModeAction) :
    View.OnClickListener {
    override fun onClick(v: View) {
        item.run()
    }
}
