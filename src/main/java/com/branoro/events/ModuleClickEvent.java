package com.branoro.events;

import com.branoro.map.sdk.model.ModuleInfo;

/** A workplace module was opened. */
public class ModuleClickEvent {
    private final ModuleInfo moduleInfo;

    public ModuleClickEvent(ModuleInfo moduleInfo) {
        this.moduleInfo = moduleInfo;
    }

    public ModuleInfo getModuleInfo() { return moduleInfo; }
}
