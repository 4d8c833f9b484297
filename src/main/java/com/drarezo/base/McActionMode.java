package com.drarezo.base;

import android.view.View;

/** A custom action bar that replaces the toolbar while a selection is in progress. */
public interface McActionMode {
    /** Shows the bar inflated from [layoutResId]; the bar, or null when none can be shown. */
    View startActionMode(int layoutResId);

    void exitActionMode();

    /** A click on one of the bar's items; true when handled. */
    boolean onActionModeItemClick(View v);
}
