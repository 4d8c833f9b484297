package com.drarezo.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.drarezo.base.swipebackhelper.SwipeBackActivity;
import com.drarezo.util.ResUtils;

import java.util.List;

/**
 * Base of the app's screens: swipe-back, loading/tips dialogs, a toolbar with a centred title
 * (android.R.id.text1) and a back button, a custom action-mode bar, and back presses offered to
 * fragments first. Pages with their own toolbar in the layout return its id from getToolbarId;
 * otherwise, when hasActionbar, one is put above the content. afterCreateView runs once the
 * content is set.
 */
public abstract class BaseActivity<T> extends SwipeBackActivity implements McActionMode {
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView navigationButton;
    private View actionModeView;

    /** Fragments that want the back press first; true when they consumed it. */
    public interface BackPressedListener {
        boolean onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    public T getAppContext() {
        return (T) getApplication();
    }

    public BaseActivity<T> getActivity() {
        return this;
    }

    /** Whether the screen is resumed (in the foreground), e.g. to show a dialog only then. */
    public boolean isResumedState() {
        return getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED);
    }

    /** Runs [runnable] on the UI thread after [delayMillis]. */
    public void postDelayed(Runnable runnable, long delayMillis) {
        getWindow().getDecorView().postDelayed(runnable, delayMillis);
    }

    /** Whether the page shows a toolbar. */
    public boolean hasActionbar() {
        return true;
    }

    /** Id of the toolbar in the page's own layout, or 0 to have one added. */
    public int getToolbarId() {
        return 0;
    }

    /** String resource of the toolbar title, or 0 for the activity label. */
    public int getActionBarTitle() {
        return 0;
    }

    /** Drawable of the toolbar's back button, or 0 for the default arrow. */
    public int getNavigationIconRes() {
        return 0;
    }

    /** Sets the status bar to getStatusBarColor. */
    protected void initStatusBar() {
        int color = getStatusBarColor();
        if (color != 0) setStatusBarColor(color);
    }

    /** Color of the status bar; by default the theme's dark primary color (0: leave it). */
    public int getStatusBarColor() {
        return ResUtils.getAttrColor(this, android.R.attr.colorPrimaryDark);
    }

    /**
     * A light (e.g. white) bar color gets dark status bar icons; below Android M, where the icons
     * stay white, the color is darkened instead so they remain readable.
     */
    public int compactWhiteBackgroundTxtColor(int color) {
        if (androidx.core.graphics.ColorUtils.calculateLuminance(color) < 0.5) {
            return color;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarLightMode(this);
            return color;
        }
        return androidx.core.graphics.ColorUtils.blendARGB(color, android.graphics.Color.BLACK, 0.2f);
    }

    public void setStatusBarColor(int color) {
        StatusBarUtil.setColorForSwipeBack(this, color);
    }

    /** Called with the content view after setContentView. */
    protected void afterCreateView(View view) {
    }

    @Override
    public void setContentView(int layoutResID) {
        if (hasActionbar() && getToolbarId() == 0) {
            FrameLayout container = new FrameLayout(this);
            LayoutInflater.from(this).inflate(layoutResID, container, true);
            setContentView(container.getChildCount() == 1 ? detach(container.getChildAt(0)) : container);
        } else {
            setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
        }
    }

