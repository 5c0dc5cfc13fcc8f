package com.obrolor.mediaoptimizer.data.repository;

import fn.NullaryFunction;

public final class DocumentSupplier implements NullaryFunction {

    public final int selector;

    public DocumentSupplier(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Selector 0 yields the public documents directory. Every other value, negatives included,
        // falls back to getDocumentsDirectory().
        switch (selector) {
            case 0:
                return DocumentRepositoryImpl.getPublicDocumentsDirectory();
            default:
                return DocumentRepositoryImpl.getDocumentsDirectory();
        }
    }
}
