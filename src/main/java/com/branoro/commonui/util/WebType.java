package com.branoro.commonui.util;

/** What a url opens: an installed H5 module, a web page, or something else. */
public enum WebType {
    H5, WEB, UNKNOWN
}
