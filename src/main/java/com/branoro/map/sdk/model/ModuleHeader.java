package com.branoro.map.sdk.model;

/** A category header row in module lists, kept in the same lists as the modules. */
public class ModuleHeader extends ModuleInfo {
    private String category;
    private String tips;

    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getTips() { return tips; }
    public void setTips(String tips) { this.tips = tips; }
    public ModuleHeader(String category) { this.category = category; }

    public ModuleHeader(String category, String tips) { this.category = category; this.tips = tips; }
}
