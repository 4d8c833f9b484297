/*
 * Static helpers that link bottom-navigation item views, their badges and the tab fragments.
 * bindBadge builds a badge once per item view and caches it in that view's tag under R.id.badge.
 * It also writes the item's view id into the fragment's arguments under "menu_id". getMenuItem and
 * getBadge read that id back to find the view inside the activity's bottom_navigation_view, so
 * they return null until bindBadge has run for the fragment. The remaining helpers build tab
 * fragments by class name, select a tab and find a menu item's position.
 */
package com.drarezo.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.badge.Badge;
import com.drarezo.widget.badge.QBadgeView;

public final class MainTabHelper {
    /**
     * Arguments key written by bindBadge and read by getMenuItem and getBadge.
     */
    private static final String ARG_MENU_ID = "menu_id";

    /**
     * Needs a public no-argument constructor; any lookup or construction failure, or a
     * non-Fragment class, comes back as IllegalArgumentException.
     */
    public static Fragment getTabFragmentByClassName(String name) {
        try {
            Class<?> fragmentClass = Class.forName(name);
            return (Fragment) fragmentClass.getConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Can not find class " + name, e);
        }
    }

    static void bindBadge(View navigationView, int tabId, Fragment fragment) {
        View qbadgeView = navigationView.findViewById(tabId);
        // The tag acts as a per-view cache, so binding the same tab again reuses its existing
        // badge.
        Badge badge = (Badge) qbadgeView.getTag(R.id.badge);
        if (badge == null) {
            Context context = navigationView.getContext();
            float itemIconSize = context.getResources().getDimensionPixelSize(R.dimen.mc_px_22);
            float yOffset = 0;
            badge = new QBadgeView(context)
                    .setBadgeBackground(ContextCompat.getDrawable(context, R.drawable.p_session_shape_badge))
                    .bindTarget(qbadgeView)
                    .setBadgeTextSize(10, true)
                    .setShowShadow(false)
                    .setBadgePadding(4, true)
                    .setBadgeGravity(Gravity.TOP | Gravity.END);
            int srcMeasureWidth = qbadgeView.getMeasuredWidth();
            // Centres the badge over the icon and then shifts it toward it; for example, a 120 px
            // item, 44 px icon, 8 px padding and 20 px second dimension give (120-44)/2-8-20 = 10;
            // an item not yet measured has width 0 and gives a negative offset.
            float xOffSet = (srcMeasureWidth - itemIconSize) / 2 - badge.getBadgePadding(false) - context.getResources().getDimensionPixelSize(R.dimen.mc_px_10);
            badge.setGravityOffset(xOffSet, yOffset, false);
            qbadgeView.setTag(R.id.badge, badge);
        }
        // Existing arguments are reused, so other keys the fragment already holds survive.
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putInt(ARG_MENU_ID, tabId);
        fragment.setArguments(args);
    }

    /**
     * Returns null if the fragment isn't added, has no arguments, or any lookup throws; a missing
     * key reads as 0.
     */
    public static View getMenuItem(Fragment fragment) {
        if (fragment.isAdded()) {
            Bundle args = fragment.getArguments();
            if (args != null) {
                try {
                    int menuId = args.getInt(ARG_MENU_ID);
                    return fragment.getActivity().findViewById(R.id.bottom_navigation_view).findViewById(menuId);
                } catch (Exception ignored) {

                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getMenuItem, then reads the cached badge from the view tag, which is null if
     * bindBadge never ran for that view.
     */
    public static Badge getBadge(Fragment fragment) {
        if (fragment.isAdded()) {
            Bundle args = fragment.getArguments();
            if (args != null) {
                try {
                    int menuId = args.getInt(ARG_MENU_ID);
                    return (Badge) fragment.getActivity().findViewById(R.id.bottom_navigation_view).findViewById(menuId).getTag(R.id.badge);
                } catch (Exception ignored) {

                }
            }
        }
        return null;
    }

    /**
     * Selects the tab by simulating a click, so the navigation view's own selection handling runs;
     * missing views are ignored.
     */
    public static void setCurrentTabByMenuId(Activity activity, @IdRes int menuId) {
        View bottomNavigationView = activity.findViewById(R.id.bottom_navigation_view);
        if (bottomNavigationView != null) {
            View menuItemView = bottomNavigationView.findViewById(menuId);
            if (menuItemView != null) {
                menuItemView.performClick();
            }
        }
    }

    /**
     * Counts every item, hidden ones included, but only a visible item can match; when nothing
     * matches the result is size, e.g. 4 for a four-item menu.
     */
    public static int getMenuItemPosition(Menu menu, MenuItem item) {
        final int size = menu.size();
        int i = 0;
        for (; i < size; i++) {
            MenuItem potentialItem = menu.getItem(i);
            if (potentialItem.isVisible() && potentialItem.getItemId() == item.getItemId()) {
                return i;
            }
        }
        return i;
    }
}
