/*
 * Dagger factory that builds PersistentVaultStore objects from a context supplied by a provider.
 */
package com.obrolor.mediaoptimizer.data.vault;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

public final class PersistentVaultStore_Factory implements Factory<PersistentVaultStore> {
  private final Provider<Context> contextProvider;

  public PersistentVaultStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Reads the context and creates a new store on each call, so without a caching wrapper two calls
   * give two separate stores.
   */
  @Override
  public PersistentVaultStore get() {
    return newInstance(contextProvider.get());
  }

  public static PersistentVaultStore_Factory create(Provider<Context> contextProvider) {
    return new PersistentVaultStore_Factory(contextProvider);
  }

  /**
   * Lets callers that already hold a context skip the provider.
   */
  public static PersistentVaultStore newInstance(Context context) {
    return new PersistentVaultStore(context);
  }
}
