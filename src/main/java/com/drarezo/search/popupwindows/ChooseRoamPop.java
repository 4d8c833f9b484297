/*
 * A bottom-style choice popup that reports a tap on the local option as index 0, a tap on the roam
 * option as index 1, and a tap on cancel as onCancelClick. Taps are silently ignored until a
 * listener is set, and the popup never dismisses itself, so closing it is left to the listener.
 */
package com.drarezo.search.popupwindows;

import android.content.Context;

import com.drarezo.mobile.sdk.R;

import razerdp.basepopup.BasePopupWindow;

public class ChooseRoamPop extends BasePopupWindow {

    private OnPopItemClick onPopItemClick;

    public void setOnPopItemClick(OnPopItemClick onPopItemClick) {
        this.onPopItemClick = onPopItemClick;
    }

    public ChooseRoamPop(Context context) {
        super(context);
        setContentView(R.layout.p_search_pop_roam);
        findViewById(R.id.tv_local).setOnClickListener(v -> {
            if (null != onPopItemClick) {
                onPopItemClick.onItemClick(0);
            }
        });
        findViewById(R.id.tv_roam).setOnClickListener(v -> {
            if (null != onPopItemClick) {
                onPopItemClick.onItemClick(1);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (null != onPopItemClick) {
                onPopItemClick.onCancelClick();
            }
        });
    }

    /**
     * Both methods have empty defaults, so a caller can override only the callbacks it needs.
     */
    public interface OnPopItemClick {
        default void onItemClick(int index) {
        }

        default void onCancelClick() {
        }

    }
}
