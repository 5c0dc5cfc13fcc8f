package app.compression.core;

import app.model.DocumentOptions;
import app.model.ExcelWorkbook;
import app.model.MediaFile;
import app.model.PptPresentation;

import kotlin.coroutines.Continuation;

import java.util.List;

import l2.Flow;

public interface DocumentStore {
    Object autoSaveDocumentContent_BWLJW6A(MediaFile file, String str, List list, Continuation continuation);
    Object clearLocalAutoSave_gIAlu_s(MediaFile file, Continuation continuation);
    Object clearPptLocalEdits_gIAlu_s(MediaFile file, Continuation continuation);
    Object createDocument_0E7RQCE(String str, DocumentOptions options, Continuation continuation);
    Object deleteDocuments_gIAlu_s(List ids, Continuation continuation);
    Object getAllDocumentsByPriority(Continuation continuation);
    Object getDocumentById(String id, Continuation continuation);
    /**
     * These two return Flow directly and take no continuation, unlike the other members.
     */
    Flow getDocumentsByFolder(String folder);
    Flow getDocumentsByMonth();
    Object loadExcelWorkbook_gIAlu_s(MediaFile file, Continuation continuation);
    Object loadPptPresentation_gIAlu_s(MediaFile file, Continuation continuation);
    Object readDocumentContent_gIAlu_s(MediaFile file, Continuation continuation);
    /**
     * The saveDocumentContent overloads differ by the extra List, as
     * autoSaveDocumentContent_BWLJW6A also takes.
     */
    Object saveDocumentContent_0E7RQCE(MediaFile file, String obj, Continuation continuation);
    Object saveDocumentContent_BWLJW6A(MediaFile file, String str, List list, Continuation continuation);
    Object saveExcelWorkbook_0E7RQCE(MediaFile file, ExcelWorkbook workbook, Continuation continuation);
    /**
     * Presentations have separate local and to-file saves, and clearPptLocalEdits_gIAlu_s exists
     * alongside them.
     */
    Object savePptPresentationLocal_0E7RQCE(MediaFile file, PptPresentation presentation, Continuation continuation);
    Object savePptPresentationToFile_0E7RQCE(MediaFile file, PptPresentation presentation, Continuation continuation);
    Object syncDocuments_IoAF18A(Continuation continuation);
}
