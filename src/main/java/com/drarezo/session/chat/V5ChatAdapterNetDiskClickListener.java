/*
 * Click listener for a net disk cell. It captures the adapter, the shared files, the body
 * element, the uType and the cell holder when it is created. On each click it passes those same values, plus the
 * clicked view, to an adapter method.
 */
package com.drarezo.session.chat;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public final class V5ChatAdapterNetDiskClickListener implements View.OnClickListener {
    public final V5ChatAdapter adapter;
    public final JsonArray shareFiles;
    public final JsonElement bodyElement;
    public final String uType;
    public final V5ChatCellHolder holder;

    public V5ChatAdapterNetDiskClickListener(V5ChatAdapter adapter, JsonArray shareFiles, JsonElement bodyElement, String uType, V5ChatCellHolder holder) {
        this.adapter = adapter;
        this.shareFiles = shareFiles;
        this.bodyElement = bodyElement;
        this.uType = uType;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The captured values are fixed at construction, so a recycled holder needs a new listener
        // to pass new data.
        this.adapter.onNetDiskEditClick(this.shareFiles, this.bodyElement, this.uType, this.holder, view);
    }
}
