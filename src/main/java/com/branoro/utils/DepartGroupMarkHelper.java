package com.branoro.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarezo.mobile.sdk.R;

/** The mark shown after the name of a department group. */
public final class DepartGroupMarkHelper {
    private DepartGroupMarkHelper() {
    }

    public static Drawable getGroupMarkDrawable(Context context) {
        Drawable d = ContextCompat.getDrawable(context, R.drawable.mc_depart_group_mark);
        if (d != null) d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }

    public static void setDepartMark(TextView name) {
        setDepartMark(name, true);
    }

    /** Shows the mark at the end of the name when isDepartGroup, removes it otherwise. */
    public static void setDepartMark(TextView name, boolean isDepartGroup) {
        if (name == null) return;
        Drawable[] d = name.getCompoundDrawablesRelative();
        name.setCompoundDrawablesRelativeWithIntrinsicBounds(d[0], d[1], isDepartGroup ? getGroupMarkDrawable(name.getContext()) : null, d[3]);
        name.setCompoundDrawablePadding(isDepartGroup ? (int) (4 * name.getResources().getDisplayMetrics().density) : 0);
    }
}
