/*
 * Delegates nextInt2 to the shared static source chosen by SDK level, and overrides nextCode to
 * throw.
 */
package app.random;

import java.io.Serializable;

public final class SerializableRandom extends RandomCodeGenerator implements Serializable {

    @Override
    public final int nextInt2() {
        return source.nextInt2();
    }

    @Override
    public final int nextCode() {
        throw null;
    }
}
