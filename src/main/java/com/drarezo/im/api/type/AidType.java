/*
 * Plain int constants for aid types, running from TYPE_ALL at -1 through TYPE_MX at 3.
 */
package com.drarezo.im.api.type;

public class AidType {
    public final static int TYPE_ALL = -1;
    public final static int TYPE_NONE = 0;
    public final static int TYPE_GROUP = 1;
    public final static int TYPE_SN = 2;
    public final static int TYPE_MX = 3;
}
