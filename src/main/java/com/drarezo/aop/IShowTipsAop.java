package com.drarezo.aop;

/** A page that can show or hide its tips (e.g. a guide bubble) when told to. */
public interface IShowTipsAop {
    void showTips(boolean show);
}
