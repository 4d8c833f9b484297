package com.branoro.commonui.type;

/** Where a page (mostly a web page) was opened from; decides title bar and behaviour. */
public enum From {
    MAIN, IM, MUC, MAM, MPM, IMM, WEB, WEB_NO_TITLE, WEB_WALLET, CONTACT, CHAT_PAGE, SEARCH_PAGE, SETTING_PAGE, MANAGE_PAGE
}
