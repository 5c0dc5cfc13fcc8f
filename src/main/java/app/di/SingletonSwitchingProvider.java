package app.di;

import android.content.Context;

import androidx.room.Room;

import app.formula.FormulaEvaluator;
import app.formula.MediaSyncManager;
import app.update.KeshvarUpdateManager;
import app.work.AppWorkerFactory;

import coil.ImageLoader;

import com.google.gson.Gson;
import com.obrolor.mediaoptimizer.data.document.DocumentContentCodec;
import com.obrolor.mediaoptimizer.data.document.DocumentSearchManager;
import com.obrolor.mediaoptimizer.data.document.DocumentTextExtractor;
import com.obrolor.mediaoptimizer.data.document.PptDeckCodec;
import com.obrolor.mediaoptimizer.data.document.XlsxWorkbookCodec;
import com.obrolor.mediaoptimizer.data.local.cache.MediaCacheManager;
import com.obrolor.mediaoptimizer.data.local.database.MediaDatabase;
import com.obrolor.mediaoptimizer.data.local.preferences.CompressionStatsManager;
import com.obrolor.mediaoptimizer.data.local.preferences.DocumentCachePreferences;
import com.obrolor.mediaoptimizer.data.local.preferences.ThemeManager;
import com.obrolor.mediaoptimizer.data.mapper.MediaFileMapper;
import com.obrolor.mediaoptimizer.data.repository.CompressionRepositoryImpl;
import com.obrolor.mediaoptimizer.data.repository.DocumentRepositoryImpl;
import com.obrolor.mediaoptimizer.data.repository.MediaRepositoryImpl;
import com.obrolor.mediaoptimizer.data.repository.StorageRepositoryImpl;
import com.obrolor.mediaoptimizer.data.service.UpdateManager;
import com.obrolor.mediaoptimizer.data.vault.PersistentVaultStore;
import com.obrolor.mediaoptimizer.data.vault.VaultSessionManager;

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

   private Context context() {
      return ApplicationContextModule_ProvideContextFactory.provideContext(c.applicationContextModule);
   }

   private MediaDatabase db() {
      return (MediaDatabase) c.provider7.get();
   }

   @Override
   public Object get() {
      switch (id) {
         case 0: return new ImageLoader.Builder(context()).crossfade(true).build();
         case 1: return new UpdateManager(context());
         case 2: return new ThemeManager(context());
         case 3: return context().getContentResolver();
         case 4: return new MediaRepositoryImpl(context(), c.mediaFileDaoProvider.get(), c.folderDaoProvider.get(),
               c.encryptedMediaDaoProvider.get(), c.mediaFileMapperProvider.get(), c.mediaCacheManagerProvider.get(),
               c.vaultSessionManagerProvider.get(), c.persistentVaultStoreProvider.get());
         case 5: return db().mediaFileDao();
         case 6: return db().folderDao();
         case 7: return Room.databaseBuilder(context(), MediaDatabase.class, MediaDatabase.DATABASE_NAME)
               .fallbackToDestructiveMigration().build();
         case 8: return db().encryptedMediaDao();
         case 9: return new MediaFileMapper();
         case 10: return new Gson();
         case 11: return new MediaCacheManager(context(), c.gsonProvider.get());
         case 12: return new VaultSessionManager(context());
         case 13: return new PersistentVaultStore(context());
         case 14: return new CompressionRepositoryImpl(context(), c.compressionStatsManagerProvider.get(),
               c.mediaFileDaoProvider.get());
         case 15: return new CompressionStatsManager(context());
         case 16: return new StorageRepositoryImpl(context(), c.mediaFileDaoProvider.get());
         case 17: return new DocumentRepositoryImpl(context(), c.provideContentResolverProvider.get(),
               c.documentDaoProvider.get(), c.documentContextDaoProvider.get(), c.documentTextExtractorProvider.get(),
               c.documentContentCodecProvider.get(), c.xlsxWorkbookCodecProvider.get(), c.pptDeckCodecProvider.get());
         case 18: return db().documentDao();
         case 19: return db().documentContextDao();
         case 20: return new DocumentTextExtractor(context(), c.provideContentResolverProvider.get());
         case 21: return new DocumentContentCodec();
         case 22: return new XlsxWorkbookCodec(c.sheetEvaluatorProvider.get());
         case 23: return new FormulaEvaluator();
         case 24: return new PptDeckCodec();
         case 25: return new DocumentSearchManager(c.documentStoreProvider.get(), c.documentDaoProvider.get(),
               c.documentContextDaoProvider.get(), c.documentTextExtractorProvider.get(), c.documentCachePreferencesProvider.get());
         case 26: return new DocumentCachePreferences(context());
         case 27: return new MediaSyncManager(c.mediaRepositoryProvider.get(), c.documentStoreProvider.get());
         case 28: return new AppWorkerFactory(c);
         case 29: return new KeshvarUpdateManager(context());
         case 30: return ApplicationContextModule_ProvideApplicationFactory.provideApplication(c.applicationContextModule);
         default: throw new AssertionError(id);
      }
   }
}
