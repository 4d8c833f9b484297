/*
 * Click listener that stores an adapter, a JSON array, a JSON element, a key and a chat cell
 * holder.
 */
package com.drarezo.search.adapter;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.drarezo.session.chat.V5ChatCellHolder;

public final class NetDiskClickListener implements View.OnClickListener {
  public final RoamDetailChatAdapter adapter;

  public final JsonArray array;

  public final JsonElement element;

  public final String key;

  public final V5ChatCellHolder holder;

  public NetDiskClickListener(RoamDetailChatAdapter adapter, JsonArray array,
      JsonElement element, String key, V5ChatCellHolder holder) {
    this.adapter = adapter;
    this.array = array;
    this.element = element;
    this.key = key;
    this.holder = holder;
  }

  /**
   * Passes every stored value plus the tapped view to the single adapter method; nothing else
   * happens here.
   */
  public final void onClick(View view) {
    adapter._lambda$onBindNetDiskHolder$25$RoamDetailChatAdapter(array, element, key, holder, view);
  }
}
