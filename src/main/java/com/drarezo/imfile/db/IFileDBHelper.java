package com.drarezo.imfile.db;

import java.sql.SQLException;

/**
 * Where the file SDK keeps the state of finished and running v5 transfers, by file key.
 */
public interface IFileDBHelper {
    void create(IMFileStateInfo fileProgressInfo) throws SQLException;

    IMFileStateInfo queryForId(String fileKey) throws SQLException;

    void save(IMFileStateInfo fileProgressInfo) throws SQLException;
}
