// Stand-in for com.daimajia.swipe.util.Attributes (AndroidSwipeLayout 1.2.0).
package com.daimajia.swipe.util;

public class Attributes {
    public enum Mode { Single, Multiple }
}
