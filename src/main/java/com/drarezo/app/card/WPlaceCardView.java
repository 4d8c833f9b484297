/*
 * Shared base for workplace cards: it keeps the card's ModuleInfo, the render callback and the
 * manager, and takes id, identifier and order from the ModuleInfo. Subclasses inflate contentView
 * in onViewCreated.
 */
package com.drarezo.app.card;

import android.view.View;

import com.branoro.activity.McBaseActivity;
import com.branoro.map.sdk.model.ModuleInfo;

/**
 * card基类
 */
public abstract class WPlaceCardView implements CardView {
    /**
     * Set only by onDestroy.
     */
    protected boolean isDestroy;
    protected View contentView;
    protected ModuleInfo cardData;
    protected CardViewRenderCallBack cardViewCallBack;
    protected CardViewManager manager;

    public WPlaceCardView(CardViewManager manager, ModuleInfo data, CardViewRenderCallBack viewCreateCallBack) {
        this.cardData = data;
        this.cardViewCallBack = viewCreateCallBack;
        this.manager = manager;
    }

    @Override
    public View onCreateView(CardController controller) {
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Clearing manager makes getContext return null for every later caller, so subclasses that
        // check it stop working with the view.
        manager = null;
        contentView = null;
        isDestroy = true;
    }

    @Override
    public long id() {
        return cardData.getWidgetId();
    }

    @Override
    public String identifier() {
        return cardData.getIdentifier();
    }

    @Override
    public int seq() {
        return cardData.getCardSeq();
    }

    public void setCardData(ModuleInfo cardData) {
        this.cardData = cardData;
    }

    public ModuleInfo getCardData() {
        return cardData;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Returns the manager's activity, or null once the card has been destroyed.
     */
    public McBaseActivity getContext() {
        if (manager == null) {
            return null;
        }
        return this.manager.getContext();
    }

    public boolean isDelete() {
        return false;
    }

    @Override
    public boolean visible() {
        return true;
    }
}
