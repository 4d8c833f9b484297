/*
 * Turns module refresh events from the default EventBus into typed callbacks for one module. The
 * constructor registers with the bus and, when a Lifecycle is given, also observes it so that
 * ON_DESTROY unregisters. Both onEvent handlers drop events for any other module by comparing
 * identifiers, then route to the abstract callbacks a subclass implements. A completion or a
 * failure unregisters before calling back, so each listener serves one update run and gets nothing
 * after it.
 */
package com.branoro.map.sdk.core;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.branoro.map.sdk.event.RefreshModuleFailEvent;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.ModuleInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class ModuleUpdateListener implements LifecycleObserver {

    /**
     * Module whose identifier filters every incoming event; it must be non-null, since both
     * handlers call getIdentifier on it.
     */
    private final ModuleInfo module;

    public ModuleUpdateListener( ModuleInfo module) {
        this(null, module);
    }

    /**
     * Registration happens in the constructor, so the object is live on the bus as soon as it is
     * built; without a lifecycle, only completion, failure or an explicit unregister call detaches
     * it.
     */
    public ModuleUpdateListener(Lifecycle lifecycle,  ModuleInfo module) {
        this.module = module;
        EventBus.getDefault().register(this);
        if (null != lifecycle) {
            lifecycle.addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public final void onEvent( RefreshModuleProgressEvent event) {
        if (!TextUtils.equals(module.getIdentifier(), event.getModuleId())) {
            return;
        }
        // Only states 5, 6, 3 and 2 are handled, and any other state is ignored. For state 3,
        // unregistering first means no later event for this module reaches the listener after
        // onComplete.
        switch (event.getState()) {
            case 5:
                onProcess(event.getModuleInfo(), event.getProgress());
                break;
            case 6:
                onWaiting(event.getModuleInfo());
                break;
            case 3:
                unregister();
                onComplete(event.getModuleInfo());
                break;
            case 2:
                onInstall(event.getModuleInfo());
                break;
        }
    }

    @Subscribe
    public final void onEvent( RefreshModuleFailEvent event) {
        if (!TextUtils.equals(module.getIdentifier(), event.getModule().getIdentifier())) {
            return;
        }
        unregister();
        // Passes this listener's own module rather than the one carried by the event.
        onFailed(module, event.getThrowable());
    }

    public abstract void onComplete( ModuleInfo module);

    public abstract void onFailed( ModuleInfo module,  Throwable e);

    public abstract void onWaiting( ModuleInfo module);

    public abstract void onProcess( ModuleInfo module, int percent);

    public abstract void onInstall( ModuleInfo module);
}
