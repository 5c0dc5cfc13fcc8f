/*
 * Loads a PDF for viewing and reports the result through the view model's uiStateFlow, replacing
 * whatever descriptor and renderer were open before. All work runs under the eventChannel lock,
 * starting with closeResources. A renderer is kept only if it has at least one page. Every failure
 * path sets isLoading to false with an error message.
 */
package app.viewer

import android.graphics.pdf.PdfRenderer
import android.util.Log
import app.model.MediaFile
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

internal class LoadPdfAction(
    private val viewModel: DocumentViewModel2,
    private val source: MediaFile,
) {
    suspend operator fun invoke() {
        // Holding the mutex for the whole load means two invocations cannot interleave their
        // closing and opening of resources.
        viewModel.eventChannel.withLock {
            viewModel.closeResources()
            val flow = viewModel.uiStateFlow

            try {
                val descriptor = viewModel.openDescriptor(source)
                if (descriptor == null) {
                    flow.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = "Cannot locate this PDF file on device.",
                        )
                    }
                    return@withLock
                }

                viewModel.fileDescriptor = descriptor
                val renderer = PdfRenderer(descriptor)

                if (renderer.pageCount <= 0) {
                    // This renderer is closed directly because it has not yet been stored on the
                    // view model.
                    renderer.close()
                    viewModel.closeResources()
                    flow.update { it.copy(isLoading = false, errorMessage = "This PDF contains no readable pages.") }
                    return@withLock
                }

                viewModel.pdfRenderer = renderer
                flow.update {
                    it.copy(isLoading = false, pageCount = renderer.pageCount, currentPage = 0, errorMessage = null)
                }
            } catch (e: SecurityException) {
                Log.w("PdfViewerViewModel", "Password-protected PDF: ${source.name}", e)
                viewModel.closeResources()
                flow.update {
                    it.copy(
                        isLoading = false,
                        isPasswordProtected = true,
                        errorMessage = "This PDF is password-protected and cannot be viewed internally.",
                    )
                }
            } catch (t: Throwable) {
                Log.w("PdfViewerViewModel", "Failed opening PDF: ${source.name}", t)
                viewModel.closeResources()
                flow.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = "Unable to open PDF. The file may be corrupted or unsupported.",
                    )
                }
            }
        }
    }
}
