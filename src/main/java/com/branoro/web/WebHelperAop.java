/*
 * Intercepts every WebHelper.Builder.start call with an AspectJ around advice and decides whether
 * the original start runs. It always proceeds in quick-entry builds, outside the main process,
 * when the intent asks to skip the install dialog, or when no module identifier can be found.
 * Otherwise it consults the module list. An installed, non-deprecated module proceeds and a
 * deprecated one is silently dropped. A missing or uninstalled module leads to a dialog on the UI
 * thread over the current activity instead of the start.
 */
package com.branoro.web;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.drarezo.base.AppManager;
import com.drarezo.base.BaseActivity;
import com.drarezo.base.BaseApplication;
import com.drarezo.log.MLog;
import com.drarezo.sdk.MxApplication;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.MainThreadUtils;
import com.branoro.bean.ModuleUIHelper;
import com.branoro.commonui.type.ProcessType;
import com.branoro.commonui.util.WebHelper;
import com.branoro.fragment.McDialogFragment;
import com.branoro.map.sdk.bean.AfterGetWidgets;
import com.branoro.map.sdk.bean.ModuleBean;
import com.branoro.map.sdk.model.ModuleInfo;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class WebHelperAop {
    /**
     * Exceptions thrown by the original start are logged and swallowed in every branch, so callers
     * of start never see them.
     */
    @Around("execution(*  com.branoro.commonui.util.WebHelper.Builder.start(..))")
    public void checkWebHelperStart(final ProceedingJoinPoint joinPoint) {

        if (BuildConfigHelper.fH5QuickEnter()) {
            try {
                joinPoint.proceed();
            } catch (Throwable e) {
                MLog.e(e);
            }
            return;
        }

        if (MxApplication.getInstance().getProcess() != ProcessType.MAIN) {
            try {
                joinPoint.proceed();
            } catch (Throwable e) {
                MLog.e(e);
            }
            return;
        }

        String identifier;
        String url;

        // The target is the Builder whose start was intercepted, and its get() supplies the intent
        // whose extras drive the checks below.
        WebHelper.Builder builder = (WebHelper.Builder) joinPoint.getTarget();
        Intent intent = builder.get();
        boolean skipInstallDialog = intent.getBooleanExtra("skipInstallDialog", false);
        if (skipInstallDialog) {
            try {
                joinPoint.proceed();
            } catch (Throwable e) {
                MLog.e(e);
            }
            return;
        }
        identifier = intent.getStringExtra("identifier");
        url = intent.getStringExtra("url");
        // An explicit identifier extra wins; only when it is absent and the url is an H5 module
        // url is the identifier derived from the url.
        if (identifier == null && WebHelper.isH5Module(url)) {
            identifier = WebHelper.getIdentifierByUrl(url);
        }
        if (TextUtils.isEmpty(identifier)) {
            try {
                joinPoint.proceed();
            } catch (Throwable e) {
                MLog.e(e);
            }
            return;
        }

        // This identifier skips both the module check and the original start, opening news
        // directly on the current activity.
        if (TextUtils.equals(identifier, "com.branoro.mideaNews")) {
            ModuleUIHelper.openNews(AppManager.getCurrentActiveActivity());
            return;
        }

        // False means a dialog was or will be shown, the module is deprecated, or the lookup
        // failed; in every case the start is dropped.
        if (!mamCheckModule(identifier)) {
            return;
        }
        try {
            joinPoint.proceed();
        } catch (Throwable e) {
            MLog.e(e);
        }
    }

    /**
     * Returns true only for a known, non-deprecated module whose state is 3. For an unknown
     * identifier, it shows loading, refreshes the module list asynchronously (with or without a
     * token depending on login) and returns false at once. The callback later shows a
     * no-permission dialog if the module is still unknown, or otherwise the install dialog; it
     * never starts the page. Exceptions are logged and also give false.
     */
    private boolean mamCheckModule(final String identifier) {
        try {
            ModuleInfo moduleInfo = ModuleBean.getInstance(BaseApplication.getInstance())
                    .getModuleByIdentifier(identifier);

            if (moduleInfo != null) {
                // 下架的模块不处理
                if (!moduleInfo.isDeprecated()) {
                    // 状态 3：模块已安装
                    if (moduleInfo.getState() == 3) {
                        return true;
                    }
                    showInstallDialog(moduleInfo);
                }
            } else {
                final Activity activity = AppManager.getCurrentActiveActivity();
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showLoading();
                }
                AfterGetWidgets operation = new AfterGetWidgets() {
                    @Override
                    public void doAfter() {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).hideTipsDialog();
                        }
                        ModuleInfo moduleInfo = ModuleBean.getInstance(MxApplication.getInstance())
                                .getModuleByIdentifier(identifier);
                        if (moduleInfo == null) {
                            showNoPermissionDialog();
                        } else {
                            showInstallDialog(moduleInfo);
                        }
                    }
                };
                if (MxApplication.getInstance().isLogin()) {
                    ModuleBean.getInstance(activity).getWidgets(operation, false);

                } else {
                    ModuleBean.getInstance(activity).getWidgetsWithoutToken(operation, false);
                }
            }

        } catch (Exception e) {
            MLog.e(e);
        }
        return false;
    }

    private void showNoPermissionDialog() {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = AppManager.getCurrentActiveActivity();
                // With no active activity there is no window to show a dialog in, so nothing is
                // shown.
                if (null == activity) {
                    return;
                }
                McDialogFragment dialogFragment = ModuleUIHelper.NoPermissionDialog.newInstance(false);
                // A FragmentActivity gets a managed dialog fragment; any other activity gets the
                // dialog built directly and shown without a fragment manager.
                if (activity instanceof FragmentActivity) {
                    dialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager());
                } else {
                    dialogFragment.onCreateDialog(null).show();
                }
            }
        });
    }

    private void showInstallDialog(final ModuleInfo moduleInfo) {
        MainThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = AppManager.getCurrentActiveActivity();
                // Same guard as the no-permission dialog: without an active activity, the install
                // prompt is silently skipped.
                if (null == activity) {
                    return;
                }
                McDialogFragment dialogFragment = ModuleUIHelper.RedirectTipDialog.newInstance(moduleInfo, false);
                if (activity instanceof FragmentActivity) {
                    dialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager());
                } else {
                    dialogFragment.onCreateDialog(null).show();
                }
            }
        });
    }
}
