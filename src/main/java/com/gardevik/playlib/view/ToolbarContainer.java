/*
 * Holds the toolbar and two arrow images, looked up by id, and fades the arrows as the toolbar
 * scrolls: the left arrow grows more opaque and the right one less. setToolBar must run after the
 * children exist and before the toolbar's first layout, because the toolbar calls its scroll
 * callback without a null check.
 */
package com.gardevik.playlib.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gardevik.playlib.R;

public class ToolbarContainer extends RelativeLayout {
    private ImageView mArrowLeft, mArrowRight;
    private Toolbar mToolBar = null;

    public ToolbarContainer(Context context) {
        this(context, null);
    }

    public ToolbarContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolbarContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setToolBar() {
        mArrowLeft = (ImageView) findViewById(R.id.base_toolbar_container_arrowleft);
        mArrowRight = (ImageView) findViewById(R.id.base_toolbar_container_arrowright);
        mToolBar = (Toolbar) findViewById(R.id.base_toolbar);
        mToolBar.setOnScrollCallBack(new Toolbar.OnScrollCallBackListener() {

            @Override
            public void OnScrollCallBack(int currentX, int maxX) {
                Drawable background = mArrowLeft.getBackground();
                // Both arrows need a background drawable. E.g. currentX 200 and maxX 400 give
                // scale 0.5, so each arrow gets alpha 127.
                if (maxX <= 0) {
                    // Nothing can scroll, so both arrows stay hidden.
                    background.setAlpha(0);
                    mArrowRight.getBackground().setAlpha(0);
                    return;
                }
                double scale = (currentX * 1.0) / maxX;
                background.setAlpha((int) (255 * scale));
                background = mArrowRight.getBackground();
                background.setAlpha((int) (255 * (1 - scale)));
            }
        });
    }

    public ImageView getToolBarLeftControler() {
        return mArrowLeft;
    }

    public ImageView getToolBarRightControler() {
        return mArrowRight;
    }

    public Toolbar getToolbar() {
        return mToolBar;
    }


}
