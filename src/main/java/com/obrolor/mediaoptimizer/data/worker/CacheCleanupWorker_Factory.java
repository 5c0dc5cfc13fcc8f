/*
 * Builds CacheCleanupWorker objects, taking context and worker parameters from the caller at build
 * time and only the cache manager from a provider.
 */
package com.obrolor.mediaoptimizer.data.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.obrolor.mediaoptimizer.data.local.cache.MediaCacheManager;

import javax.inject.Provider;

public final class CacheCleanupWorker_Factory {

  private final Provider<MediaCacheManager> cacheManagerProvider;

  public CacheCleanupWorker_Factory(Provider<MediaCacheManager> cacheManagerProvider) {
    this.cacheManagerProvider = cacheManagerProvider;
  }

  /**
   * The caller must pass the context and parameters belonging to this one work run; the cache
   * manager is fetched from the provider on every call.
   */
  public CacheCleanupWorker get(Context context, WorkerParameters workerParams) {
    return newInstance(context, workerParams, cacheManagerProvider.get());
  }

  public static CacheCleanupWorker_Factory create(
      Provider<MediaCacheManager> cacheManagerProvider) {
    return new CacheCleanupWorker_Factory(cacheManagerProvider);
  }

  /**
   * Static path for callers that already hold all three dependencies.
   */
  public static CacheCleanupWorker newInstance(Context context, WorkerParameters workerParams,
      MediaCacheManager cacheManager) {
    return new CacheCleanupWorker(context, workerParams, cacheManager);
  }
}
