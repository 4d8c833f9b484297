/*
 * Holds the string constants that name the StickerPackage table and its columns. Code that builds
 * queries or maps rows can then share one spelling of each name instead of repeating the literals.
 */
package com.drarezo.sticker.database.table;

/**
 * The class is final and declares only static constants, so it cannot be subclassed. Each value is
 * the literal column name, used exactly as spelled here.
 */
public final class PackageTable {

    public static final String TABLE_NAME = "StickerPackage";
    /**
     * 贴图包id
     */

    public static final String FIELD_ID = "id";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_NAMES = "names";
    public static final String FIELD_SUMMARY = "summary";
    public static final String FIELD_SUMMARIES = "summarys";
    public static final String FIELD_SIZE = "size";
    public static final String FIELD_DEPRECATED = "deprecated";
    public static final String FIELD_SMALL_PIC_URL = "smallPicUrl";
    public static final String FIELD_BIG_PIC_URL = "bigPicUrl";
    public static final String FIELD_PACK_URL = "packUrl";
    public static final String FIELD_RECOMMEND = "recommend";
    public static final String FIELD_LAST_UPDATE_TIME = "lastUpdateTime";
    public static final String FIELD_USER_ADD = "userAdd";
    public static final String FIELD_SEQ = "seq";

}
