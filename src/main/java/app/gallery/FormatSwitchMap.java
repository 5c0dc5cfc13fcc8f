/*
 * Builds, when the class loads, the table that turns a DocumentFormat ordinal into a switch case
 * number.
 */
package app.gallery;

import app.model.DocumentFormat;

/** Maps {@link DocumentFormat} ordinals to the case numbers used by switches over it. */
public abstract class FormatSwitchMap {
    public static final int[] $SwitchMap$app$gallery$DocumentFormat;

    static {
        // The array is sized from values(), so any slot past the four written here stays 0 and
        // matches no case.
        int[] map = new int[DocumentFormat.values().length];
        // Each entry has its own try, so a NoSuchFieldError skips only that entry and leaves its
        // slot at 0.
        try {
            DocumentFormat format = DocumentFormat.PDF;
            map[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            DocumentFormat format = DocumentFormat.PDF;
            map[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            DocumentFormat format = DocumentFormat.PDF;
            map[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            DocumentFormat format = DocumentFormat.PDF;
            map[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$gallery$DocumentFormat = map;
    }
}
