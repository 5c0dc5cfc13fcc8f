/*
 * Builds two int tables at class load, sized by the constant counts of Orientation and
 * CellAlignment. They map ordinals to case numbers starting at 1.
 */
package app.viewer;

import app.model.CellAlignment;
import app.model.Orientation;

// Ordinal lookup tables for switches over GridAxis and Mode.
public abstract class ViewerSwitchMap {
    public static final int[] $SwitchMap$viewer$GridAxis;

    public static final int[] $SwitchMap$viewer$Mode;

    static {
        // Ordinal 0 maps to 1 and ordinal 1 maps to 2. Any slot not written stays 0.
        int[] axisMapping = new int[Orientation.values().length];
        try {
            axisMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Orientation row = Orientation.ROW;
            axisMapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$viewer$GridAxis = axisMapping;
        // Ordinals 1, 2 and 3 map to themselves, and ordinal 0 maps to 4. A switch that reads
        // ordinal 0 therefore lands in case 4.
        int[] modeMapping = new int[CellAlignment.values().length];
        try {
            modeMapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CellAlignment auto = CellAlignment.AUTO;
            modeMapping[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            CellAlignment auto = CellAlignment.AUTO;
            modeMapping[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            CellAlignment auto = CellAlignment.AUTO;
            modeMapping[0] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$viewer$Mode = modeMapping;
    }
}
