/*
 * Fingerprint unlock for the gesture lock. checkIdentify reports (off the main thread's caller,
 * delivered on the main thread) whether the device has fingerprint hardware and an enrolled
 * finger, and gives a CheckResult whose startIdentify runs one authentication with up to
 * MAX_TIMES attempts through IdentifyResult. open/close switch fingerprint unlock on or off in the
 * lock settings.
 */
package com.drarezo.start.bean;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.branoro.bean.SettingBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class FingerprintHelper {
    /** Attempts before identification gives up. */
    public static final int MAX_TIMES = 5;

    private FingerprintHelper() {
    }

    public static void open() {
        SettingBean.getInstance().setLockFingerprintEnable(true);
    }

    public static void close() {
        SettingBean.getInstance().setLockFingerprintEnable(false);
    }

    public static Observable<CheckResult> checkIdentify(Context context) {
        Context app = context.getApplicationContext();
        return Observable.fromCallable(() -> new CheckResult(FingerprintManagerCompat.from(app)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public interface IdentifyResult {
        void onSucceed();

        void onNotMatch(int availableTimes);

        void onFailed(boolean isDeviceLocked);

        void onStartFailedByDeviceLocked();
    }

    public static class CheckResult {
        public final boolean isHardwareEnable;
        public final boolean isRegisteredFingerprint;
        public final Identify identify;

        CheckResult(FingerprintManagerCompat manager) {
            this.isHardwareEnable = manager.isHardwareDetected();
            this.isRegisteredFingerprint = isHardwareEnable && manager.hasEnrolledFingerprints();
            this.identify = new Identify(manager);
        }

        public void startIdentify(IdentifyResult result) {
            identify.start(result);
        }
    }

    /** One identification session; cancel stops it, resume starts it again with the attempts left. */
    public static class Identify {
        private final FingerprintManagerCompat manager;
        private CancellationSignal signal;
        private IdentifyResult result;
        private int failedTimes;
        private boolean cancelled;

        Identify(FingerprintManagerCompat manager) {
            this.manager = manager;
        }

        void start(IdentifyResult result) {
            this.result = result;
            this.failedTimes = 0;
            resumeIdentify();
        }

        public void resumeIdentify() {
            if (result == null || failedTimes >= MAX_TIMES) {
                return;
            }
            cancelled = false;
            final CancellationSignal session = new CancellationSignal();
            signal = session;
            manager.authenticate(null, 0, signal, new FingerprintManagerCompat.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult r) {
                    result.onSucceed();
                }

                @Override
                public void onAuthenticationFailed() {
                    failedTimes++;
                    if (failedTimes >= MAX_TIMES) {
                        cancelIdentify();
                        result.onFailed(false);
                    } else {
                        result.onNotMatch(MAX_TIMES - failedTimes);
                    }
                }

                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    if (cancelled || session.isCanceled()) {
                        return;
                    }
                    // 7 / 9: too many attempts, the sensor is locked for a while.
                    boolean locked = errMsgId == 7 || errMsgId == 9;
                    if (locked && failedTimes == 0) {
                        result.onStartFailedByDeviceLocked();
                    } else {
                        result.onFailed(locked);
                    }
                }
            }, null);
        }

        public void cancelIdentify() {
            cancelled = true;
            if (signal != null) {
                signal.cancel();
                signal = null;
            }
        }
    }
}
