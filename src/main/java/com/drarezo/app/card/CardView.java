package com.drarezo.app.card;

import android.view.View;

import com.branoro.map.sdk.model.ModuleInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * A workplace card: builds its view for a {@link CardController}, is bound to module data and
 * badge counts, and is ordered among the other cards by {@link #seq()}.
 */
public interface CardView extends Comparable<CardView> {
    View onCreateView(CardController controller);

    /** Called once the view returned by onCreateView is attached. */
    default void onViewCreated() {
    }

    default View getView() {
        return null;
    }

    void onDestroy();

    /** Whether the card is shown; a hidden card keeps its view but is not laid out. */
    default boolean visible() {
        return true;
    }

    long id();

    String identifier();

    int seq();

    /** The card's display name; by default its identifier. */
    default String name() {
        return identifier();
    }

    default void onBind(ArrayList<ModuleInfo> data) {
    }

    default boolean areItemsTheSame(ArrayList<ModuleInfo> data) {
        return false;
    }

    default void onRefresh() {
    }

    default void setUserVisibleHint(boolean isVisibleToUser) {
    }

    /** Counts keyed by module identifier. */
    default void updateBadge(Map<String, Integer> map) {
    }

    /** Cards are ordered by ascending seq. */
    @Override
    default int compareTo(CardView o) {
        return Integer.compare(seq(), o.seq());
    }
}
