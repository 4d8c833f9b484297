/*
 * Told whenever the picker's selection changes.
 */
package com.drarezo.matisse.listener;

import com.drarezo.matisse.internal.entity.Item;

import java.util.List;

public interface OnSelectedListener {
    void onSelected(List<Item> list);
}
