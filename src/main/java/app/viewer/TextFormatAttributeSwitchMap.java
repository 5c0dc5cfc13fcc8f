/*
 * Builds, once when the class loads, a table from TextFormatAttribute ordinal to case number: BOLD
 * maps to 1, ITALIC to 2, UNDERLINE to 3, and any other constant to 0.
 */
package app.viewer;

import com.obrolor.mediaoptimizer.data.document.TextFormatAttribute;

// Maps TextFormatAttribute ordinals to the case numbers used by switches over it.
public abstract class TextFormatAttributeSwitchMap {
    public static final int[] $SwitchMap$com$obrolor$mediaoptimizer$data$document$TextFormatAttribute;

    static {
        // Sized from values(), so every ordinal has a slot, including constants with no case.
        int[] mapping = new int[TextFormatAttribute.values().length];
        // A constant missing at run time raises NoSuchFieldError. That error is swallowed, so the
        // constant's slot stays 0 and the remaining entries are still filled.
        try {
            mapping[TextFormatAttribute.BOLD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TextFormatAttribute.ITALIC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TextFormatAttribute.UNDERLINE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$obrolor$mediaoptimizer$data$document$TextFormatAttribute = mapping;
    }
}
