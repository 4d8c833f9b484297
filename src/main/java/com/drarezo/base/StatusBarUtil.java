package com.drarezo.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

/** Status bar and navigation bar colors and modes. */
public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    /** Height of the status bar in pixels. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    @SuppressWarnings("deprecation")
    public static void setColor(Activity activity, int color) {
        Window w = activity.getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(color);
    }

    /** Status bar color for a swipe-back page (the bar color is set on the window). */
    public static void setColorForSwipeBack(Activity activity, int color) {
        setColor(activity, color);
    }

    /** Lets the content draw below a transparent status bar. */
    @SuppressWarnings("deprecation")
    public static void transparentStatusBar(Activity activity) {
        Window w = activity.getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = w.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        w.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void transparentFullscreenStatusBar(Activity activity) {
        transparentStatusBar(activity);
    }

    @SuppressWarnings("deprecation")
    public static void transparentNavigationBar(Activity activity) {
        Window w = activity.getWindow();
        View decor = w.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        w.setNavigationBarColor(Color.TRANSPARENT);
    }

    /** Semi-transparent status bar over the content. */
    public static void setTranslucent(Activity activity) {
        transparentStatusBar(activity);
        activity.getWindow().setStatusBarColor(0x33000000);
    }

    /** Transparent status bar for a screen whose root is a DrawerLayout. */
    public static void setTranslucentForDrawerLayout(Activity activity, DrawerLayout drawerLayout) {
        transparentStatusBar(activity);
        drawerLayout.setFitsSystemWindows(false);
        for (int i = 0; i < drawerLayout.getChildCount(); i++) {
            drawerLayout.getChildAt(i).setFitsSystemWindows(false);
        }
    }

    /** Dark status bar icons (for light backgrounds). */
    @SuppressWarnings("deprecation")
    public static void setStatusBarLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Light status bar icons (for dark backgrounds). */
    @SuppressWarnings("deprecation")
    public static void setStatusBarDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** A view of the status bar's height in [color], to place above content. */
    public static View createStatusBarView(Activity activity, int color) {
        View view = new View(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
        view.setBackgroundColor(color);
        return view;
    }
}
