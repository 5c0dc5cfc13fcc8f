/*
 * Dagger factory that builds MediaRepositoryImpl from eight providers covering the Context, three
 * DAOs, the media mapper, a cache manager and two vault components. The constructor and create()
 * store the providers without calling them. Each get() resolves all eight in turn and passes the
 * objects to newInstance, which runs the repository constructor, so each get() yields a new
 * repository.
 */
package com.obrolor.mediaoptimizer.data.repository;

import dagger.internal.Factory;

import android.content.Context;

import com.obrolor.mediaoptimizer.data.local.cache.MediaCacheManager;
import com.obrolor.mediaoptimizer.data.local.database.dao.EncryptedMediaDao;
import com.obrolor.mediaoptimizer.data.local.database.dao.FolderDao;
import com.obrolor.mediaoptimizer.data.local.database.dao.MediaFileDao;
import com.obrolor.mediaoptimizer.data.mapper.MediaFileMapper;
import com.obrolor.mediaoptimizer.data.vault.PersistentVaultStore;
import com.obrolor.mediaoptimizer.data.vault.VaultSessionManager;

import javax.inject.Provider;

public final class MediaRepositoryImpl_Factory implements Factory<MediaRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<MediaFileDao> mediaFileDaoProvider;

  private final Provider<FolderDao> folderDaoProvider;

  private final Provider<EncryptedMediaDao> encryptedMediaDaoProvider;

  /**
   * MediaFileMapper_Factory fits this slot, because it implements Factory<MediaFileMapper> and its
   * shared instance comes from create().
   */
  private final Provider<MediaFileMapper> mediaFileMapperProvider;

  private final Provider<MediaCacheManager> cacheManagerProvider;

  private final Provider<VaultSessionManager> vaultSessionManagerProvider;

  private final Provider<PersistentVaultStore> persistentVaultStoreProvider;

  /**
   * Argument order matters only for readability: the eight parameter types are all different, so a
   * misplaced provider is a compile error, not a silent miswiring.
   */
  public MediaRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<MediaFileDao> mediaFileDaoProvider, Provider<FolderDao> folderDaoProvider,
      Provider<EncryptedMediaDao> encryptedMediaDaoProvider,
      Provider<MediaFileMapper> mediaFileMapperProvider,
      Provider<MediaCacheManager> cacheManagerProvider,
      Provider<VaultSessionManager> vaultSessionManagerProvider,
      Provider<PersistentVaultStore> persistentVaultStoreProvider) {
    this.contextProvider = contextProvider;
    this.mediaFileDaoProvider = mediaFileDaoProvider;
    this.folderDaoProvider = folderDaoProvider;
    this.encryptedMediaDaoProvider = encryptedMediaDaoProvider;
    this.mediaFileMapperProvider = mediaFileMapperProvider;
    this.cacheManagerProvider = cacheManagerProvider;
    this.vaultSessionManagerProvider = vaultSessionManagerProvider;
    this.persistentVaultStoreProvider = persistentVaultStoreProvider;
  }

  @Override
  public MediaRepositoryImpl get() {
    // Evaluation runs left to right, Context first and PersistentVaultStore last. If a provider
    // throws, the rest are skipped and nothing is constructed.
    return newInstance(contextProvider.get(), mediaFileDaoProvider.get(), folderDaoProvider.get(), encryptedMediaDaoProvider.get(), mediaFileMapperProvider.get(), cacheManagerProvider.get(), vaultSessionManagerProvider.get(), persistentVaultStoreProvider.get());
  }

  /**
   * Static entry point used in place of the constructor. It adds no checks, so null providers are
   * accepted here and only fail when get() dereferences them.
   */
  public static MediaRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<MediaFileDao> mediaFileDaoProvider, Provider<FolderDao> folderDaoProvider,
      Provider<EncryptedMediaDao> encryptedMediaDaoProvider,
      Provider<MediaFileMapper> mediaFileMapperProvider,
      Provider<MediaCacheManager> cacheManagerProvider,
      Provider<VaultSessionManager> vaultSessionManagerProvider,
      Provider<PersistentVaultStore> persistentVaultStoreProvider) {
    return new MediaRepositoryImpl_Factory(contextProvider, mediaFileDaoProvider, folderDaoProvider, encryptedMediaDaoProvider, mediaFileMapperProvider, cacheManagerProvider, vaultSessionManagerProvider, persistentVaultStoreProvider);
  }

  /**
   * Builds the repository from already-resolved objects, skipping every provider, for callers
   * outside the injection graph.
   */
  public static MediaRepositoryImpl newInstance(Context context, MediaFileDao mediaFileDao,
      FolderDao folderDao, EncryptedMediaDao encryptedMediaDao, MediaFileMapper mediaFileMapper,
      MediaCacheManager cacheManager, VaultSessionManager vaultSessionManager,
      PersistentVaultStore persistentVaultStore) {
    return new MediaRepositoryImpl(context, mediaFileDao, folderDao, encryptedMediaDao, mediaFileMapper, cacheManager, vaultSessionManager, persistentVaultStore);
  }
}
