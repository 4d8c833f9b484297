package com.drarezo.mam.model;

import java.io.Serializable;

/**
 * Answer of the patch check for the installed app version: whether a patch exists and which.
 */
public class PatchResult implements Serializable {

    private boolean existencePatch;
    private PatchInfo patchInfo;

    public boolean getExistencePatch() {
        return existencePatch;
    }

    public void setExistencePatch(boolean existencePatch) {
        this.existencePatch = existencePatch;
    }

    public PatchInfo getPatchInfo() {
        return patchInfo;
    }

    public void setPatchInfo(PatchInfo patchInfo) {
        this.patchInfo = patchInfo;
    }

    public static class PatchInfo implements Serializable {
        private String appPatchVersion;
        private String downloadUrl;
        private String md5ForPatch;

        public String getAppPatchVersion() {
            return appPatchVersion;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getMd5ForPatch() {
            return md5ForPatch;
        }

        @Override
        public String toString() {
            return "PatchInfo{appPatchVersion=" + appPatchVersion + ", downloadUrl=" + downloadUrl + '}';
        }
    }
}
