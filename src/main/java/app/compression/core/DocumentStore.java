package app.compression.core;

import app.model.DocumentOptions;
import app.model.ExcelWorkbook;
import app.model.MediaFile;
import app.model.PptPresentation;

import P1.d_2;

import java.util.List;

import l2.i_2;

public interface DocumentStore {
    Object autoSaveDocumentContent_BWLJW6A(MediaFile file, String str, List list, d_2 continuation);
    Object clearLocalAutoSave_gIAlu_s(MediaFile file, d_2 continuation);
    Object clearPptLocalEdits_gIAlu_s(MediaFile file, d_2 continuation);
    Object createDocument_0E7RQCE(String str, DocumentOptions options, d_2 continuation);
    Object deleteDocuments_gIAlu_s(List ids, d_2 continuation);
    Object getAllDocumentsByPriority(d_2 continuation);
    Object getDocumentById(String id, d_2 continuation);
    /**
     * These two return i_2 directly and take no continuation, unlike the other members.
     */
    i_2 getDocumentsByFolder(String folder);
    i_2 getDocumentsByMonth();
    Object loadExcelWorkbook_gIAlu_s(MediaFile file, d_2 continuation);
    Object loadPptPresentation_gIAlu_s(MediaFile file, d_2 continuation);
    Object readDocumentContent_gIAlu_s(MediaFile file, d_2 continuation);
    /**
     * The saveDocumentContent overloads differ by the extra List, as
     * autoSaveDocumentContent_BWLJW6A also takes.
     */
    Object saveDocumentContent_0E7RQCE(MediaFile file, String obj, d_2 continuation);
    Object saveDocumentContent_BWLJW6A(MediaFile file, String str, List list, d_2 continuation);
    Object saveExcelWorkbook_0E7RQCE(MediaFile file, ExcelWorkbook workbook, d_2 continuation);
    /**
     * Presentations have separate local and to-file saves, and clearPptLocalEdits_gIAlu_s exists
     * alongside them.
     */
    Object savePptPresentationLocal_0E7RQCE(MediaFile file, PptPresentation presentation, d_2 continuation);
    Object savePptPresentationToFile_0E7RQCE(MediaFile file, PptPresentation presentation, d_2 continuation);
    Object syncDocuments_IoAF18A(d_2 continuation);
}
