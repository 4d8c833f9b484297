/*
 * Wraps an app module as a selectable item whose identity is the module identifier. Equality and
 * hashing use only uniqueKey, so it matches any SelectedItem with the same key.
 */
package com.drarezo.contacts.choose.item;

import com.branoro.map.sdk.model.ModuleInfo;

public class AppSelectedItem implements SelectedItem {
    protected ModuleInfo moduleInfo;

    public AppSelectedItem(ModuleInfo moduleInfo) {
        this.moduleInfo = moduleInfo;
    }

    /**
     * Builds a placeholder from the identifier alone. name() stays unset until real module info is
     * supplied through setModuleInfo.
     */
    public static AppSelectedItem compact(String identifier) {
        ModuleInfo moduleInfo = new ModuleInfo();
        moduleInfo.setIdentifier(identifier);
        return new AppSelectedItem(moduleInfo);
    }

    @Override
    public String uniqueKey() {
        return moduleInfo.getIdentifier();
    }

    @Override
    public String name() {
        return moduleInfo.getName();
    }

    @Override
    public Object avatarKey() {
        // Returns the whole ModuleInfo rather than a string, so avatar code receives the full
        // module.
        return moduleInfo;
    }

    @Override
    public int hashCode() {
        return uniqueKey().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SelectedItem) {
            return uniqueKey().equals(((SelectedItem) obj).uniqueKey());
        }
        return false;
    }

    public void setModuleInfo(ModuleInfo moduleInfo) {
        this.moduleInfo = moduleInfo;
    }

    public ModuleInfo getModuleInfo() {
        return moduleInfo;
    }

    @Override
    public int getGroupType() {
        // Group type 4 sorts apps apart from members (0), departments (1), groups (2) and service
        // numbers (3).
        return 4;
    }
}
