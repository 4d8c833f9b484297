package com.drarezo.favorites

/**
 * A favorites screen part that can switch its multi-select (checkbox) mode on and off.
 */
interface Selectable {
    fun enableSelect(enable: Boolean)
}
