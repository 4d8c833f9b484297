/*
 * Told by StickerCore after the server accepted a change to the user's stickers or packages, so the
 * host app can spread the change (e.g. to the user's other devices).
 */
package com.drarezo.sticker.core;

import com.drarezo.sticker.model.Sticker;
import com.drarezo.sticker.model.StickerPackage;

import java.util.List;

public interface StickerCallback {
    void onCustomStickerTop(List<Sticker> list);

    void onCustomStickerAdd(List<Sticker> list);

    void onCustomStickerRemove(List<Sticker> list);

    void onStickerPackageAdd(List<StickerPackage> list);

    void onStickerPackageRemove(List<StickerPackage> list);

    void onStickerPackageSort(List<StickerPackage> list);
}
