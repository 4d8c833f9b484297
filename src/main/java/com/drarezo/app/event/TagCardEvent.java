/*
 * Mutable event that carries a tag identifier and a flag for showing edit mode; both values come
 * in through the constructor and can be changed later with setters.
 */
package com.drarezo.app.event;

public class TagCardEvent {
    private String tagIdentifier;
    private boolean isShowEdit;

    public TagCardEvent(String identifier, boolean showEdit) {
        tagIdentifier = identifier;
        isShowEdit = showEdit;
    }

    public boolean isShowEdit() {
        return isShowEdit;
    }

    public void setShowEdit(boolean showEdit) {
        isShowEdit = showEdit;
    }

    public String getTagIdentifier() {
        return tagIdentifier;
    }

    public void setTagIdentifier(String tagIdentifier) {
        this.tagIdentifier = tagIdentifier;
    }
}
