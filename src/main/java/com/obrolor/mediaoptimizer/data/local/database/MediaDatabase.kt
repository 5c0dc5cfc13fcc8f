/*
 * Declares the Room database over five entity tables at schema version 6 and exposes one DAO
 * accessor for each. Room supplies the concrete subclass that creates and checks those tables and
 * builds the DAOs.
 */
package com.obrolor.mediaoptimizer.data.local.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentContextDao
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentDao
import com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao
import com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao
import com.obrolor.mediaoptimizer.data.local.database.dao.MediaFileDao
import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentContextEntity
import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentEntity
import com.obrolor.mediaoptimizer.data.local.database.entity.EncryptedMediaEntity
import com.obrolor.mediaoptimizer.data.local.database.entity.FolderEntity
import com.obrolor.mediaoptimizer.data.local.database.entity.MediaFileEntity

/**
 * If any entity's columns change and version is not raised, Room rejects the existing file when it
 * opens. exportSchema = false means no schema JSON is written at build time.
 */
@Database(
    entities = [
        MediaFileEntity::class,
        FolderEntity::class,
        EncryptedMediaEntity::class,
        DocumentEntity::class,
        DocumentContextEntity::class
    ],
    version = 6,
    exportSchema = false
)
/**
 * The class is abstract so that Room can provide the implementation, which returns one shared
 * instance per DAO.
 */
abstract class MediaDatabase : RoomDatabase() {
    abstract fun mediaFileDao(): MediaFileDao
    abstract fun folderDao(): FolderDao
    abstract fun encryptedMediaDao(): EncryptedMediaDao
    abstract fun documentDao(): DocumentDao
    abstract fun documentContextDao(): DocumentContextDao

    companion object {
        /**
         * A compile-time constant, so it can be read without a database instance.
         */
        const val DATABASE_NAME = "media_optimizer_db"
    }
}
