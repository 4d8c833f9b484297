/*
 * Hosts the login fragment and hands it the optional username and password extras from the
 * launching intent. getLoginFragment is public, so a subclass can supply a different fragment
 * while onCreate stays the same. IntentBuilder starts with CLEAR_TOP and offers calls to replace,
 * add or remove flags.
 */
package com.drarezo.start.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.drarezo.base.StatusBarUtil;
import com.drarezo.mobile.sdk.R;
import com.drarezo.start.fragment.LoginFragment;
import com.branoro.activity.McBaseActivity;
import com.branoro.utils.FragmentUtil;

public class LoginActivity extends McBaseActivity {
    private final static String EXTRA_USERNAME = "user";
    private final static String EXTRA_USER_INPUT = "password";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Either extra may be null when the builder's user() or password() was not called; both
        // are passed to the fragment as they are.
        String username = getIntent().getStringExtra(EXTRA_USERNAME);
        String password = getIntent().getStringExtra(EXTRA_USER_INPUT);
        Fragment loginFragment = getLoginFragment(username, password);
        FragmentUtil.replaceFragment(getSupportFragmentManager(), loginFragment, R.id.login_layout);
    }

    public Fragment getLoginFragment(String username, String password) {
        return LoginFragment.newInstance(username, password);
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

    @Override
    public void setStatusBarColor(int color) {
        StatusBarUtil.setColorForSwipeBack(this,color);
    }

    public static IntentBuilder intent(Context context){
        return new IntentBuilder(context);
    }

    public static class IntentBuilder {
        private final Context context;
        private final Intent intent;

        private IntentBuilder(Context context) {
            this.context = context;
            this.intent = new Intent(context, LoginActivity.class);
            // CLEAR_TOP is the default, so if a LoginActivity is already in the task, the
            // activities above it are closed; flags() replaces this default entirely.
            this.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        public IntentBuilder user(String value) {
            intent.putExtra(EXTRA_USERNAME, value);
            return this;
        }

        public IntentBuilder password(String value) {
            intent.putExtra(EXTRA_USER_INPUT, value);
            return this;
        }

        public IntentBuilder flags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public IntentBuilder addFlags(int flags) {
            intent.addFlags(flags);
            return this;
        }

        public IntentBuilder removeFlags(int flags) {
            // Clears only the given bits, e.g. removeFlags(FLAG_ACTIVITY_CLEAR_TOP) drops the
            // default and keeps anything added later.
            intent.setFlags(intent.getFlags() & ~flags);
            return this;
        }

        /**
         * Unlike the LockActivity builder, this adds no NEW_TASK flag, so a caller that is not an
         * Activity must add it through addFlags.
         */
        public void start() {
            context.startActivity(intent);
        }

        public Intent get() {
            return intent;
        }
    }
}
