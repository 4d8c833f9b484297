package com.drarezo.imfile.db;

public interface IFileDBHelper {
}
