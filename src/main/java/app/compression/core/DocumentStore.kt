/*
 * Declares the document operations: listing documents by priority, folder or month, creating,
 * deleting and syncing them, reading and saving text with its spans, and loading and saving
 * workbooks and presentations. Most members wrap their outcome in Result, so a failure arrives as
 * a value for the caller to check. getAllDocumentsByPriority and getDocumentById return plain
 * values, and the latter is nullable.
 */
package app.compression.core

import app.model.DocumentFormat
import app.model.ExcelWorkbook
import app.model.MediaFile
import app.model.PptPresentation

import com.obrolor.mediaoptimizer.data.document.DecodedDocumentContent
import com.obrolor.mediaoptimizer.data.document.DocumentTextSpan

import kotlinx.coroutines.flow.Flow

interface DocumentStore {
    /**
     * Its Result holds a Long, whereas the saveDocumentContent overloads return the saved
     * MediaFile; savePptPresentationLocal is the other save that returns a Long.
     */
    suspend fun autoSaveDocumentContent(file: MediaFile, editedText: String, spans: List<DocumentTextSpan>): Result<Long>
    suspend fun clearLocalAutoSave(file: MediaFile): Result<Unit>
    suspend fun clearPptLocalEdits(file: MediaFile): Result<Unit>
    suspend fun createDocument(name: String, format: DocumentFormat): Result<MediaFile>
    /**
     * Takes whole MediaFile objects, despite the parameter name ids.
     */
    suspend fun deleteDocuments(ids: List<MediaFile>): Result<Unit>
    suspend fun getAllDocumentsByPriority(): List<MediaFile>
    /**
     * Looks a document up by its String id; callers must handle a null result.
     */
    suspend fun getDocumentById(id: String): MediaFile?
    /**
     * These two return Flow directly and do not suspend, unlike the other members.
     */
    fun getDocumentsByFolder(folder: String): Flow<List<MediaFile>>
    fun getDocumentsByMonth(): Flow<List<MediaFile>>
    suspend fun loadExcelWorkbook(file: MediaFile): Result<ExcelWorkbook>
    suspend fun loadPptPresentation(file: MediaFile): Result<PptPresentation>
    suspend fun readDocumentContent(file: MediaFile): Result<DecodedDocumentContent>
    /**
     * The saveDocumentContent overloads differ by the extra List, as
     * autoSaveDocumentContent also takes.
     */
    suspend fun saveDocumentContent(file: MediaFile, editedText: String): Result<MediaFile>
    suspend fun saveDocumentContent(file: MediaFile, editedText: String, spans: List<DocumentTextSpan>): Result<MediaFile>
    suspend fun saveExcelWorkbook(file: MediaFile, workbook: ExcelWorkbook): Result<MediaFile>
    /**
     * Presentations have separate local and to-file saves, and clearPptLocalEdits exists
     * alongside them.
     */
    suspend fun savePptPresentationLocal(file: MediaFile, presentation: PptPresentation): Result<Long>
    suspend fun savePptPresentationToFile(file: MediaFile, presentation: PptPresentation): Result<MediaFile>
    suspend fun syncDocuments(): Result<Unit>
}
