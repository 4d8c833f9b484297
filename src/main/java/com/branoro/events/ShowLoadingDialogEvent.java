package com.branoro.events;

import org.greenrobot.eventbus.EventBus;

/** Asks the current screen to show (or hide) its loading dialog. */
public class ShowLoadingDialogEvent {
    private final boolean show;

    public ShowLoadingDialogEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() { return show; }

    public static void showLoading() {
        EventBus.getDefault().post(new ShowLoadingDialogEvent(true));
    }

    public static void hideLoading() {
        EventBus.getDefault().post(new ShowLoadingDialogEvent(false));
    }
}
