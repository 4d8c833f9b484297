/*
 * The main-process service that web pages' processes bind to (WebAidlManger.bindService). Its
 * binder is an IBinderPool: queryBinder takes an interface's class name and returns the binder of
 * the web/impl object that serves it; registerCallback keeps the web processes' callbacks.
 */
package com.branoro.web;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.branoro.IApplication;
import com.branoro.web.cb.ICallback;
import com.branoro.web.impl.IApplicationImpl;
import com.branoro.web.impl.IAttachmentImpl;
import com.branoro.web.impl.IFileTransferImpl;
import com.branoro.web.impl.IIMImpl;
import com.branoro.web.impl.IMapImpl;
import com.branoro.web.impl.IModuleImpl;
import com.branoro.web.impl.IMopImpl;
import com.branoro.web.impl.IOrganizationImpl;
import com.branoro.web.impl.IPluginImpl;
import com.branoro.web.impl.IServiceNoImpl;
import com.branoro.web.impl.ISettingImpl;
import com.branoro.web.impl.IWalletImpl;

import java.util.HashMap;
import java.util.Map;

public class WebService extends Service {
    private final Map<String, IBinder> binders = new HashMap<>();
    private final RemoteCallbackList<ICallback> callbacks = new RemoteCallbackList<>();

    private final IBinderPool.Stub pool = new IBinderPool.Stub() {
        @Override
        public IBinder queryBinder(String name) {
            synchronized (binders) {
                if (binders.isEmpty()) {
                    createBinders();
                }
                return binders.get(name);
            }
        }

        @Override
        public void registerCallback(ICallback callback) {
            if (callback != null) {
                callbacks.register(callback);
            }
        }

        @Override
        public void unregisterCallback(ICallback callback) {
            if (callback != null) {
                callbacks.unregister(callback);
            }
        }
    };

    /** Made on first query, so binding alone does not touch the main process' SDKs. */
    private void createBinders() {
        binders.put(IApplication.class.getName(), new IApplicationImpl(this).asBinder());
        binders.put(IModule.class.getName(), new IModuleImpl(this));
        binders.put(IIM.class.getName(), new IIMImpl());
        binders.put(IMap.class.getName(), new IMapImpl());
        binders.put(IOrganization.class.getName(), new IOrganizationImpl(this));
        binders.put(IPlugin.class.getName(), new IPluginImpl(this));
        binders.put(ISetting.class.getName(), new ISettingImpl(this));
        binders.put(IFileTransfer.class.getName(), new IFileTransferImpl(this));
        binders.put(IServiceNo.class.getName(), new IServiceNoImpl());
        binders.put(IAttachment.class.getName(), new IAttachmentImpl(this));
        binders.put(IMop.class.getName(), new IMopImpl());
        binders.put(IWallet.class.getName(), new IWalletImpl(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return pool;
    }

    @Override
    public void onDestroy() {
        callbacks.kill();
        super.onDestroy();
    }
}
