/*
 * Holds the compression screen's state as mutable flows, each paired with a read-only StateFlow
 * for the UI, while extension functions in the same package do the estimating and compressing.
 * startEstimate runs estimateSize on the Default dispatcher and keeps its Job, so a newer request
 * replaces the older one; compressFiles runs compressAll on IO. Both write straight into the
 * mutable flows here.
 */
package app.compression.ui

import androidx.lifecycle.ViewModel
import app.compression.core.CompressionStatus
import app.compression.core.MediaCompressor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import android.app.PendingIntent
import app.model.MediaFile
import app.model.CompressionConfig
import app.model.CompressionCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import androidx.lifecycle.viewModelScope

class CompressionViewModel(
     val compressionRepository: MediaCompressor
) : ViewModel() {
     /**
      * Replaced by each startEstimate call; compressAll works from its own parameter instead.
      */
     @JvmField var files: List<MediaFile> = emptyList()
     
     // Compression progress
     val progress = MutableStateFlow(0f)
     val progressFlow: StateFlow<Float> = progress.asStateFlow()

     // Size estimation
     val estimatedBytes = MutableStateFlow<Long?>(null)
     /**
      * Null until the first estimate completes; afterwards it holds the predicted total output
      * size in bytes.
      */
     val estimatedBytesFlow: StateFlow<Long?> = estimatedBytes.asStateFlow()
     
     /**
      * Despite the name, estimateSize stores the predicted bytes saved here: original minus
      * estimate, which can go negative.
      */
     val totalBytes = MutableStateFlow(0L)
     val totalBytesFlow: StateFlow<Long> = totalBytes.asStateFlow()
     
     val estimatedPercent = MutableStateFlow(0)
     val estimatedPercentFlow: StateFlow<Int> = estimatedPercent.asStateFlow()
     /**
      * True before any estimate has run; afterwards it follows estimateSize's 5 percent threshold.
      */
     val isEstimating = MutableStateFlow(true)
     val isEstimatingFlow: StateFlow<Boolean> = isEstimating.asStateFlow()

     // Compression status
     val status = MutableStateFlow(CompressionStatus.IDLE)
     val statusFlow: StateFlow<CompressionStatus> = status.asStateFlow()
     
     // Quality slider value
     @JvmField val targetBitrate = MutableStateFlow(80)
     val qualityPercentFlow: StateFlow<Int> = targetBitrate.asStateFlow()
     
     // Video bitrate (kbps)
     @JvmField val quality = MutableStateFlow(2000)
     /**
      * Read at run time by estimateSize and compressAll as the video target bitrate.
      */
     val qualityState: StateFlow<Int> = quality.asStateFlow()

     val snackbarMessage = MutableStateFlow<String?>(null)
     val snackbarVisible = MutableStateFlow(false)
     val dialogVisible = MutableStateFlow(false)
     val pendingWriteRequest = MutableStateFlow<PendingIntent?>(null)
     
     val lastOutput = MutableStateFlow<String?>(null)
     val lastOutputState: StateFlow<String?> = lastOutput.asStateFlow()
     
     // UI state flags
     val isCompressing = MutableStateFlow(false)
     val isCompressingFlow: StateFlow<Boolean> = isCompressing.asStateFlow()

     val pendingError = MutableStateFlow<String?>(null)
     val pendingErrorFlow: StateFlow<String?> = pendingError.asStateFlow()

     // Error message
     val errorMessage = MutableStateFlow<String?>(null)
     val errorMessageFlow: StateFlow<String?> = errorMessage.asStateFlow()

     // Cancelled state
     val isCancelled = MutableStateFlow(false)
     val isCancelledFlow: StateFlow<Boolean> = isCancelled.asStateFlow()
     
     // Saved bytes after compression
     val savedBytesState = MutableStateFlow(0L)
     val savedBytesFlow: StateFlow<Long> = savedBytesState.asStateFlow()
     
     // Done state
     val doneState = MutableStateFlow(false)
     val doneFlow: StateFlow<Boolean> = doneState.asStateFlow()
     
     /**
      * Only estimate jobs are stored here; compressFiles does not keep its job, so cancelling this
      * never stops a compression run.
      */
     var compressionJob: Job? = null

     fun startEstimate(files: List<MediaFile>, quality: Int) {
        this.files = files
        // Cancelling the previous estimate while it is still in its initial 100 ms delay means
        // rapid slider moves run only the last calculation.
        compressionJob?.cancel()
        compressionJob = viewModelScope.launch(Dispatchers.Default) {
            estimateSize(files, quality)
        }
    }

     fun compressFiles(files: List<MediaFile>, settings: CompressionConfig, callback: CompressionCallback) {
        // The launched job is not kept, so nothing here stops two compressAll runs from writing
        // the same flows at once.
        viewModelScope.launch(Dispatchers.IO) {
            compressAll(files, settings, callback)
        }
    }

     /** Image quality slider (10–100); re-estimates the selection. */
     fun onQualityChange(quality: Int) {
        BitrateChangeHandler(this, 0).invoke(quality)
    }

     /** Video bitrate slider (kbps); re-estimates when videos are selected. */
     fun onBitrateChange(bitrate: Int) {
        BitrateChangeHandler(this, 1).invoke(bitrate)
    }

     /** Forgets the finished run so the success dialog closes. */
     fun clearCompressionResult() {
        // The error message, estimates and cancellation flag are left as they are; only the
        // finished-run fields go back to their starting values.
        doneState.value = false
        savedBytesState.value = 0L
        progress.value = 0f
        status.value = CompressionStatus.IDLE
    }
}
