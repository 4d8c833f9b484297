package com.branoro.map.sdk.plugin;

/** What a web page may ask of the screen that hosts it (title, menu, float window, leaving). */
public interface MideaCommonListener {
    void showTitle();

    void hideTitle();

    void showMenu();

    /** noTitle: whether the page was opened without a title bar. */
    void setFrom(boolean noTitle);

    void exit();

    void goBack();

    void logout();

    void showFloat();

    void hideFloat();
}
