/*
 * Reports device storage capacity together with the count and total byte size of the image and
 * video records held in the media database. getStorageStats takes one StatFs reading of external
 * storage and pairs it with each list the DAO flow emits, producing a fresh ScanProgressState per
 * list on the IO dispatcher. The suspend helpers return free space or the summed media size
 * directly, and each path turns an exception into zeros instead of failing.
 */
package com.obrolor.mediaoptimizer.data.repository

import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.util.Log

import com.obrolor.mediaoptimizer.data.local.database.dao.MediaFileDao

import dagger.hilt.android.qualifiers.ApplicationContext

import app.model.ScanProgressState

import app.compression.core.StorageStatsSource

import java.io.File

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@Singleton
class StorageRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val mediaFileDao: MediaFileDao
) : StorageStatsSource {

    /**
     * Total is blockCount times blockSize and available is availableBlocks times blockSize, so
     * 1000 blocks of 4096 bytes gives 4,096,000 bytes; a StatFs failure yields (0, 0).
     */
    private fun getDeviceStorageInfo(): Pair<Long, Long> {
        return try {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            val total = stat.blockCountLong * stat.blockSizeLong
            val available = stat.availableBlocksLong * stat.blockSizeLong
            Pair(total, available)
        } catch (e: Exception) {
            Pair(0L, 0L)
        }
    }

    suspend fun getAvailableSpace(): Long = withContext(Dispatchers.IO) {
        try {
            val path: File = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            stat.availableBlocksLong * stat.blockSizeLong
        } catch (e: Exception) {
            0L
        }
    }

    override fun getStorageStats(): Flow<ScanProgressState> = flow {
        try {
            // Storage is read once per collection, so later emissions reuse these numbers even if
            // free space changes meanwhile.
            val (totalSpace, availableSpace) = getDeviceStorageInfo()
            val usedSpace = totalSpace - availableSpace

            // Each list from the DAO produces one state, and a file whose mime type starts with
            // neither image/ nor video/ is left out of both counts and sizes.
            mediaFileDao.getAllMediaFiles().collect { mediaFiles ->
                val imageFiles = mediaFiles.filter { it.mimeType.startsWith("image/") }
                val videoFiles = mediaFiles.filter { it.mimeType.startsWith("video/") }

                emit(
                    ScanProgressState(
                        total = totalSpace,
                        current = usedSpace,
                        space = availableSpace,
                        images = imageFiles.size,
                        videos = videoFiles.size,
                        imageSize = imageFiles.sumOf { file -> file.size },
                        videoSize = videoFiles.sumOf { file -> file.size }
                    )
                )
            }
        } catch (e: Exception) {
            // Any failure, including one raised by the DAO flow, ends the flow with a single
            // all-zero state.
            Log.e("StorageRepositoryImpl", "Error in getStorageStats", e)
            emit(
                ScanProgressState(
                    total = 0L,
                    current = 0L,
                    space = 0L,
                    images = 0,
                    videos = 0,
                    imageSize = 0L,
                    videoSize = 0L
                )
            )
        }
    }.flowOn(Dispatchers.IO)

    suspend fun getTotalMediaSize(): Long = withContext(Dispatchers.IO) {
        try {
            // A null sum is reported as 0.
            mediaFileDao.getTotalMediaSize() ?: 0L
        } catch (e: Exception) {
            0L
        }
    }
}