    private static View detach(View child) {
        ((ViewGroup) child.getParent()).removeView(child);
        return child;
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (hasActionbar() && getToolbarId() == 0) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            Toolbar bar = new Toolbar(this);
            TypedValue tv = new TypedValue();
            int height = getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)
                    ? TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics())
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            super.setContentView(root, params);
            initActionbar(bar);
        } else {
            super.setContentView(view, params);
            if (hasActionbar()) {
                View bar = findViewById(getToolbarId());
                if (bar instanceof Toolbar) initActionbar((Toolbar) bar);
            }
        }
        // Pages style the status bar through their content (e.g. MainActivity's drawer binding).
        initStatusBar();
        afterCreateView(view);
    }

    protected void initActionbar(Toolbar bar) {
        toolbar = bar;
        bar.setContentInsetsAbsolute(0, 0);
        View nav = bar.findViewById(getNavigationButtonId());
        if (nav instanceof TextView) {
            navigationButton = (TextView) nav;
        } else {
            navigationButton = new TextView(this);
            navigationButton.setId(getNavigationButtonId());
            navigationButton.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            navigationButton.setPadding(pad, 0, pad, 0);
            bar.addView(navigationButton, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        navigationButton.setCompoundDrawablesWithIntrinsicBounds(getNavigationIconDrawable(), null, null, null);
        navigationButton.setOnClickListener(v -> onBackPressed());
        View text = bar.findViewById(getToolbarTitleId());
        if (text instanceof TextView) {
            toolbarTitle = (TextView) text;
        } else {
            toolbarTitle = new TextView(this);
            toolbarTitle.setId(getToolbarTitleId());
            toolbarTitle.setSingleLine(true);
            toolbarTitle.setEllipsize(TextUtils.TruncateAt.END);
            toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            bar.addView(toolbarTitle, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        if (bar.findViewById(getToolbarSubtitleId()) == null) {
            TextView subtitle = new TextView(this);
            subtitle.setId(getToolbarSubtitleId());
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            subtitle.setVisibility(View.GONE);
            bar.addView(subtitle, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER | Gravity.BOTTOM));
        }
        if (getSupportActionBar() == null) {
            try {
                setSupportActionBar(bar);
            } catch (IllegalStateException ignored) {
                // the window already has an action bar: the toolbar works on its own
            }
        }
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        int title = getActionBarTitle();
        if (title != 0) toolbarTitle.setText(title);
        else toolbarTitle.setText(getTitle());
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /** Id of the title view in the toolbar. */
    public int getToolbarTitleId() {
        return android.R.id.text1;
    }

    /** Id of the subtitle view in the toolbar (hidden until a page shows it). */
    public int getToolbarSubtitleId() {
        return android.R.id.text2;
    }

    /** Shows text in the toolbar's subtitle view; empty text hides it. */
    public void setToolbarSubtitle(CharSequence subtitle) {
        View view = toolbar == null ? null : toolbar.findViewById(getToolbarSubtitleId());
        if (view instanceof TextView) {
            ((TextView) view).setText(subtitle);
            view.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        }
    }

    /** Removes the toolbar's shadow, for pages whose header continues below the toolbar. */
    public void disableToolbarElevation() {
        if (toolbar != null) ViewCompat.setElevation(toolbar, 0);
        if (getSupportActionBar() != null) getSupportActionBar().setElevation(0);
    }

    /** Light status bar (dark icons) when true, dark status bar (light icons) when false. */
    public void setWindowLightStatusBar(boolean light) {
        if (light) StatusBarUtil.setStatusBarLightMode(this);
        else StatusBarUtil.setStatusBarDarkMode(this);
    }

    /** Id of the back button view in the toolbar. */
    public int getNavigationButtonId() {
        return android.R.id.home;
    }

    /** The back button (icon and/or text) at the start of the toolbar. */
    public TextView getNavigationButton() {
        return navigationButton;
    }

    /** The back button's icon: getNavigationIconRes, or the default arrow. */
    public Drawable getNavigationIconDrawable() {
        int icon = getNavigationIconRes();
        return ContextCompat.getDrawable(this, icon != 0 ? icon : androidx.appcompat.R.drawable.abc_ic_ab_back_material);
    }

    public void setToolbarTitle(String title) {
        if (toolbarTitle != null) toolbarTitle.setText(title);
        else setTitle(title);
    }

    public void setToolbarTitle(int resId) {
        setToolbarTitle(getString(resId));
    }

    @Override
    public View startActionMode(int layoutResId) {
        if (toolbar == null || !(toolbar.getParent() instanceof ViewGroup)) return null;
        exitActionMode();
        ViewGroup parent = (ViewGroup) toolbar.getParent();
        actionModeView = LayoutInflater.from(this).inflate(layoutResId, parent, false);
        parent.addView(actionModeView, parent.indexOfChild(toolbar));
        toolbar.setVisibility(View.GONE);
        if (actionModeView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) actionModeView;
            View.OnClickListener listener = v -> {
                for (Fragment f : getSupportFragmentManager().getFragments()) {
                    if (f instanceof McActionMode && ((McActionMode) f).onActionModeItemClick(v)) return;
                }
                onActionModeItemClick(v);
            };
            for (int i = 0; i < group.getChildCount(); i++) group.getChildAt(i).setOnClickListener(listener);
        }
        return actionModeView;
    }

    @Override
    public void exitActionMode() {
        if (actionModeView != null && actionModeView.getParent() instanceof ViewGroup) {
            ((ViewGroup) actionModeView.getParent()).removeView(actionModeView);
        }
        actionModeView = null;
        if (toolbar != null) toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onActionModeItemClick(View v) {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (isSliding()) {
            finishOnSliding();
            return;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BackPressedListener && ((BackPressedListener) fragment).onBackPressed()) {
                return;
            }
        }
        if (actionModeView != null) {
            exitActionMode();
            return;
        }
        super.onBackPressed();
    }
}
