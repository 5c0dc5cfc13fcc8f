/*
 * Builds CompressionStatsManager objects for Dagger from a held Context provider. Each get() asks
 * the provider for a Context and passes it to newInstance, which always constructs a new manager.
 */
package com.obrolor.mediaoptimizer.data.local.preferences;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

public final class CompressionStatsManager_Factory implements Factory<CompressionStatsManager> {
  private final Provider<Context> contextProvider;

  public CompressionStatsManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CompressionStatsManager get() {
    // There is no caching here, so two get() calls return two separate managers.
    return newInstance(contextProvider.get());
  }

  public static CompressionStatsManager_Factory create(Provider<Context> contextProvider) {
    return new CompressionStatsManager_Factory(contextProvider);
  }

  public static CompressionStatsManager newInstance(Context context) {
    return new CompressionStatsManager(context);
  }
}
