/*
 * Dagger factory that assembles CompressionRepositoryImpl from three providers: a Context, a
 * CompressionStatsManager and a MediaFileDao. create() and the constructor only store the
 * providers, and no dependency is resolved until get() runs.
 */
package com.obrolor.mediaoptimizer.data.repository;

import dagger.internal.Factory;

import android.content.Context;

import com.obrolor.mediaoptimizer.data.local.database.dao.MediaFileDao;
import com.obrolor.mediaoptimizer.data.local.preferences.CompressionStatsManager;

import javax.inject.Provider;

public final class CompressionRepositoryImpl_Factory implements Factory<CompressionRepositoryImpl> {
  private final Provider<Context> contextProvider;

  /**
   * CompressionStatsManager_Factory can back this slot, since a Dagger Factory is itself a
   * Provider.
   */
  private final Provider<CompressionStatsManager> compressionStatsManagerProvider;

  private final Provider<MediaFileDao> mediaFileDaoProvider;

  public CompressionRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<CompressionStatsManager> compressionStatsManagerProvider,
      Provider<MediaFileDao> mediaFileDaoProvider) {
    this.contextProvider = contextProvider;
    this.compressionStatsManagerProvider = compressionStatsManagerProvider;
    this.mediaFileDaoProvider = mediaFileDaoProvider;
  }

  @Override
  public CompressionRepositoryImpl get() {
    // Java evaluates arguments left to right, so the Context provider is queried first and the DAO
    // provider last. If one of them throws, the later ones are not called and no repository is
    // built.
    return newInstance(contextProvider.get(), compressionStatsManagerProvider.get(), mediaFileDaoProvider.get());
  }

  public static CompressionRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<CompressionStatsManager> compressionStatsManagerProvider,
      Provider<MediaFileDao> mediaFileDaoProvider) {
    return new CompressionRepositoryImpl_Factory(contextProvider, compressionStatsManagerProvider, mediaFileDaoProvider);
  }

  /**
   * Lets code outside the injection graph, such as a test, build the repository from ready objects
   * without any providers.
   */
  public static CompressionRepositoryImpl newInstance(Context context,
      CompressionStatsManager compressionStatsManager, MediaFileDao mediaFileDao) {
    return new CompressionRepositoryImpl(context, compressionStatsManager, mediaFileDao);
  }
}
