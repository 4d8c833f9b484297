package com.drarezo.app.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.branoro.map.sdk.model.ModuleInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The workplace's column of cards: builds each card's view with itself as controller, keeps the
 * cards ordered by seq, and hands badges, module updates and visibility on to the cards.
 */
public class CardScaffold extends LinearLayout implements DataSet<CardView>, CardController {
    private final ArrayList<CardView> cards = new ArrayList<>();

    public CardScaffold(Context context) {
        this(context, null);
    }

    public CardScaffold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private View viewOf(CardView card) {
        View view = card.getView();
        return view != null ? view : card.onCreateView(this);
    }

    private void attach(CardView card, int index) {
        View view = viewOf(card);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setVisibility(card.visible() ? VISIBLE : GONE);
        addView(view, index, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        card.onViewCreated();
    }

    @Override
    public void setData(ArrayList<CardView> list) {
        for (CardView old : cards) {
            if (!list.contains(old)) old.onDestroy();
        }
        removeAllViews();
        List<CardView> incoming = new ArrayList<>(list);
        cards.clear();
        for (CardView card : incoming) addData(card);
    }

    @Override
    public void addData(CardView item) {
        int index = 0;
        while (index < cards.size() && cards.get(index).compareTo(item) <= 0) index++;
        cards.add(index, item);
        attach(item, index);
    }

    @Override
    public void addData(List<CardView> list) {
        for (CardView card : list) addData(card);
    }

    @Override
    public void removeData(CardView item) {
        int index = cards.indexOf(item);
        if (index < 0) return;
        cards.remove(index);
        View view = item.getView();
        if (view != null) removeView(view);
        item.onDestroy();
    }

    @Override
    public void updateBadge(Map<String, Integer> map) {
        for (CardView card : cards) card.updateBadge(map);
    }

    @Override
    public ArrayList<CardView> getData() {
        return cards;
    }

    /** Passes the module to every card that holds modules. */
    @SuppressWarnings("unchecked")
    @Override
    public void updateModule(ModuleInfo module, List<Object> payloads) {
        for (CardView card : cards) {
            if (card instanceof DataSet) ((DataSet<ModuleInfo>) card).updateModule(module, payloads);
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        for (CardView card : cards) card.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void notifyCard(CardView card, Object payload) {
        if (!cards.contains(card)) return;
        View view = card.getView();
        if (view != null) view.setVisibility(card.visible() ? VISIBLE : GONE);
        card.onRefresh();
    }

    @Override
    public void showCard(CardView card) {
        View view = card.getView();
        if (view != null) view.setVisibility(VISIBLE);
    }

    @Override
    public void hideCard(CardView card) {
        View view = card.getView();
        if (view != null) view.setVisibility(GONE);
    }
}
