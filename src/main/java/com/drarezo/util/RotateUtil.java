package com.drarezo.util;

import android.animation.ObjectAnimator;
import android.view.View;

/** Rotation animation of a view between two angles. */
public final class RotateUtil {
    private RotateUtil() {
    }

    public static void rotate(View view, float from, float to) {
        rotate(view, from, to, 200);
    }

    public static void rotate(View view, float from, float to, long duration) {
        if (view == null) return;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from, to);
        animator.setDuration(duration);
        animator.start();
    }
}
