/*
 * Stores and loads MediaFileEntity rows in the media_files table through Room. Reads go through
 * read, which binds every argument as text, maps the cursor and always closes it. list, strings
 * and scalar run read via CoroutinesRoom.execute, and observe wraps it in a Flow that runs again
 * when media_files changes. Writes go through write, which opens a transaction, and exec, which
 * binds each value by its Kotlin type. COLUMNS and values must list the same 19 columns in the
 * same order, while rows looks each column up by name.
 */
package com.obrolor.mediaoptimizer.data.local.database.dao

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import com.obrolor.mediaoptimizer.data.local.database.entity.MediaFileEntity
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Room's implementation of [MediaFileDao] over the `media_files` table, written as the other
 * `_Impl` classes: every value travels as a bound parameter.
 */
class MediaFileDao_Impl(private val __db: RoomDatabase) : MediaFileDao {

    /**
     * Newest first; the Flow queries again after each write that Room records on media_files.
     */
    override fun getAllMediaFiles(): Flow<List<MediaFileEntity>> = observe("SELECT * FROM media_files ORDER BY dateAdded DESC")

    override suspend fun getAllMediaFilesUnfiltered(): List<MediaFileEntity> = list("SELECT * FROM media_files")

    /**
     * The || '%' makes type a prefix: "image/" matches "image/jpeg" and "image/png", and an empty
     * type matches every row. Any % or _ inside type also acts as a wildcard.
     */
    override fun getMediaFilesByType(type: String): Flow<List<MediaFileEntity>> =
        observe("SELECT * FROM media_files WHERE mimeType LIKE ? || '%' ORDER BY dateAdded DESC", type)

    override fun getMediaFilesByFolderId(folderId: String): Flow<List<MediaFileEntity>> =
        observe("SELECT * FROM media_files WHERE folderId = ? ORDER BY dateAdded DESC", folderId)

    override suspend fun getMediaFileById(id: String): MediaFileEntity? =
        list("SELECT * FROM media_files WHERE id = ? LIMIT 1", id).firstOrNull()

    override suspend fun getMediaFileByPath(path: String): MediaFileEntity? =
        list("SELECT * FROM media_files WHERE path = ? LIMIT 1", path).firstOrNull()

    /**
     * All inserts share one transaction, so an exception part way rolls back the rows already
     * inserted. A row whose id already exists is replaced.
     */
    override suspend fun insertMediaFiles(files: List<MediaFileEntity>) { write { files.forEach { insert(it) } } }

    override suspend fun insertMediaFile(file: MediaFileEntity) { write { insert(file) } }

    override suspend fun updateMediaFile(file: MediaFileEntity) {
        // values(file) fills the 19 SET placeholders in column order and file.id fills the WHERE
        // one, 20 in all; the id column is set to its own value.
        write { exec("UPDATE OR ABORT media_files SET $SET_COLUMNS WHERE id = ?", *values(file), file.id) }
    }

    override suspend fun deleteMediaFile(file: MediaFileEntity) = deleteMediaFile(file.id)

    override suspend fun deleteMediaFile(id: String) { write { exec("DELETE FROM media_files WHERE id = ?", id) } }

    override suspend fun deleteMediaFiles(files: List<MediaFileEntity>) { deleteMediaFilesByIds(files.map { it.id }) }

    /**
     * Chunks of 500 keep each statement's placeholders under SQLite's bound-parameter limit, and
     * every chunk runs in one transaction. For example, 1,200 ids make statements of 500, 500 and
     * 200, and their counts are summed. An empty list runs no statement and returns 0.
     */
    override suspend fun deleteMediaFilesByIds(ids: List<String>): Int =
        write { ids.chunked(500).sumOf { exec("DELETE FROM media_files WHERE id IN (${marks(it.size)})", *it.toTypedArray()) } }

    override suspend fun updateFileSize(id: String, size: Long): Int =
        write { exec("UPDATE media_files SET size = ? WHERE id = ?", size, id) }

