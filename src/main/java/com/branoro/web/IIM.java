/*
 * IM functions of the main process (teams, messages, online files), for the web process.
 * Binder interface written by hand in the shape of generated AIDL code; marshalling is AidlBridge's.
 */
package com.branoro.web;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;
import com.drarezo.im.api.model.IMMessage;
import com.branoro.bean.UserAppAccess;
import com.drarezo.plugin.IpcImListener;
import com.drarezo.plugin.IDeleteRemoteFileCallback;
import com.branoro.web.cb.IGetTeamIdCallback;
import com.branoro.web.cb.INetDiskSendCallback;
import com.branoro.web.cb.IOnlineFileCallBack;
import com.branoro.web.cb.ITeamCreateCallback;

public interface IIM extends IInterface {
    void createGroup(String[] userName, String head, String taskmngId, ITeamCreateCallback callback) throws RemoteException;
    String getTeamInfoStr(String team_id) throws RemoteException;
    String getTeamInfoRemote(String team_id) throws RemoteException;
    void getOnlineFileList(int pageSize, int pageNum, String[] clientIds, String[] appKey, IOnlineFileCallBack cb) throws RemoteException;
    void getListGroupId(IGetTeamIdCallback callBack) throws RemoteException;
    String sendMessage(String msgContent) throws RemoteException;
    void sendMessageToChat(String content) throws RemoteException;
    void createNetDiskMessageToChat(String sId, String uid, String fileInfo, INetDiskSendCallback callBack) throws RemoteException;
    void register(IpcImListener listener) throws RemoteException;
    void unregister(IpcImListener listener) throws RemoteException;
    void deleteRemoteMsg(List<IMMessage> msgList, IDeleteRemoteFileCallback callback) throws RemoteException;
    UserAppAccess getImAppAccess() throws RemoteException;
    String getOnLineEditUrl() throws RemoteException;
    IMMessage deserialize(String s) throws RemoteException;
    List<IMMessage> serializeList(String s) throws RemoteException;

    abstract class Stub extends Binder implements IIM {
        private static final String DESCRIPTOR = "com.branoro.web.IIM";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IIM asInterface(IBinder obj) {
            return AidlBridge.asInterface(obj, DESCRIPTOR, IIM.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return AidlBridge.onTransact(this, IIM.class, DESCRIPTOR, code, data, reply) || super.onTransact(code, data, reply, flags);
        }
    }
}
