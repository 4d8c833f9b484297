/*
 * One change event on StickerRepository's change stream: either the user's packages changed or the
 * custom stickers must be fetched again.
 */
package com.drarezo.sticker.model;

public class StickerChange {
    private boolean favPacketChange;
    private boolean forceUpdate;

    public boolean getFavPacketChange() {
        return favPacketChange;
    }

    public void setFavPacketChange(boolean favPacketChange) {
        this.favPacketChange = favPacketChange;
    }

    public boolean getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
