/*
 * Loads the PDF preview result for a media file on the IO dispatcher, then publishes it into a
 * Compose produce-state scope.
 */
package app.media

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import app.model.MediaFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun produceState(
    file: MediaFile,
    context: Context,
    scope: ProduceStateScope<Result<PdfPreview>?>
) {
    scope.value = withContext(Dispatchers.IO) {
        loadPdfPreviewResult(context, file)
    }
}
