// Stand-in for com.hikvision.sdk.VMSNetSDK (Hikvision VMS platform SDK, vendor jar + native): no platform is reachable; login gives a LoginData; the tree is the control center with a region holding four cameras (node type 3, sysCode its RTSP URL on the login address); live plays are kept by id.
package com.hikvision.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import com.hikvision.sdk.net.bean.LoginData;
import com.hikvision.sdk.net.bean.RootCtrlCenter;
import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.hikvision.sdk.net.bean.SubResourceParam;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;
import java.util.HashMap;
import java.util.Map;

public class VMSNetSDK {
    private static final VMSNetSDK INSTANCE = new VMSNetSDK();
    private static Application application;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, String> lives = new HashMap<>();
    private LoginData login;
    private String address;

    public static void init(Application app) { application = app; }

    public static VMSNetSDK getInstance() { return INSTANCE; }

    private void answer(OnVMSNetSDKBusiness cb, Object result) {
        if (cb == null) return;
        main.post(() -> { if (result != null) cb.onSuccess(result); else cb.onFailure(); });
    }

    public void Login(String address, String user, String password, String mac, OnVMSNetSDKBusiness cb) {
        login = address == null || address.isEmpty() || user == null || user.isEmpty() ? null : new LoginData("1.0", user);
        this.address = address;
        answer(cb, login);
    }

    public void Logout(OnVMSNetSDKBusiness cb) {
        boolean was = login != null;
        login = null;
        lives.clear();
        answer(cb, was ? Boolean.TRUE : null);
    }

    public void getRootCtrlCenterInfo(int curPage, int sysType, int numPerPage, OnVMSNetSDKBusiness cb) {
        answer(cb, login == null ? null : new RootCtrlCenter(0, "1", "root"));
    }

    public void getSubResourceList(int curPage, int numPerPage, int sysType, int parentNodeType, String pId, OnVMSNetSDKBusiness cb) {
        if (login == null) { answer(cb, null); return; }
        SubResourceParam page = new SubResourceParam();
        if (parentNodeType == 1) page.getNodeList().add(node(2, 2, "Region 1", null));
        else if (parentNodeType == 2) {
            for (int i = 1; i <= 4; i++) page.getNodeList().add(node(100 + i, 3, "Camera " + i, address.replaceFirst("^\\w+://", "rtsp://") + "/live/" + i));
        }
        answer(cb, page);
    }

    private static SubResourceNodeBean node(int id, int type, String name, String sysCode) {
        SubResourceNodeBean n = new SubResourceNodeBean();
        n.setId(id);
        n.setNodeType(type);
        n.setName(name);
        n.setSysCode(sysCode);
        return n;
    }

    public boolean startLiveOpt(int playId, String url, SurfaceView view, int streamType, OnVMSNetSDKBusiness cb) {
        if (login == null || url == null) { answer(cb, null); return false; }
        synchronized (lives) { lives.put(playId, url); }
        answer(cb, Boolean.TRUE);
        return true;
    }

    public boolean stopLiveOpt(int playId) {
        synchronized (lives) { return lives.remove(playId) != null; }
    }
}
