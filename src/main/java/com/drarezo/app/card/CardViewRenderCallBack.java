package com.drarezo.app.card;

/** Told by a workplace card when its view has been rendered and can be shown. */
public interface CardViewRenderCallBack {
    void onRenderSuccess(CardView cardView);
}
