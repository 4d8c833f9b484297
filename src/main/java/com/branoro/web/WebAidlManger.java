/*
 * Keeps one process-wide connection to WebService and hands out typed interfaces for the binders
 * that the service pools. bindService registers optional listeners on the shared
 * WebServiceConnection and binds only when not already connected. When the system connects, the
 * connection stores the IBinderPool, registers a callback with it, posts a sticky connect event
 * and notifies listeners. AidlFactory then looks up each interface in the pool by class name and
 * wraps the result with that interface's Stub.asInterface.
 */
package com.branoro.web;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.drarezo.log.MLog;
import com.drarezo.mika.IMikaBiz;
import com.branoro.IApplication;
import com.branoro.web.cb.ICallback;
import com.branoro.web.impl.ICallbackImpl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WebAidlManger {
    /**
     * Single shared instance: the connected flag, the pool and all listeners live here, so every
     * bindService call in the process shares one binding.
     */
    private static final WebServiceConnection webServiceConnection = new WebServiceConnection();

    /**
     * Typed accessors that AidlFactory must provide; the interface is private, so callers see only
     * AidlFactory.
     */
    private interface WebAidl {
        IModule getIModule();

        IApplication getIApplication();

        IServiceNo getIServiceNo();

        IAttachment getIAttachment();

        IMap getIMap();

        IMop getIMop();

        IPlugin getIPlugin();

        IIM getIIM();

        ISetting getISetting();

        IWallet getIWallet();

        IMikaBiz getIMikaBiz();

        IOrganization getOrganization();

        IFileTransfer getFileTransfer();

        IBinder getCustom(String name);

    }

    public static boolean isConnected() {
        return webServiceConnection.isConnected();
    }

    /**
     * Binds with a listener whose only job is to rebind after a disconnect. The rebind passes a
     * null listener, so it registers nothing new and relies on this listener staying in the list.
     */
    private static ServiceConnectionListener rebindListener;

    public static void bindService(final Context context) {
        if (rebindListener == null) {
            final Context appContext = context.getApplicationContext();
            rebindListener = new ServiceConnectionListener() {
                @Override
                public void onServiceConnected() {

                }

                @Override
                public void onServiceDisconnected() {
                    bindService(appContext, null);
                }
            };
        }
        bindService(context, rebindListener);
    }

    public static void bindService(final Context context, ServiceConnectionListener listener) {
        if (listener != null) {
            webServiceConnection.registerServiceConnectionListener(listener);
        }

        // When already connected, no new onServiceConnected callback will arrive, so the listener
        // is told immediately and no second bind is made.
        if (isConnected()) {
            if (listener != null) {
                listener.onServiceConnected();
            }
            return;
        }
        Intent intent = new Intent(context,WebService.class);
        // BIND_AUTO_CREATE starts the service if needed; the result arrives later on
        // webServiceConnection.
        context.bindService(intent, webServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public static void unbindService(Context context) {
        context.unbindService(webServiceConnection);
        webServiceConnection.isConnected = false;
        webServiceConnection.mPool = null;
    }

    public static void unregisterServiceConnectionListener(ServiceConnectionListener listener) {
        // Removes the listener registered by bindService; the binding itself stays until
        // unbindService.
        webServiceConnection.unregisterServiceConnectionListener(listener);
    }

    /**
     * Returns a new stateless factory each time, since all state lives in webServiceConnection.
     */
    public static WebAidlManger.AidlFactory getInterface() {
        return new WebAidlManger.AidlFactory();
    }


    public interface ServiceConnectionListener {
        void onServiceConnected();

        void onServiceDisconnected();
    }


    public static class WebServiceConnection implements ServiceConnection {
        /**
         * Set true on connect and false on disconnect; bindService reads it to decide whether to
         * bind again.
         */
        private boolean isConnected = false;
        private IBinderPool mPool;
        /**
         * One callback instance, so the same object is registered on connect and unregistered on
         * disconnect.
         */
        private final ICallback callback = new ICallbackImpl();
        /**
         * Every access synchronizes on the list itself, because listeners can be added or removed
         * while notifications run.
         */
        private final List<ServiceConnectionListener> connectionListenerList = new ArrayList<>();

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isConnected = true;
            mPool = IBinderPool.Stub.asInterface(service);
            try {
                mPool.registerCallback(callback);
            } catch (RemoteException e) {
                MLog.e(e);
            } finally {
                // The finally block ensures the sticky event and listener notifications happen
                // even when callback registration fails, which is then only logged. Posting sticky
                // lets subscribers that register later still see the Connected status.
                EventBus.getDefault().postSticky(new WebServiceConnectEvent(WebServiceConnectEvent.Status.Connected));
                notifyServiceConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isConnected = false;
            try {
                mPool.unregisterCallback(callback);
            } catch (RemoteException e) {
                MLog.e(e);
            } finally {
                EventBus.getDefault().post(new WebServiceConnectEvent(WebServiceConnectEvent.Status.Disconnected));
                // Clears every sticky event on the default bus, not just connect events, so late
                // subscribers no longer see the earlier Connected status.
                EventBus.getDefault().removeAllStickyEvents();

                notifyServiceDisconnected();
            }
        }

        public boolean isConnected() {
            return isConnected;
        }

        /**
         * Listeners are called while the lock is held, so another thread trying to register or
         * unregister waits until all have been notified.
         */
        private void notifyServiceConnected() {
            synchronized (connectionListenerList) {
                for (ServiceConnectionListener listener : new ArrayList<>(connectionListenerList)) {
                    listener.onServiceConnected();
                }
            }
        }

        private void notifyServiceDisconnected() {
            synchronized (connectionListenerList) {
                for (ServiceConnectionListener listener : connectionListenerList) {
                    listener.onServiceDisconnected();
                }
            }
        }

        public IBinderPool getBinderPool() {
            return mPool;
        }

        public void registerServiceConnectionListener(ServiceConnectionListener listener) {
            synchronized (connectionListenerList) {
                // Duplicates by equals are ignored, so registering the same listener twice
                // notifies it once.
                if (!connectionListenerList.contains(listener)) {
                    connectionListenerList.add(listener);
                }
            }
        }

        public void unregisterServiceConnectionListener(ServiceConnectionListener listener) {
            synchronized (connectionListenerList) {
                connectionListenerList.remove(listener);
            }
        }

        public IBinder queryBinder(Class<?> clazz) {
            return queryBinder(clazz.getName());
        }

        /**
         * mPool is read into a local once, so the null check and the call use the same reference.
         * The result is null when not yet connected, when the pool has no binder for the name, or
         * when the remote call fails.
         */
        public IBinder queryBinder(String clazz) {
            IBinder binder = null;
            try {
                IBinderPool pool = mPool;
                if (pool != null) {
                    binder = pool.queryBinder(clazz);
                }
            } catch (RemoteException e) {
                MLog.e(e);
            }
            return binder;
        }

    }

    public static class AidlFactory implements WebAidl {
        private AidlFactory() {

        }

        @Override
        public IModule getIModule() {
            return IModule.Stub.asInterface(webServiceConnection.queryBinder(IModule.class));
        }

        @Override
        public IApplication getIApplication() {
            return IApplication.Stub.asInterface(webServiceConnection.queryBinder(IApplication.class));
        }

        @Override
        public IServiceNo getIServiceNo() {
            return IServiceNo.Stub.asInterface(webServiceConnection.queryBinder(IServiceNo.class));
        }

        @Override
        public IAttachment getIAttachment() {
            return IAttachment.Stub.asInterface(webServiceConnection.queryBinder(IAttachment.class));
        }

        @Override
        public IMap getIMap() {
            return IMap.Stub.asInterface(webServiceConnection.queryBinder(IMap.class));
        }

        @Override
        public IMop getIMop() {
            return IMop.Stub.asInterface(webServiceConnection.queryBinder(IMop.class));
        }

        @Override
        public IPlugin getIPlugin() {
            return IPlugin.Stub.asInterface(webServiceConnection.queryBinder(IPlugin.class));
        }

        @Override
        public IIM getIIM() {
            return IIM.Stub.asInterface(webServiceConnection.queryBinder(IIM.class));
        }

        @Override
        public ISetting getISetting() {
            return ISetting.Stub.asInterface(webServiceConnection.queryBinder(ISetting.class));
        }

        @Override
        public IWallet getIWallet() {
            return IWallet.Stub.asInterface(webServiceConnection.queryBinder(IWallet.class));
        }

        @Override
        public IMikaBiz getIMikaBiz() {
            return IMikaBiz.Stub.asInterface(webServiceConnection.queryBinder(IMikaBiz.class));
        }

        /**
         * Returns the raw binder for callers that wrap it with their own Stub.asInterface; the
         * lookup key is the fully qualified interface name.
         */
        @Override
        public IBinder getCustom(String interfaceClassName) {
            return webServiceConnection.queryBinder(interfaceClassName);
        }

        @Override
        public IOrganization getOrganization() {
            return IOrganization.Stub.asInterface(webServiceConnection.queryBinder(IOrganization.class));
        }

        @Override
        public IFileTransfer getFileTransfer() {
            return IFileTransfer.Stub.asInterface(webServiceConnection.queryBinder(IFileTransfer.class));
        }
    }

}
