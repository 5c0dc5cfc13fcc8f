/*
 * Holds every application-wide binding as a cached provider and builds the activity-retained and
 * service components beneath it. The constructor wraps thirty-one index-keyed
 * SingletonSwitchingProvider objects, indices 0 to 30, in DoubleCheck, so each binding is produced
 * at most once, on its first get(), and the same object is returned afterwards. Numbered fields
 * hold the raw providers; typed fields alias them for their readers. Child components receive this
 * instance and read these fields directly, as MainActivityInjector does with provider1 and
 * provider2.
 */
package app.di;

import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

import java.util.Set;

/**
 * A single instance is shared as the root by every retained, activity, fragment and view-model
 * component built from it.
 */
public final class SingletonComponentImpl extends SingletonComponentBase {
   /**
    * Handed to retainedComponentBuilder so each retained component can reach these providers.
    */
   public final SingletonComponentImpl selfComponent = this;
   /**
    * Kept for bindings that need the application context; the switching providers receive this
    * whole component, so they can read it from here.
    */
   public final ApplicationContextModule applicationContextModule;
   /**
    * Each numbered field holds the cached provider for the binding whose index appears in its
    * name; provider0 comes from index 0, provider28 from index 28, regardless of where the field
    * is declared.
    */
   public final dagger.internal.Provider provider0;
   public final dagger.internal.Provider provider1;
   public final dagger.internal.Provider provider2;
   public final dagger.internal.Provider provider3;
   public final dagger.internal.Provider provider7;
   public final dagger.internal.Provider provider6;
   public final dagger.internal.Provider provider8;
   public final dagger.internal.Provider provider9;
   public final dagger.internal.Provider provider11;
   public final dagger.internal.Provider provider10;
   public final dagger.internal.Provider provider12;
   public final dagger.internal.Provider provider13;
   public final dagger.internal.Provider provider5;
   public final dagger.internal.Provider provider4;
   public final dagger.internal.Provider provider16;
   public final dagger.internal.Provider provider15;
   public final dagger.internal.Provider provider14;
   public final dagger.internal.Provider provider18;
   public final dagger.internal.Provider provider17;
   public final dagger.internal.Provider provider21;
   public final dagger.internal.Provider provider22;
   public final dagger.internal.Provider provider23;
   public final dagger.internal.Provider provider24;
   public final dagger.internal.Provider provider26;
   public final dagger.internal.Provider provider25;
   public final dagger.internal.Provider provider27;
   public final dagger.internal.Provider provider20;
   public final dagger.internal.Provider provider19;
   public final dagger.internal.Provider provider30;
   public final dagger.internal.Provider provider29;
   public final dagger.internal.Provider provider28;
   // The same providers under the names and types their readers use.
   public final dagger.internal.Provider<coil.ImageLoader> imageLoaderProvider;
   /**
    * Each typed field is assigned the same object as its numbered twin, so
    * updateManagerProvider.get() and provider1.get() return one shared UpdateManager.
    */
   public final dagger.internal.Provider<com.obrolor.mediaoptimizer.data.service.UpdateManager> updateManagerProvider;
   public final dagger.internal.Provider<com.obrolor.mediaoptimizer.data.local.preferences.ThemeManager> providesThemeManagerProvider;
   public final dagger.internal.Provider<android.content.ContentResolver> provideContentResolverProvider;
   public final dagger.internal.Provider<app.compression.core.MediaRepository> mediaRepositoryProvider;
   public final dagger.internal.Provider<com.obrolor.mediaoptimizer.data.local.database.dao.MediaFileDao> mediaFileDaoProvider;
   public final dagger.internal.Provider<com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao> folderDaoProvider;
   public final dagger.internal.Provider<com.obrolor.mediaoptimizer.data.local.database.MediaDatabase> mediaDatabaseProvider;
   public final dagger.internal.Provider<com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao> encryptedMediaDaoProvider;
   public final dagger.internal.Provider<com.obrolor.mediaoptimizer.data.mapper.MediaFileMapper> mediaFileMapperProvider;
   public final dagger.internal.Provider<com.google.gson.Gson> gsonProvider;
   public final dagger.internal.Provider<com.obrolor.mediaoptimizer.data.local.cache.MediaCacheManager> mediaCacheManagerProvider;
   public final dagger.internal.Provider<com.obrolor.mediaoptimizer.data.vault.VaultSessionManager> vaultSessionManagerProvider;
   public final dagger.internal.Provider<com.obrolor.mediaoptimizer.data.vault.PersistentVaultStore> persistentVaultStoreProvider;
   public final dagger.internal.Provider<app.compression.core.MediaCompressor> mediaCompressorProvider;
   public final dagger.internal.Provider<com.obrolor.mediaoptimizer.data.local.preferences.CompressionStatsManager> compressionStatsManagerProvider;
   public final dagger.internal.Provider<app.compression.core.StorageStatsSource> storageStatsSourceProvider;
   public final dagger.internal.Provider<app.compression.core.DocumentStore> documentStoreProvider;
   public final dagger.internal.Provider<com.obrolor.mediaoptimizer.data.local.database.dao.DocumentDao> documentDaoProvider;
   public final dagger.internal.Provider<com.obrolor.mediaoptimizer.data.local.database.dao.DocumentContextDao> documentContextDaoProvider;
   public final dagger.internal.Provider<com.obrolor.mediaoptimizer.data.document.DocumentTextExtractor> documentTextExtractorProvider;
   public final dagger.internal.Provider<com.obrolor.mediaoptimizer.data.document.DocumentContentCodec> documentContentCodecProvider;
   public final dagger.internal.Provider<com.obrolor.mediaoptimizer.data.document.XlsxWorkbookCodec> xlsxWorkbookCodecProvider;
   public final dagger.internal.Provider<app.formula.FormulaEvaluator> sheetEvaluatorProvider;
   public final dagger.internal.Provider<com.obrolor.mediaoptimizer.data.document.PptDeckCodec> pptDeckCodecProvider;
   public final dagger.internal.Provider<com.obrolor.mediaoptimizer.data.document.DocumentSearchManager> documentSearchManagerProvider;
   public final dagger.internal.Provider<com.obrolor.mediaoptimizer.data.local.preferences.DocumentCachePreferences> documentCachePreferencesProvider;
   public final dagger.internal.Provider<app.formula.MediaSyncManager> mediaSyncManagerProvider;
   public final dagger.internal.Provider<androidx.work.WorkerFactory> workerFactoryProvider;
   public final dagger.internal.Provider<app.update.KeshvarUpdateManager> keshvarUpdateManagerProvider;
   public final dagger.internal.Provider<android.app.Application> applicationProvider;

