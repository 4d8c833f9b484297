package com.branoro.map.sdk.event;

import com.branoro.map.sdk.model.ModuleInfo;

/** Download or install of a module failed. */
public class RefreshModuleFailEvent {
    private final ModuleInfo module;
    private final Throwable throwable;

    public RefreshModuleFailEvent(ModuleInfo module, Throwable throwable) {
        this.module = module;
        this.throwable = throwable;
    }

    public ModuleInfo getModule() { return module; }
    public Throwable getThrowable() { return throwable; }
}
