/*
 * Subclasses supply a Random, and the final nextInt2 draws one nextInt from it.
 */
package app.random;

public abstract class RandomIntSource extends RandomCodeGenerator {

    public RandomIntSource() {
        super(0);
    }

    public abstract java.util.Random random();

    @Override
    public final int nextInt2() {
        return random().nextInt();
    }
}
