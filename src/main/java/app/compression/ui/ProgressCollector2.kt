/*
 * Receives each progress emission for one file and folds it into the view model's overall progress
 * and into the Ref holders shared across the run.
 */
package app.compression.ui

import app.compression.core.CompressionResult
import app.compression.core.CompressionStatus
import app.model.MediaFile
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.LongRef
import kotlinx.coroutines.flow.FlowCollector

class ProgressCollector2(
     val viewModel: CompressionViewModel,
     val completedCount: Int,
     val files: List<MediaFile>,
     val failedFlag: BooleanRef,
     val anyFailedFlag: BooleanRef,
     val totalBytes: LongRef
) : FlowCollector<CompressionResult> {
    override suspend fun emit(value: CompressionResult) {
        // Example: completedCount 2, progress 1 and 4 files give 0.75.
        val overallProgress: Float = (completedCount + value.progress).toFloat() / files.size.toFloat()
        viewModel.progress.value = overallProgress
        if (value.status === CompressionStatus.FAILED) {
            // Both flags are set; for images the second is a throwaway instance.
            failedFlag.element = true
            anyFailedFlag.element = true
        }
        // Every emission that carries spaceSaved is added, so a flow reporting it more than once
        // is counted each time.
        value.spaceSaved?.let { bytes ->
            totalBytes.element = totalBytes.element + bytes
        }
    }
}
