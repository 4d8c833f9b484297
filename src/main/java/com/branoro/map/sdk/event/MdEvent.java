/*
 * Groups plain event payloads. Empty marker events signal a language or module refresh, and other
 * events carry a module deletion result, app update progress, or a gesture training outcome of
 * Success or Fail. Each payload's data is set by its constructors and read back by receivers
 * through its getters.
 */
package com.branoro.map.sdk.event;

import com.branoro.map.sdk.model.ModuleInfo;

import java.util.Collection;

public class MdEvent {

    public enum Status {
        Success, Fail
    }

    public static class RefreshLanguageEvent {
    }

    public static class RefreshModuleEvent {
    }

    public static class ModuleDeleteEvent {
        private Collection<ModuleInfo> modules;
        private boolean isSuccess;
        private Throwable throwable;

        public ModuleDeleteEvent(Collection<ModuleInfo> modules, boolean isSuccess) {
            this.modules = modules;
            this.isSuccess = isSuccess;
        }

        /**
         * Failure form: the throwable is kept and isSuccess stays false, so isSuccess() alone
         * tells the two forms apart.
         */
        public ModuleDeleteEvent(Collection<ModuleInfo> modules, Throwable throwable) {
            this.modules = modules;
            this.throwable = throwable;
        }

        public Collection<ModuleInfo> getModules() {
            return modules;
        }

        public void setModules(Collection<ModuleInfo> modules) {
            this.modules = modules;
        }

        public boolean isSuccess() {
            return isSuccess;
        }

        public void setSuccess(boolean success) {
            isSuccess = success;
        }

        public Throwable getThrowable() {
            return throwable;
        }
    }

    public static class RefreshAppUpdateProgressEvent {
        int progress;
        String path;
        String xMd5;
        Throwable throwable;


        /**
         * Progress-only update; path and xMd5 stay null, unlike the form that also takes a path
         * and an md5.
         */
        public RefreshAppUpdateProgressEvent(int progress) {
            this.progress = progress;
        }

        public RefreshAppUpdateProgressEvent(int progress, String path, String md5) {
            this.progress = progress;
            this.path = path;
            this.xMd5 = md5;
        }

        public RefreshAppUpdateProgressEvent(Throwable throwable) {
            this.throwable = throwable;
            // Failure sets progress to Integer.MIN_VALUE, so a receiver can tell this form apart
            // by progress as well as by a non-null throwable.
            progress = Integer.MIN_VALUE;
        }

        public int getProgress() {
            return progress;
        }

        public String getPath() {
            return path;
        }

        public String getxMd5() {
            return xMd5;
        }

        public Throwable getThrowable() {
            return throwable;
        }
    }

    public static class GestureTrainEvent {
        private Status status;

        public GestureTrainEvent(Status status) {
            this.status = status;
        }

        public void setStatus(Status status) {
            this.status = status;
        }

        public Status getStatus() {
            return status;
        }
    }
}
