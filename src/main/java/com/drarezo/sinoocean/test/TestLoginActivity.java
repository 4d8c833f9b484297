/*
 * Test login screen that checks that username and password are non-empty and then calls
 * MxManager.login. On success it posts a sticky SessionPaddingEvent, opens TestMainActivity and
 * closes itself; on failure it shows the returned code and message.
 */
package com.drarezo.sinoocean.test;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.sdk.MxManager;
import com.drarezo.sinoocean.event.SessionPaddingEvent;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 模拟点击登录
 *
 */

public class TestLoginActivity extends McBaseActivity{
    private boolean dayMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_login);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                login();
            }
        });
    }

    private void login() {
        EditText usernameEt = findViewById(R.id.username);
        EditText passwordEt = findViewById(R.id.password);
        final String username = usernameEt.getText().toString();
        String password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(username)) {
            // An empty field is reported by showing that field's own hint as a toast.
            ToastUtils.showShort(this, usernameEt.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort(this, passwordEt.getHint().toString());
            return;
        }
        // Both login callbacks hide this again with hideTipsDialog.
        showLoading();
        MxManager.login(username, password, new MxManager.LoginListener() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // Posted sticky, so subscribers that register later, including screens in the next
                // activity, still receive it.
                EventBus.getDefault().postSticky(new SessionPaddingEvent(0,500));
                startActivity(new Intent(TestLoginActivity.this, TestMainActivity.class));
                hideTipsDialog();
                // Finishing removes the login screen, so Back from the main screen does not return
                // here.
                finish();
            }

            @Override
            public void onFailed(int code, String message) {
                hideTipsDialog();
                ToastUtils.showLong(TestLoginActivity.this, "code: " + code + "   msg: " + message);
            }
        });
    }
    @Override
    public boolean hasActionbar() {
        return false;
    }

    @Override
    protected boolean isSupportDarkMode() {
        return true;
    }

}
