/*
 * Lookup tables that turn enum ordinals into small case numbers for switch statements over
 * DocumentType. Each array is sized to its enum and filled once in the static initializer. Slots
 * left unset stay 0, which a switch sends to its default branch. Each assignment has its own try,
 * so a constant missing at run time leaves only that slot at 0.
 */
package app.viewer;

import app.model.DocumentType;

public abstract class DocumentTypeSwitchMap {
    /**
     * WORD maps to 1, EXCEL to 2, PPT to 3 and TXT to 4. Any other type reads 0.
     */
    public static final int[] $SwitchMap$app$model$DocumentType;
    /* A second when over DocumentType: EXCEL maps to 1, PPT to 2, and any other type to 0. */
    public static final int[] $SwitchMap$app$model$DocumentType$1;

    static {
        int[] documentTypeMap = new int[DocumentType.values().length];
        try {
            documentTypeMap[DocumentType.WORD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            documentTypeMap[DocumentType.EXCEL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            documentTypeMap[DocumentType.PPT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            documentTypeMap[DocumentType.TXT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$DocumentType = documentTypeMap;
        // This table, sized to SaveStatus, is filled by fixed positions rather than ordinals, so
        // each slot holds its index plus one: slot 0 holds 1 and slot 4 holds 5.
        int[] processingStateMap = new int[SaveStatus.values().length];
        try {
            processingStateMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SaveStatus idle = SaveStatus.IDLE;
            processingStateMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SaveStatus idle = SaveStatus.IDLE;
            processingStateMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SaveStatus idle = SaveStatus.IDLE;
            processingStateMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            SaveStatus idle = SaveStatus.IDLE;
            processingStateMap[4] = 5;
        } catch (NoSuchFieldError e) {}
        // Same sizing rule as above, but only EXCEL and PPT get entries.
        int[] mapping = new int[DocumentType.values().length];
        try {
            mapping[DocumentType.EXCEL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DocumentType.PPT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$DocumentType$1 = mapping;
    }
}
