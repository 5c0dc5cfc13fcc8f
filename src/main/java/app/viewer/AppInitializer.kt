/*
 * Forwards the context, options and store to DocumentPrinter.prepareImages, adding the IO
 * dispatcher, the device SDK level and a new PdfExportAction; the trailing Int is ignored.
 */
package app.viewer

import android.content.Context
import android.os.Build
import app.media.DocumentPrintPayload
import app.media.DocumentPrinter
import app.media.PaperSize
import app.media.PdfExportAction
import kotlinx.coroutines.Dispatchers

internal suspend fun AppInitializer(
    context: Context,
    options: DocumentPrintPayload,
    store: PaperSize,
    @Suppress("UNUSED_PARAMETER") ignored: Int,
) = DocumentPrinter.prepareImages(
    context,
    options,
    store,
    Dispatchers.IO,
    Build.VERSION.SDK_INT,
    PdfExportAction(),
)
