/*
 * Adapter side of the sticky-header layout managers: tells which positions are headers.
 */
package com.drarezo.widget.sticky.layoutmanager;

import android.view.View;

public interface StickyHeaders {
    boolean isStickyHeader(int position);

    /** Optional: lets the adapter style a header view while it is pinned. */
    interface ViewSetup {
        void setupStickyHeaderView(View stickyHeader);

        void teardownStickyHeaderView(View stickyHeader);
    }
}
