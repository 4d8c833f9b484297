package com.drarezo.app.card;

import com.branoro.map.sdk.model.ModuleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A mutable list of items shown by a card or a card container. */
public interface DataSet<T> {
    void setData(ArrayList<T> list);

    void addData(T item);

    void addData(List<T> list);

    void removeData(T item);

    /** Counts keyed by module identifier. */
    void updateBadge(Map<String, Integer> map);

    default ArrayList<T> getData() {
        return new ArrayList<>();
    }

    void updateModule(ModuleInfo module, List<Object> payloads);

    default void updateModule(ModuleInfo module) {
        updateModule(module, null);
    }
}
