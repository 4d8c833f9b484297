// Stand-in for com.tencent.wcdb.Cursor (WCDB 1.0.8, native: won't load under Robolectric): WCDB's cursor is Android's cursor.
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