    /**
     * Each chunk is a separate read with no ORDER BY, so rows come in chunk order and ids without
     * a row are simply absent.
     */
    override suspend fun getMediaFilesByIds(ids: List<String>): List<MediaFileEntity> =
        ids.chunked(500).flatMap { list("SELECT * FROM media_files WHERE id IN (${marks(it.size)})", *it.toTypedArray()) }

    override suspend fun getMediaFilesByFolderIdList(folderId: String): List<MediaFileEntity> =
        list("SELECT * FROM media_files WHERE folderId = ? ORDER BY dateAdded DESC", folderId)

    /**
     * COUNT(*) always yields one row, so the ?: 0 only guards scalar's null return.
     */
    override suspend fun getMediaFileCount(): Int = scalar("SELECT COUNT(*) FROM media_files") { it.getInt(0) } ?: 0

    /**
     * SUM over an empty table is NULL, which scalar turns into null rather than 0.
     */
    override suspend fun getTotalMediaSize(): Long? = scalar("SELECT SUM(size) FROM media_files") { it.getLong(0) }

    override suspend fun getAllMediaFilesList(): List<MediaFileEntity> = list("SELECT * FROM media_files ORDER BY dateAdded DESC")

    override suspend fun getAllMediaIds(): List<String> = strings("SELECT id FROM media_files")

    /**
     * COALESCE falls back to path for rows without a thumbnail, giving at most four entries,
     * newest first. strings drops a row only when both columns are NULL.
     */
    override suspend fun getLatestThumbnailsForFolder(folderId: String): List<String> =
        strings("SELECT COALESCE(thumbnailPath, path) FROM media_files WHERE folderId = ? ORDER BY dateAdded DESC LIMIT 4", folderId)

    override fun getMediaFilesByMonth(month: String): Flow<List<MediaFileEntity>> =
        observe("SELECT * FROM media_files WHERE monthKey = ? ORDER BY dateAdded DESC", month)

    /**
     * Reads and inserts in separate transactions. The copy's id joins the source id and the
     * target, so "a1" copied to "f2" becomes "a1_f2". Copying again to the same folder replaces
     * that copy, and a missing source writes nothing.
     */
    override suspend fun copyMediaFileToFolder(id: String, targetFolderId: String) {
        val source = getMediaFileById(id) ?: return
        insertMediaFile(source.copy(id = "${source.id}_$targetFolderId", folderId = targetFolderId))
    }

    /**
     * Deletes the rows whose id equals the decimal text of each number, so 42L removes id "42";
     * returns the summed count.
     */
    override suspend fun markMediaFilesDeleted(ids: List<Long>): Int = deleteMediaFilesByIds(ids.map { it.toString() })

    private fun insert(e: MediaFileEntity) {
        exec("INSERT OR REPLACE INTO media_files ($COLUMNS) VALUES (${marks(19)})", *values(e))
    }

    /**
     * isScreenshot becomes 1 or 0 here because exec would otherwise bind a Boolean through
     * toString, as the text "true".
     */
    private fun values(e: MediaFileEntity): Array<Any?> = arrayOf(
        e.id, e.path, e.name, e.size, e.mimeType, e.dateAdded, e.dateModified, e.width, e.height, e.duration,
        e.folderId, e.monthKey, e.thumbnailPath, e.accessFrequency, e.lastAccessTime, e.blurScore, e.faceCount,
        if (e.isScreenshot) 1 else 0, e.similarFileCount
    )

    /**
     * Bind indices start at 1. Float is tested before Number because a Float is also a Number and
     * would otherwise lose its fraction through toLong.
     */
    private fun exec(sql: String, vararg args: Any?): Int {
        val stmt = __db.compileStatement(sql)
        args.forEachIndexed { i, v ->
            when (v) {
                null -> stmt.bindNull(i + 1)
                is String -> stmt.bindString(i + 1, v)
                is Float -> stmt.bindDouble(i + 1, v.toDouble())
                is Number -> stmt.bindLong(i + 1, v.toLong())
                else -> stmt.bindString(i + 1, v.toString())
            }
        }
        return stmt.use { it.executeUpdateDelete() }
    }

    /**
     * Runs block on Room's write path inside runInTransaction, which commits when block returns
     * and rolls back when it throws.
     */
    private suspend fun <R> write(block: () -> R): R =
        CoroutinesRoom.execute(__db, true, Callable { __db.runInTransaction(Callable { block() }) })

