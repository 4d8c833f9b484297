package com.drarezo.imfile.api;

import com.drarezo.imfile.api.model.IMFileTask;
import com.drarezo.imfile.api.request.IMFileRequest;
import com.drarezo.imfile.type.TranMethod;

/**
 * One stage of a file transfer, posted on RxFileBus: which request, upload or download, the
 * stage, and the task state (progress) or the error.
 */
public class IMFileEvent {

    public enum STATE {
        PRE, START, PROCESS, TRANSING, PAUSE, DONE, ERROR, CANCEL
    }

    private final IMFileRequest request;
    private final TranMethod method;
    private final STATE state;
    private final IMFileTask imFileTask;
    private final Throwable throwable;

    private IMFileEvent(Builder builder) {
        this.request = builder.request;
        this.method = builder.method;
        this.state = builder.state;
        this.imFileTask = builder.imFileTask;
        this.throwable = builder.throwable;
    }

    public IMFileRequest getRequest() {
        return request;
    }

    public TranMethod getMethod() {
        return method;
    }

    public STATE getState() {
        return state;
    }

    public IMFileTask getImFileTask() {
        return imFileTask;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * True for the last event of a transfer (done, error, cancelled).
     */
    public boolean isTerminate() {
        return state == STATE.DONE || state == STATE.ERROR || state == STATE.CANCEL;
    }

    public static class Builder {
        private IMFileRequest request;
        private TranMethod method;
        private STATE state;
        private IMFileTask imFileTask;
        private Throwable throwable;

        private Builder of(IMFileRequest request, TranMethod method, STATE state) {
            this.request = request;
            this.method = method;
            this.state = state;
            return this;
        }

        public Builder buildPreEvent(IMFileRequest request, TranMethod method) {
            return of(request, method, STATE.PRE);
        }

        public Builder buildStartEvent(IMFileRequest request, TranMethod method) {
            return of(request, method, STATE.START);
        }

        public Builder buildProcessEvent(IMFileRequest request, TranMethod method, IMFileTask task) {
            this.imFileTask = task;
            return of(request, method, STATE.PROCESS);
        }

        public Builder buildDoneEvent(IMFileRequest request, TranMethod method, IMFileTask task) {
            this.imFileTask = task;
            return of(request, method, STATE.DONE);
        }

        public Builder buildErrorEvent(IMFileRequest request, TranMethod method, Throwable throwable) {
            this.throwable = throwable;
            return of(request, method, STATE.ERROR);
        }

        public Builder buildCancelEvent(IMFileRequest request, TranMethod method) {
            return of(request, method, STATE.CANCEL);
        }

        public IMFileEvent build() {
            return new IMFileEvent(this);
        }
    }
}
