// Stand-in for com.huawei.hmf.tasks.Task (Huawei HMS): a result that arrives later; listeners run on the main thread.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<T>> successes = new ArrayList<>();
    private final List<OnFailureListener> failures = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public synchronized boolean isComplete() { return complete; }

    public synchronized boolean isSuccessful() { return complete && exception == null; }

    public synchronized T getResult() { return result; }

    public synchronized Exception getException() { return exception; }

    public synchronized Task<T> addOnSuccessListener(OnSuccessListener<T> l) {
        if (complete) { if (exception == null) main.post(() -> l.onSuccess(result)); } else successes.add(l);
        return this;
    }

    public synchronized Task<T> addOnFailureListener(OnFailureListener l) {
        if (complete) { if (exception != null) main.post(() -> l.onFailure(exception)); } else failures.add(l);
        return this;
    }

    public synchronized void setResult(T value) {
        if (complete) return;
        complete = true; result = value;
        for (OnSuccessListener<T> l : successes) main.post(() -> l.onSuccess(value));
    }

    public synchronized void setException(Exception e) {
        if (complete) return;
        complete = true; exception = e;
        for (OnFailureListener l : failures) main.post(() -> l.onFailure(e));
    }
}
