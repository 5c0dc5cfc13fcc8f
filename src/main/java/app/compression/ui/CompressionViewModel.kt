package app.compression.ui

import androidx.lifecycle.ViewModel
import app.compression.core.CompressionStatus
import app.compression.core.MediaCompressor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.model.MediaFile
import app.settings.SettingsRepository
import app.di.ContentResolverHolder
import app.model.CompressionConfig
import app.model.CompressionCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import androidx.lifecycle.viewModelScope

/**
 * Each state is a public MutableStateFlow paired with a read-only StateFlow view. The compressAll
 * and estimateSize extensions write the mutable flows directly, so those must stay public.
 */
class CompressionViewModel(
     val settingsRepository: SettingsRepository,
     val contentResolverHolder: ContentResolverHolder,
     val compressionRepository: MediaCompressor
) : ViewModel() {
     var files: List<MediaFile> = emptyList()
     
     // Compression progress
     val progress = MutableStateFlow(0f)
     val progressFlow: StateFlow<Float> = progress.asStateFlow()

     // Size estimation
     val estimatedBytes = MutableStateFlow<Long?>(null)
     val estimatedBytesFlow: StateFlow<Long?> = estimatedBytes.asStateFlow()
     
     val totalBytes = MutableStateFlow(0L)
     val totalBytesFlow: StateFlow<Long> = totalBytes.asStateFlow()
     
     val estimatedPercent = MutableStateFlow(0)
     val estimatedPercentFlow: StateFlow<Int> = estimatedPercent.asStateFlow()
     /**
      * This starts true before any estimate. estimateSize overwrites it with whether the estimated
      * reduction is at least 5%.
      */
     val isEstimating = MutableStateFlow(true)
     val isEstimatingFlow: StateFlow<Boolean> = isEstimating.asStateFlow()

     // Compression status
     val status = MutableStateFlow(CompressionStatus.IDLE)
     val statusFlow: StateFlow<CompressionStatus> = status.asStateFlow()
     
     // Quality slider value
     val qualityPercent = MutableStateFlow(80)
     val qualityPercentFlow: StateFlow<Int> = qualityPercent.asStateFlow()
     
     // Video bitrate (kbps)
     val quality = MutableStateFlow(2000)
     val qualityState: StateFlow<Int> = quality.asStateFlow()

     init {
         MutableStateFlow<String?>(null)
     }
     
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
     
     var compressionJob: Job? = null

     fun startEstimate(files: List<MediaFile>, quality: Int) {
        this.files = files
        // Only one estimate runs at a time, because a new call cancels the previous one before
        // launching. Compressions are never stored here, so an estimate never cancels them.
        compressionJob?.cancel()
        // Estimation is pure arithmetic, so it runs on Default.
        compressionJob = viewModelScope.launch(Dispatchers.Default) {
            estimateSize(files, quality)
        }
    }

     fun compressFiles(files: List<MediaFile>, settings: CompressionConfig, callback: CompressionCallback) {
        // Compression does file work, so it runs on IO. Each call launches its own coroutine.
        viewModelScope.launch(Dispatchers.IO) {
            compressAll(files, settings, callback)
        }
    }
}
