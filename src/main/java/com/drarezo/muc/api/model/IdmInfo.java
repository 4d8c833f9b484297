package com.drarezo.muc.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Single sign-on ticket of the identity manager (SIAMTGT cookie value).
 */
public class IdmInfo implements Serializable {

    private String siamtgt;

    public IdmInfo() {
    }

    public String getSiamtgt() {
        return siamtgt;
    }

    public void setSiamtgt(String siamtgt) {
        this.siamtgt = siamtgt;
    }

    /** Posted on the event bus when the single sign-on ticket changed, so web pages refresh their cookies. */
    public static class RefreshEvent {
    }
}
