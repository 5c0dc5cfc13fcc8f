package app.di;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;

/**
 * An uncached provider; each get() asks Hilt for a new retained lifecycle.
 */
public final class ActivityRetainedLifecycleProvider implements dagger.internal.Provider {
   @Override
   public final Object get() {
      // Caching comes from the DoubleCheck wrapper in ActivityRetainedComponentImpl, not from this
      // method.
      return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
   }
}
