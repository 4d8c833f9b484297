// Stand-in for com.huawei.hms.ml.scan.HmsScanAnalyzerOptions (Huawei HMS scan kit): which code types to look for.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    public final int mode;
    public final boolean photoMode;

    HmsScanAnalyzerOptions(int mode, boolean photoMode) { this.mode = mode; this.photoMode = photoMode; }

    public static class Creator {
        private int mode = HmsScanBase.ALL_SCAN_TYPE;
        private boolean photoMode;

        public Creator setHmsScanTypes(int type, int... more) { mode = type; for (int m : more) mode |= m; return this; }

        public Creator setPhotoMode(boolean photoMode) { this.photoMode = photoMode; return this; }

        public HmsScanAnalyzerOptions create() { return new HmsScanAnalyzerOptions(mode, photoMode); }
    }
}
