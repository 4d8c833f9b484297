/*
 * Adds a custom action-mode bar and fragment-first back handling to a base activity.
 * startActionMode inflates a bar layout beside the content root and sends clicks on its direct
 * children first to attached fragments implementing McActionMode, then to the activity itself. The
 * inflated bar is kept in actionModeView, which onBackPressed checks to decide whether back should
 * leave action mode instead of closing the page. Back presses go first to a sliding finish, then
 * to BackPressedListener fragments, then to the activity-stack rule driven by isChatActivity.
 */
package com.drarezo.sinoocean.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.FitWindowsFrameLayout;
import androidx.fragment.app.Fragment;

import com.drarezo.base.BaseActivity;
import com.drarezo.base.McActionMode;
import com.drarezo.log.MLog;
import com.drarezo.sinoocean.YYAppManager;

import java.util.List;

public abstract class YYBaseActivity<K> extends BaseActivity<K> implements McActionMode {

    /**
     * Holds the bar inflated by startActionMode; once it is non-null, an unconsumed back press
     * calls exitActionMode instead of leaving the page.
     */
    private View actionModeView = null;
    boolean isChatActivity = false;

    @Override
    public View startActionMode(int actionModeItem) {
        // Without an action bar and a toolbar nothing is inflated, and the current actionModeView,
        // which may be null, is returned.
        if (hasActionbar() && null != getToolbar()) {
            // Prefers the swipe-back layout so the bar is added to its parent; the framework
            // content view is the fallback.
            View contentRoot = findViewById(com.drarezo.base.R.id.swipe_back_layout);
            if (null == contentRoot) {
                contentRoot = findViewById(android.R.id.content);
            }
            ViewGroup swipeBackParent = (ViewGroup) contentRoot.getParent();
            LayoutInflater inflater = getLayoutInflater();
            // Passing false only uses the parent for layout params; the position the bar is added
            // at is chosen below.
            actionModeView = inflater.inflate(actionModeItem, swipeBackParent, false);
            // A FitWindowsFrameLayout parent gets the bar appended as its last child; any other
            // parent gets it inserted at index 0.
            if (swipeBackParent instanceof FitWindowsFrameLayout) {
                swipeBackParent.addView(actionModeView);
            } else {
                swipeBackParent.addView(actionModeView, 0);
            }

            if (actionModeView instanceof ViewGroup) {
                ViewGroup actionModeViewGroup = (ViewGroup) actionModeView;
                // The first fragment whose onActionModeItemClick returns true stops the search;
                // the activity handles the click only when no fragment consumed it.
                View.OnClickListener onClickListener = v -> {
                    List<Fragment> fragments = getSupportFragmentManager().getFragments();
                    boolean consume = false;
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof McActionMode) {
                            consume = ((McActionMode) fragment).onActionModeItemClick(v);
                            if (consume) {
                                break;
                            }
                        }
                    }
                    if (!consume) {
                        onActionModeItemClick(v);
                    }
                };
                // Only direct children of the bar get the listener; views nested inside them are
                // not wired.
                for (int i = 0; i < actionModeViewGroup.getChildCount(); i++) {
                    actionModeViewGroup.getChildAt(i).setOnClickListener(onClickListener);
                }
            }
        }
        return actionModeView;
    }

    @Override
    public void onBackPressed() {
        // A swipe in progress finishes through the sliding path and skips fragment and stack
        // handling.
        if (isSliding()) {
            finishOnSliding();
        } else {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            boolean consume = false;
            for (Fragment fragment : fragments) {
                if (fragment instanceof BackPressedListener) {
                    consume = ((BackPressedListener) fragment).onBackPressed();
                    if (consume) {
                        break;
                    }
                }
            }
            if (!consume) {
                if (null != actionModeView) {
                    exitActionMode();
                    actionModeView = null;
                } else {
                    MLog.d("onBackPressed " + YYAppManager.getActivityStack().size());
                    overridePendingTransition(com.drarezo.base.R.anim.activity_backward_enter,
                            com.drarezo.base.R.anim.activity_backward_exit);
                    // A chat page directly above the main page returns to the main page
                    if (YYAppManager.getActivityStack().size() == 2 && isChatActivity) {
                        // The main activity is brought forward before this page finishes, instead
                        // of using the default back behaviour.
                        YYAppManager.moveMainActivityToTop(this);
                        finish();
                    } else {
                        MLog.d("onBackPressed " + ((Activity) YYAppManager.getActivityStack().get(0)).getComponentName());
                        super.onBackPressed();
                    }
                }
            }
        }
    }

    /**
     * A setter despite its name; the flag it sets decides whether a back press on a two-entry
     * stack returns to the main page.
     */
    public void isChatActivity(boolean isChatActivity) {
        this.isChatActivity = isChatActivity;
    }
}