   /**
    * Creates wrappers only; because DoubleCheck defers to the wrapped get() until its own first
    * get(), constructing this component creates none of the bound objects.
    */
   public SingletonComponentImpl(ApplicationContextModule applicationContextModule) {
      // Assigned before the providers are created, so any provider that reads it later sees it
      // set.
      this.applicationContextModule = applicationContextModule;
      // DoubleCheck.provider returns a wrapper that calls SingletonSwitchingProvider.get() once
      // and then returns the stored result to every caller, across threads.
      provider0 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 0));
      provider1 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 1));
      provider2 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 2));
      provider3 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 3));
      // The creation order is not numeric (7 before 6, 5 and 4 after 13); since each field is set
      // only here and values are built lazily, the order only matters if a switching provider
      // reads a field during its own construction.
      provider7 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 7));
      provider6 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 6));
      provider8 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 8));
      provider9 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 9));
      provider11 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 11));
      provider10 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 10));
      provider12 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 12));
      provider13 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 13));
      // Binding 5 is read as the media file DAO and binding 4 as the media repository, as the
      // typed assignments below show; ViewModelComponentImpl reads provider4 as a MediaRepository.
      provider5 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 5));
      provider4 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 4));
      provider16 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 16));
      provider15 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 15));
      provider14 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 14));
      provider18 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 18));
      provider17 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 17));
      provider21 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 21));
      provider22 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 22));
      provider23 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 23));
      provider24 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 24));
      provider26 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 26));
      provider25 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 25));
      // Bindings 27, 20, 19, 30, 29 and 28 are built as SingletonSwitchingProvider passed through
      // DoubleCheck.provider.
      provider27 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 27));
      provider20 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 20));
      provider19 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 19));
      provider30 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 30));
      provider29 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 29));
      provider28 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 28));
      // The typed fields take raw providers without a check, so the index-to-type match rests on
      // these lines; a wrong index only fails later, with ClassCastException where a reader uses
      // the value.
      imageLoaderProvider = provider0;
      updateManagerProvider = provider1;
      providesThemeManagerProvider = provider2;
      provideContentResolverProvider = provider3;
      mediaRepositoryProvider = provider4;
      mediaFileDaoProvider = provider5;
      folderDaoProvider = provider6;
      mediaDatabaseProvider = provider7;
      encryptedMediaDaoProvider = provider8;
      mediaFileMapperProvider = provider9;
      gsonProvider = provider10;
      mediaCacheManagerProvider = provider11;
      vaultSessionManagerProvider = provider12;
      persistentVaultStoreProvider = provider13;
      mediaCompressorProvider = provider14;
      compressionStatsManagerProvider = provider15;
      storageStatsSourceProvider = provider16;
      documentStoreProvider = provider17;
      documentDaoProvider = provider18;
      documentContextDaoProvider = provider19;
      documentTextExtractorProvider = provider20;
      documentContentCodecProvider = provider21;
      xlsxWorkbookCodecProvider = provider22;
      sheetEvaluatorProvider = provider23;
      pptDeckCodecProvider = provider24;
      documentSearchManagerProvider = provider25;
      documentCachePreferencesProvider = provider26;
      mediaSyncManagerProvider = provider27;
      workerFactoryProvider = provider28;
      keshvarUpdateManagerProvider = provider29;
      // Every typed field is assigned after all thirty-one numbered providers exist, so none of
      // the aliases is null once the constructor returns.
      applicationProvider = provider30;
   }

   /**
    * An empty set contributes no value for the fragment getContext flag, so Hilt uses its default
    * behaviour.
    */
   @Override
   public final Set getDisableFragmentGetContextFix() {
      return ImmutableSet.of();
   }

   /**
    * Each call returns a new builder rooted at this component, so every retained component shares
    * these singletons.
    */
   @Override
   public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ComponentBuilders.ActivityRetained(this.selfComponent);
   }

   /**
    * The service builder takes no arguments from this component.
    */
   @Override
   public final ServiceComponentBuilder serviceComponentBuilder() {
      return new ComponentBuilders.ServiceBuilder();
   }
}
