/*
 * Compares Sticker list items using only behaviour inherited from StickerDiffCallback.
 */
package com.drarezo.sticker.ui

import com.drarezo.sticker.model.Sticker

class StickerGuessDiffCallbackOne : StickerDiffCallback<Sticker>()
