package com.drarezo.app.card;

import androidx.fragment.app.Fragment;

import com.branoro.activity.McBaseActivity;

/** Gives the workplace cards their host fragment and its activity. */
public class CardViewManager {
    private final Fragment fragment;

    public CardViewManager(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /** The host activity, or null once the fragment is detached. */
    public McBaseActivity getContext() {
        return (McBaseActivity) fragment.getActivity();
    }
}
