// Stand-in for com.huawei.hms.ml.scan.HmsScan (Huawei HMS scan kit): one decoded code.
package com.huawei.hms.ml.scan;

public class HmsScan extends HmsScanBase {
    public HmsScan(String originalValue, int scanType) { this.originalValue = originalValue; this.scanType = scanType; }
}
