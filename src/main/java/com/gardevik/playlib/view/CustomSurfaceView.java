/*
 * The play surface of an NVR window: starts and stops a live view of one channel through HCNetSDK
 * (rendered into this surface) and reports 10002 when the preview runs and 10006 when it stopped
 * or could not start, with the window index given to setLiveCallBack.
 */
package com.gardevik.playlib.view;

import android.content.Context;
import android.util.AttributeSet;

import com.gardevik.playlib.util.DebugLog;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;

public class CustomSurfaceView extends com.gardevik.playlib.widget.CustomSurfaceView {
    private static final String TAG = "CustomSurfaceView";
    private ViewCallBack callBack;
    private int windowSerial;
    private int playHandle = -1;
    private int generation;

    public CustomSurfaceView(Context context) {
        super(context);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLiveCallBack(ViewCallBack callBack, int windowSerial) {
        this.callBack = callBack;
        this.windowSerial = windowSerial;
    }

    public void startPreview(final int logId, final int chanId) {
        final int gen;
        synchronized (this) {
            gen = ++generation;
        }
        new Thread(() -> {
            stopRealPlay();
            NET_DVR_PREVIEWINFO info = new NET_DVR_PREVIEWINFO();
            info.lChannel = chanId;
            info.dwStreamType = 0;
            info.bBlocked = 1;
            info.hHwnd = getHolder();
            int handle = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(logId, info, null);
            synchronized (this) {
                if (gen != generation) {
                    if (handle >= 0) HCNetSDK.getInstance().NET_DVR_StopRealPlay(handle);
                    return;
                }
                playHandle = handle;
            }
            if (handle < 0) {
                DebugLog.error(TAG, "NET_DVR_RealPlay_V40 failed, error " + HCNetSDK.getInstance().NET_DVR_GetLastError());
                notify(10006);
            } else {
                notify(10002);
            }
        }, "hc-preview").start();
    }

    public void stopPreview() {
        synchronized (this) {
            generation++;
        }
        stopRealPlay();
    }

    private synchronized void stopRealPlay() {
        if (playHandle >= 0) {
            if (!HCNetSDK.getInstance().NET_DVR_StopRealPlay(playHandle)) {
                DebugLog.error(TAG, "NET_DVR_StopRealPlay failed, error " + HCNetSDK.getInstance().NET_DVR_GetLastError());
            }
            playHandle = -1;
        }
    }

    private void notify(int what) {
        if (callBack != null) callBack.onMessageCallback(what, windowSerial);
    }
}
