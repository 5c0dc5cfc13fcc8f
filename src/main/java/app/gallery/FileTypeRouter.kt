/*
 * Sends a media file to one of six open callbacks, passing only the file's id. Files that aren't
 * previewable go to the video or other handler. Previewable files are sorted into a RouteTarget
 * using the preview document type, the extension and the MIME type, and are then dispatched.
 * Because the class is itself a (MediaFile) -> Unit, it can be passed wherever a file handler
 * function is expected.
 */
package app.gallery

import app.model.DocumentType
import app.model.MediaFile

class FileTypeRouter(
    val onOpenPdf: (String) -> Unit,
    val onOpenExcel: (String) -> Unit,
    val onOpenPresentation: (String) -> Unit,
    val onOpenEditor: (String) -> Unit,
    val onOpenVideo: (String) -> Unit,
    val onOpenOther: (String) -> Unit
) : (MediaFile) -> Unit  {
    override fun invoke(file: MediaFile) {
        // The preview checks are skipped here, so createPreview is called only for previewable
        // files.
        if (!file.isPreviewable()) {
            if (file.isVideo()) onOpenVideo(file.id)
            else onOpenOther(file.id)
            return
        }
        val ext = file.extension.lowercase()
        // Parameters are dropped and the case is folded, so "Application/PDF; charset=x" becomes
        // "application/pdf".
        val mime = file.mimeType.lowercase().substringBefore(';').trim()

        val docType = file.createPreview()

        // PowerPoint detection by document type, extension or MIME type
        val isPptByType = docType == DocumentType.PPT
        val isPptByExtension = ext in DocumentType.PPT.extensions
        val isPptByMime =
            mime == "application/vnd.ms-powerpoint" ||
                    mime == "application/vnd.openxmlformats-officedocument.presentationml.presentation" ||
                    mime == "application/vnd.oasis.opendocument.presentation"

        // Any one of the three signals is enough to mark a file as a presentation.
        val isPpt = isPptByType || isPptByExtension || isPptByMime

        val isExcelMime = mime == "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" ||
                mime == "application/vnd.ms-excel.sheet.macroenabled.12"
        // Only xlsx and xlsm count, so an "xls" file goes to EDITOR unless a presentation signal
        // matches.
        val isExcelExt = ext == "xlsx" || ext == "xlsm"

        // The order decides ties: PDF is checked first, then Excel, then presentation. A file
        // whose type is PPT but whose extension is "xlsx" therefore routes to EXCEL.
        val target = when {
            docType == DocumentType.PDF -> RouteTarget.PDF
            isExcelExt || isExcelMime -> RouteTarget.EXCEL
            isPpt -> RouteTarget.PPT
            else -> RouteTarget.EDITOR
        }

        when (target) {
            RouteTarget.PDF -> onOpenPdf(file.id)
            RouteTarget.EXCEL -> onOpenExcel(file.id)
            RouteTarget.PPT -> onOpenPresentation(file.id)
            RouteTarget.EDITOR -> onOpenEditor(file.id)
        }
    }
}
