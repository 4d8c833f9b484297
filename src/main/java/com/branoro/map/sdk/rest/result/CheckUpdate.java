package com.branoro.map.sdk.rest.result;

import java.io.Serializable;
import java.util.List;
import com.branoro.map.sdk.model.VersionInfo;

/** Answer of the update check. */
public class CheckUpdate implements Serializable {
    private VersionInfo latestVersion;
    private boolean existencePatch;
    private PatchInfo patchInfo;

    public VersionInfo getLatestVersion() { return latestVersion; }
    public void setLatestVersion(VersionInfo latestVersion) { this.latestVersion = latestVersion; }
    public boolean isExistencePatch() { return existencePatch; }
    public void setExistencePatch(boolean existencePatch) { this.existencePatch = existencePatch; }
    public PatchInfo getPatchInfo() { return patchInfo; }
    public void setPatchInfo(PatchInfo patchInfo) { this.patchInfo = patchInfo; }

    /** A hot patch for the installed version. */
    public static class PatchInfo implements Serializable {
    private String appPatchVersion;
    private String downloadUrl;
    private String md5ForPatch;

    public String getAppPatchVersion() { return appPatchVersion; }
    public void setAppPatchVersion(String appPatchVersion) { this.appPatchVersion = appPatchVersion; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public String getMd5ForPatch() { return md5ForPatch; }
    public void setMd5ForPatch(String md5ForPatch) { this.md5ForPatch = md5ForPatch; }
    }
}
