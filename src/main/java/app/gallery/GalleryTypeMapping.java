/*
 * Class initialisation builds, once, a table mapping each DocumentType ordinal to a case number
 * from 1 to 6 in the order PDF, WORD, EXCEL, PPT, TXT, OTHER. A switch over DocumentType looks up
 * the ordinal here and branches on the stored number.
 */
package app.gallery;

import app.model.DocumentType;

// Ordinal lookup tables for switches; only the DocumentType table is kept in the field.
public abstract class GalleryTypeMapping {
    public static final int[] $SwitchMap$app$gallery$FileOperation;

    static {
        int[] fileOperationMap = new int[FileOperation.values().length];
        try {
            fileOperationMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            FileOperation copy = FileOperation.COPY;
            fileOperationMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        // The array is sized from DocumentType.values(), so every ordinal has a slot; a constant
        // given no number reads 0, which matches none of the numbered cases.
        int[] documentTypeMap = new int[DocumentType.values().length];
        // If a named constant is absent when the class initialises, NoSuchFieldError leaves that
        // slot at 0 and the remaining entries are still filled.
        try {
            documentTypeMap[DocumentType.PDF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            documentTypeMap[DocumentType.WORD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            documentTypeMap[DocumentType.EXCEL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            documentTypeMap[DocumentType.PPT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            documentTypeMap[DocumentType.TXT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            documentTypeMap[DocumentType.OTHER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // The published field holds the DocumentType table.
        $SwitchMap$app$gallery$FileOperation = documentTypeMap;
    }
}
