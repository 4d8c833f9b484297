/*
 * Plain holder for one toolbar button's id, drawable resource, label, and selected and enabled
 * flags, built by Toolbar and passed to AmLinearLayout.
 */
package com.gardevik.playlib.view;

public class ToolbarItem {
    public int ItemId;
    public int ResourceId;
    public String ItemName;
    public boolean isSelected;
    public boolean isEnabled;

    public ToolbarItem() {

    }

    public ToolbarItem(int ItemId, int ResourceId,String ItemName,boolean isSelected, boolean isEabled) {
        this.ItemId = ItemId;
        this.ResourceId = ResourceId;
        this.ItemName = ItemName;
        this.isSelected = isSelected;
        this.isEnabled = isEabled;

    }

}
