// Stand-in for com.hikvision.netsdk.NET_DVR_PREVIEWINFO (Hikvision HCNetSDK): what to play and where.
package com.hikvision.netsdk;

import android.view.SurfaceHolder;

public class NET_DVR_PREVIEWINFO {
    public int lChannel, dwStreamType, dwLinkMode, bBlocked, bPassbackRecord, byPreviewMode;
    public SurfaceHolder hHwnd;
}
