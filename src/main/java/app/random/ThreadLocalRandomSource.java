package app.random;

import java.util.concurrent.ThreadLocalRandom;

/** The random source on SDK 34 and later: the calling thread's {@link ThreadLocalRandom}. */
public final class ThreadLocalRandomSource extends RandomIntSource {
    @Override
    public java.util.Random random() {
        return ThreadLocalRandom.current();
    }
}
