package com.branoro.map.sdk.event;

import com.branoro.map.sdk.model.ModuleInfo;

/** A module was installed, updated or changed its favorite state. */
public class RefreshModuleChangeEvent {
    private final ModuleInfo module;

    public RefreshModuleChangeEvent(ModuleInfo module) {
        this.module = module;
    }

    public ModuleInfo getModule() { return module; }
}
