/*
 * Converts media records between the database entity and the domain model, copying each shared
 * field by name in both directions.
 */
package com.obrolor.mediaoptimizer.data.mapper

import app.model.MediaFile

import com.obrolor.mediaoptimizer.data.local.database.entity.MediaFileEntity

import javax.inject.Inject

class MediaFileMapper @Inject constructor() {

    /**
     * Reads only the fields the domain model carries, so entity-only columns are dropped here.
     */
    fun toDomain(entity: MediaFileEntity): MediaFile {
        return MediaFile(
            id = entity.id,
            path = entity.path,
            name = entity.name,
            size = entity.size,
            mimeType = entity.mimeType,
            dateAdded = entity.dateAdded,
            dateModified = entity.dateModified,
            width = entity.width,
            height = entity.height,
            duration = entity.duration,
            folderId = entity.folderId,
            monthKey = entity.monthKey,
            thumbnailPath = entity.thumbnailPath,
            isScreenshot = entity.isScreenshot
        )
    }

    /**
     * The entity has extra fields that the domain model lacks. This fills them with zero values
     * (0, 0L, 0.0f, 0 before isScreenshot and a trailing 0). Whatever an existing row held in
     * those fields is not carried into the returned entity.
     */
    fun toEntity(domain: MediaFile): MediaFileEntity {
        return MediaFileEntity(
            id = domain.id,
            path = domain.path,
            name = domain.name,
            size = domain.size,
            mimeType = domain.mimeType,
            dateAdded = domain.dateAdded,
            dateModified = domain.dateModified,
            width = domain.width,
            height = domain.height,
            duration = domain.duration,
            folderId = domain.folderId,
            monthKey = domain.monthKey,
            thumbnailPath = domain.thumbnailPath,
            0,
            0L,
            0.0f,
            0,
            isScreenshot = domain.isScreenshot,
            0
        )
    }
}
