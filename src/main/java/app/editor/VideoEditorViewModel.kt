/*
 * Holds the state of a video editing screen as StateFlows, turns user actions into changes of that
 * state and writes a rendered output file back to shared storage. Construction reads a file id
 * from SavedStateHandle, loads that file and keeps collecting the repository's full file list.
 * Timeline clips, trim range, overlays, color adjustments, music and export settings each live in
 * their own flow, and many are also exposed under a second name through @JvmField aliases that
 * point at the same MutableStateFlow objects, so a write through either name is seen by both.
 * Replacing the original goes through saveVideo, which first checks write access, then startSave;
 * exportVideo copies a finished file over the original or into a new MediaStore entry and reports
 * the resulting id on status.
 */
package app.editor

import android.app.Application
import android.app.PendingIntent
import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.compression.core.MediaRepository
import app.media.findMediaStoreUri
import app.model.MediaFile
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class VideoEditorViewModel(
    savedStateHandle: SavedStateHandle,
    internal val mediaRepository: MediaRepository,
    @JvmField internal val application: Application
) : AndroidViewModel(application) {
    
    /**
     * Empty when the saved state has no "fileId" entry; init then skips loading a file and only
     * watches the library list.
     */
    internal val fileId: String = (savedStateHandle.get<String>("fileId")) ?: ""
    
    internal val _mediaFile = MutableStateFlow<MediaFile?>(null)
    val mediaFile: StateFlow<MediaFile?> = _mediaFile.asStateFlow()
    
    private val _isSaving = MutableStateFlow(false)
    val isSaving: StateFlow<Boolean> = _isSaving.asStateFlow()

    private val _isExporting = MutableStateFlow(false)
    val isExporting: StateFlow<Boolean> = _isExporting.asStateFlow()

    private val _progress = MutableStateFlow(0f)
    val progress: StateFlow<Float> = _progress.asStateFlow()
    
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()
    
    private val _status = MutableStateFlow<String?>(null)
    val status: StateFlow<String?> = _status.asStateFlow()
    
    private val _intent = MutableStateFlow<PendingIntent?>(null)
    val intent: StateFlow<PendingIntent?> = _intent.asStateFlow()
    
    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()
    
    private val _position = MutableStateFlow(0L)
    val position: StateFlow<Long> = _position.asStateFlow()
    
    private val _duration = MutableStateFlow(0L)
    val duration: StateFlow<Long> = _duration.asStateFlow()
    
    private val _speed = MutableStateFlow(1.0f)
    val speed: StateFlow<Float> = _speed.asStateFlow()

    private val _muted = MutableStateFlow(false)
    val muted: StateFlow<Boolean> = _muted.asStateFlow()

    /**
     * Export settings start at the original resolution and aspect ratio, with fit scaling and a
     * quality of 80 percent.
     */
    private val _outputResolution = MutableStateFlow(OutputResolution.ORIGINAL)
    val outputResolution: StateFlow<OutputResolution> = _outputResolution.asStateFlow()

    private val _quality = MutableStateFlow(80)
    val quality: StateFlow<Int> = _quality.asStateFlow()

    private val _exportFormat = MutableStateFlow(AspectRatio.ORIGINAL)
    val exportFormat: StateFlow<AspectRatio> = _exportFormat.asStateFlow()

    private val _scaleMode = MutableStateFlow(FitMode.FIT)
    val scaleMode: StateFlow<FitMode> = _scaleMode.asStateFlow()

    private val _zoom = MutableStateFlow(1.0f)
    val zoom: StateFlow<Float> = _zoom.asStateFlow()

    private val _rotation = MutableStateFlow(0)
    /**
     * Exposes the mutable rotation flow itself, so callers can both read and write it; there is no
     * read-only counterpart.
     */
    @JvmField internal val rotationState = _rotation

    private val _aspectRatio = MutableStateFlow(16f / 9f)
    val aspectRatio: StateFlow<Float> = _aspectRatio.asStateFlow()

    private val _orientationLocked = MutableStateFlow(false)
    val orientationLocked: StateFlow<Boolean> = _orientationLocked.asStateFlow()

    /**
     * Holds the color preset; setColorMode writes it and also copies the preset's values into the
     * adjustment flows below.
     */
    private val _orientation = MutableStateFlow(ColorMode.NORMAL)
    val orientation: StateFlow<ColorMode> = _orientation.asStateFlow()

    private val _brightness = MutableStateFlow(0f)
    val brightness: StateFlow<Float> = _brightness.asStateFlow()

    private val _contrast = MutableStateFlow(1f)
    val contrast: StateFlow<Float> = _contrast.asStateFlow()

    private val _gamma = MutableStateFlow(1f)
    val gamma: StateFlow<Float> = _gamma.asStateFlow()

    private val _hue = MutableStateFlow(0f)
    val hue: StateFlow<Float> = _hue.asStateFlow()

    private val _saturation = MutableStateFlow(1f)
    val saturation: StateFlow<Float> = _saturation.asStateFlow()

    private val _alpha = MutableStateFlow(1f)
    val alpha: StateFlow<Float> = _alpha.asStateFlow()

    private val _overlays = MutableStateFlow<List<Overlay>>(emptyList())
    val overlays: StateFlow<List<Overlay>> = _overlays.asStateFlow()

    private val _selectedOverlayId = MutableStateFlow<String?>(null)
    val selectedOverlayId: StateFlow<String?> = _selectedOverlayId.asStateFlow()

    private val _tempFilePath = MutableStateFlow<String?>(null)
    val tempFilePath: StateFlow<String?> = _tempFilePath.asStateFlow()

    private val _lastError = MutableStateFlow<String?>(null)
    val lastError: StateFlow<String?> = _lastError.asStateFlow()
    
    private val _trimStart = MutableStateFlow(0L)
    val trimStart: StateFlow<Long> = _trimStart.asStateFlow()
    
    /**
     * Defaults to 5000 ms; updateDuration lowers it to the timeline length once clips exist, and
     * setTrimRange clamps it to the file's duration.
     */
    private val _trimEnd = MutableStateFlow(5000L)
    val trimEnd: StateFlow<Long> = _trimEnd.asStateFlow()

    private val _mediaFiles = MutableStateFlow<List<MediaFile>>(emptyList())
    val mediaFiles: StateFlow<List<MediaFile>> = _mediaFiles.asStateFlow()

    /**
     * Holds the MediaFile list of files picked to append, despite its name; removeMedia filters it
     * by file id.
     */
    private val _rotationMode = MutableStateFlow<List<MediaFile>>(emptyList())
    val rotationMode: StateFlow<List<MediaFile>> = _rotationMode.asStateFlow()

    private val _clips = MutableStateFlow<List<TimelineClip>>(emptyList())
    val clips: StateFlow<List<TimelineClip>> = _clips.asStateFlow()

    private val _trackVolume = MutableStateFlow(1f)
    val trackVolume: StateFlow<Float> = _trackVolume.asStateFlow()

    private val _musicVolume = MutableStateFlow(1f)
    val musicVolume: StateFlow<Float> = _musicVolume.asStateFlow()

    private val _musicStart = MutableStateFlow(0L)
    val musicStart: StateFlow<Long> = _musicStart.asStateFlow()

    private val _musicEnd = MutableStateFlow(0L)
    val musicEnd: StateFlow<Long> = _musicEnd.asStateFlow()

    private val _warmth = MutableStateFlow(0f)
    val warmth: StateFlow<Float> = _warmth.asStateFlow()

    private val _qualityMode = MutableStateFlow(QualityMode.HIGH)
    val qualityMode: StateFlow<QualityMode> = _qualityMode.asStateFlow()

    // The states under the names the screen, the timeline and the export read and write.
    @JvmField internal val mediaFileState = _mediaFile
    /** The library's files (the append picker offers its videos). */
    @JvmField internal val allMediaFilesState = _mediaFiles
    /**
     * Each alias below is the same flow object as its private field, not a copy. Several names
     * share one flow: orientationState and presetState are both _orientation, and
     * saveProgressState, _progressState and progressState are all _progress.
     */
    @JvmField val clipsState = _clips
    @JvmField val messageState = _message
    @JvmField internal val overlaysState = _overlays
    @JvmField internal val outputResolutionState = _outputResolution
    @JvmField internal val exportFormatState = _exportFormat
    @JvmField internal val scaleModeState = _scaleMode
    @JvmField internal val orientationState = _orientation
    @JvmField internal val presetState = _orientation
    @JvmField internal val trimStartState = _trimStart
    @JvmField internal val trimEndState = _trimEnd
    @JvmField internal val speedState = _speed
    @JvmField internal val zoomState = _zoom
    @JvmField internal val mutedState = _muted
    @JvmField internal val qualityState = _quality
    @JvmField internal val brightnessState = _brightness
    @JvmField internal val contrastState = _contrast
    @JvmField internal val saturationState = _saturation
    @JvmField internal val hueState = _hue
    @JvmField internal val gammaState = _gamma
    @JvmField internal val alphaState = _alpha
    @JvmField internal val saveProgressState = _progress
    @JvmField internal val _isExportingState = _isExporting
    @JvmField internal val _progressState = _progress
    @JvmField internal val _statusState = _status
    @JvmField internal val _errorState = _error
    /** The files picked to append (their clips follow the opened file's). */
    @JvmField internal val mediaFilesState = _rotationMode
    @JvmField internal val selectedOverlayIdState = _selectedOverlayId
    /** The copied background music file and its display name (CopyBackgroundMusicJob writes both). */
    @JvmField internal val tempFilePathState = _tempFilePath
    @JvmField internal val lastErrorState = _lastError
    @JvmField internal val musicStartState = _musicStart
    @JvmField internal val musicEndState = _musicEnd
    @JvmField internal val intentState = _intent
    @JvmField internal val progressState = _progress
    @JvmField internal val isSavingState = _isSaving
    @JvmField internal val positionState = _position
    @JvmField internal val durationState = _duration
    @JvmField internal val aspectRatioState = _aspectRatio
    @JvmField internal val lockOrientationState = _orientationLocked
    /**
     * Recomputed on every read by summing the current clips, so it follows splits and removals
     * without extra bookkeeping.
     */
    internal val totalDuration: Long get() = getTotalDuration()

    companion object {
        @JvmStatic fun createClip(file: MediaFile, durMs: Long): TimelineClip {
            val contentUri = file.thumbnailPath?.takeIf { it.startsWith("content://") }
            return TimelineClip(UUID.randomUUID().toString(), file.path, file.name, 0L, if (durMs < 0) 0L else durMs, file.id, contentUri)
        }
    }

    /**
     * Both coroutines run in viewModelScope, so they are cancelled when the ViewModel is cleared.
     * The file load only happens for a non-empty fileId, while the library collection always
     * starts and keeps replacing _mediaFiles on every emission.
     */
    init {
        if (fileId.isNotEmpty()) {
            viewModelScope.launch {
                // A null result leaves _mediaFile null, and the let below then skips the metadata
                // loader.
                _mediaFile.value = mediaRepository.getMediaFileById(fileId)
                // The loader reads size, rotation and duration and puts the whole file on the timeline.
                _mediaFile.value?.let { VideoMetadataLoader(it, this@VideoEditorViewModel, null).invoke(this, null) }
            }
        }
        
        // Load all media files and watch for changes
        viewModelScope.launch {
            mediaRepository.getAllMediaFiles()
                .collect { mediaList ->
                    _mediaFiles.value = mediaList
                }
        }
    }
    
    /**
     * Drops the file from the appended list and every clip whose mediaFileId matches, including
     * clips of the opened file when the ids are equal. updateDuration then resets the playhead to
     * 0 and may shorten the trim end.
     */
    fun removeMedia(mediaFile: MediaFile) {
        _rotationMode.update { it.filterNot { m -> m.id == mediaFile.id } }
        _clips.update { it.filterNot { clip -> clip.mediaFileId == mediaFile.id } }
        updateDuration()
    }

    /**
     * Sets the duration to the sum of clip durations and always moves the playhead back to 0. The
     * trim end is lowered only when it exceeds a positive total; an empty timeline (total 0)
     * leaves it as it was. Example: a trim end of 5000 and clips totalling 3200 make the trim end
     * 3200.
     */
    fun updateDuration() {
        val total = getTotalDuration()
        _position.update { 0L }
        _duration.update { total }
        if (_trimEnd.value > total && total > 0) {
            _trimEnd.update { total }
        }
    }

    private fun getTotalDuration(): Long {
        return _clips.value.sumOf { it.durationMs }
    }

    /**
     * Finds the clip that contains the position by adding up clip lengths, and reports true only
     * if the position is at least 100 ms from both edges of that clip. Clips with zero or negative
     * duration are skipped. Example: with clips of 3000 and 2000 ms, position 3050 lands 50 ms
     * into the second clip, so the result is false; position 4000 is 1000 ms from each edge, so it
     * is true. A position past the end, or an empty list, gives false.
     */
    fun isPositionInClip(position: Long): Boolean {
        val currentClips = _clips.value
        if (currentClips.isEmpty()) return false
        
        var accumulated = 0L
        for (clip in currentClips) {
            val clipDuration = clip.durationMs
            if (clipDuration <= 0) continue
            
            if (position >= accumulated && position < accumulated + clipDuration) {
                val offsetInClip = position - accumulated
                val remainingInClip = clipDuration - offsetInClip
                return offsetInClip >= 100L && remainingInClip >= 100L
            }
            accumulated += clipDuration
        }
        return false
    }

    /**
     * Clears only the error and status flows; message, lastError and intent keep their values.
     */
    fun clearMessages() {
        _error.update { null }
        _status.update { null }
    }

    /**
     * Appends a new image overlay and selects it. Its end time is half of the opened file's
     * duration, not the timeline total, with a floor of one second. Example: a 1500 ms file gives
     * 750, which is raised to 1000. With no file loaded, 5000 is used, giving 2500. A null image
     * path becomes an empty string.
     */
    fun addImageOverlay(imagePath: String?, name: String) {
        val currentOverlays = _overlays.value.toMutableList()
        val mf = _mediaFile.value
        val totalDuration = mf?.duration ?: 5000L
        val overlayId = UUID.randomUUID().toString()

        currentOverlays.add(ImageOverlay(
            overlayId, imagePath.orEmpty(), name,
            0.5f, 0.5f, 1.0f, 0f,
            0L, maxOf(1000L, totalDuration / 2) // Half the duration, at least one second
        ))
        _overlays.update { currentOverlays }
        _selectedOverlayId.update { overlayId }
    }

    /**
     * Only a TextOverlay with the matching id changes; an image overlay with that id, or an
     * unknown id, leaves the list as it was.
     */
    fun updateOverlayText(id: String, text: String, size: Float, color: TextColorOption, hasBackground: Boolean) {
        _overlays.update { overlays ->
            overlays.map { layer ->
                if (layer.id == id && layer is TextOverlay) {
                    layer.copy(text = text, size = size, color = color, hasBackground = hasBackground)
                } else layer
            }
        }
    }

    /**
     * The start and end are stored as given, without clamping and without checking that start
     * comes before end.
     */
    fun setOverlayTiming(startTimeMs: Long, endTimeMs: Long, id: String) {
        _overlays.update { overlays ->
            overlays.map { layer ->
                if (layer.id == id) {
                    // The when has no else branch, so it covers exactly these two overlay types; a
                    // new Overlay subtype needs a branch here and in the scale, opacity and
                    // rotation setters.
                    when (layer) {
                        is TextOverlay -> layer.copy(startTimeMs = startTimeMs, endTimeMs = endTimeMs)
                        is ImageOverlay -> layer.copy(startTimeMs = startTimeMs, endTimeMs = endTimeMs)
                    }
                } else layer
            }
        }
    }

    fun setOverlayScale(overlayId: String?, scale: Float) {
        // Scale is kept between 0.1 and 5. Opacity and rotation use their own setters further down
        // and are stored without clamping.
        val clampedScale = scale.coerceIn(0.1f, 5f)
        _overlays.update { overlays ->
            overlays.map { layer ->
                if (layer.id == overlayId) {
                    when (layer) {
                        is TextOverlay -> layer.copy(scale = clampedScale)
                        is ImageOverlay -> layer.copy(scale = clampedScale)
                    }
                } else layer
            }
        }
    }

    /**
     * Clamps the start to 0..duration of the opened file, then clamps the end to the new
     * start..duration, so the end is never before the start. Example: with an 8000 ms file, (-200,
     * 9000) becomes (0, 8000) and (6000, 4000) becomes (6000, 6000). With no file loaded the upper
     * bound is Long.MAX_VALUE.
     */
    fun setTrimRange(start: Long, end: Long) {
        val mf = _mediaFile.value
        val maxDur = mf?.duration ?: Long.MAX_VALUE
        val clampedStart = start.coerceIn(0L, maxDur)
        _trimStart.update { clampedStart }
        val clampedEnd = end.coerceIn(_trimStart.value, maxDur)
        _trimEnd.update { clampedEnd }
    }

    /**
     * Does nothing when no file is loaded. The save runs in viewModelScope, so clearing the
     * ViewModel cancels it.
     */
    fun startSave(saveMode: SaveMode) {
        val mf = _mediaFile.value ?: return
        viewModelScope.launch {
            // The edit is rendered, then saved as a copy or over the original.
            saveImageSuspend(mf, saveMode)
        }
    }

    /**
     * COPY needs no access check and starts right away. For REPLACE, the code works out whether
     * the user must first grant write access to the original. When it must, it publishes a
     * PendingIntent on intent and does not start the save here. Otherwise it starts the save in
     * REPLACE mode.
     */
    fun saveVideo(saveMode: SaveMode) {
        if (saveMode == SaveMode.COPY) { startSave(saveMode); return }
        val originalFile = _mediaFile.value ?: return
        val contentUri = getContentUri(originalFile)
        val needsPermissionIntent: PendingIntent? = if (contentUri != null) {
            val pid = android.os.Process.myPid()
            val uid = android.os.Process.myUid()
            // Write access that was already granted to this process and uid means no request is
            // needed.
            val permissionStatus = application.checkUriPermission(contentUri, pid, uid, android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            if (permissionStatus == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                android.util.Log.d("VideoEditorViewModel", "Already have URI write permission for: $contentUri"); null
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android 10 and above, a file whose owner package is this app can be written
                // without asking. If the owner query fails, the code goes on as if the app were
                // not the owner.
                var ownedByApp = false
                try {
                    application.contentResolver.query(contentUri, arrayOf(MediaStore.MediaColumns.OWNER_PACKAGE_NAME), null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val colIdx = cursor.getColumnIndex(MediaStore.MediaColumns.OWNER_PACKAGE_NAME)
                            if (colIdx != -1 && cursor.getString(colIdx) == application.packageName) {
                                ownedByApp = true; android.util.Log.d("VideoEditorViewModel", "App is owner of media file: $contentUri")
                            }
                        }
                    }
                } catch (e: Exception) { android.util.Log.w("VideoEditorViewModel", "Failed to query owner package name: ${e.message}") }
                if (ownedByApp) null else when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                        // On Android 11 and above, MediaStore builds the system consent request
                        // for the URI. If building it throws, the result is null and the save goes
                        // ahead without a request.
                        try { android.util.Log.d("VideoEditorViewModel", "Creating write request for: $contentUri"); MediaStore.createWriteRequest(application.contentResolver, listOf(contentUri)) }
                        catch (e: Exception) { android.util.Log.e("VideoEditorViewModel", "Failed to create write request for URI $contentUri", e); null }
                    }
                    Build.VERSION.SDK_INT == Build.VERSION_CODES.Q -> {
                        // On Android 10 exactly, opening the file for read-write is a probe: if it
                        // succeeds, no request is needed, and a RecoverableSecurityException
                        // carries the PendingIntent that asks the user. Any other exception gives
                        // null.
                        try { application.contentResolver.openFileDescriptor(contentUri, "rw")?.close(); null }
                        catch (e: RecoverableSecurityException) { e.userAction.actionIntent }
                        catch (e: Exception) { null }
                    }
                    else -> null
                }
            } else { null }
        } else { null }

        if (needsPermissionIntent != null) {
            android.util.Log.d("VideoEditorViewModel", "Write permission needed before replacing original; exposing IntentSender")
            _intent.update { needsPermissionIntent }
        } else { startSave(SaveMode.REPLACE) }
    }

    /**
     * Tries three sources in order: a thumbnailPath that parses to a content URI, then a numeric
     * id appended to the external video collection, then a lookup by file path. Example: id "42"
     * with a non-content thumbnail gives the video collection URI ending in /42.
     */
    internal fun getContentUri(mediaFile: MediaFile): Uri? {
        mediaFile.thumbnailPath?.let { Uri.parse(it) }?.takeIf { it.scheme == "content" }?.let { return it }
        mediaFile.id.toLongOrNull()?.let { return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, it) }
        return mediaFile.path.findMediaStoreUri(application, true)
    }

    /**
     * Copies an already rendered outputFile to shared storage and returns whether it landed.
     * REPLACE tries up to three write methods on the original and then falls back to COPY; COPY
     * inserts a new MediaStore entry or, failing that, writes a file directly. On success the
     * repository is updated and synced, and status gets the id of the saved file. Any exception
     * that escapes the inner handlers returns false.
     */
    internal suspend fun exportVideo(
        outputFile: File,
        originalFile: MediaFile,
        saveMode: SaveMode,
        videoWidth: Int,
        videoHeight: Int,
        totalDuration: Long
    ): Boolean {
        try {
            val resolver = application.contentResolver
            if (saveMode == SaveMode.REPLACE) {
                val existingContentUri = getContentUri(originalFile)
                var wrote = false
                if (existingContentUri != null) {
                    android.util.Log.d("VideoEditorViewModel", "Replacing original video at URI: $existingContentUri")
                    // "wt" truncates the target before writing. A null stream counts as a failed
                    // write, not an error, so the read-write path below is still tried.
                    wrote = try {
                        resolver.openOutputStream(existingContentUri, "wt")?.use { out -> outputFile.inputStream().use { input -> input.copyTo(out); out.flush() }; true } ?: false
                    } catch (e: Exception) {
                        android.util.Log.w("VideoEditorViewModel", "Failed to write via ContentResolver (wt) to URI $existingContentUri: ${e.message}"); false
                    }
                    if (!wrote) {
                        try {
                            // Second attempt: a read-write descriptor that is truncated to 0 by
                            // hand before copying, then synced so the bytes reach storage before
                            // the scan below.
                            resolver.openFileDescriptor(existingContentUri, "rw")?.use { pfd ->
                                FileOutputStream(pfd.fileDescriptor).use { out ->
                                    out.channel.truncate(0)
                                    outputFile.inputStream().use { input -> input.copyTo(out); out.flush() }
                                    pfd.fileDescriptor.sync()
                                }
                                wrote = true
                            }
                        } catch (e: Exception) { android.util.Log.e("VideoEditorViewModel", "Failed to write via ContentResolver (rw) to URI $existingContentUri, trying fallback", e) }
                    }
                }
                val originalPath = originalFile.path
                // Last attempt: write the file path directly. This only works where the app can
                // write that path in the file system.
                if (!wrote) {
                    android.util.Log.d("VideoEditorViewModel", "Falling back to direct file writing for path: $originalPath")
                    try {
                        FileOutputStream(File(originalPath)).use { out ->
                            outputFile.inputStream().use { input -> input.copyTo(out); out.flush(); out.fd.sync() }
                        }
                        wrote = true
                    } catch (e: Exception) {
                        android.util.Log.e("VideoEditorViewModel", "Failed to write via direct file copying fallback", e)
                    }
                }
                // All three writes failed, so the edit is saved as a copy instead, and the user is
                // told through message. The recursive call uses COPY, which never recurses, so
                // there is at most one extra level. The message stays set even if the copy also
                // fails.
                if (!wrote) {
                    android.util.Log.w("VideoEditorViewModel", "Both MediaStore and direct file overwrite failed. Falling back to SaveMode.COPY so user edit is preserved!")
                    _message.value = "Could not overwrite original due to Android storage permissions. Saved as a copy instead."
                    return exportVideo(outputFile, originalFile, SaveMode.COPY, videoWidth, videoHeight, totalDuration)
                }
                // MediaStore's own size, date, dimensions and duration are updated so other apps
                // see the new values. A failure here is only logged and does not undo the write.
                if (existingContentUri != null) {
                    try {
                        val metadataValues = ContentValues().apply {
                            put("_size", outputFile.length())
                            put("date_modified", System.currentTimeMillis() / 1000)
                            put("width", videoWidth)
                            put("height", videoHeight)
                            put("duration", totalDuration)
                        }
                        resolver.update(existingContentUri, metadataValues, null, null)
                    } catch (e: Exception) {
                        android.util.Log.w("VideoEditorViewModel", "Failed to update MediaStore values directly", e)
                    }
                }
                // Waits at most 5 seconds for the media scanner callback. The outcome is ignored;
                // a timeout just continues.
                val scanDeferred = CompletableDeferred<Unit>()
                MediaScannerConnection.scanFile(application, arrayOf(originalPath), arrayOf("video/mp4")) { _, _ -> scanDeferred.complete(Unit) }
                withTimeoutOrNull(5000L) { scanDeferred.await() }
                // The stored record keeps the original id and path and takes the new size,
                // dimensions and duration, so the screen still refers to the same file after the
                // replace.
                val updatedFile = originalFile.copy(
                    size = outputFile.length(),
                    dateModified = System.currentTimeMillis(),
                    width = videoWidth,
                    height = videoHeight,
                    duration = totalDuration
                )
                mediaRepository.upsertMediaFile(updatedFile)
                mediaRepository.syncMediaFiles()
                _status.value = originalFile.id
                return true
            }

            // The new name drops the last extension and adds a timestamp, so repeated saves do not
            // collide. Example: "trip.mov" becomes "trip_edited_<millis>.mp4". A name with no dot
            // keeps its whole name as the base.
            val newName = "${originalFile.name.substringBeforeLast(".")}_edited_${System.currentTimeMillis()}.mp4"
            var insertedUri: Uri? = null
            var savedPath: String? = null
            var saved = false
            try {
                val sdkInt = Build.VERSION.SDK_INT
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, newName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                    // On Android 10 and above, the entry goes under a Movies subfolder and is
                    // marked pending, so other apps do not see it until the copy below finishes
                    // and the flag is cleared.
                    if (sdkInt >= Build.VERSION_CODES.Q) {
                        put("relative_path", "Movies/MediaOptimizer")
                        put("is_pending", 1)
                    }
                }
                val collection = if (sdkInt >= Build.VERSION_CODES.Q) {
                    MediaStore.Video.Media.getContentUri("external_primary")
                } else {
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                }
                // A null insert leaves saved false and goes straight to the direct-write fallback,
                // with no row to clean up.
                val newUri = resolver.insert(collection, values)
                if (newUri != null) {
                    insertedUri = newUri
                    // A null stream is turned into an exception so the catch below deletes the
                    // empty row that was just inserted.
                    val stream = resolver.openOutputStream(newUri)
                        ?: throw IllegalStateException("openOutputStream returned null for $newUri")
                    stream.use { out -> outputFile.inputStream().use { input -> input.copyTo(out); out.flush() } }
                    if (sdkInt >= Build.VERSION_CODES.Q) {
                        val pendingValues = ContentValues().apply { put("is_pending", 0) }
                        resolver.update(newUri, pendingValues, null, null)
                    }
                    // Reads the file system path of the new entry if MediaStore reports one. The
                    // result may be null, and then later steps rely on the URI alone.
                    savedPath = resolver.query(newUri, arrayOf("_data"), null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val colIdx = cursor.getColumnIndex("_data")
                            if (colIdx != -1) cursor.getString(colIdx) else null
                        } else null
                    }
                    saved = true
                }
            } catch (e: Exception) {
                android.util.Log.e("VideoEditorViewModel", "Failed to save copy via MediaStore, trying fallback to direct file write", e)
                // Removes the half-written MediaStore row so no empty entry is left behind. A
                // failed delete is ignored.
                insertedUri?.let { try { resolver.delete(it, null, null) } catch (_: Exception) {} }
                insertedUri = null
            }

            if (!saved) {
                try {
                    // Before Android 10, the copy goes next to the original unless the original is
                    // under an /Android/ directory. In every other case it goes into the public
                    // Movies subfolder, which is created if it is missing.
                    val parentDir = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !originalFile.path.contains("/Android/", ignoreCase = true)) {
                        File(originalFile.path).parentFile
                    } else {
                        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "MediaOptimizer").also { it.mkdirs() }
                    }
                    val target = File(parentDir, newName)
                    outputFile.inputStream().use { input ->
                        FileOutputStream(target).use { out -> input.copyTo(out); out.flush(); out.fd.sync() }
                    }
                    savedPath = target.absolutePath
                    saved = true
                } catch (e: Exception) {
                    android.util.Log.e("VideoEditorViewModel", "Failed fallback file copy", e)
                }
            }

            // Fails when neither method saved, or when neither a path nor a URI is known for the
            // saved file.
            if (!saved || (savedPath == null && insertedUri == null)) return false

            val scannedPath = savedPath
            // With a known path, the scanner's URI is preferred. If the scanner returns null or
            // takes longer than 5 seconds, the URI from the insert is used instead, which may also
            // be null after the fallback write.
            val finalContentUri: Uri? = if (scannedPath != null) {
                val scanDeferred = CompletableDeferred<Uri?>()
                MediaScannerConnection.scanFile(application, arrayOf(scannedPath), arrayOf("video/mp4")) { _, uri -> scanDeferred.complete(uri) }
                withTimeoutOrNull(5000L) { scanDeferred.await() } ?: insertedUri
            } else {
                insertedUri
            }

            // Without a path from MediaStore, the path is rebuilt from the public Movies folder
            // and the new name, matching where the entry was placed.
            val finalPath = scannedPath
                ?: (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).absolutePath + "/MediaOptimizer/" + newName)
            val savedFile = File(finalPath)
            // The id is the numeric last segment of the URI. If there is no URI or the segment is
            // not numeric, a random non-numeric id is used so it never matches a MediaStore row.
            val newId = finalContentUri?.let { uri ->
                try { ContentUris.parseId(uri).toString() } catch (_: Exception) { null }
            } ?: UUID.randomUUID().toString()
            val contentUriString = finalContentUri?.toString()

            // The record is written before the sync, then read back by id and then by path, so
            // status can carry the id the repository actually stored, or newId if neither lookup
            // finds it.
            upsertSavedFile(newId, savedFile, contentUriString, videoWidth, videoHeight, totalDuration)
            mediaRepository.syncMediaFiles()
            val savedMediaFile = mediaRepository.getMediaFileById(newId) ?: mediaRepository.getMediaFileByPath(finalPath)
            _status.value = savedMediaFile?.id ?: newId
            return true
        } catch (e: Exception) {
            android.util.Log.e("VideoEditorViewModel", "Failed to write temp file to storage", e)
            return false
        }
    }

    /** Splits the clip under the playhead in two; null when done, else the message to show. */
    fun splitAtPlayhead(positionMs: Long): String? {
        // The 100 ms edge margin from isPositionInClip also blocks splits that would leave a piece
        // shorter than that.
        if (!isPositionInClip(positionMs)) return "Move playhead away from clip edges to split"
        var start = 0L
        // Walks the clips with a running start time; only the clip with the playhead strictly
        // inside is split. The cut is in the source file's time: the clip's own source start plus
        // the offset. Example: clips of 3000 ms and 2000 ms, where the second covers source
        // 1000..3000, and a playhead of 4000 give offset 1000 in the second clip, so it becomes
        // source 1000..2000 and 2000..3000. Both halves get new ids.
        _clips.update { clips ->
            clips.flatMap { clip ->
                val offset = positionMs - start
                start += clip.durationMs
                if (offset > 0 && offset < clip.durationMs) {
                    val cut = clip.sourceStartMs + offset
                    listOf(clip.copy(id = UUID.randomUUID().toString(), sourceEndMs = cut), clip.copy(id = UUID.randomUUID().toString(), sourceStartMs = cut))
                } else listOf(clip)
            }
        }
        // Recomputes the duration and moves the playhead back to 0 after the split.
        updateDuration()
        return null
    }

    fun clearAppendedClips() = EditorActionLambda(this).invoke()

    fun addTextLayer() = EditorAddTextLambda(this).invoke()

    fun setOverlayOpacity(overlayId: String?, opacity: Float) {
        _overlays.update { overlays ->
            overlays.map { layer ->
                if (layer.id == overlayId) when (layer) { is TextOverlay -> layer.copy(opacity = opacity); is ImageOverlay -> layer.copy(opacity = opacity) } else layer
            }
        }
    }

    fun setAspectRatio(ratio: AspectRatio) { _exportFormat.value = ratio }
    fun setFitMode(mode: FitMode) { _scaleMode.value = mode }
    /**
     * Zoom stays between 1x and 3x.
     */
    fun setScale(scale: Float) { _zoom.value = scale.coerceIn(1f, 3f) }
    fun resetScale() = EditorZoomResetLambda(this).invoke()
    fun setOriginalAudioMuted(muted: Boolean) { _muted.value = muted }
    /**
     * Both volumes are clamped to 0..1, and the music range keeps its end at or after its start.
     * Example: (4000, 1000) stores 4000 for both.
     */
    fun setTrackVolume(volume: Float) { _trackVolume.value = volume.coerceIn(0f, 1f) }
    fun setMusicVolume(volume: Float) { _musicVolume.value = volume.coerceIn(0f, 1f) }
    fun setMusicRange(start: Long, end: Long) { _musicStart.value = start; _musicEnd.value = end.coerceAtLeast(start) }
    fun removeBackgroundMusic() = EditorTempFileCleanupLambda(this).invoke()

    /** A preset copies its values into the adjustments, which stay editable. */
    fun setColorMode(mode: ColorMode) {
        _orientation.value = mode
        _brightness.value = mode.brightness; _contrast.value = mode.contrast; _gamma.value = mode.gamma; _hue.value = mode.hue
        _warmth.value = -mode.hue / 20f
    }
    fun setBrightness(value: Float) { _brightness.value = value }
    fun setContrast(value: Float) { _contrast.value = value }
    fun setSaturation(value: Float) { _saturation.value = value }
    /** Warmth shifts the hue: +0.5 is the Warm preset's -10 degrees. */
    fun setWarmth(value: Float) { _warmth.value = value; _hue.value = -value * 20f }
    /**
     * A mode sets its percent without clamping, while a typed percent is held to 10..100.
     */
    fun setQualityMode(mode: QualityMode) { _qualityMode.value = mode; _quality.value = mode.percent }
    fun setQualityPercent(percent: Int) { _quality.value = percent.coerceIn(10, 100) }

    fun resolveContentUri(mediaFile: MediaFile): Uri? = getContentUri(mediaFile)

    fun setOverlayRotation(overlayId: String?, rotation: Float) {
        _overlays.update { overlays ->
            overlays.map { layer ->
                if (layer.id == overlayId) when (layer) { is TextOverlay -> layer.copy(rotation = rotation); is ImageOverlay -> layer.copy(rotation = rotation) } else layer
            }
        }
    }

    /**
     * Draws the overlay text, centered, onto a new PNG in the cache directory and returns that
     * file, or null on any failure. The text size is twice the overlay's size. The bitmap is at
     * least 100 by 40 px plus 32 px of padding on each axis. Example: text that measures 60 px
     * wide gives a 132 px wide bitmap. Each call writes a new file, because the name includes the
     * id and the current time.
     */
    internal fun renderTextOverlay(overlay: TextOverlay): File? {
        return try {
            val paint = Paint().apply {
                color = overlay.color.argb.toInt()
                textSize = overlay.size * 2f
                isAntiAlias = true
                style = Paint.Style.FILL
                textAlign = Paint.Align.CENTER
                setShadowLayer(4f, 2f, 2f, Color.BLACK)
            }
            val bitmapWidth = paint.measureText(overlay.text).coerceAtLeast(100f) + 32f
            val bitmapHeight = (paint.descent() - paint.ascent()).coerceAtLeast(40f) + 32f
            val bitmap = Bitmap.createBitmap(bitmapWidth.toInt(), bitmapHeight.toInt(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // The rounded background fills the whole bitmap, padding included.
            if (overlay.hasBackground) {
                val backgroundPaint = Paint().apply {
                    color = 0xAA000000.toInt()
                    style = Paint.Style.FILL
                    isAntiAlias = true
                }
                canvas.drawRoundRect(0f, 0f, bitmapWidth, bitmapHeight, 16f, 16f, backgroundPaint)
            }
            // Vertically center the text on its baseline
            canvas.drawText(overlay.text, bitmapWidth / 2f, bitmapHeight / 2f - (paint.descent() + paint.ascent()) / 2f, paint)
            val file = File(application.cacheDir, "text_overlay_${overlay.id}_${System.currentTimeMillis()}.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // The bitmap is recycled only after compress has written it to the file.
            bitmap.recycle()
            file
        } catch (e: Exception) {
            android.util.Log.e("VideoEditorViewModel", "Failed to compile text overlay", e)
            null
        }
    }

    /**
     * Stores a saved copy in the repository as an mp4, with the current time passed for both date
     * fields. The month key uses Locale.US so its digits do not depend on the device locale. The
     * folder key is the hash of the lowercased parent path, so the same folder gives the same key
     * whatever the letter case.
     */
    suspend fun upsertSavedFile(id: String, file: File, contentUri: String?, width: Int, height: Int, duration: Long) {
        val now = System.currentTimeMillis()
        val monthKey = SimpleDateFormat("yyyy-MM", Locale.US).format(Date(now))
        val folderHash = File(file.parent ?: "").absolutePath.lowercase().hashCode().toString()
        mediaRepository.upsertMediaFile(MediaFile(id, file.absolutePath, file.name, file.length(), "video/mp4", now, now, width, height, duration, folderHash, monthKey, contentUri, false))
    }

    /**
     * Deletes the copied background music file when the ViewModel is cleared; a failed delete is
     * ignored.
     */
    override fun onCleared() { _tempFilePath.value?.let { try { File(it).delete() } catch (_: Exception) {} } }

    @JvmField internal var activeRequests: Int = 0
    @JvmField internal var activeJobs: Int = 0
    @JvmField internal var pendingCount: Int = 0

}
