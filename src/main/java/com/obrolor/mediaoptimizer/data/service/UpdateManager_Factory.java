/*
 * Dagger factory that builds UpdateManager objects from a context provider.
 */
package com.obrolor.mediaoptimizer.data.service;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

public final class UpdateManager_Factory implements Factory<UpdateManager> {
  private final Provider<Context> contextProvider;

  public UpdateManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Builds a new UpdateManager on each call; sharing one instance needs a caching wrapper such as
   * DoubleCheck.
   */
  @Override
  public UpdateManager get() {
    return newInstance(contextProvider.get());
  }

  public static UpdateManager_Factory create(Provider<Context> contextProvider) {
    return new UpdateManager_Factory(contextProvider);
  }

  /**
   * Bypasses the provider for callers that already hold a context.
   */
  public static UpdateManager newInstance(Context context) {
    return new UpdateManager(context);
  }
}
