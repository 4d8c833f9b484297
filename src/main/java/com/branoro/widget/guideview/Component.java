/*
 * A view shown by a Guide next to the highlighted target: getAnchor says on which side of the
 * target (ANCHOR_*), getFitPosition how it is aligned along that side (FIT_*), plus offsets in dp.
 */
package com.branoro.widget.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;

    int FIT_START = 32;
    int FIT_END = 48;
    int FIT_CENTER = 16;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
