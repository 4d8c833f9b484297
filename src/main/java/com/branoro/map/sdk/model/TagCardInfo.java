package com.branoro.map.sdk.model;

import java.io.Serializable;
import java.util.List;

/** The cards of a workplace tag. */
public class TagCardInfo<T> implements Serializable {
    private List<T> cards;
    private String tagIdentifier;
    /** 1 when the tag's cards may be edited, 0 otherwise. */
    private int isEdit;

    public List<T> getCards() { return cards; }
    public void setCards(List<T> cards) { this.cards = cards; }
    public String getTagIdentifier() { return tagIdentifier; }
    public void setTagIdentifier(String tagIdentifier) { this.tagIdentifier = tagIdentifier; }
    public int getIsEdit() { return isEdit; }
    public void setIsEdit(int isEdit) { this.isEdit = isEdit; }
}
