/*
 * Reads screen size from the default display through the application's WindowManager. The gap
 * between the real height and the usable height is used to detect a bottom navigation bar.
 * setNavigationListener compares the root view's height after each layout pass with the real
 * screen height and reports whether the bar is showing.
 */
package com.branoro.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.drarezo.sdk.MxApplication;

public class ScreenUtils {


    /**
     * getMetrics reports the size left for the app, which excludes a navigation bar.
     * getRealMetrics includes it.
     */
    public static int getWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) MxApplication.getInstance().getSystemService
                (Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) MxApplication.getInstance().getSystemService
                (Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getRealHeight() {
        WindowManager windowManager = (WindowManager) MxApplication.getInstance().getSystemService
                (Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //方法1, realWidth、realHeight获取时包含了底部虚拟导航栏
            display.getRealMetrics(dm);
        } else {
            //方法2, realWidth、realHeight实际值会小些
            display.getMetrics(dm);
        }
        return dm.heightPixels;
    }

    /**
     * 设置底部虚拟导航监听
     *
     * @param rootView           根布局
     * @param navigationListener
     */
    public static void setNavigationListener(final View rootView, final
    NavigationListener navigationListener) {
        if (rootView == null || navigationListener == null) {
            return;
        }
        // 获取屏幕高度
        final int height = getRealHeight();
        // Equal heights mean no navigation bar takes space, so no listener is registered at all.
        if (height == getHeight()) {
            return;
        }
        // 监听根布局的变化
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            // Last root height seen. It starts at 0, so the first layout pass always reports.
            int rootViewHeight;

            @Override
            public void onGlobalLayout() {
                // 获取整个根布局的高度
                int currentRootViewHeight = rootView.getHeight();
                // Reports only when the height changes. For example, with a real height of 2340, a
                // root height of 2340 calls hide and a later 2214 calls show. The listener is
                // never removed.
                if (rootViewHeight != currentRootViewHeight) {
                    rootViewHeight = currentRootViewHeight;
                    if (currentRootViewHeight == getRealHeight()) {
                        if (navigationListener != null) {
                            navigationListener.hide();
                        }
                    } else {
                        if (navigationListener != null) {
                            navigationListener.show();
                        }
                    }
                }
            }
        });
    }

    public interface NavigationListener {
        void show();

        void hide();
    }
}
