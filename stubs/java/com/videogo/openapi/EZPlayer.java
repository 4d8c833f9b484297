// Stand-in for com.videogo.openapi.EZPlayer (EZOpen SDK, native player): a started play on a held surface reports success (102) to the handler; without a surface it reports failure (103 with an ErrorInfo).
package com.videogo.openapi;

import android.os.Handler;
import android.view.SurfaceHolder;
import com.videogo.errorlayer.ErrorInfo;

public class EZPlayer {
    /** EZOpen's "device offline" code. */
    public static final int ERROR_DEVICE_OFFLINE = 2003;
    private final String deviceSerial;
    private final int channelNo;
    private Handler handler;
    private SurfaceHolder holder;
    private String verifyCode;
    private boolean playing, sound = true, released;

    EZPlayer(String deviceSerial, int channelNo) { this.deviceSerial = deviceSerial; this.channelNo = channelNo; }

    public void setHandler(Handler handler) { this.handler = handler; }

    public boolean setSurfaceHold(SurfaceHolder holder) { this.holder = holder; return holder != null; }

    public void setPlayVerifyCode(String code) { verifyCode = code; }

    public boolean openSound() { sound = true; return true; }

    public boolean closeSound() { sound = false; return true; }

    public boolean startRealPlay() {
        if (released) return false;
        playing = holder != null;
        Handler h = handler;
        if (h != null && playing) h.sendEmptyMessage(EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS);
        else if (h != null) h.obtainMessage(EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL,
                new ErrorInfo(ERROR_DEVICE_OFFLINE, "device " + deviceSerial + "/" + channelNo + " has no surface to play on")).sendToTarget();
        return true;
    }

    public boolean stopRealPlay() { playing = false; return true; }

    public void release() { released = true; playing = false; holder = null; }
}
