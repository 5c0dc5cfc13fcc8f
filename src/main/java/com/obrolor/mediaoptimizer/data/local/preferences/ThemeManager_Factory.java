/*
 * Dagger factory for ThemeManager: create() wraps a Context provider, and each get() resolves that
 * provider and constructs a new ThemeManager through newInstance, so repeated calls never share an
 * instance here.
 */
package com.obrolor.mediaoptimizer.data.local.preferences;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

public final class ThemeManager_Factory implements Factory<ThemeManager> {
  private final Provider<Context> contextProvider;

  public ThemeManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ThemeManager get() {
    return newInstance(contextProvider.get());
  }

  public static ThemeManager_Factory create(Provider<Context> contextProvider) {
    return new ThemeManager_Factory(contextProvider);
  }

  public static ThemeManager newInstance(Context context) {
    return new ThemeManager(context);
  }
}
