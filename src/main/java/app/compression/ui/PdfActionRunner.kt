/*
 * Runs one of four screen actions chosen by the mode that the constructor sets: start a
 * replace-in-place compression, split the video timeline clip under the playhead, send a PDF to
 * the system print service, or print a presentation as formatted text. Each constructor stores its
 * arguments in the same seven untyped fields. invoke casts them back according to mode, so the
 * field a value lands in must match what that mode's branch reads. Printing failures are shown in
 * a snackbar instead of being thrown, and each branch returns Unit.
 */
package app.compression.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.print.PrintManager
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import com.obrolor.mediaoptimizer.data.document.DocumentRichTextHelper
import com.obrolor.mediaoptimizer.data.document.DocumentTextSpan
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.editor.SplitSnackbarCoroutine
import app.editor.TimelineClip
import app.editor.VideoEditorViewModel
import app.media.DocumentPrintPayload
import app.media.DocumentPrinter
import app.media.MediaFileHelper
import app.media.PdfPrintAdapter2
import app.model.CompressionCallback
import app.model.CompressionConfig
import app.model.DocumentType
import app.model.MediaFile
import app.model.PptPresentation
import app.viewer.PdfViewerUiState
import app.viewer.SnackbarMessageHandler

class PdfActionRunner : () -> Any? {
    /**
     * Selects the branch in invoke: 0 is compression, 1 is the clip split, 2 is the PDF print, and
     * any other value is the presentation print.
     */
    private var mode: Int
    private var owner: Any? = null
    private var payload: Any? = null
    private lateinit var extra: MutableState<*>
    private var stateRef: Any? = null
    private var stateHolder: Any? = null
    private var hostState: Any? = null

    /**
     * Builds the PDF print action (mode 2): the context goes to payload, the file to stateHolder,
     * the dialog flag to extra, the UI state to owner and the scope to stateRef.
     */
    constructor(context: Context, file: MediaFile, showPrintDialog: MutableState<Boolean>, uiState: State<PdfViewerUiState>, scope: CoroutineScope, snackbarHostState: SnackbarHostState) {
        mode = 2
        payload = context
        stateHolder = file
        extra = showPrintDialog
        owner = uiState
        stateRef = scope
        hostState = snackbarHostState
    }

    /**
     * Takes the mode explicitly, so each argument must be the type that the matching branch of
     * invoke casts it to. For example, first must be an ExoPlayer for mode 1 and a MediaFile for
     * the presentation branch.
     */
    constructor(first: Any?, second: Any?, third: Any?, state: MutableState<*>, fourth: Any?, snackbarHostState: SnackbarHostState, mode: Int) {
        this.mode = mode
        payload = first
        stateHolder = second
        owner = third
        extra = state
        stateRef = fourth
        hostState = snackbarHostState
    }

