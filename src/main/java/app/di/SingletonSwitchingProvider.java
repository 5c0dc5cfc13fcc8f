/*
 * Builds the application-wide objects of SingletonComponentImpl: each instance pairs the component
 * with one id, and get() switches on that id to construct the object for it. Dependencies come
 * from the component's other provider fields, so one get() can cascade into others; the media
 * repository at case 4, for example, pulls its DAOs, mapper, cache and vault objects. The Room
 * database from case 7 is read back through provider7, and every DAO case asks it for one DAO.
 * get() keeps no cache of its own: each call runs its case again.
 */
package app.di;

import android.content.Context;

import androidx.room.Room;

import app.formula.FormulaEvaluator;
import app.formula.MediaSyncManager;
import app.update.KeshvarUpdateManager;
import app.work.AppWorkerFactory;

import coil.ImageLoader;

import com.google.gson.Gson;
import com.obrolor.mediaoptimizer.data.document.DocumentContentCodec_Factory;
import com.obrolor.mediaoptimizer.data.document.DocumentSearchManager_Factory;
import com.obrolor.mediaoptimizer.data.document.DocumentTextExtractor_Factory;
import com.obrolor.mediaoptimizer.data.document.PptDeckCodec_Factory;
import com.obrolor.mediaoptimizer.data.document.XlsxWorkbookCodec_Factory;
import com.obrolor.mediaoptimizer.data.local.cache.MediaCacheManager_Factory;
import com.obrolor.mediaoptimizer.data.local.database.MediaDatabase;
import com.obrolor.mediaoptimizer.data.local.preferences.CompressionStatsManager_Factory;
import com.obrolor.mediaoptimizer.data.local.preferences.DocumentCachePreferences_Factory;
import com.obrolor.mediaoptimizer.data.local.preferences.ThemeManager_Factory;
import com.obrolor.mediaoptimizer.data.mapper.MediaFileMapper_Factory;
import com.obrolor.mediaoptimizer.data.repository.CompressionRepositoryImpl_Factory;
import com.obrolor.mediaoptimizer.data.repository.DocumentRepositoryImpl_Factory;
import com.obrolor.mediaoptimizer.data.repository.MediaRepositoryImpl_Factory;
import com.obrolor.mediaoptimizer.data.repository.StorageRepositoryImpl_Factory;
import com.obrolor.mediaoptimizer.data.service.UpdateManager_Factory;
import com.obrolor.mediaoptimizer.data.vault.PersistentVaultStore_Factory;
import com.obrolor.mediaoptimizer.data.vault.VaultSessionManager_Factory;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

/**
 * Builds singleton binding number {@code id} of SingletonComponentImpl (the field provider{id});
 * dependencies are read through the component's other providers.
 */
public final class SingletonSwitchingProvider implements dagger.internal.Provider {
   private final SingletonComponentImpl c;
   private final int id;

   public SingletonSwitchingProvider(SingletonComponentImpl component, int id) {
      this.c = component;
      this.id = id;
   }

   /**
    * Hilt's context module supplies the application context, so objects built here hold no
    * activity and can outlive one.
    */
   private Context context() {
      return ApplicationContextModule_ProvideContextFactory.provideContext(c.applicationContextModule);
   }

   /**
    * Casts the object from provider7 to MediaDatabase; the DAO cases 5, 6, 8, 18 and 19 all go
    * through it.
    */
   private MediaDatabase db() {
      return (MediaDatabase) c.provider7.get();
   }

   @Override
   public Object get() {
      switch (id) {
         // A Coil image loader with crossfade on, so loaded images fade in over their placeholder
         // instead of appearing at once.
         case 0: return new ImageLoader.Builder(context()).crossfade(true).build();
         case 1: return UpdateManager_Factory.newInstance(context());
         case 2: return ThemeManager_Factory.newInstance(context());
         // Returns the system's ContentResolver for the application context rather than building
         // one.
         case 3: return context().getContentResolver();
         // Eight dependencies, passed positionally in the factory's parameter order; each get()
         // may build its dependency first.
         case 4: return MediaRepositoryImpl_Factory.newInstance(context(), c.mediaFileDaoProvider.get(), c.folderDaoProvider.get(),
               c.encryptedMediaDaoProvider.get(), c.mediaFileMapperProvider.get(), c.mediaCacheManagerProvider.get(),
               c.vaultSessionManagerProvider.get(), c.persistentVaultStoreProvider.get());
         case 5: return db().mediaFileDao();
         case 6: return db().folderDao();
         // With fallbackToDestructiveMigration, a schema version change that has no migration path
         // makes Room drop and recreate the tables, so stored media records are lost rather than
         // the database failing to open.
         case 7: return Room.databaseBuilder(context(), MediaDatabase.class, MediaDatabase.DATABASE_NAME)
               .fallbackToDestructiveMigration().build();
         case 8: return db().encryptedMediaDao();
         case 9: return MediaFileMapper_Factory.newInstance();
         case 10: return new Gson();
         case 11: return MediaCacheManager_Factory.newInstance(context(), c.gsonProvider.get());
         case 12: return VaultSessionManager_Factory.newInstance(context());
         case 13: return PersistentVaultStore_Factory.newInstance(context());
         case 14: return CompressionRepositoryImpl_Factory.newInstance(context(), c.compressionStatsManagerProvider.get(),
               c.mediaFileDaoProvider.get());
         case 15: return CompressionStatsManager_Factory.newInstance(context());
         case 16: return StorageRepositoryImpl_Factory.newInstance(context(), c.mediaFileDaoProvider.get());
         case 17: return DocumentRepositoryImpl_Factory.newInstance(context(), c.provideContentResolverProvider.get(),
               c.documentDaoProvider.get(), c.documentContextDaoProvider.get(), c.documentTextExtractorProvider.get(),
               c.documentContentCodecProvider.get(), c.xlsxWorkbookCodecProvider.get(), c.pptDeckCodecProvider.get());
         case 18: return db().documentDao();
         case 19: return db().documentContextDao();
         case 20: return DocumentTextExtractor_Factory.newInstance(context(), c.provideContentResolverProvider.get());
         case 21: return DocumentContentCodec_Factory.newInstance();
         case 22: return XlsxWorkbookCodec_Factory.newInstance(c.sheetEvaluatorProvider.get());
         case 23: return new FormulaEvaluator();
         case 24: return PptDeckCodec_Factory.newInstance();
         case 25: return DocumentSearchManager_Factory.newInstance(c.documentStoreProvider.get(), c.documentDaoProvider.get(),
               c.documentContextDaoProvider.get(), c.documentTextExtractorProvider.get(), c.documentCachePreferencesProvider.get());
         case 26: return DocumentCachePreferences_Factory.newInstance(context());
         // Built directly from the media repository and document store providers, so both exist
         // before the sync manager does.
         case 27: return new MediaSyncManager(c.mediaRepositoryProvider.get(), c.documentStoreProvider.get());
         // Receives the whole component instead of single dependencies, so every provider of c is
         // reachable from it.
         case 28: return new AppWorkerFactory(c);
         case 29: return new KeshvarUpdateManager(context());
         // The Application object itself, from the same context module as context().
         case 30: return ApplicationContextModule_ProvideApplicationFactory.provideApplication(c.applicationContextModule);
         // Reached for any id outside 0 to 30: id 31 throws AssertionError(31) when get() is
         // called, not when the provider is built.
         default: throw new AssertionError(id);
      }
   }
}
