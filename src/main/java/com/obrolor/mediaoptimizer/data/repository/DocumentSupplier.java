/*
 * A no-argument Kotlin function that returns one of two DocumentRepositoryImpl directories, chosen
 * by the selector fixed at construction.
 */
package com.obrolor.mediaoptimizer.data.repository;

import kotlin.jvm.functions.Function0;

public final class DocumentSupplier implements Function0<Object> {

    public final int selector;

    public DocumentSupplier(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return DocumentRepositoryImpl.Companion.getPublicDocumentsDirectory();
            // Any selector other than 0, such as 1 or -1, lands here.
            default:
                return DocumentRepositoryImpl.Companion.getDocumentsDirectory();
        }
    }
}
