/*
 * Dependency-free Dagger factory: create returns one lazily built shared factory, and get or
 * newInstance make a new PptDeckCodec on each call.
 */
package com.obrolor.mediaoptimizer.data.document;

import dagger.internal.Factory;

public final class PptDeckCodec_Factory implements Factory<PptDeckCodec> {
    @Override
    public PptDeckCodec get() {
        return newInstance();
    }

    public static PptDeckCodec_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder is loaded only on the first create call.
     */
    public static final class InstanceHolder {
        private static final PptDeckCodec_Factory INSTANCE = new PptDeckCodec_Factory();

        private InstanceHolder() {}
    }

    public static PptDeckCodec newInstance() {
        return new PptDeckCodec();
    }
}
