/* One cell of the Toolbar: the tool's button above its title. */
package com.gardevik.playlib.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AmLinearLayout extends LinearLayout {
    private final Toolbar toolbar;
    private final AKImageButton actionImageButton;
    private final TextView titleView;

    public AmLinearLayout(Toolbar toolbar, Context context) {
        super(context);
        this.toolbar = toolbar;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        actionImageButton = new AKImageButton(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(actionImageButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAkImageButtonData(ToolbarItem item) {
        actionImageButton.setItemData(item);
        titleView.setText(item.ItemName);
    }

    public AKImageButton getActionImageButton() {
        return actionImageButton;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
