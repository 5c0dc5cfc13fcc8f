/*
 * Builds static lookup arrays that turn enum ordinals into compact case numbers for switch
 * statements. The static initializer fills them once, when the class loads.
 */
package app.viewer;

import app.model.TextAlignment;
import app.model.ShapeType;

// Ordinal mappings used by switches over the slide model enums
public abstract class EnumSwitchMaps {
    /**
     * Indexed by TextAlignment ordinal: ordinal 1 gives 1, ordinal 2 gives 2, and every other
     * ordinal reads 0.
     */
    public static final int[] $SwitchMap$model$SlideOptionKind;

    static {
        // The array is sized from TextAlignment's constant count, so every ordinal is a valid
        // index.
        int[] optionKindMap = new int[TextAlignment.values().length];
        try {
            optionKindMap[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            optionKindMap[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$model$SlideOptionKind = optionKindMap;
        int[] styleKindMap = new int[ShapeType.values().length];
        try {
            styleKindMap[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            styleKindMap[3] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            styleKindMap[4] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
