package com.branoro.map.sdk.event;

import com.branoro.map.sdk.model.ModuleInfo;

/** Progress of a module update. state: 6 waiting, 5 downloading (progress 0-100), 2 installing, 3 done. */
public class RefreshModuleProgressEvent {
    private final ModuleInfo moduleInfo;
    private final int state;
    private final int progress;

    public RefreshModuleProgressEvent(ModuleInfo moduleInfo, int state, int progress) {
        this.moduleInfo = moduleInfo;
        this.state = state;
        this.progress = progress;
    }

    public ModuleInfo getModuleInfo() { return moduleInfo; }
    public String getModuleId() { return moduleInfo == null ? null : moduleInfo.getIdentifier(); }
    public int getState() { return state; }
    public int getProgress() { return progress; }
}
