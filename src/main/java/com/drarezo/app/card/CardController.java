package com.drarezo.app.card;

/** The container of the cards: a card asks it to rebind, show or hide the card. */
public interface CardController {
    void notifyCard(CardView card, Object payload);

    void showCard(CardView card);

    void hideCard(CardView card);
}
