/*
 * Told when the picker's "original" check box changes.
 */
package com.drarezo.matisse.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
