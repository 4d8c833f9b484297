package com.drarezo.app.card;

import com.branoro.map.sdk.model.ModuleInfo;

import java.util.ArrayList;

/** A card that holds several modules (for example one page per module). */
public interface CardViewGroup extends CardView {
    ArrayList<ModuleInfo> getData();
}
