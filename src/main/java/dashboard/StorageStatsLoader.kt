/*
 * Stores each storage-stats ScanProgressState in previewFolder. coreGateway must implement
 * StorageStatsSource, or the cast throws.
 */
package dashboard

import app.compression.core.StorageStatsSource

internal class StorageStatsLoader(private val viewModel: VaultViewModel) {
    suspend fun load() {
        (viewModel.appSettings.coreGateway as StorageStatsSource).getStorageStats()
            .collect(FolderCollector(viewModel, 2))
    }
}
