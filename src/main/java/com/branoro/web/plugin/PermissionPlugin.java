/*
 * Base of the Cordova plugins that need runtime permissions: requestPermissions emits true once
 * all the given permissions are held (asking the user through Cordova when some are missing),
 * false when any is refused.
 */
package com.branoro.web.plugin;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import org.apache.cordova.CordovaPlugin;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public abstract class PermissionPlugin extends CordovaPlugin {
    private final SparseArray<ReplaySubject<Boolean>> pending = new SparseArray<>();
    private int nextRequestCode = 0x5000;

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
