// Stand-in for com.tencent.wcdb.database.SQLiteCipherSpec (WCDB 1.0.8): cipher settings; the stand-in stores plain SQLite, so they are only kept.
package com.tencent.wcdb.database;

public class SQLiteCipherSpec {
    public String cipher;
    public int pageSize = 1024, kdfIteration, sqlCipherVersion;
    public boolean hmacEnabled = true;

    public SQLiteCipherSpec setCipher(String cipher) { this.cipher = cipher; return this; }

    public SQLiteCipherSpec setPageSize(int pageSize) { this.pageSize = pageSize; return this; }

    public SQLiteCipherSpec setKDFIteration(int iteration) { kdfIteration = iteration; return this; }

    public SQLiteCipherSpec setSQLCipherVersion(int version) { sqlCipherVersion = version; return this; }

    public SQLiteCipherSpec withHMACEnabled(boolean enabled) { hmacEnabled = enabled; return this; }
}
