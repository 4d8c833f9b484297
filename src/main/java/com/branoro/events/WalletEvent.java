package com.branoro.events;

import com.branoro.commonui.model.H5WalletInfo;

/** Result of opening the wallet: an error text, or the info the wallet page needs. */
public class WalletEvent {
    private final String error;
    private final H5WalletInfo h5WalletInfo;

    public WalletEvent(String error, H5WalletInfo h5WalletInfo) {
        this.error = error;
        this.h5WalletInfo = h5WalletInfo;
    }

    public String getError() { return error; }
    public H5WalletInfo getH5WalletInfo() { return h5WalletInfo; }
}
