/* Connection facts of one device or platform account for the live-view screens, plus the login handle and channel range the SDK reports. */
package com.gardevik.playlib;

public class ChanalInfo {
    public String mDevNickName = "";
    public String mDeviceIP = "";
    public int mDevicePort;
    public String mIPAddr = "";
    public String mAppName = "";
    public String mPlayUser = "";
    public String mPlayPsd = "";
    /** SDK login handle; negative while not logged in. */
    public int m_iLogID = -1;
    public int m_iStartChan;
    public int m_iChanNum;
    public String accessToken;
    /** PTZ service host and its token and project (cloud cameras). */
    public String host;
    public String zlToken;
    public String projectId;

    /** Identifies the device and account; the screens key their saved grid with it. */
    @Override
    public String toString() {
        return mDevNickName + "_" + mDeviceIP + "_" + mDevicePort + "_" + mPlayUser;
    }
}
