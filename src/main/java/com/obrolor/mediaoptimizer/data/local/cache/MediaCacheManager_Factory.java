/*
 * Supplies MediaCacheManager instances to Dagger. Each get() call reads a Context and a Gson from
 * the two providers and passes them to the constructor, so each call builds a new manager.
 */
package com.obrolor.mediaoptimizer.data.local.cache;

import dagger.internal.Factory;

import android.content.Context;

import com.google.gson.Gson;

import javax.inject.Provider;

public final class MediaCacheManager_Factory implements Factory<MediaCacheManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public MediaCacheManager_Factory(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MediaCacheManager get() {
    return newInstance(contextProvider.get(), gsonProvider.get());
  }

  public static MediaCacheManager_Factory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new MediaCacheManager_Factory(contextProvider, gsonProvider);
  }

  /**
   * Builds a manager from values the caller has already resolved, without going through providers.
   */
  public static MediaCacheManager newInstance(Context context, Gson gson) {
    return new MediaCacheManager(context, gson);
  }
}
