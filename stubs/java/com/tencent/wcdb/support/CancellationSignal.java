// Stand-in for com.tencent.wcdb.support.CancellationSignal (WCDB 1.0.8): a cancel flag with one listener.
package com.tencent.wcdb.support;

public final class CancellationSignal {
    public interface OnCancelListener {
        void onCancel();
    }

    private volatile boolean canceled;
    private OnCancelListener listener;

    public boolean isCanceled() { return canceled; }

    public void throwIfCanceled() { if (canceled) throw new OperationCanceledException(); }

    public void cancel() {
        OnCancelListener l;
        synchronized (this) {
            if (canceled) return;
            canceled = true;
            l = listener;
        }
        if (l != null) l.onCancel();
    }

    public void setOnCancelListener(OnCancelListener l) {
        synchronized (this) { listener = l; }
        if (l != null && canceled) l.onCancel();
    }

    public static class OperationCanceledException extends RuntimeException {
        public OperationCanceledException() { super("The operation has been canceled."); }
    }
}
