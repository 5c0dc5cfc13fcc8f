/*
 * Supplies DocumentCachePreferences to Dagger. The factory keeps a Context provider, and on every
 * get() it pulls a Context from it and hands that Context to newInstance.
 */
package com.obrolor.mediaoptimizer.data.local.preferences;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

public final class DocumentCachePreferences_Factory implements Factory<DocumentCachePreferences> {
  private final Provider<Context> contextProvider;

  public DocumentCachePreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DocumentCachePreferences get() {
    return newInstance(contextProvider.get());
  }

  public static DocumentCachePreferences_Factory create(Provider<Context> contextProvider) {
    return new DocumentCachePreferences_Factory(contextProvider);
  }

  /**
   * Static path for callers that already hold a Context; it skips the provider and always returns
   * a fresh object.
   */
  public static DocumentCachePreferences newInstance(Context context) {
    return new DocumentCachePreferences(context);
  }
}
