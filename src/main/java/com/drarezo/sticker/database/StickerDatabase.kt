/*
 * Provides one Room database per process for sticker packages, stickers and reply stickers, kept
 * in a WCDB-encrypted file named after the current StickerCore user id. getInstance builds the
 * database on first use and caches it. close or destroy clears that cache, so the next getInstance
 * opens a fresh database for whatever userId is set then. The userId must be set before the first
 * getInstance call.
 */
package com.drarezo.sticker.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.drarezo.sticker.core.StickerCore
import com.drarezo.sticker.model.PackageConfig
import com.drarezo.sticker.model.ReplySticker
import com.drarezo.sticker.model.Sticker
import com.drarezo.sticker.model.StickerPackage
import com.tencent.wcdb.database.SQLiteCipherSpec
import com.tencent.wcdb.room.db.WCDBOpenHelperFactory

@Database(
    entities = [StickerPackage::class, Sticker::class, PackageConfig::class, ReplySticker::class],
    version = StickerDatabaseMigrations.VERSION_5,
    exportSchema = false)
abstract class StickerDatabase : RoomDatabase() {

    abstract fun packageDao(): StickerPackageDao

    abstract fun stickerDao(): StickerDao

    abstract fun replyStickerDao(): ReplyStickerDao

    /**
     * Clearing the cached instance after closing keeps getInstance from handing out a closed
     * database.
     */
    override fun close() {
        super.close()
        instance = null
    }

    companion object {

        /**
         * Volatile so a thread reading outside the lock sees the fully assigned instance.
         */
        @Volatile
        private var instance: StickerDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): StickerDatabase {
            // Double-checked locking: the second null check inside synchronized stops two racing
            // threads from each building a database.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context.applicationContext).also { instance = it }
            }
        }

        @JvmStatic
        fun destroy() {
            instance?.close()
        }

        private fun buildDatabase(context: Context): StickerDatabase {
            val core = StickerCore.getInstance()
            // Fails early because both the file name and the passphrase depend on userId.
            if (core.userId.isNullOrEmpty()) {
                throw IllegalStateException("Must set userId")
            }
            val spec = SQLiteCipherSpec().setPageSize(4096).setKDFIteration(64000)
            val factory = WCDBOpenHelperFactory()
                .passphrase("drarezo_${StickerCore.getInstance().userId}".toByteArray())
                .cipherSpec(spec)
                .writeAheadLoggingEnabled(true)
                .asyncCheckpointEnabled(true)

            return Room.databaseBuilder(context, StickerDatabase::class.java, "mc_sticker_${StickerCore.getInstance().userId}")
                .openHelperFactory(factory)
                .fallbackToDestructiveMigration()
                .addCallback(BuildDatabaseCallback(context))
                .addMigrations(StickerDatabaseMigrations.MIGRATION_1_2)
                .addMigrations(StickerDatabaseMigrations.MIGRATION_2_3)
                .addMigrations(StickerDatabaseMigrations.MIGRATION_3_4)
                .addMigrations(StickerDatabaseMigrations.MIGRATION_4_5)
                .build()
        }
    }
}
