/*
 * Implements the component that outlives activity recreation: it owns one cached retained
 * lifecycle and builds each activity component against itself and the singleton component.
 */
package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

public final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
   public final ActivityRetainedComponentImpl selfComponent = this;
   public final SingletonComponentImpl singletonComponent;
   /**
    * Wrapped in DoubleCheck, so getActivityRetainedLifecycle returns one lifecycle object for the
    * whole life of this component.
    */
   public final dagger.internal.Provider lifecycleProvider;

   public ActivityRetainedComponentImpl(SingletonComponentImpl singletonComponent) {
      this.singletonComponent = singletonComponent;
      this.lifecycleProvider = dagger.internal.DoubleCheck.provider(new ActivityRetainedLifecycleProvider());
   }

   @Override
   public final ActivityComponentBuilder activityComponentBuilder() {
      // Passing this instance makes every activity built here share the same retained component
      // and lifecycle.
      return new ComponentBuilders.ActivityBuilder(this.singletonComponent, this.selfComponent);
   }

   @Override
   public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return (ActivityRetainedLifecycle)this.lifecycleProvider.get();
   }
}
