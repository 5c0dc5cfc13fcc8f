/*
 * Turns nextInt2 ints into codes from 100000 to 999998; the shared source is picked once at class
 * load by Android SDK level.
 */
package app.random;

public abstract class RandomCodeGenerator {

    public static final RandomIntSource source;

    static {
        Integer num = android.os.Build.VERSION.SDK_INT;
        source = (num != null && num.intValue() < 34) ? new RandomSource() : new ThreadLocalRandomSource();
    }

    public RandomCodeGenerator() {}

    public RandomCodeGenerator(int i) {}

    public abstract int nextInt2();

    public int nextCode() {
        int value;
        int remainder;
        // rejection sampling keeps the six-digit code uniformly distributed
        do {
            value = nextInt2() >>> 1;
            remainder = value % 899999;
        } while (value - remainder + 899998 < 0);
        return 100000 + remainder;
    }

}
