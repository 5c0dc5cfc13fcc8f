/*
 * Dagger factory that holds one provider per DocumentSearchManager dependency and, on each get,
 * pulls a value from every provider and passes them to newInstance. Whether those values are new
 * or shared is decided by the providers, not here. create is the static entry point for wiring,
 * and newInstance lets callers build the manager directly from ready instances.
 */
package com.obrolor.mediaoptimizer.data.document;

import dagger.internal.Factory;

import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentContextDao;
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentDao;
import com.obrolor.mediaoptimizer.data.local.preferences.DocumentCachePreferences;

import app.compression.core.DocumentStore;

import javax.inject.Provider;

public final class DocumentSearchManager_Factory implements Factory<DocumentSearchManager> {
    private final Provider<DocumentDao> documentDaoProvider;

    private final Provider<DocumentContextDao> documentContextDaoProvider;

    private final Provider<DocumentTextExtractor> textExtractorProvider;

    private final Provider<DocumentCachePreferences> cachePreferencesProvider;

    /**
     * Supplies the DocumentStore passed as the manager's first constructor argument, even though
     * it is declared last.
     */
    private final Provider<DocumentStore> documentRepositoryProvider;

    /**
     * Parameters run store, dao, context dao, extractor, preferences, matching newInstance and the
     * manager's constructor; the different field order has no effect.
     */
    public DocumentSearchManager_Factory(Provider<DocumentStore> documentRepositoryProvider,
                                         Provider<DocumentDao> documentDaoProvider,
                                         Provider<DocumentContextDao> documentContextDaoProvider,
                                         Provider<DocumentTextExtractor> textExtractorProvider,
                                         Provider<DocumentCachePreferences> cachePreferencesProvider) {
        this.documentRepositoryProvider = documentRepositoryProvider;
        this.documentDaoProvider = documentDaoProvider;
        this.documentContextDaoProvider = documentContextDaoProvider;
        this.textExtractorProvider = textExtractorProvider;
        this.cachePreferencesProvider = cachePreferencesProvider;
    }

    @Override
    public DocumentSearchManager get() {
        // Every provider is queried on every call, so two get calls may share or differ in
        // dependencies depending on each provider's scope.
        return newInstance(documentRepositoryProvider.get(), documentDaoProvider.get(), documentContextDaoProvider.get(), textExtractorProvider.get(), cachePreferencesProvider.get());
    }

    public static DocumentSearchManager_Factory create(
            Provider<DocumentStore> documentRepositoryProvider,
            Provider<DocumentDao> documentDaoProvider,
            Provider<DocumentContextDao> documentContextDaoProvider,
            Provider<DocumentTextExtractor> textExtractorProvider,
            Provider<DocumentCachePreferences> cachePreferencesProvider) {
        return new DocumentSearchManager_Factory(documentRepositoryProvider, documentDaoProvider, documentContextDaoProvider, textExtractorProvider, cachePreferencesProvider);
    }

    /**
     * Skips providers entirely and hands the arguments to the constructor in the same order.
     */
    public static DocumentSearchManager newInstance(DocumentStore repository,
                                                    DocumentDao dao,
                                                    DocumentContextDao contextDao,
                                                    DocumentTextExtractor extractor,
                                                    DocumentCachePreferences preferences) {
        return new DocumentSearchManager(repository, dao, contextDao, extractor, preferences);
    }
}
