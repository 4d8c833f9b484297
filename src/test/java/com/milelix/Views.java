package com.milelix;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/** The tests' look-up of a shown text in a view tree. */
public final class Views {
    private Views() {
    }

    /** The first TextView under view whose text is text, or null. */
    public static TextView find(View view, String text) {
        return find(view, shown -> text.contentEquals(shown));
    }

    /** Waits for a TextView of screen whose text contains text; returns it, or null when none came in time. */
    public static TextView waitFor(Activity screen, String text) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        Predicate<CharSequence> match = shown -> shown.toString().contains(text);
        for (long end = Wait.deadline(); find(root, match) == null && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        return find(root, match);
    }

    private static TextView find(View view, Predicate<CharSequence> match) {
        if (view instanceof TextView && match.test(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }
}
