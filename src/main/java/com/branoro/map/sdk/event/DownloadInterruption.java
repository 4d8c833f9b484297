package com.branoro.map.sdk.event;

import com.branoro.map.sdk.model.ModuleInfo;

/** A module download stopped before it finished. */
public class DownloadInterruption {
    private final ModuleInfo module;

    public DownloadInterruption(ModuleInfo module) {
        this.module = module;
    }

    public ModuleInfo getModule() { return module; }
}
