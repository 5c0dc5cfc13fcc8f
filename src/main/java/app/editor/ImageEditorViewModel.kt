/*
 * Loads one image by the saved-state file id, holds it with its pending edits as state flows, and
 * turns them into a saved image. The bitmap is decoded on the IO dispatcher and published as both
 * the original and the preview; crops replace only the preview. Rotation, flips, colour sliders,
 * the named filter and the doodle paths are kept apart and only baked in by applyEdits: geometry
 * first, then one colour matrix, then the strokes. saveToMediaStore writes a JPEG, falling back to
 * a plain file, and registerSavedImage records it in the repository. Bitmaps are recycled as they
 * are replaced, and the original is kept until onCleared.
 */
package app.editor

import android.app.Application
import android.content.ContentUris
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.media.ExifInterface
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import app.compression.core.MediaRepository
import app.model.MediaFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ImageEditorViewModel(
    savedStateHandle: SavedStateHandle,
    val mediaRepository: MediaRepository,
    private val application: Application
) : AndroidViewModel(application) {

    /**
     * Read from saved state under the key "fileId"; when it is absent or empty, the init block
     * loads nothing and every state keeps its default.
     */
    val fileId: String = savedStateHandle["fileId"] ?: ""

    private val _mediaFile = MutableStateFlow<MediaFile?>(null)
    @JvmField val mediaFileState = _mediaFile

    /**
     * The decoded image as loaded; crops never change it, and cropPreviewBitmap and onCleared
     * compare against it by reference to decide what may be recycled.
     */
    private val _originalBitmap = MutableStateFlow<Bitmap?>(null)
    @JvmField val originalBitmapState = _originalBitmap
    /**
     * Starts as the same instance as the original and is replaced by each successful crop.
     */
    internal val _previewBitmap = MutableStateFlow<Bitmap?>(null)
    @JvmField val previewBitmapState = _previewBitmap
    val previewBitmap: StateFlow<Bitmap?> = _previewBitmap.asStateFlow()

    /**
     * True only while the init coroutine is fetching and decoding the file.
     */
    private val _isLoadingState = MutableStateFlow(false)
    @JvmField val isLoadingState = _isLoadingState

    internal val _isSavingState = MutableStateFlow(false)
    val isSavingState: StateFlow<Boolean> = _isSavingState.asStateFlow()

    /**
     * Cleared together with the dialog flag by dismissSaveDialog.
     */
    private val _savedImageState = MutableStateFlow<SavedImage?>(null)
    val savedImageState: StateFlow<SavedImage?> = _savedImageState.asStateFlow()

    internal val _showSaveDialogState = MutableStateFlow(false)
    internal val _savedPath = MutableStateFlow<String?>(null)
    val savedPathState: StateFlow<String?> = _savedPath.asStateFlow()
    val showSaveDialogState: StateFlow<Boolean> = _showSaveDialogState.asStateFlow()

    /**
     * Degrees; rotateClockwise steps it by 90 modulo 360, so from 0 it cycles 90, 180, 270, 0.
     */
    private val _rotationState = MutableStateFlow(0f)
    @JvmField val rotationState = _rotationState

    private val _flipHorizontalState = MutableStateFlow(false)
    @JvmField val flipHorizontalState = _flipHorizontalState

    private val _flipVerticalState = MutableStateFlow(false)
    @JvmField val flipVerticalState = _flipVerticalState

    /**
     * 0 means no shift; editColorMatrix adds value × 255 to each colour channel.
     */
    private val _brightnessState = MutableStateFlow(0f)
    @JvmField val brightnessState = _brightnessState

    /**
     * 1 leaves channels unscaled; editColorMatrix multiplies each colour channel by it.
     */
    private val _contrastState = MutableStateFlow(1f)
    @JvmField val contrastState = _contrastState

    /**
     * 1 keeps colours as they are and 0 makes them grey, as passed to ColorMatrix.setSaturation.
     */
    private val _saturationState = MutableStateFlow(1f)
    @JvmField val saturationState = _saturationState

    /**
     * Matched against fixed names in editColorMatrix; "None" or any name not listed there adds no
     * filter matrix.
     */
    private val _selectedFilterState = MutableStateFlow("None")
    val selectedFilterState: StateFlow<String> = _selectedFilterState.asStateFlow()
    @JvmField val filterState = _selectedFilterState

    /**
     * Strokes in the order they were started; drawEdits draws them in list order, so later strokes
     * cover earlier ones.
     */
    private val _pathsState = MutableStateFlow<List<DrawPath>>(emptyList())
    val pathsState: StateFlow<List<DrawPath>> = _pathsState.asStateFlow()
    @JvmField val strokesState = _pathsState
    val paths: MutableStateFlow<List<DrawPath>> get() = _pathsState

    private val _currentColorState = MutableStateFlow(Color.Red)
    val currentColorState: StateFlow<Color> = _currentColorState.asStateFlow()

    /**
     * Measured against a 500px-wide reference, so the default 8 draws 32px wide on a 2000px-wide
     * image.
     */
    private val _currentStrokeWidthState = MutableStateFlow(8f)
    val currentStrokeWidthState: StateFlow<Float> = _currentStrokeWidthState.asStateFlow()

    init {
        if (fileId.isNotEmpty()) {
            viewModelScope.launch {
                _isLoadingState.value = true
                // When no file matches the id, the bitmap states stay null and loading still ends.
                val file = mediaRepository.getMediaFileById(fileId)
                _mediaFile.value = file
                if (file != null) {
                    // Decoding runs on the IO dispatcher, and only the result is posted back to
                    // the flows.
                    val loaded = withContext(Dispatchers.IO) {
                        BitmapDecodeTask(file.path, this@ImageEditorViewModel, null).invoke(this, null) as Bitmap?
                    }
                    // Original and preview get the same instance here, which is why later
                    // recycling compares references first.
                    _originalBitmap.value = loaded
                    _previewBitmap.value = loaded
                }
                _isLoadingState.value = false
            }
        }
    }

    /** Crops the preview bitmap to the given normalized area; returns whether a new preview was set. */
    suspend fun cropPreviewBitmap(normalizedArea: Rect): Boolean {
        // With nothing loaded there is nothing to crop, so the call returns false without any
        // work.
        val src = _previewBitmap.value ?: return false

        val newBitmap = withContext(Dispatchers.Default) {
            // Empty or inverted areas are rejected before any pixel maths.
            if (normalizedArea.left >= normalizedArea.right || normalizedArea.top >= normalizedArea.bottom) {
                return@withContext null
            }

            // Normalised edges are scaled and truncated, e.g. left 0.25 and right 0.75 on a
            // 1000px-wide preview give pixels 250 to 750, a width of 500.
            val pixelLeft = (normalizedArea.left * src.width).toInt()
            val pixelTop = (normalizedArea.top * src.height).toInt()
            val pixelRight = (normalizedArea.right * src.width).toInt()
            val pixelBottom = (normalizedArea.bottom * src.height).toInt()

            val width = pixelRight - pixelLeft
            val height = pixelBottom - pixelTop

            // Truncation can shrink a tiny but valid area to zero pixels, which also yields no
            // crop.
            if (width <= 0 || height <= 0) return@withContext null

            // When the area covers the whole immutable source, Android may return src itself,
            // which the identity check below allows for.
            Bitmap.createBitmap(src, pixelLeft, pixelTop, width, height)
        }
        if (newBitmap != null) {
            // The original bitmap is still referenced, so only intermediate previews are recycled
            if (src != _originalBitmap.value && newBitmap != src) {
                src.recycle()
            }
            // Later crops work on this preview, so successive crops compound and each area is
            // relative to the current preview.
            _previewBitmap.value = newBitmap
            return true
        }
        return false
    }

    /** Applies the EXIF orientation stored in the file at [path] to [bitmap]. */
    fun correctExifOrientation(path: String, bitmap: Bitmap): Bitmap {
        try {
            // A missing orientation tag reads as ORIENTATION_NORMAL, which leaves the matrix at
            // identity.
            val orientation = ExifInterface(path).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            val matrix = Matrix()
            // Flip cases put a scale on the matrix and give 0 degrees; rotation cases give only
            // degrees; any other value, such as transpose or transverse, gives no change.
            val degrees = when (orientation) {
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                    matrix.postScale(-1f, 1f)
                    0f
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                    matrix.postScale(1f, -1f)
                    0f
                }
                ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                else -> 0f
            }
            if (degrees != 0f) {
                matrix.postRotate(degrees)
            }
            // With an identity matrix no copy is made and the same bitmap comes back.
            if (!matrix.isIdentity) {
                val corrected = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                // The input is recycled once a distinct corrected copy exists, so callers must use
                // only the returned bitmap.
                if (corrected != bitmap) {
                    bitmap.recycle()
                }
                return corrected
            }
        } catch (e: Exception) {
            // Any failure in reading EXIF or transforming leaves the input bitmap to be returned
            // as it was.
            Log.e("ImageEditorViewModel", "Error correcting exif orientation", e)
        }
        return bitmap
    }

    /** Stores the saved image as a media file entry in the repository. */
    suspend fun registerSavedImage(savedImage: SavedImage, isPng: Boolean, width: Int, height: Int) {
        val now = System.currentTimeMillis()
        // Month key in year-dash-month form, formatted in the US locale so the digits do not
        // depend on the device language.
        val monthKey = SimpleDateFormat("yyyy-MM", Locale.US).format(Date(now))
        val parentPath = savedImage.file.parent ?: ""
        // The folder id is the hash of the lower-cased absolute parent path, so paths that differ
        // only in letter case share one id.
        val folderId = File(parentPath).absolutePath.lowercase(Locale.ROOT).hashCode().toString()
        // Only an id that parses as a Long yields a content URI; any other id leaves it null.
        val contentUri = savedImage.fileId.toLongOrNull()?.let {
            ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it).toString()
        }
        val file = savedImage.file
        // Arguments are positional; the MIME type follows isPng and both timestamps are the same
        // moment.
        val mediaFile = MediaFile(
            savedImage.fileId,
            file.absolutePath,
            file.name,
            file.length(),
            if (isPng) "image/png" else "image/jpeg",
            now,
            now,
            width,
            height,
            null,
            folderId,
            monthKey,
            contentUri,
            false
        )
        mediaRepository.upsertMediaFile(mediaFile)
    }

    /**
     * Does nothing without a crop area, a media file or a preview; the crop runs in viewModelScope
     * and its Boolean result is dropped.
     */
    fun applyCrop(normalizedCropArea: Rect?) {
        if (normalizedCropArea == null) return
        if (_mediaFile.value == null || _previewBitmap.value == null) return

        viewModelScope.launch {
            cropPreviewBitmap(normalizedCropArea)
        }
    }

    fun dismissSaveDialog() {
        _savedImageState.value = null
        _showSaveDialogState.value = false
    }

    /**
     * Bakes the pending geometry, colour and stroke edits into a new bitmap; source itself is
     * never recycled here.
     */
    internal fun applyEdits(source: Bitmap): Bitmap {

        var currentBitmap = source

        // The post calls put the flips before the rotation; createBitmap then shifts the result
        // back into bounds, so 1000×500 rotated by 90 becomes 500×1000.
        val matrix = Matrix()
        if (_flipHorizontalState.value) {
            matrix.postScale(-1f, 1f)
        }
        if (_flipVerticalState.value) {
            matrix.postScale(1f, -1f)
        }
        if (_rotationState.value != 0f) {
            matrix.postRotate(_rotationState.value)
        }

        // With an identity matrix and an immutable source, this can return source itself rather
        // than a copy.
        currentBitmap = Bitmap.createBitmap(
            currentBitmap,
            0,
            0,
            currentBitmap.width,
            currentBitmap.height,
            matrix,
            true
        )

        // Canvas drawing in drawEdits needs a mutable bitmap; an intermediate immutable copy is
        // recycled, but source never is, because drawEdits recycles whatever it receives.
        if (!currentBitmap.isMutable) {
            val mutable = currentBitmap.copy(Bitmap.Config.ARGB_8888, true)
            if (mutable != currentBitmap && currentBitmap != source) {
                currentBitmap.recycle()
            }
            currentBitmap = mutable
        }
        return drawEdits(currentBitmap, editColorMatrix())
    }

    /** The colour adjustments and the filter as one matrix, as the save and the preview apply them. */
    internal fun editColorMatrix(): ColorMatrix {
        val colorMatrix = ColorMatrix()

        // Saturation comes first; every later part is post-concatenated, so it acts on already
        // desaturated colours.
        colorMatrix.setSaturation(_saturationState.value)

        // Contrast scales each color channel, brightness shifts it by up to 255
        val scale = _contrastState.value
        // With brightness 0.2 and contrast 1.5, a channel of 100 becomes 1.5 × 100 + 51 = 201;
        // results outside 0 to 255 are clamped when drawn.
        val translate = _brightnessState.value * 255f
        val adjustMatrix = ColorMatrix(
            floatArrayOf(
                scale, 0f, 0f, 0f, translate,
                0f, scale, 0f, 0f, translate,
                0f, 0f, scale, 0f, translate,
                0f, 0f, 0f, 1f, 0f
            )
        )
        colorMatrix.postConcat(adjustMatrix)

        // The filter is applied last, after brightness and contrast; an unmatched name returns the
        // matrix without it.
        when (_selectedFilterState.value) {
            "Grayscale" -> {
                val grayscale = ColorMatrix()
                grayscale.setSaturation(0f)
                colorMatrix.postConcat(grayscale)
            }

            "Sepia" -> {
                val sepia = ColorMatrix(
                    floatArrayOf(
                        0.393f,
                        0.769f,
                        0.189f,
                        0f,
                        0f,
                        0.349f,
                        0.686f,
                        0.168f,
                        0f,
                        0f,
                        0.272f,
                        0.534f,
                        0.131f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f
                    )
                )
                colorMatrix.postConcat(sepia)
            }

            "Invert" -> {
                // Each colour channel becomes 255 minus itself, e.g. 200 becomes 55, while alpha
                // is kept.
                val invert = ColorMatrix(
                    floatArrayOf(
                        -1f,
                        0f,
                        0f,
                        0f,
                        255f,
                        0f,
                        -1f,
                        0f,
                        0f,
                        255f,
                        0f,
                        0f,
                        -1f,
                        0f,
                        255f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f
                    )
                )
                colorMatrix.postConcat(invert)
            }

            "Vintage" -> {
                val vintage = ColorMatrix(
                    floatArrayOf(
                        0.9f,
                        0.5f,
                        0.1f,
                        0f,
                        0f,
                        0.3f,
                        0.8f,
                        0.1f,
                        0f,
                        0f,
                        0.2f,
                        0.3f,
                        0.5f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f
                    )
                )
                colorMatrix.postConcat(vintage)
            }

            "Warm" -> {
                // Red is scaled up and blue down, e.g. a red of 200 becomes 240 and a blue of 200
                // becomes 160.
                val warm = ColorMatrix(
                    floatArrayOf(
                        1.2f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0.8f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f
                    )
                )
                colorMatrix.postConcat(warm)
            }

            "Cool" -> {
                val cool = ColorMatrix(
                    floatArrayOf(
                        0.8f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1.2f,
                        0f,
                        0f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f
                    )
                )
                colorMatrix.postConcat(cool)
            }

            "High Contrast" -> {
                // A channel of 100 becomes 1.4 × 100 − 50 = 90, and one of 200 becomes 230.
                val highContrast = ColorMatrix(
                    floatArrayOf(
                        1.4f,
                        0f,
                        0f,
                        0f,
                        -50f,
                        0f,
                        1.4f,
                        0f,
                        0f,
                        -50f,
                        0f,
                        0f,
                        1.4f,
                        0f,
                        -50f,
                        0f,
                        0f,
                        0f,
                        1f,
                        0f
                    )
                )
                colorMatrix.postConcat(highContrast)
            }
        }
        return colorMatrix
    }

    /** Draws [source] through [colorMatrix] onto a new bitmap, then the doodle paths on it. */
    private fun drawEdits(source: Bitmap, colorMatrix: ColorMatrix): Bitmap {
        var currentBitmap = source

        val paint = Paint().apply {
            isAntiAlias = true
            colorFilter = ColorMatrixColorFilter(colorMatrix)
        }

        // A fresh ARGB_8888 bitmap of the same size receives the colour-filtered draw, so the
        // colour matrix is baked into its pixels.
        val filteredBitmap = Bitmap.createBitmap(
            currentBitmap.width,
            currentBitmap.height,
            Bitmap.Config.ARGB_8888
        )
        val originalCanvas = Canvas(filteredBitmap)
        originalCanvas.drawBitmap(currentBitmap, 0f, 0f, paint)
        // The input is recycled right after drawing, so callers must not use it again.
        currentBitmap.recycle()
        currentBitmap = filteredBitmap

        val pathsList = _pathsState.value
        if (pathsList.isNotEmpty()) {
            val canvas = Canvas(currentBitmap)
            pathsList.forEach { path ->
                val drawPaint = Paint().apply {
                    color = path.color.toArgb()
                    style = Paint.Style.STROKE

                    // Stroke widths are relative to a 500px wide reference
                    strokeWidth = (path.strokeWidth / 500f) * currentBitmap.width
                    strokeCap = Paint.Cap.ROUND
                    strokeJoin = Paint.Join.ROUND
                    isAntiAlias = true
                }
                val androidPath = Path()
                // Points are stored normalised, e.g. (0.5, 0.25) on an 800×600 bitmap maps to
                // (400, 150); a path with no points is skipped.
                if (path.points.isNotEmpty()) {
                    val first = path.points.first()
                    androidPath.moveTo(first.x * currentBitmap.width, first.y * currentBitmap.height)
                    for (i in 1 until path.points.size) {
                        val p = path.points[i]
                        androidPath.lineTo(
                            p.x * currentBitmap.width,
                            p.y * currentBitmap.height
                        )
                    }
                    canvas.drawPath(androidPath, drawPaint)
                }
            }
        }

        return currentBitmap
    }

    /**
     * Writes a JPEG at quality 95 through MediaStore; if the insert returns null or writing
     * throws, it falls back to a file under Pictures, and it returns null only when both fail.
     */
    internal fun saveToMediaStore(finalBitmap: Bitmap, originalFile: MediaFile): SavedImage? {
        val contentResolver = application.contentResolver
        val compressFormat = Bitmap.CompressFormat.JPEG
        val extension = "jpg"

        // With no dot the whole name is kept; "IMG.png" becomes IMG_edited_ plus the current
        // milliseconds plus ".jpg".
        val nameWithoutExt = originalFile.name.substringBeforeLast(".")
        val newName = "${nameWithoutExt}_edited_${System.currentTimeMillis()}.$extension"

        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, newName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // From Android Q the entry goes to Pictures/MediaOptimizer and is marked pending, so
            // other apps do not see it until the bytes are written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/MediaOptimizer"
                )
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
        }

        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        if (uri != null) {
            try {
                contentResolver.openOutputStream(uri)?.use { out ->
                    finalBitmap.compress(compressFormat, 95, out)
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Clearing first means the update sends only IS_PENDING = 0, which publishes
                    // the finished entry.
                    values.clear()
                    values.put(MediaStore.Images.Media.IS_PENDING, 0)
                    contentResolver.update(uri, values, null, null)
                }

                // The new id is the numeric last segment of the inserted URI.
                val newId = ContentUris.parseId(uri).toString()
                // The DATA column gives the file path of the new entry when the provider has one.
                contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
                    ?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val path = cursor.getString(
                                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                            )
                            return SavedImage(newId, File(path))
                        }
                    }
                // No file path available from the provider: fall back to the URI path
                return SavedImage(newId, File(uri.path ?: newName))
            } catch (e: Exception) {
                Log.e("ImageEditorViewModel", "Failed to write bitmap to MediaStore URI", e)
                // A failed write deletes the half-made entry; errors from the delete are ignored,
                // and control falls through to the file fallback.
                runCatching { contentResolver.delete(uri, null, null) }
            }
        }

        // Reached both when the insert returned null and after a failed MediaStore write.
        return try {
            val picturesDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val targetDir = File(picturesDir, "MediaOptimizer")
            if (!targetDir.exists()) {
                // The result of mkdirs is not checked; if the folder is missing, opening the
                // stream throws and the catch returns null.
                targetDir.mkdirs()
            }
            val targetFile = File(targetDir, newName)
            FileOutputStream(targetFile).use { out ->
                finalBitmap.compress(compressFormat, 95, out)
            }
            // This id is a hash of the absolute path, not a MediaStore id.
            SavedImage(targetFile.absolutePath.hashCode().toString(), targetFile)
        } catch (e: Exception) {
            Log.e("ImageEditorViewModel", "Failed fallback file saving", e)
            null
        }
    }

    fun selectFilter(name: String) {
        _selectedFilterState.value = name
    }

    fun setBrightness(value: Float) {
        _brightnessState.value = value
    }

    fun setContrast(value: Float) {
        _contrastState.value = value
    }

    fun setSaturation(value: Float) {
        _saturationState.value = value
    }

    /** Turns the image a quarter turn clockwise. */
    fun rotateClockwise() {
        // The modulo wraps the angle, e.g. 270 + 90 = 360 becomes 0.
        _rotationState.value = (_rotationState.value + 90f) % 360f
    }

    fun flipHorizontal() {
        _flipHorizontalState.value = !_flipHorizontalState.value
    }

    fun flipVertical() {
        _flipVerticalState.value = !_flipVerticalState.value
    }

    fun setBrushColor(color: Color) {
        _currentColorState.value = color
    }

    fun setBrushSize(width: Float) {
        _currentStrokeWidthState.value = width
    }

    /** Starts a doodle stroke at [point], normalised to 0..1, with the current brush. */
    fun startStroke(point: androidx.compose.ui.geometry.Offset) {
        // A new list is built rather than changed in place, so the StateFlow sees a different
        // value and emits.
        _pathsState.value = _pathsState.value + DrawPath(listOf(point), _currentColorState.value, _currentStrokeWidthState.value, false)
    }

    /** Saves the edits, with [cropRect] applied first when given, as a new image. */
    fun saveEdits(cropRect: Rect?) {
        // Without a loaded media file nothing happens; the work runs in viewModelScope, so
        // clearing the view model cancels it.
        val file = _mediaFile.value ?: return
        viewModelScope.launch { loadThumbnail(cropRect, file) }
    }

    /** Saves [bitmap] with the edits applied; returns the new media file id. */
    internal suspend fun savePreviewAsNewPhoto(bitmap: Bitmap, sourceFile: MediaFile): String? =
        saveEditedImage(this, bitmap, sourceFile)

    override fun onCleared() {
        // The preview is recycled only when it is a distinct instance, since before any crop it is
        // the original itself; the original is recycled in every case.
        if (_originalBitmap.value != _previewBitmap.value) {
            _previewBitmap.value?.recycle()
        }
        _originalBitmap.value?.recycle()
    }
}
