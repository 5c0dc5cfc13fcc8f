package app.compression.core

import app.model.ScanProgressState

import kotlinx.coroutines.flow.Flow

interface StorageStatsSource {
    /**
     * Returns the Flow directly; it does not suspend.
     */
    fun getStorageStats(): Flow<ScanProgressState>
}
