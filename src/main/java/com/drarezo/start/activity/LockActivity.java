/*
 * Hosts the lock screens, picking a fragment from the mode extra: a tip, setting up or changing
 * the pattern, pattern-plus-fingerprint auth, or fingerprint-only auth. A later launch reaches
 * onNewIntent and swaps in the new fragment with a slide animation. A receiver for the "unlock"
 * action, registered in onCreate and unregistered in onDestroy, ends the screen with RESULT_OK.
 * The force extra stops back from closing it.
 */
package com.drarezo.start.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.drarezo.mobile.sdk.R;
import com.drarezo.start.fragment.FingerprintFragment;
import com.drarezo.start.fragment.PatternLockAuthFragment;
import com.drarezo.start.fragment.PatternLockFragment;
import com.drarezo.start.fragment.PatternLockTipFragment;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.SettingBean;
import com.branoro.utils.FragmentUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LockActivity extends McBaseActivity {
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_FORCE = "force";
    public static final String EXTRA_UNLOCK="unlock";
    public static final String ACTION_UNLOCK="unlock";

    public static final int TIP = 0x1;
    public static final int SET = 0x2;
    public static final int SETTING = 0x3;
    public static final int AUTH_FINGER_PATTER = 0x4;
    public static final int AUTH_FINGER = 0x5;
    public static final int AUTH = 0x6;

    private BroadcastReceiver mReceiver;

    @Mode
    private int currentMode;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so onStartFragment reads the new extras instead of the old
        // ones.
        setIntent(intent);
        onStartFragment(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_lock);
        // The first fragment appears without animation; only replacements from onNewIntent slide
        // in.
        onStartFragment(false);
        mReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast intent itself becomes the result data, so its extras reach the
                // caller's onActivityResult.
                LockActivity.this.setResult(RESULT_OK,intent);
                LockActivity.this.finish();
            }
        };
        // Registered as not exported, so broadcasts from other apps are not delivered to this
        // receiver.
        if (android.os.Build.VERSION.SDK_INT >= 33) registerReceiver(mReceiver, new IntentFilter(ACTION_UNLOCK), Context.RECEIVER_NOT_EXPORTED); else registerReceiver(mReceiver, new IntentFilter(ACTION_UNLOCK));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mReceiver!=null)
            unregisterReceiver(mReceiver);
    }

    @Override
    public boolean hasActionbar() {
        return false;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public boolean isSupportDarkMode() {
        return true;
    }

    private void onStartFragment(boolean isAnim) {
        // A missing mode extra gives -1, which falls to the default branch and closes the
        // activity.
        int newMode = getIntent().getIntExtra(EXTRA_MODE, -1);
        if (currentMode == newMode) {
            return;
        }
        currentMode = newMode;
        if (newMode == AUTH) {
            // AUTH is resolved here from the pattern-lock setting into one of the two concrete
            // auth modes; the comparison above still sees the unresolved value.
            newMode = SettingBean.getInstance().isLockPatternEnable() ? AUTH_FINGER_PATTER : AUTH_FINGER;
        }
        switch (newMode) {
            case TIP: {
                PatternLockTipFragment  fragment = PatternLockTipFragment.newInstance();
                // The tip and pattern fragments receive all of the intent's extras as arguments;
                // the auth fragments receive none.
                fragment.setArguments(getIntent().getExtras());
                startFragment(fragment, isAnim);
                break;
            }
            case SET:
            case SETTING: {
                // The mode is passed on so the fragment can tell first-time setup (SET) from
                // changing an existing pattern (SETTING).
                PatternLockFragment fragment = PatternLockFragment.newInstance(newMode);
                fragment.setArguments(getIntent().getExtras());
                startFragment(fragment, isAnim);
                break;
            }
            case AUTH_FINGER_PATTER: {
                startFragment(PatternLockAuthFragment.newInstance(), isAnim);
                break;
            }
            case AUTH_FINGER: {
                startFragment(FingerprintFragment.newInstance(), isAnim);
                break;
            }
            default: {
                finish();
            }
        }
    }

    private void startFragment(Fragment fragment, boolean isAnim) {
        if (!isAnim) {
            FragmentUtil.replaceFragment(getSupportFragmentManager(), fragment, R.id.pattern_lock_layout);
        } else {
            // Gives a slide for enter, exit, pop-enter and pop-exit, so going back also animates.
            FragmentUtil.replaceFragmentWithAnim(getSupportFragmentManager(), fragment, R.id.pattern_lock_layout, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onBackPressed() {
        // When force is true, back is swallowed and the user must finish the lock flow to leave.
        boolean iserror = getIntent().getBooleanExtra(EXTRA_FORCE, false);
        if (!iserror) {
            //强制手势密码时，back事件不能执行
            super.onBackPressed();
        }
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder {
        private final Context context;
        private final Intent intent;

        private IntentBuilder(Context context) {
            this.context = context;
            this.intent = new Intent(context, LockActivity.class);
        }

        public IntentBuilder mode(@Mode int mode) {
            intent.putExtra(EXTRA_MODE, mode);
            return this;
        }

        public IntentBuilder addFlag(int flag) {
            intent.addFlags(flag);
            return this;
        }

        public IntentBuilder force(boolean isEnabled) {
            intent.putExtra(EXTRA_FORCE, isEnabled);
            return this;
        }

        /**
         * A context that is not an Activity has no task to start into, so NEW_TASK is required
         * there.
         */
        public void start() {
            if (!(context instanceof Activity)) {
                this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // REORDER_TO_FRONT brings an existing LockActivity forward instead of creating
            // another, which delivers the intent through onNewIntent.
            this.intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(this.intent);
        }

        public Intent get() {
            return this.intent;
        }
    }

    /**
     * AUTH is an input-only mode; onStartFragment maps it to AUTH_FINGER_PATTER or AUTH_FINGER.
     */
    @IntDef({TIP, SET, SETTING,AUTH,AUTH_FINGER_PATTER,AUTH_FINGER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
