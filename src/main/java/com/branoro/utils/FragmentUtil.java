package com.branoro.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** Puts fragments into containers. */
public final class FragmentUtil {
    private FragmentUtil() {
    }

    /** Shows fragment in container, tagged with its class name. */
    public static void replaceFragment(FragmentManager manager, Fragment fragment, int containerId) {
        manager.beginTransaction().replace(containerId, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }

    public static void replaceFragmentWithAnim(FragmentManager manager, Fragment fragment, int containerId, int enterAnim, int exitAnim) {
        manager.beginTransaction().setCustomAnimations(enterAnim, exitAnim)
                .replace(containerId, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }

    /** As above, with the animations of popping back (popEnterAnim, popExitAnim) too. */
    public static void replaceFragmentWithAnim(FragmentManager manager, Fragment fragment, int containerId, int enterAnim, int exitAnim,
                                               int popEnterAnim, int popExitAnim) {
        manager.beginTransaction().setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
                .replace(containerId, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }

    public static Fragment getFragment(FragmentManager manager, String tag) {
        return manager.findFragmentByTag(tag);
    }
}
