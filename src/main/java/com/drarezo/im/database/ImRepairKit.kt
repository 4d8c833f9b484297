/*
 * Detects and repairs a corrupted per-user WCDB database. isDatabaseCorrupted looks for a backup
 * copy and its -mbak master file in a corrupted folder beside the user database. repair closes the
 * shared open helper and salvages data into a fresh -recover database, first from that backup and
 * then from the live file. It then swaps the result in place of the originals. recover does the
 * salvage for one source with RepairKit, and repair calls it twice in a fixed order.
 */
package com.drarezo.im.database

import android.content.Context
import com.drarezo.im.api.manager.LogManager
import com.drarezo.im.core.ImSecurity
import com.tencent.wcdb.database.SQLiteDatabase
import com.tencent.wcdb.database.SQLiteException
import com.tencent.wcdb.repair.RepairKit
import com.tencent.wcdb.support.CancellationSignal
import java.io.File
import kotlin.jvm.JvmStatic

/**
 *
 *--------------------------- def ---------------------------
 *@desc: im db数据修复
 *--------------------------- fun ---------------------------
 */
object ImRepairKit {
    private const val TAG = "ImRepairKit"
    @JvmStatic
    fun isDatabaseCorrupted(context: Context): Boolean {
        // Paths are built the same way repair builds them, so a true result points at the backup
        // pair that repair salvages first.
        val uidDb = context.getDatabasePath(ImSecurity.getUserDbName())
        val corruptedDir = File(uidDb.parentFile,"corrupted")
        val uidDbBackFile = File(corruptedDir,uidDb.name)
        val uidDbBackMasterFile = File(uidDbBackFile.path + "-mbak")
        // Both files must exist; a backup without its master file counts as not corrupted.
        return uidDbBackFile.exists()&&uidDbBackMasterFile.exists()
    }


    @JvmStatic
    fun repair(context: Context, cancellationSignal: CancellationSignal): Boolean {
        // The helper is closed first so no open connection holds the files that are later deleted
        // and replaced.
        ImSQLiteOpenHelper.getHelper().close()

        val uidDbFile = context.getDatabasePath(ImSecurity.getUserDbName())
        val uidDbMasterFile = File(uidDbFile.path + "-mbak")

        val corruptedDir = File(uidDbFile.parentFile,"corrupted")
        val uidDbBackFile = File(corruptedDir,uidDbFile.name)

        val uidDbBackMasterFile = File(uidDbBackFile.path + "-mbak")

        val repairUidDbFile = File(uidDbFile.parentFile, uidDbFile.name + "-recover")
        val repairUidDbMasterFile = File(uidDbFile.parentFile, uidDbMasterFile.name + "-recover")

        // An empty password becomes null; recover then passes no cipher spec, and the same null
        // key is used when saving master info.
        val pwdBytes = ImSecurity.getUserDbPwd()
            .toByteArray().takeIf { it.isNotEmpty() }
        // Leftovers from an earlier attempt are removed so the destination starts empty.
        if (repairUidDbFile.exists()) {
            repairUidDbFile.delete()
        }
        if (repairUidDbMasterFile.exists()) {
            repairUidDbMasterFile.delete()
        }

        // A cancel before anything is opened leaves all files untouched and reports false.
        if (cancellationSignal.isCanceled) {
            return false
        }
        try {
            SQLiteDatabase.openOrCreateDatabase(
                repairUidDbFile, pwdBytes, ImSQLiteOpenHelper.CIPHER_SPEC,
                null, DefaultDatabaseErrorHandler()
            ).use {
                // The corrupted backup is salvaged first and the live file second, both into the
                // same destination handle.
                if (!cancellationSignal.isCanceled) {
                    recover(
                        uidDbBackFile, uidDbBackMasterFile, it,
                        pwdBytes, cancellationSignal
                    )
                }
                if (!cancellationSignal.isCanceled) {
                    recover(
                        uidDbFile, uidDbMasterFile, it,
                        pwdBytes, cancellationSignal
                    )
                }
                // A cancel during either salvage leaves the originals in place and reports false.
                if (cancellationSignal.isCanceled) {
                    return false
                }
                // The user version is set on the recovered database before its master info is
                // written to the -recover master path.
                it.version = 34
                RepairKit.MasterInfo.save(
                    it, repairUidDbMasterFile.path,
                    pwdBytes
                )


                // Both originals are deleted before the recovered files are renamed onto their
                // names; the first step that fails skips the rest and throws into the catch below.
                if (!uidDbFile.delete() || !uidDbMasterFile.delete()
                    || !repairUidDbFile.renameTo(uidDbFile)
                    || !repairUidDbMasterFile.renameTo(uidDbMasterFile)
                ) {
                    throw SQLiteException("Cannot rename database.")
                }
                // Backup copies are cleared only after the swap succeeds, so a failed repair keeps
                // them for another attempt.
                for (suffix in DefaultDatabaseErrorHandler.SUFFIX_TO_BACKUP) {
                    //清理
                    DefaultDatabaseErrorHandler.deleteFile(uidDbBackFile.path + suffix)
                }
            }
        }catch (e : Throwable){
            //修复失败
            LogManager.get().e(e)
            // Any throwable, including a failure thrown by recover, is logged and reported as
            // false; use has already closed the destination.
            return false
        }
        return true
    }

    /**
     * Salvages one source file into desDb; a missing or unreadable master file only means
     * RepairKit runs without master info.
     */
    private fun recover(
        srcDb: File, masterFile: File,
        desDb: SQLiteDatabase, password: ByteArray?,
        cancellationSignal: CancellationSignal,
    ) {
        var masterInfo:RepairKit.MasterInfo? =null
        if (masterFile.exists()) {
            try {
                masterInfo = RepairKit.MasterInfo.load(
                    masterFile.path, password,
                    null
                )
            } catch (e: SQLiteException) {

            }
        }

        var repairKit: RepairKit? = null
        try {
            repairKit = RepairKit(
                srcDb.path, password,
                if (password == null) null else ImSQLiteOpenHelper.CIPHER_SPEC, masterInfo
            )
            // Registering the kit as the cancel listener lets a cancel stop an output call that is
            // already running.
            cancellationSignal.setOnCancelListener(repairKit)
            repairKit.setCallback(RecoverCallback)
            val result = repairKit.output(desDb, 0)
            // Any result other than 0 or 1 is treated as failure and thrown to repair's catch.
            if (result != 0 && result != 1) {
                throw SQLiteException("Repair returns failure.")
            }
        }finally {
            // release runs even when output throws; the null check covers a constructor that
            // failed.
            repairKit?.release()
        }
    }
}
