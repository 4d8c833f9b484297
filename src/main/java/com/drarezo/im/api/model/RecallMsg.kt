/*
 * An ORMLite entity stored in the recall_msg table and keyed by mid, so each mid has at most one
 * row; ORMLite uses the no-argument constructor.
 */
package com.drarezo.im.api.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "recall_msg")
class RecallMsg() {

    @DatabaseField(id = true)
    var mid:String =""
    @DatabaseField
    var timestamp = 0L

    constructor(mid:String,timestamp:Long) : this() {
        this.mid = mid
        this.timestamp = timestamp
    }
}
