/*
 * Dagger factory for StorageRepositoryImpl, which depends on a Context and a MediaFileDao. Each
 * get() resolves both providers, Context first, and constructs a new repository through
 * newInstance.
 */
package com.obrolor.mediaoptimizer.data.repository;

import dagger.internal.Factory;

import android.content.Context;

import com.obrolor.mediaoptimizer.data.local.database.dao.MediaFileDao;

import javax.inject.Provider;

public final class StorageRepositoryImpl_Factory implements Factory<StorageRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<MediaFileDao> mediaFileDaoProvider;

  public StorageRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<MediaFileDao> mediaFileDaoProvider) {
    this.contextProvider = contextProvider;
    this.mediaFileDaoProvider = mediaFileDaoProvider;
  }

  @Override
  public StorageRepositoryImpl get() {
    return newInstance(contextProvider.get(), mediaFileDaoProvider.get());
  }

  /**
   * Only stores the providers, so creating the factory never calls either one; resolution waits
   * until get().
   */
  public static StorageRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<MediaFileDao> mediaFileDaoProvider) {
    return new StorageRepositoryImpl_Factory(contextProvider, mediaFileDaoProvider);
  }

  /**
   * Direct construction path with no providers involved.
   */
  public static StorageRepositoryImpl newInstance(Context context, MediaFileDao mediaFileDao) {
    return new StorageRepositoryImpl(context, mediaFileDao);
  }
}
