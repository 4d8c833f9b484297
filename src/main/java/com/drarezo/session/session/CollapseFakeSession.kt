/*
 * Models a FakeSession with a collapsed flag and a counter; every instance gets the same fixed sid
 * in init.
 */
package com.drarezo.session.session

class CollapseFakeSession : FakeSession() {
    /**
     * 是否收起
     */
    var isCollapse: Boolean = false
    /**
     * 收起的计数
     */
    var collapseCount: Int = 0

    init {
        sid = "javaClass"
    }

    override fun equals(other: Any?): Boolean {
        // Equal only when sid, flag and count all match, so instances sharing the fixed sid still
        // differ whenever either field differs.
        return other is CollapseFakeSession && sid == other.sid && isCollapse == other.isCollapse && collapseCount == other.collapseCount
    }


    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + isCollapse.hashCode()
        result = 31 * result + collapseCount
        return result
    }
}
