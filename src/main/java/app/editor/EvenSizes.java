package app.editor;

public final class EvenSizes {
    // Raises the value to at least 2 and rounds it down to an even number
    public static final int roundToEven(int value) {
        // Examples: 7 gives 6, 1 gives 2, and -5 gives 2.
        return ((value < 2 ? 2 : value) / 2) * 2;
    }
}