    /**
     * Builds the compression action (mode 0). Unlike in the other constructors, extra here
     * receives the config state and hostState receives the pending-files state.
     */
    constructor(files: List<MediaFile>, compressionViewModel: CompressionViewModel, selectedQuality: State<Int>, extraOptions: State<*>, compressionConfig: MutableState<CompressionConfig?>, pendingFiles: MutableState<List<MediaFile>?>) {
        mode = 0
        payload = files
        stateHolder = compressionViewModel
        owner = selectedQuality
        stateRef = extraOptions
        extra = compressionConfig
        hostState = pendingFiles
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val quality = (owner as State<Int>).value
                // The selected quality is the only input to the config; a selected quality of 70
                // yields CompressionConfig(70).
                val config = CompressionConfig(quality)
                (extra as MutableState<CompressionConfig>).value = config
                val files = payload as List<MediaFile>
                (hostState as MutableState<List<MediaFile>>).value = files
                val viewModel = stateHolder as CompressionViewModel
                // A non-null intent sends the flow to the permission request branch; null lets
                // compression start immediately.
                val intent = viewModel.compressionRepository.requestWritePermissionForFiles(files.map { File(it.path) })
                if (intent != null) {
                    // Scoped storage: the user has to grant write access before the originals are replaced
                    viewModel.pendingWriteRequest.value = intent
                } else {
                    // REPLACE runs the compression with the config just stored and overwrites the
                    // originals.
                    viewModel.compressFiles(files, config, CompressionCallback.REPLACE)
                }
                return Unit
            }
            1 -> {
                (payload as ExoPlayer).pause()
                (extra as MutableState<Boolean>).value = false
                // This is the playhead position on the whole timeline, not an offset within a
                // single clip.
                val positionState = stateRef as MutableLongState
                val positionMs = positionState.longValue
                val viewModel = stateHolder as VideoEditorViewModel
                // Records whether a clip was cut, so the snackbar can report failure even when
                // isPositionInClip passes but no clip range matches.
                var split = false
                if (viewModel.isPositionInClip(positionMs)) {
                    val clipsFlow = viewModel.clipsState
                    // The loop edits a mutable copy, so the flow is handed a new list rather than
                    // a changed old one.
                    val clips = clipsFlow.value.toMutableList()
                    var clipStartMs = 0L
                    for (index in 0 until clips.size) {
                        val clip: TimelineClip = clips[index]
                        val durationMs = clip.durationMs
                        // Clips lie end to end, and clipStartMs is their running total, so the
                        // matching clip is the one whose half-open range holds the position. With
                        // durations 4000 and 6000 and a position of 5000, the first range 0..4000
                        // misses and the second, 4000..10000, matches with an offset of 1000.
                        if (positionMs >= clipStartMs && positionMs < clipStartMs + durationMs) {
                            // Position inside the source media where the clip is cut in two
                            val splitPointMs = clip.sourceStartMs + (positionMs - clipStartMs)
                            // Both halves get fresh ids. The first half keeps the source start and
                            // ends at the split point; the second starts there and keeps every
                            // other field. With sourceStartMs 2000 and an offset of 1000, the
                            // split point is 3000.
                            val firstPart = clip.copy(id = UUID.randomUUID().toString(), sourceEndMs = splitPointMs)
                            val secondPart = clip.copy(id = UUID.randomUUID().toString(), sourceStartMs = splitPointMs)
                            clips[index] = firstPart
                            clips.add(index + 1, secondPart)
                            clipsFlow.value = clips
                            viewModel.updateDuration()
                            split = true
                            // The loop stops here because the list now holds one more element and
                            // only one clip can contain the position.
                            break
                        }
                        clipStartMs += durationMs
                    }
                }
                (owner as CoroutineScope).launch { SplitSnackbarCoroutine(split, hostState as SnackbarHostState, positionState).run() }
                return Unit
            }
            2 -> {
                (extra as MutableState<Boolean>).value = false
                // The page count is read from the UI state before printing and handed to the print
                // adapter.
                val pageCount = (owner as State<PdfViewerUiState>).value.pageCount
                val showMessage = SnackbarMessageHandler(stateRef as CoroutineScope, hostState as SnackbarHostState, 5)
                val context = payload as Context
                val file = stateHolder as MediaFile
                // The stream is opened only to confirm that the file can be read. A null stream
                // ends the action with a message.
                val stream = MediaFileHelper.openInputStreamForFile(context, file)
                if (stream == null) {
                    showMessage.invoke("Cannot locate PDF file on device")
                    return Unit
                }
                // The stream is closed at once, and a failing close is ignored so it does not stop
                // the print.
                try {
                    stream.close()
                } catch (e: Exception) {
                }
                // Printing needs an Activity context, so unwrap the given context if possible
                var activity: Activity? = null
                var current: Context = context
                // Walks the chain of base contexts until it finds an Activity or a context that
                // wraps nothing more. If no Activity is found, the original context is used.
                while (true) {
                    if (current is Activity) {
                        activity = current
                        break
                    }
                    if (current !is ContextWrapper) {
                        break
                    }
                    current = current.baseContext
                }
                val printContext: Context = activity ?: context
                val printManager = printContext.getSystemService(Context.PRINT_SERVICE) as? PrintManager
                if (printManager == null) {
                    showMessage.invoke("No print service available on this device")
                    return Unit
                }
                val documentName = MediaFileHelper.titleFromFileName(file.name)
                val jobName = "Gallery Opto - $documentName"
                // The job name and the adapter both use the title derived from the file name, and
                // the adapter also receives the page count.
                val adapter = PdfPrintAdapter2(printContext, file, documentName, pageCount)
                val attributes = DocumentPrinter.attributesFor()
                // The first attempt uses the attributes from DocumentPrinter. An
                // IllegalArgumentException from those leads to one retry with the default
                // attributes, and a failure of that retry is only reported.
                try {
                    printManager.print(jobName, adapter, attributes)
                } catch (e: IllegalArgumentException) {
                    try {
                        printManager.print(jobName, adapter, DocumentPrinter.defaultAttributes())
                    } catch (e2: ActivityNotFoundException) {
                        showMessage.invoke("No print app installed on this device")
                    } catch (e2: Exception) {
                        showMessage.invoke("Unable to start printing: " + (e2.message ?: "No print service available"))
                    }
                } catch (e: ActivityNotFoundException) {
                    // ActivityNotFoundException is caught before the generic Exception so that the
                    // user sees the more specific message.
                    showMessage.invoke("No print app installed on this device")
                } catch (e: Exception) {
                    showMessage.invoke("Unable to start printing: " + (e.message ?: "No print service available"))
                }
                return Unit
            }
            else -> {
                (extra as MutableState<Boolean>).value = false
                // In this branch the whole deck is flattened into one text with style spans and
                // then printed.
                val documentTitle = (payload as MediaFile).name
                val presentation = stateHolder as PptPresentation
                val spans = ArrayList<DocumentTextSpan>()
                val builder = StringBuilder()
                // For each slide the builder appends a header, an optional title, the body or a
                // placeholder, and optional notes.
                presentation.slides.forEachIndexed { index, slide ->
                    if (index > 0) {
                        // A form feed goes before every slide except the first, so slides are
                        // separated but the text does not start with one.
                        builder.append('\u000C')
                    }
                    val header = "Slide ${slide.slideNumber}"
                    val headerStart = builder.length
                    builder.append(header)
                    // Span offsets come from builder.length before and after each append, so they
                    // index the final text directly. The header and title spans pass true as the
                    // flag, and the notes span sets italic.
                    spans.add(DocumentTextSpan(headerStart, builder.length, true))
                    builder.append("\n")
                    val title = slide.title
                    if (!title.isBlank()) {
                        val titleStart = builder.length
                        builder.append(title.trim())
                        spans.add(DocumentTextSpan(titleStart, builder.length, true))
                        builder.append("\n\n")
                    }
                    // The placeholder is added only when the title and body are both blank; a
                    // title alone keeps the slide from being marked empty.
                    val body = slide.body
                    if (!body.isBlank()) {
                        builder.append(body.trim())
                        builder.append('\n')
                    } else if (title.isBlank()) {
                        builder.append("(Empty slide)\n")
                    }
                    val notes = slide.notes
                    if (!notes.isBlank()) {
                        builder.append("\nNotes:\n")
                        val notesStart = builder.length
                        builder.append(notes.trim())
                        // Notes end without a newline, so the next slide's form feed or the final
                        // trim follows them directly.
                        spans.add(DocumentTextSpan(notesStart, builder.length, italic = true))
                    }
                }
                // Trimming drops trailing newlines. For example, a lone slide 1 titled Intro with
                // no body or notes builds Slide 1, a newline, Intro and two newlines, then trims
                // to length 13 with spans 0..7 and 8..13.
                val text = builder.toString().trimEnd()
                val title = DocumentPrinter.displayName(documentTitle)
                // Spans are normalized against the trimmed length because the trim can shorten the
                // text after the spans were recorded.
                val normalizedSpans = DocumentRichTextHelper.normalizeSpans(spans, text.length)
                val printPayload = DocumentPrintPayload(title, text, normalizedSpans, false, DocumentType.PPT)
                // Here the print context comes from owner, and errors go to a snackbar handler in
                // the scope held by stateRef.
                DocumentPrinter.print(
                    owner as Context,
                    printPayload,
                    onError = SnackbarMessageHandler(stateRef as CoroutineScope, hostState as SnackbarHostState, 8)
                )
                return Unit
            }
        }
    }
}
