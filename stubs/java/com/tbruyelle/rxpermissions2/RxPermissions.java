// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (JitPack only): asks through a headless Fragment and emits the answers.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(@NonNull Activity activity) { this.activity = activity; }

    public RxPermissions(@NonNull Fragment fragment) { this.activity = fragment.requireActivity(); }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isRevoked(String permission) {
        return Build.VERSION.SDK_INT >= 23 && activity.getPackageManager().isPermissionRevokedByPolicy(permission, activity.getPackageName());
    }

    /** Emits true once when every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEachCombined(permissions).map(p -> p.granted);
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return ask(permissions).flatMapIterable(l -> l);
    }

    public Observable<Permission> requestEachCombined(final String... permissions) {
        return ask(permissions).map(Permission::combine);
    }

    public <T> ObservableTransformer<T, Boolean> ensure(final String... permissions) {
        return upstream -> upstream.flatMap(o -> request(permissions));
    }

    public <T> ObservableTransformer<T, Permission> ensureEach(final String... permissions) {
        return upstream -> upstream.flatMap(o -> requestEach(permissions));
    }

    public <T> ObservableTransformer<T, Permission> ensureEachCombined(final String... permissions) {
        return upstream -> upstream.flatMap(o -> requestEachCombined(permissions));
    }

    private Observable<List<Permission>> ask(final String[] permissions) {
        return Observable.defer(() -> {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) if (!isGranted(p)) missing.add(p);
            if (missing.isEmpty() || !(activity instanceof FragmentActivity)) return Observable.just(current(permissions));
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            RxPermissionsFragment f = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
            if (f == null) {
                f = new RxPermissionsFragment();
                fm.beginTransaction().add(f, TAG).commitNowAllowingStateLoss();
            }
            final RxPermissionsFragment frag = f;
            PublishSubject<Map<String, Boolean>> subject = PublishSubject.create();
            frag.pending.add(subject);
            frag.requestPermissions(missing.toArray(new String[0]), 42);
            return subject.take(1).map(answers -> current(permissions));
        });
    }

    private List<Permission> current(String[] permissions) {
        List<Permission> list = new ArrayList<>();
        for (String p : permissions) {
            list.add(new Permission(p, isGranted(p), ActivityCompat.shouldShowRequestPermissionRationale(activity, p)));
        }
        return list;
    }

    /** Headless fragment that receives the system's answer. */
    public static class RxPermissionsFragment extends Fragment {
        final List<PublishSubject<Map<String, Boolean>>> pending = new ArrayList<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            Map<String, Boolean> answers = new HashMap<>();
            for (int i = 0; i < permissions.length; i++) answers.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            List<PublishSubject<Map<String, Boolean>>> waiting = new ArrayList<>(pending);
            pending.clear();
            for (PublishSubject<Map<String, Boolean>> s : waiting) { s.onNext(answers); s.onComplete(); }
        }
    }
}
