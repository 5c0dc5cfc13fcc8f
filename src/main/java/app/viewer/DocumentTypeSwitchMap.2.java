package app.viewer;

import app.model.DocumentType;

/* Maps DocumentType ordinals to switch case labels. */
public abstract class DocumentTypeSwitchMap {
    public static final int[] $SwitchMap$app$model$DocumentType;

    static {
        // Sized by the enum's current length and indexed by ordinal. Unlisted types stay 0, which
        // reaches the default branch.
        int[] mapping = new int[DocumentType.values().length];
        // The NoSuchFieldError guard keeps class loading working if a constant is missing at run
        // time.
        try {
            mapping[DocumentType.EXCEL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Example: EXCEL maps to 1, PPT to 2, and any other type to 0.
            mapping[DocumentType.PPT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$DocumentType = mapping;
    }
}
