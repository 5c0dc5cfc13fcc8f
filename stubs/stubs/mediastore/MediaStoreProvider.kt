/*
 * Stand-in for the device's MediaStore provider (authority `media`), a host that Robolectric lacks.
 * It keeps one `files` table in an in-memory SQLite database over real files under the external
 * storage folder: the images, video, files and downloads collections, selections with their
 * arguments, insert with IS_PENDING (the file is created at RELATIVE_PATH/DISPLAY_NAME), update,
 * delete (the file goes too), openFile, and the consent requests MediaStore.create*Request asks for.
 * Like the device's scanner it fills the size, date, width, height and duration from the file.
 * Tests register it with Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media").
 */
package stubs.mediastore

import android.app.PendingIntent
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.BitmapFactory
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File

class MediaStoreProvider : ContentProvider() {

    private lateinit var db: SQLiteDatabase
    private var requests = 0

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT, " +
                "mime_type TEXT, _size INTEGER DEFAULT 0, date_added INTEGER, date_modified INTEGER, datetaken INTEGER, " +
                "width INTEGER, height INTEGER, duration INTEGER, orientation INTEGER DEFAULT 0, relative_path TEXT, " +
                "bucket_id INTEGER, bucket_display_name TEXT, is_pending INTEGER DEFAULT 0, is_download INTEGER DEFAULT 0, " +
                "media_type INTEGER DEFAULT 0, owner_package_name TEXT, volume_name TEXT DEFAULT 'external_primary')"
        )
        return true
    }

    /** The collection a uri names: its filter on the table, the row id if any, and the media type of new rows. */
    private class Target(val filter: String, val id: Long?, val mediaType: Int, val download: Boolean)

    private fun target(uri: Uri): Target {
        val seg = uri.pathSegments
        val id = seg.lastOrNull()?.toLongOrNull()
        return when (seg.getOrNull(1)) {
            "images" -> Target("media_type = 1", id, 1, false)
            "video" -> Target("media_type = 3", id, 3, false)
            "audio" -> Target("media_type = 2", id, 2, false)
            "downloads" -> Target("is_download = 1", id, 0, true)
            else -> Target("1", id, 0, false)
        }
    }

    private fun where(t: Target, selection: String?): String =
        listOfNotNull(t.filter, t.id?.let { "_id = $it" }, selection?.takeIf { it.isNotBlank() }?.let { "($it)" })
            .joinToString(" AND ")

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        refreshSizes()
        return db.query("files", projection, where(target(uri), selection), selectionArgs, null, null, sortOrder)
    }

    override fun query(uri: Uri, projection: Array<out String>?, queryArgs: Bundle?, cancellationSignal: android.os.CancellationSignal?): Cursor {
        val limit = queryArgs?.getInt(android.content.ContentResolver.QUERY_ARG_LIMIT, 0) ?: 0
        val sort = queryArgs?.getString(android.content.ContentResolver.QUERY_ARG_SQL_SORT_ORDER)
        refreshSizes()
        return db.query(
            "files", projection, where(target(uri), queryArgs?.getString(android.content.ContentResolver.QUERY_ARG_SQL_SELECTION)),
            queryArgs?.getStringArray(android.content.ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), null, null, sort,
            if (limit > 0) limit.toString() else null
        )
    }

    /**
     * Sizes and dates follow the files on disk, as the scanner keeps them on a device; so do the
     * dimensions and duration of images and video, read again when the file's size changes.
     */
    private fun refreshSizes() {
        db.rawQuery("SELECT _id, _data, _size, width, media_type FROM files", null).use { c ->
            while (c.moveToNext()) {
                val f = File(c.getString(1) ?: continue)
                if (f.exists()) {
                    val v = ContentValues().apply { put("_size", f.length()); put("date_modified", f.lastModified() / 1000) }
                    if (c.getLong(2) != f.length() || c.isNull(3)) v.putAll(dimensions(f, c.getInt(4)))
                    db.update("files", v, "_id = ?", arrayOf(c.getLong(0).toString()))
                }
            }
        }
    }

    /**
     * An image's width and height (its header), or a video's and its duration in ms (its video
     * track, through the platform's MediaExtractor), as the device's scanner reads them.
     */
    private fun dimensions(f: File, mediaType: Int) = ContentValues().apply {
        if (mediaType == 1) {
            val o = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(f.path, o)
            if (o.outWidth > 0) { put("width", o.outWidth); put("height", o.outHeight) }
        } else if (mediaType == 3) {
            val extractor = MediaExtractor()
            runCatching {
                extractor.setDataSource(f.path)
                (0 until extractor.trackCount).map(extractor::getTrackFormat)
                    .firstOrNull { it.getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true }?.let {
                        put("width", it.getInteger(MediaFormat.KEY_WIDTH)); put("height", it.getInteger(MediaFormat.KEY_HEIGHT))
                        if (it.containsKey(MediaFormat.KEY_DURATION)) put("duration", it.getLong(MediaFormat.KEY_DURATION) / 1000)
                    }
            }
            extractor.release()
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val t = target(uri)
        val v = ContentValues(values ?: ContentValues())
        val name = v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: "file_${System.nanoTime()}"
        val mime = v.getAsString(MediaStore.MediaColumns.MIME_TYPE) ?: ""
        val relative = v.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)
            ?: if (t.download) Environment.DIRECTORY_DOWNLOADS else if (t.mediaType == 3) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
        val file = File(v.getAsString(MediaStore.MediaColumns.DATA) ?: File(File(Environment.getExternalStorageDirectory(), relative), name).path)
        file.parentFile?.mkdirs()
        if (!file.exists()) file.createNewFile()
        val now = System.currentTimeMillis() / 1000
        v.put(MediaStore.MediaColumns.DATA, file.absolutePath)
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name)
        v.put(MediaStore.MediaColumns.RELATIVE_PATH, relative.trimEnd('/') + "/")
        v.put("media_type", if (t.mediaType != 0) t.mediaType else when {
            mime.startsWith("image/") -> 1
            mime.startsWith("video/") -> 3
            else -> 0
        })
        if (t.download) v.put("is_download", 1)
        if (!v.containsKey(MediaStore.MediaColumns.DATE_ADDED)) v.put(MediaStore.MediaColumns.DATE_ADDED, now)
        if (!v.containsKey(MediaStore.MediaColumns.DATE_MODIFIED)) v.put(MediaStore.MediaColumns.DATE_MODIFIED, now)
        if (!v.containsKey(MediaStore.MediaColumns.DATE_TAKEN)) v.put(MediaStore.MediaColumns.DATE_TAKEN, now * 1000)
        v.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.parentFile?.name)
        v.put(MediaStore.MediaColumns.BUCKET_ID, file.parent?.lowercase()?.hashCode() ?: 0)
        v.put(MediaStore.MediaColumns.SIZE, file.length())
        val id = db.insertOrThrow("files", null, v)
        val base = if (t.id != null) uri.buildUpon().path(uri.path!!.substringBeforeLast('/')).build() else uri
        context?.contentResolver?.notifyChange(base, null)
        return ContentUris.withAppendedId(base, id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int =
        db.update("files", values, where(target(uri), selection), selectionArgs)

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val w = where(target(uri), selection)
        db.query("files", arrayOf("_data"), w, selectionArgs, null, null, null).use { c ->
            while (c.moveToNext()) c.getString(0)?.let { File(it).delete() }
        }
        return db.delete("files", w, selectionArgs)
    }

    override fun getType(uri: Uri): String? =
        db.query("files", arrayOf("mime_type"), where(target(uri), null), null, null, null, null).use { c ->
            if (c.moveToFirst()) c.getString(0) else null
        }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val path = db.query("files", arrayOf("_data"), where(target(uri), null), null, null, null, null).use { c ->
            if (c.moveToFirst()) c.getString(0) else null
        } ?: throw java.io.FileNotFoundException(uri.toString())
        return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.parseMode(mode))
    }

    /** MediaStore.createDeleteRequest/createWriteRequest: answers with the consent PendingIntent. */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (!method.startsWith("create_")) return null
        // Each request gets its own PendingIntent, as on a device: one request code for all would hand back the first one's uris.
        val intent = PendingIntent.getActivity(context, requests++, Intent(method).putExtras(extras ?: Bundle()), PendingIntent.FLAG_IMMUTABLE)
        return Bundle().apply { putParcelable("result", intent) }
    }
}
