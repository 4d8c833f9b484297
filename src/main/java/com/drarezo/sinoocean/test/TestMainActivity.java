/*
 * Test home screen that hosts a sessions fragment and a contacts fragment in two containers and
 * switches between them by visibility. Other buttons clear stored message data, open the QR code
 * scanner after a camera permission request, or open the chooser test screen. Both fragments are
 * created once in onCreate and are never replaced afterwards.
 */
package com.drarezo.sinoocean.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarezo.contacts.fragment.ContactsFragment;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.sinoocean.session.V5SessionsFragment610;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.brcode.activity.CaptureActivity;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.utils.FragmentUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TestMainActivity extends McBaseActivity{
    private View sessionLayout;
    private View contactsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_main);
        sessionLayout = findViewById(R.id.sessionLayout);
        contactsLayout = findViewById(R.id.contactsLayout);
        // Both fragments are added up front; buttons 1 and 2 only toggle container visibility, so
        // each fragment keeps its state while hidden.
        FragmentUtil.replaceFragment(getSupportFragmentManager(),new V5SessionsFragment610(),R.id.sessionLayout);
        FragmentUtil.replaceFragment(getSupportFragmentManager(),new ContactsFragment(),R.id.contactsLayout);
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionLayout.setVisibility(View.VISIBLE);
                contactsLayout.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionLayout.setVisibility(View.GONE);
                contactsLayout.setVisibility(View.VISIBLE);
            }
        });

        /**
         * 清除数据
         */
        findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing runs on an IO thread, and only after it completes is the session list
                // notified on the main thread. An error is passed to MLog.e instead, and the list
                // is not notified.
                Observable.fromCallable(() -> {
                    //清除webSocket消息
                    MIMClient.clearData();
                    //清除服务号消息
                    ServiceBean.getInstance().clearData();
                    return true;
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> {
                            //聊天列表中的消息实时更新
                            SessionManager.get().notifyChanged();
                        }, MLog::e);
            }
        });
        /**
         * 二维码
         */
        findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new RxPermissions instance bound to this activity is made on each click.
                RxPermissions permissions = new RxPermissions(TestMainActivity.this);
                // The scanner opens only if camera permission is granted; otherwise a toast
                // reports the refusal.
                permissions.request("android.permission.CAMERA")
                        .subscribe(granted -> {
                            if (!granted) {
                                ToastUtils.showShort(TestMainActivity.this, R.string.permission_camera_failed);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(TestMainActivity.this, CaptureActivity.class);
                                startActivity(intent);
                            }
                        });
            }
            
        });
        findViewById(R.id.button5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chooser test screen on top of this one.
                startActivity(new Intent(TestMainActivity.this, TestChooseActivity.class));
            }
            
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean hasActionbar() {
        return false;
    }

    /**
     * 设置是否支持黑暗模式的开关
     */
    @Override
    public boolean isSupportDarkMode() {
        // Turns on dark mode support for this screen.
        return true;
    }
}
