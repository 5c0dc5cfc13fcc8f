/*
 * Implements MediaDatabase for Room: it creates, validates and drops the five tables, tracks them
 * for change notifications and hands out one DAO instance per type. When the file opens, the
 * callback built in createOpenHelper runs createAllTables for a new file, or migrations and then
 * onValidateSchema for an older one. onOpen stores the connection and starts the invalidation
 * tracker before any user callback runs. The SQL in createAllTables, the column maps in
 * onValidateSchema, the table list in createInvalidationTracker and the DELETE list in
 * clearAllTables all name the same five tables and must be edited together.
 */
package com.obrolor.mediaoptimizer.data.local.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentContextDao
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentContextDao_Impl
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentDao
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentDao_Impl
import com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao
import com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao_Impl
import com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao
import com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao_Impl
import com.obrolor.mediaoptimizer.data.local.database.dao.MediaFileDao
import com.obrolor.mediaoptimizer.data.local.database.dao.MediaFileDao_Impl

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class MediaDatabase_Impl : MediaDatabase() {
  /**
   * Built on the first call to mediaFileDao() and reused after that. lazy uses synchronized mode
   * by default, so concurrent first calls still produce one instance. Each DAO is given this
   * database to run its queries through.
   */
  private val _mediaFileDao: Lazy<MediaFileDao> = lazy {
    MediaFileDao_Impl(this)
  }

  private val _folderDao: Lazy<FolderDao> = lazy {
    FolderDao_Impl(this)
  }

  private val _encryptedMediaDao: Lazy<EncryptedMediaDao> = lazy {
    EncryptedMediaDao_Impl(this)
  }

  private val _documentDao: Lazy<DocumentDao> = lazy {
    DocumentDao_Impl(this)
  }

  private val _documentContextDao: Lazy<DocumentContextDao> = lazy {
    DocumentContextDao_Impl(this)
  }

  /**
   * Builds the helper Room uses for every connection. The RoomOpenHelper callback decides at open
   * time between create, migrate and validate. The factory taken from the builder configuration
   * produces the helper under the configured file name.
   */
  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 6 given to the delegate is the schema version and must equal the @Database version.
    // RoomOpenHelper compares the two strings passed after the delegate with the value stored in
    // room_master_table, and the first string must stay identical to the one inserted in
    // createAllTables.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(6) {
      // Runs for a file that has no tables yet, and again after dropAllTables. Every column
      // written NOT NULL here must have notNull true in onValidateSchema, or the check rejects the
      // table.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `media_files` (`id` TEXT NOT NULL, `path` TEXT NOT NULL, `name` TEXT NOT NULL, `size` INTEGER NOT NULL, `mimeType` TEXT NOT NULL, `dateAdded` INTEGER NOT NULL, `dateModified` INTEGER NOT NULL, `width` INTEGER, `height` INTEGER, `duration` INTEGER, `folderId` TEXT NOT NULL, `monthKey` TEXT NOT NULL, `thumbnailPath` TEXT, `accessFrequency` INTEGER NOT NULL, `lastAccessTime` INTEGER NOT NULL, `blurScore` REAL NOT NULL, `faceCount` INTEGER NOT NULL, `isScreenshot` INTEGER NOT NULL, `similarFileCount` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `folders` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `path` TEXT NOT NULL, `fileCount` INTEGER NOT NULL, `totalSize` INTEGER NOT NULL, `mediaType` TEXT NOT NULL, `isHidden` INTEGER NOT NULL, `password` TEXT, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `encrypted_media` (`id` TEXT NOT NULL, `folderId` TEXT NOT NULL, `encryptedPath` TEXT NOT NULL, `originalName` TEXT NOT NULL, `originalExtension` TEXT NOT NULL, `mimeType` TEXT NOT NULL, `mediaType` TEXT NOT NULL, `size` INTEGER NOT NULL, `dateEncrypted` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `documents` (`id` TEXT NOT NULL, `path` TEXT NOT NULL, `name` TEXT NOT NULL, `size` INTEGER NOT NULL, `mimeType` TEXT NOT NULL, `extension` TEXT NOT NULL, `category` TEXT NOT NULL, `priority` INTEGER NOT NULL, `dateAdded` INTEGER NOT NULL, `dateModified` INTEGER NOT NULL, `folderId` TEXT NOT NULL, `monthKey` TEXT NOT NULL, `contentUri` TEXT, `localContent` TEXT, `localFormattingJson` TEXT, `localUpdatedAt` INTEGER, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `document_context_cache` (`documentId` TEXT NOT NULL, `path` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `dateModified` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `extractedText` TEXT NOT NULL, `cachedAt` INTEGER NOT NULL, PRIMARY KEY(`documentId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Records the identity string in room_master_table so the next open can compare it. INSERT
        // OR REPLACE on the fixed id keeps the table at one row if this runs again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'eb4960b33b46c44fe7c14b2a947d07e0')")
      }

      // Used when Room recreates the database instead of migrating it, after which createAllTables
      // builds the tables again. It drops the five data tables but not room_master_table, then
      // tells each registered callback through onDestructiveMigration.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `media_files`")
        db.execSQL("DROP TABLE IF EXISTS `folders`")
        db.execSQL("DROP TABLE IF EXISTS `encrypted_media`")
        db.execSQL("DROP TABLE IF EXISTS `documents`")
        db.execSQL("DROP TABLE IF EXISTS `document_context_cache`")
        // The callback list is nullable, so when it is absent the notification step is skipped.
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
                        _callback.onDestructiveMigration(db)
          }
        }
      }

      // Runs once, after a new file's tables are created, and only forwards the event to the
      // builder callbacks.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      // mDatabase must be set and the invalidation tracker initialised before user onOpen
      // callbacks run. That way any query or observer they start finds a working connection and
      // change tracking already in place.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Removes the triggers Room keeps for FTS tables, so migrations run without them.
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Compares each table's expected shape with the one TableInfo.read finds in the file and
      // returns the first mismatch with both descriptions. RoomOpenHelper then fails the open with
      // that message rather than letting DAOs run against a wrong table. Tables are checked in the
      // same order that createAllTables creates them.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // The 19 is only a capacity hint for the column count, not a check.
        val _columnsMediaFiles: MutableMap<String, TableInfo.Column> = HashMap(19)
        // The Column arguments are name, type affinity, notNull, primary key position (1 is the
        // first key column, 0 means not in the key), default value and origin. id is the only key
        // column.
        _columnsMediaFiles.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaFiles.put("path", TableInfo.Column("path", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaFiles.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaFiles.put("size", TableInfo.Column("size", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaFiles.put("mimeType", TableInfo.Column("mimeType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaFiles.put("dateAdded", TableInfo.Column("dateAdded", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaFiles.put("dateModified", TableInfo.Column("dateModified", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // width, height, duration and thumbnailPath are the only nullable media_files columns,
        // matching their lack of NOT NULL in createAllTables.
        _columnsMediaFiles.put("width", TableInfo.Column("width", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaFiles.put("height", TableInfo.Column("height", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaFiles.put("duration", TableInfo.Column("duration", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaFiles.put("folderId", TableInfo.Column("folderId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaFiles.put("monthKey", TableInfo.Column("monthKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaFiles.put("thumbnailPath", TableInfo.Column("thumbnailPath", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaFiles.put("accessFrequency", TableInfo.Column("accessFrequency", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaFiles.put("lastAccessTime", TableInfo.Column("lastAccessTime", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // This is the only REAL column. Giving the field an integer type would change the expected
        // affinity to INTEGER and make this table fail validation.
        _columnsMediaFiles.put("blurScore", TableInfo.Column("blurScore", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaFiles.put("faceCount", TableInfo.Column("faceCount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaFiles.put("isScreenshot", TableInfo.Column("isScreenshot", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaFiles.put("similarFileCount", TableInfo.Column("similarFileCount", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys or indices are declared, so both sets stay empty. An index added to the
        // entity would need an entry here and a CREATE INDEX in createAllTables.
        val _foreignKeysMediaFiles: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesMediaFiles: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoMediaFiles: TableInfo = TableInfo("media_files", _columnsMediaFiles,
            _foreignKeysMediaFiles, _indicesMediaFiles)
        // read builds a TableInfo from the live file. equals compares columns, foreign keys and
        // indices, so an extra, missing or retyped column fails the open.
        val _existingMediaFiles: TableInfo = read(db, "media_files")
        if (!_infoMediaFiles.equals(_existingMediaFiles)) {
          // Returns on the first mismatching table, so later tables are not inspected. The message
          // carries both the expected and the found description.
          return RoomOpenHelper.ValidationResult(false,
              """
              |media_files(com.obrolor.mediaoptimizer.data.local.database.entity.MediaFileEntity).
              | Expected:
              |""".trimMargin() + _infoMediaFiles + """
              |
              | Found:
              |""".trimMargin() + _existingMediaFiles)
        }
        val _columnsFolders: MutableMap<String, TableInfo.Column> = HashMap(8)
        _columnsFolders.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFolders.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFolders.put("path", TableInfo.Column("path", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFolders.put("fileCount", TableInfo.Column("fileCount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFolders.put("totalSize", TableInfo.Column("totalSize", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFolders.put("mediaType", TableInfo.Column("mediaType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFolders.put("isHidden", TableInfo.Column("isHidden", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // password is the only nullable column in folders.
        _columnsFolders.put("password", TableInfo.Column("password", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFolders: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesFolders: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoFolders: TableInfo = TableInfo("folders", _columnsFolders, _foreignKeysFolders,
            _indicesFolders)
        val _existingFolders: TableInfo = read(db, "folders")
        if (!_infoFolders.equals(_existingFolders)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |folders(com.obrolor.mediaoptimizer.data.local.database.entity.FolderEntity).
              | Expected:
              |""".trimMargin() + _infoFolders + """
              |
              | Found:
              |""".trimMargin() + _existingFolders)
        }
        // All nine encrypted_media columns are NOT NULL. folderId is plain text with no foreign
        // key, so the database does not remove these rows when a folders row is deleted.
        val _columnsEncryptedMedia: MutableMap<String, TableInfo.Column> = HashMap(9)
        _columnsEncryptedMedia.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEncryptedMedia.put("folderId", TableInfo.Column("folderId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEncryptedMedia.put("encryptedPath", TableInfo.Column("encryptedPath", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEncryptedMedia.put("originalName", TableInfo.Column("originalName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEncryptedMedia.put("originalExtension", TableInfo.Column("originalExtension", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEncryptedMedia.put("mimeType", TableInfo.Column("mimeType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEncryptedMedia.put("mediaType", TableInfo.Column("mediaType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEncryptedMedia.put("size", TableInfo.Column("size", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEncryptedMedia.put("dateEncrypted", TableInfo.Column("dateEncrypted", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEncryptedMedia: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesEncryptedMedia: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoEncryptedMedia: TableInfo = TableInfo("encrypted_media", _columnsEncryptedMedia,
            _foreignKeysEncryptedMedia, _indicesEncryptedMedia)
        val _existingEncryptedMedia: TableInfo = read(db, "encrypted_media")
        if (!_infoEncryptedMedia.equals(_existingEncryptedMedia)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |encrypted_media(com.obrolor.mediaoptimizer.data.local.database.entity.EncryptedMediaEntity).
              | Expected:
              |""".trimMargin() + _infoEncryptedMedia + """
              |
              | Found:
              |""".trimMargin() + _existingEncryptedMedia)
        }
        // The last four documents columns (contentUri, localContent, localFormattingJson,
        // localUpdatedAt) are nullable, and rows may leave them empty.
        val _columnsDocuments: MutableMap<String, TableInfo.Column> = HashMap(16)
        _columnsDocuments.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("path", TableInfo.Column("path", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("size", TableInfo.Column("size", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("mimeType", TableInfo.Column("mimeType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("extension", TableInfo.Column("extension", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("category", TableInfo.Column("category", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("priority", TableInfo.Column("priority", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("dateAdded", TableInfo.Column("dateAdded", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("dateModified", TableInfo.Column("dateModified", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("folderId", TableInfo.Column("folderId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("monthKey", TableInfo.Column("monthKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("contentUri", TableInfo.Column("contentUri", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("localContent", TableInfo.Column("localContent", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("localFormattingJson", TableInfo.Column("localFormattingJson", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("localUpdatedAt", TableInfo.Column("localUpdatedAt", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDocuments: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesDocuments: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoDocuments: TableInfo = TableInfo("documents", _columnsDocuments,
            _foreignKeysDocuments, _indicesDocuments)
        val _existingDocuments: TableInfo = read(db, "documents")
        if (!_infoDocuments.equals(_existingDocuments)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |documents(com.obrolor.mediaoptimizer.data.local.database.entity.DocumentEntity).
              | Expected:
              |""".trimMargin() + _infoDocuments + """
              |
              | Found:
              |""".trimMargin() + _existingDocuments)
        }
        // This table is keyed by documentId rather than id, and it has no foreign key to
        // documents. The database therefore keeps a cached row after its documents row is deleted.
        val _columnsDocumentContext: MutableMap<String, TableInfo.Column> = HashMap(7)
        _columnsDocumentContext.put("documentId", TableInfo.Column("documentId", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDocumentContext.put("path", TableInfo.Column("path", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocumentContext.put("fileSize", TableInfo.Column("fileSize", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDocumentContext.put("dateModified", TableInfo.Column("dateModified", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDocumentContext.put("priority", TableInfo.Column("priority", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDocumentContext.put("extractedText", TableInfo.Column("extractedText", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDocumentContext.put("cachedAt", TableInfo.Column("cachedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDocumentContext: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesDocumentContext: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoDocumentContext: TableInfo = TableInfo("document_context_cache",
            _columnsDocumentContext, _foreignKeysDocumentContext, _indicesDocumentContext)
        val _existingDocumentContext: TableInfo = read(db, "document_context_cache")
        if (!_infoDocumentContext.equals(_existingDocumentContext)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |document_context_cache(com.obrolor.mediaoptimizer.data.local.database.entity.DocumentContextEntity).
              | Expected:
              |""".trimMargin() + _infoDocumentContext + """
              |
              | Found:
              |""".trimMargin() + _existingDocumentContext)
        }
        // Reached only when all five tables match.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "eb4960b33b46c44fe7c14b2a947d07e0", "894913c3fcdea9c646d80566b8aa496b")
    // The configuration carries the context, the file name from DatabaseConfiguration (a null name
    // gives an in-memory database) and the callback built above.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
        .callback(_openCallback).build()
    // The factory comes from the builder configuration, so the SQLite implementation behind the
    // helper is chosen there.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Lists each table whose writes notify observers such as Flow or LiveData queries. A table
   * missing from this list would never trigger their refresh. Both maps are empty because there
   * are no FTS shadow tables or views.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
    val _viewTables: MutableMap<String, Set<String>> = HashMap(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "media_files", "folders",
        "encrypted_media", "documents", "document_context_cache")
  }

  /**
   * Deletes every row from the five tables but keeps the tables and room_master_table, so the
   * schema still validates on the next open.
   */
  public override fun clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, since the deletes
    // and VACUUM block.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // All five DELETEs run in one transaction. If any of them throws, setTransactionSuccessful
      // is skipped and endTransaction rolls back, leaving every table unchanged.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `media_files`")
      _db.execSQL("DELETE FROM `folders`")
      _db.execSQL("DELETE FROM `encrypted_media`")
      _db.execSQL("DELETE FROM `documents`")
      _db.execSQL("DELETE FROM `document_context_cache`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // Runs even after a failure. The checkpoint moves write-ahead-log pages into the main file,
      // and the cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite will not run VACUUM inside a transaction. If clearAllTables was called inside an
      // outer transaction, endTransaction above closes only the inner level, inTransaction stays
      // true, and the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports. Room reads this
   * map at initialisation, so a new DAO needs its own entry here.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(MediaFileDao::class.java, MediaFileDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FolderDao::class.java, FolderDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(EncryptedMediaDao::class.java,
        EncryptedMediaDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DocumentDao::class.java, DocumentDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DocumentContextDao::class.java,
        DocumentContextDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set because no auto-migration specs are required, and getAutoMigrations below
   * returns no migrations either. Upgrading a file from a version below 6 therefore depends on
   * what the builder supplies.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = ArrayList()
    return _autoMigrations
  }

  /**
   * Each accessor returns the lazily built instance, so repeated calls give the same DAO object.
   */
  public override fun mediaFileDao(): MediaFileDao = _mediaFileDao.value

  public override fun folderDao(): FolderDao = _folderDao.value

  public override fun encryptedMediaDao(): EncryptedMediaDao = _encryptedMediaDao.value

  public override fun documentDao(): DocumentDao = _documentDao.value

  public override fun documentContextDao(): DocumentContextDao = _documentContextDao.value
}
