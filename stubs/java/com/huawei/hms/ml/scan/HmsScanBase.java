// Stand-in for com.huawei.hms.ml.scan.HmsScanBase (Huawei HMS scan kit): code type flags and the decoded value.
package com.huawei.hms.ml.scan;

public class HmsScanBase {
    public static final int ALL_SCAN_TYPE = 0, QRCODE_SCAN_TYPE = 1, AZTEC_SCAN_TYPE = 2, DATAMATRIX_SCAN_TYPE = 4, PDF417_SCAN_TYPE = 8,
            CODE39_SCAN_TYPE = 16, CODE93_SCAN_TYPE = 32, CODE128_SCAN_TYPE = 64, EAN13_SCAN_TYPE = 128, EAN8_SCAN_TYPE = 256,
            ITF14_SCAN_TYPE = 512, UPCCODE_A_SCAN_TYPE = 1024, UPCCODE_E_SCAN_TYPE = 2048, CODABAR_SCAN_TYPE = 4096;

    public String originalValue;
    public int scanType;

    public String getOriginalValue() { return originalValue; }

    public int getScanType() { return scanType; }
}
