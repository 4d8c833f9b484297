// Stand-in for com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30 (Hikvision HCNetSDK): stream compression settings.
package com.hikvision.netsdk;

public class NET_DVR_COMPRESSIONCFG_V30 {
    public static class NET_DVR_COMPRESSION_INFO_V30 {
        public byte byStreamType, byResolution, byBitrateType, byPicQuality;
        public int dwVideoBitrate, dwVideoFrameRate;
    }

    public NET_DVR_COMPRESSION_INFO_V30 struNormHighRecordPara = new NET_DVR_COMPRESSION_INFO_V30(), struNetPara = new NET_DVR_COMPRESSION_INFO_V30();
}
