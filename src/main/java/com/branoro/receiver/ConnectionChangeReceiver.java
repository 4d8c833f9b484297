package com.branoro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.branoro.events.ConnectionChangeEvent;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/** Network change broadcasts: tells the listener and posts a ConnectionChangeEvent. */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    public interface OnChangeListener {
        /** state: type of the active network, -1 when there is none. */
        void onChange(int state);
    }

    private final OnChangeListener listener;

    public ConnectionChangeReceiver(OnChangeListener listener) {
        this.listener = listener;
    }

    public static int currentType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = currentType(context);
        if (listener != null) listener.onChange(type);
        Observer.getInstance().last = type;
        EventBus.getDefault().post(new ConnectionChangeEvent(type));
    }

    /** Keeps the screen in front and the last known state; a screen attaching gets the current state. */
    public static final class Observer {
        private static final Observer INSTANCE = new Observer();
        private WeakReference<Context> attached;
        private int last = Integer.MIN_VALUE;

        public static Observer getInstance() {
            return INSTANCE;
        }

        public void attach(Context context) {
            attached = new WeakReference<>(context);
            int type = currentType(context);
            if (type != last) {
                last = type;
                EventBus.getDefault().post(new ConnectionChangeEvent(type));
            }
        }

        public Context getAttached() {
            return attached == null ? null : attached.get();
        }

        public void onDestroy() {
            attached = null;
        }
    }
}
