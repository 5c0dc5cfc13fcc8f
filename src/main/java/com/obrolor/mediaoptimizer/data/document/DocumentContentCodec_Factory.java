/*
 * Dagger factory with no dependencies: create hands out one shared factory, while get and
 * newInstance each construct a fresh DocumentContentCodec.
 */
package com.obrolor.mediaoptimizer.data.document;

import dagger.internal.Factory;

public final class DocumentContentCodec_Factory implements Factory<DocumentContentCodec> {
    @Override
    public DocumentContentCodec get() {
        return newInstance();
    }

    public static DocumentContentCodec_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The nested holder defers building the shared factory until create first touches it.
     */
    public static final class InstanceHolder {
        private static final DocumentContentCodec_Factory INSTANCE = new DocumentContentCodec_Factory();

        private InstanceHolder() {}
    }

    public static DocumentContentCodec newInstance() {
        return new DocumentContentCodec();
    }
}
