/*
 * Holds the schema version numbers and the migrations Room runs in sequence to bring an older
 * sticker database up to VERSION_5.
 */
package com.drarezo.sticker.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object StickerDatabaseMigrations {
    const val VERSION_1 = 1
    const val VERSION_2 = 2
    const val VERSION_3 = 3
    const val VERSION_4 = 4
    const val VERSION_5 = 5

    val MIGRATION_1_2 = Migration1To2(VERSION_1, VERSION_2)
    val MIGRATION_2_3 = Migration2To3(VERSION_2, VERSION_3)
    val MIGRATION_3_4 = object : Migration(VERSION_3, VERSION_4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE `reply_sticker` ADD `emoticon_id` INTEGER;")
        }
    }

    val MIGRATION_4_5 = object : Migration(VERSION_4, VERSION_5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // NOT NULL needs DEFAULT 0 so rows already present get a value, which makes them count
            // as not recommended.
            database.execSQL("ALTER TABLE `StickerPackage` ADD `recommend` INTEGER NOT NULL DEFAULT 0 ;")
        }
    }
}
