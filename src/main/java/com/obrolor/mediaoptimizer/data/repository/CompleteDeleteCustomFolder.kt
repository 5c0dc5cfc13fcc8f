package com.obrolor.mediaoptimizer.data.repository

import android.util.Log
import app.model.MediaFile
import com.obrolor.mediaoptimizer.data.local.database.entity.FolderEntity

internal suspend fun MediaRepositoryImpl.completeDeleteCustomFolder(
    files: List<MediaFile>,
    folderId: String
): Result<Unit> {
    return try {
        // Files are deleted first, so a failed delete returns before the folder is touched. An
        // empty list goes straight to the folder lookup.
        if (files.isNotEmpty()) {
            val deleteResult = deleteMediaFiles(files)
            if (deleteResult.isFailure) {
                return Result.failure(
                    deleteResult.exceptionOrNull() ?: IllegalStateException("Failed to delete folder files")
                )
            }
        }

        // Files are already gone here, so a "Folder not found" failure can follow a successful
        // file delete.
        val folder: FolderEntity = resolveFolderForDelete(folderId)
            ?: return Result.failure(IllegalStateException("Folder not found"))

        wipeVaultAndFolderShell(folder)
        Result.success(Unit)
    } catch (e: Exception) {
        Log.e("MediaRepositoryImpl", "completeDeleteCustomFolder failed for $folderId", e)
        Result.failure(e)
    }
}
