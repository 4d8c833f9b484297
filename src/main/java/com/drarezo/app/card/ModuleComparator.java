package com.drarezo.app.card;

import com.branoro.map.sdk.model.ModuleInfo;

import java.util.Comparator;

/** Orders card modules by their card seq, lowest first. */
public class ModuleComparator implements Comparator<ModuleInfo> {
    @Override
    public int compare(ModuleInfo o1, ModuleInfo o2) {
        return Integer.compare(o1.getCardSeq(), o2.getCardSeq());
    }
}
