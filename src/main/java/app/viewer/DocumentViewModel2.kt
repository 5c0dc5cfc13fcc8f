/*
 * Holds a PDF viewer's UI state together with the native resources that render its pages.
 * uiStateFlow carries the state and is exposed read-only, while fileDescriptor, pdfRenderer,
 * currentPath and a bitmap cache hold the open document; closeResources releases them, and
 * onCleared calls it. openDescriptor finds a readable source, and openRenderer runs LoadPdfAction
 * and then bumps pageRenderVersion. loadPdfPage renders pages on the IO dispatcher, and
 * loadDocument passes copyPdfToDownloads to SavePdfToDownloads to save a public copy.
 */
package app.viewer

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.provider.MediaStore
import app.media.MediaFileHelper
import java.io.IOException
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compression.core.DocumentStore
import app.model.MediaFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import java.io.File

class DocumentViewModel2(
    internal val documentRepository: DocumentStore,
    internal val application: Application,
) : ViewModel() {

    @JvmField val uiStateFlow = MutableStateFlow(
        PdfViewerUiState(true, null, 0, 0, 1.0f, false, null, null, null, false),
    )
    val readonlyUiState: StateFlow<PdfViewerUiState> = uiStateFlow.asStateFlow()

    internal val eventChannel = Mutex()
    
    /**
     * The page cache is built with capacity 6 and is emptied entirely by closeResources.
     */
    internal val pageCache = BitmapLruCache(6)
    internal var fileDescriptor: ParcelFileDescriptor? = null
    internal var pdfRenderer: PdfRenderer? = null
    internal var currentPath: String? = null

    /**
     * The cache is cleared first so no bitmap outlives its document, and the renderer is closed
     * before the descriptor it reads from. Close failures are swallowed and both fields end up
     * null, so a second call does nothing harmful.
     */
    internal fun closeResources() {
        pageCache.evictAll()
        try {
            pdfRenderer?.close()
        } catch (e: Exception) {}
        pdfRenderer = null
        
        try {
            fileDescriptor?.close()
        } catch (e: Exception) {}
        fileDescriptor = null
    }

    override fun onCleared() {
        closeResources()
    }

    /**
     * Tries the plain path first, opened read-only. Only when the path is blank, missing,
     * unreadable or fails to open does it fall back to thumbnailPath. Returns null when both
     * routes fail, so callers must handle a missing source.
     */
    internal fun openDescriptor(mediaFile: MediaFile): ParcelFileDescriptor? {
        val path = mediaFile.path
        if (!path.isBlank()) {
            val file = File(path)
            if (file.exists() && file.canRead()) {
                try {
                    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
                } catch (e: Exception) {
                    // fall back to the content URI
                }
            }
        }
        
        val privateUri = mediaFile.thumbnailPath
        if (!privateUri.isNullOrBlank() && privateUri.startsWith("content://")) {
            try {
                return application.contentResolver.openFileDescriptor(Uri.parse(privateUri), "r")
            } catch (e: Exception) {
                // failed to open
            }
        }
        return null
    }

    /** Opens [documentId]'s PDF unless it is already open. */
    fun setSheetCoroutine(documentId: String) = SetSheetCoroutine(this, documentId)

    /** Opens the renderer on [file]; pages asked for before then render again. */
    internal suspend fun openRenderer(file: MediaFile) {
        // The version is bumped only after LoadPdfAction returns; if the load throws,
        // pageRenderVersion stays unchanged.
        LoadPdfAction(this, file)()
        uiStateFlow.update { it.copy(pageRenderVersion = it.pageRenderVersion + 1) }
    }

    /** Renders page [pageIndex] of the open document, or null while none is open. */
    suspend fun loadPdfPage(path: String, pageIndex: Int, renderVersion: Int, filePath: String): Bitmap? =
        withContext(Dispatchers.IO) { PdfPageLoader(this@DocumentViewModel2, pageIndex, PAGE_WIDTH_PX)(this) }

    /** Keeps the current page within the document. */
    fun clampPdfPageIndex(index: Int) {
        // With pageCount 10, index 12 becomes 9 and index -1 becomes 0. With pageCount 0 the state
        // is left as it is, because coerceIn(0, -1) would throw.
        uiStateFlow.update { if (it.pageCount > 0) it.copy(currentPage = index.coerceIn(0, it.pageCount - 1)) else it }
    }

    fun loadDocument(file: MediaFile) {
        val ioDispatcher = Dispatchers.IO
        val loader: suspend (Context, MediaFile) -> String = ::copyPdfToDownloads
        
        val stateFlow = uiStateFlow
        
        // Returns without launching while isDownloading is set, so a second request made during a
        // save starts nothing.
        if (stateFlow.value.isDownloading) return
        
        viewModelScope.launch { SavePdfToDownloads(this@DocumentViewModel2, ioDispatcher, loader, file) }
    }
}

/** Copies the PDF into the public Downloads collection; returns the saved file's name. */
private suspend fun copyPdfToDownloads(context: Context, file: MediaFile): String {
    // Fails before any Downloads row is created when no input stream can be opened for the file.
    val input = MediaFileHelper.openInputStreamForFile(context, file) ?: throw IOException("Cannot locate PDF file on device")
    val resolver = context.contentResolver
    val values = ContentValues().apply {
        put(MediaStore.Downloads.DISPLAY_NAME, file.name)
        put(MediaStore.Downloads.MIME_TYPE, "application/pdf")
        // IS_PENDING set to 1 hides the new entry from other apps until the flag is cleared after
        // the copy.
        put(MediaStore.Downloads.IS_PENDING, 1)
    }
    // A failed insert closes the input here, because the use block below, which would otherwise
    // close it, is never reached.
    val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values) ?: run { input.close(); throw IOException("Failed to create the Downloads entry") }
    try {
        // A failure in either stream, or a null from openOutputStream, lands in the catch, which
        // deletes the partly written row and rethrows.
        input.use { source -> resolver.openOutputStream(uri)?.use { source.copyTo(it) } ?: throw IOException("Failed to write to Downloads") }
    } catch (e: Exception) {
        resolver.delete(uri, null, null)
        throw e
    }
    // Clearing IS_PENDING makes the finished file visible; the returned value is the requested
    // display name.
    resolver.update(uri, ContentValues().apply { put(MediaStore.Downloads.IS_PENDING, 0) }, null, null)
    return file.name
}

/**
 * Pixel width passed to PdfPageLoader for every page render.
 */
private const val PAGE_WIDTH_PX = 1200

/** The PDF viewer's view model under the name its screen uses. */
typealias ViewerViewModel = DocumentViewModel2
