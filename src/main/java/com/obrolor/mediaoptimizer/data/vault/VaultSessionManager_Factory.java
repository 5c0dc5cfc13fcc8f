/*
 * Dagger factory that builds VaultSessionManager objects from a context supplied by a provider.
 */
package com.obrolor.mediaoptimizer.data.vault;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

public final class VaultSessionManager_Factory implements Factory<VaultSessionManager> {
  private final Provider<Context> contextProvider;

  public VaultSessionManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Each call builds a new session manager; one shared session needs a caching wrapper around this
   * factory.
   */
  @Override
  public VaultSessionManager get() {
    return newInstance(contextProvider.get());
  }

  public static VaultSessionManager_Factory create(Provider<Context> contextProvider) {
    return new VaultSessionManager_Factory(contextProvider);
  }

  /**
   * Creates the manager directly from a context the caller already holds.
   */
  public static VaultSessionManager newInstance(Context context) {
    return new VaultSessionManager(context);
  }
}
