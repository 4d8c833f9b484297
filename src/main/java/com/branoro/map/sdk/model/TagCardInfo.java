package com.branoro.map.sdk.model;

import java.io.Serializable;
import java.util.List;

/** The cards of a workplace tag. */
public class TagCardInfo<T> implements Serializable {
    private List<T> cards;
    private String tagIdentifier;

    public List<T> getCards() { return cards; }
    public void setCards(List<T> cards) { this.cards = cards; }
    public String getTagIdentifier() { return tagIdentifier; }
    public void setTagIdentifier(String tagIdentifier) { this.tagIdentifier = tagIdentifier; }
}
