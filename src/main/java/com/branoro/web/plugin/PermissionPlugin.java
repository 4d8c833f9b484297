/*
 * Base of the Cordova plugins that need runtime permissions: requestPermissions emits true once
 * all the given permissions are held (asking the user through Cordova when some are missing),
 * false when any is refused. A plugin may also answer the actions of sub-plugins (attachSubPluginList):
 * they share its service name and web view, get the actions it does not handle, and follow its
 * pause, resume and destroy.
 */
package com.branoro.web.plugin;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public abstract class PermissionPlugin extends CordovaPlugin {
    private final SparseArray<ReplaySubject<Boolean>> pending = new SparseArray<>();
    private int nextRequestCode = 0x5000;
    private List<CordovaPlugin> subPlugins;

    /** Plugins whose actions this one also answers, tried in order; null for none. */
    @Nullable
    protected List<CordovaPlugin> attachSubPluginList() {
        return null;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        subPlugins = attachSubPluginList();
        if (subPlugins != null) {
            for (CordovaPlugin plugin : subPlugins) {
                plugin.privateInitialize(getServiceName(), cordova, webView, preferences);
            }
        }
    }

    @Override
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        if (super.execute(action, rawArgs, callbackContext)) {
            return true;
        }
        if (subPlugins != null) {
            for (CordovaPlugin plugin : subPlugins) {
                if (plugin.execute(action, rawArgs, callbackContext)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onPause(boolean multitasking) {
        super.onPause(multitasking);
        if (subPlugins != null) {
            for (CordovaPlugin plugin : subPlugins) plugin.onPause(multitasking);
        }
    }

    @Override
    public void onResume(boolean multitasking) {
        super.onResume(multitasking);
        if (subPlugins != null) {
            for (CordovaPlugin plugin : subPlugins) plugin.onResume(multitasking);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subPlugins != null) {
            for (CordovaPlugin plugin : subPlugins) plugin.onDestroy();
        }
    }

    public Observable<Boolean> requestPermissions(String... permissions) {
        return Observable.defer(() -> {
            boolean granted = true;
            for (String p : permissions) {
                granted &= cordova.hasPermission(p);
            }
            if (granted) {
                return Observable.just(true);
            }
            ReplaySubject<Boolean> subject = ReplaySubject.create();
            int code;
            synchronized (pending) {
                code = nextRequestCode++;
                pending.put(code, subject);
            }
            cordova.requestPermissions(this, code, permissions);
            return subject;
        });
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        ReplaySubject<Boolean> subject;
        synchronized (pending) {
            subject = pending.get(requestCode);
            pending.remove(requestCode);
        }
        if (subject == null) {
            return;
        }
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
        }
        subject.onNext(granted);
        subject.onComplete();
    }
}