    private fun acquire(sql: String, args: Array<out String>): RoomSQLiteQuery =
        RoomSQLiteQuery.acquire(sql, args.size).also { q -> args.forEachIndexed { i, v -> q.bindString(i + 1, v) } }

    /**
     * The finally closes the cursor and, when release is set, returns the pooled query even if map
     * throws; every caller passes true.
     */
    private fun <R> read(sql: String, args: Array<out String>, release: Boolean, map: (Cursor) -> R): R {
        val statement = acquire(sql, args)
        val cursor = query(__db, statement, false, null)
        try {
            return map(cursor)
        } finally {
            cursor.close()
            if (release) statement.release()
        }
    }

    private suspend fun list(sql: String, vararg args: String): List<MediaFileEntity> =
        CoroutinesRoom.execute(__db, false, null, Callable { read(sql, args, true, ::rows) })

    private suspend fun strings(sql: String, vararg args: String): List<String> =
        CoroutinesRoom.execute(__db, false, null, Callable {
            read(sql, args, true) { c -> buildList { while (c.moveToNext()) if (!c.isNull(0)) add(c.getString(0)) } }
        })

    private suspend fun <R> scalar(sql: String, get: (Cursor) -> R): R? =
        CoroutinesRoom.execute(__db, false, null, Callable {
            // moveToFirst is false on an empty result, so both a missing row and a NULL value give
            // null.
            read(sql, emptyArray(), true) { c -> if (c.moveToFirst() && !c.isNull(0)) get(c) else null }
        })

    private fun observe(sql: String, vararg args: String): Flow<List<MediaFileEntity>> =
        CoroutinesRoom.createFlow(__db, false, arrayOf("media_files"), Callable { read(sql, args, true, ::rows) })

    /**
     * Columns are found by name, so their order in the table does not matter, and
     * getColumnIndexOrThrow throws if one is missing. Only width, height, duration and
     * thumbnailPath are checked for NULL, and isScreenshot is true for any nonzero value.
     */
    private fun rows(c: Cursor): List<MediaFileEntity> {
        fun col(name: String) = getColumnIndexOrThrow(c, name)
        fun intOrNull(i: Int) = if (c.isNull(i)) null else c.getInt(i)
        val result = ArrayList<MediaFileEntity>(c.count)
        while (c.moveToNext()) {
            result.add(
                MediaFileEntity(
                    c.getString(col("id")), c.getString(col("path")), c.getString(col("name")), c.getLong(col("size")),
                    c.getString(col("mimeType")), c.getLong(col("dateAdded")), c.getLong(col("dateModified")),
                    intOrNull(col("width")), intOrNull(col("height")),
                    if (c.isNull(col("duration"))) null else c.getLong(col("duration")),
                    c.getString(col("folderId")), c.getString(col("monthKey")),
                    if (c.isNull(col("thumbnailPath"))) null else c.getString(col("thumbnailPath")),
                    c.getInt(col("accessFrequency")), c.getLong(col("lastAccessTime")), c.getFloat(col("blurScore")),
                    c.getInt(col("faceCount")), c.getInt(col("isScreenshot")) != 0, c.getInt(col("similarFileCount"))
                )
            )
        }
        return result
    }

    companion object {
        /** No type converters are needed: every column is text, a number, or a flag. */
        fun getRequiredConverters(): List<Class<*>> = emptyList()

        private const val COLUMNS = "`id`,`path`,`name`,`size`,`mimeType`,`dateAdded`,`dateModified`,`width`,`height`,`duration`," +
            "`folderId`,`monthKey`,`thumbnailPath`,`accessFrequency`,`lastAccessTime`,`blurScore`,`faceCount`,`isScreenshot`,`similarFileCount`"
        /**
         * Gives "`id` = ?,`path` = ?, …" with one placeholder per column, in COLUMNS order.
         */
        private val SET_COLUMNS = COLUMNS.split(",").joinToString(",") { "$it = ?" }

        private fun marks(n: Int) = List(n) { "?" }.joinToString(",")
    }
}
