/* A toolbar button that carries its ToolbarItem (id, icon, title, selected and enabled flags). */
package com.gardevik.playlib.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public class AKImageButton extends AppCompatImageButton {
    private ToolbarItem itemData;

    public AKImageButton(Context context) {
        this(context, null);
    }

    public AKImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0);
    }

    public ToolbarItem getItemData() {
        return itemData;
    }

    public void setItemData(ToolbarItem itemData) {
        this.itemData = itemData;
        setImageResource(itemData.ResourceId);
        setContentDescription(itemData.ItemName);
        setSelected(itemData.isSelected);
        setEnabled(itemData.isEnabled);
    }
}
