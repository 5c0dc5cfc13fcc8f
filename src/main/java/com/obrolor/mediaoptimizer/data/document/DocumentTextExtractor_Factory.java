/*
 * Dagger factory that builds a DocumentTextExtractor from a Context and a ContentResolver, asking
 * both providers again on each get.
 */
package com.obrolor.mediaoptimizer.data.document;

import dagger.internal.Factory;

import android.content.ContentResolver;
import android.content.Context;

import javax.inject.Provider;

public final class DocumentTextExtractor_Factory implements Factory<DocumentTextExtractor> {
    private final Provider<ContentResolver> contentResolverProvider;

    private final Provider<Context> contextProvider;

    /**
     * The argument order is context then resolver here and in create and newInstance, even though
     * the resolver field is declared first.
     */
    public DocumentTextExtractor_Factory(Provider<Context> contextProvider,
                                         Provider<ContentResolver> contentResolverProvider) {
        this.contextProvider = contextProvider;
        this.contentResolverProvider = contentResolverProvider;
    }

    @Override
    public DocumentTextExtractor get() {
        return newInstance(contextProvider.get(), contentResolverProvider.get());
    }

    public static DocumentTextExtractor_Factory create(Provider<Context> contextProvider,
                                                       Provider<ContentResolver> contentResolverProvider) {
        return new DocumentTextExtractor_Factory(contextProvider, contentResolverProvider);
    }

    /**
     * Direct construction path used by get, taking values that are already resolved.
     */
    public static DocumentTextExtractor newInstance(Context context, ContentResolver contentResolver) {
        return new DocumentTextExtractor(context, contentResolver);
    }
}
