/*
 * Inflates a layout straight into a parent supplied by the caller and uses that parent as the
 * binding's root; no child views are exposed as fields. Only a two-argument inflate is offered,
 * and it always attaches.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSearchCustomWeekBarBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private PSearchCustomWeekBarBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PSearchCustomWeekBarBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The explicit check turns a null parent into a NullPointerException naming "parent"
        // before any inflation starts.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to the parent and returns it, so bind receives the
        // caller's ViewGroup rather than the new children, and getRoot returns that same parent.
        inflater.inflate(R.layout.p_search_custom_week_bar, parent);
        return bind(parent);
    }

    @NonNull
    public static PSearchCustomWeekBarBinding bind(@NonNull View rootView) {
        // There are no id lookups, so any non-null view binds without error.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new PSearchCustomWeekBarBinding(rootView);
    }
}
