/*
 * Logs each table the repair visits, with its root value and the column count from the cursor, and
 * always returns 0.
 */
package com.drarezo.im.database

import android.database.Cursor
import android.util.Log
import com.tencent.wcdb.repair.RepairKit

internal object RecoverCallback: RepairKit.Callback {
    override fun onProgress(tableName: String?, root: Int, columns: Cursor): Int {
        val count = columns.columnCount
        val desc =
            String.format("table: %s, root: %d, count: %d", tableName, root, count)
        Log.d("ImRepairKit", desc)
        return 0
    }
}
