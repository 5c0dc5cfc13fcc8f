/*
 * Collects the saved-state handle and view-model lifecycle that Hilt supplies for one view model,
 * then builds a view-model component on the same singleton and retained parents.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import java.util.Objects;

/**
 * Parents are fixed at construction; only the two builder inputs change between calls.
 */
public final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
   public final SingletonComponentImpl singletonComponent;
   public final ActivityRetainedComponentImpl activityRetainedComponent;
   /**
    * Both inputs stay null until their setters run; build refuses to proceed while either is still
    * null.
    */
   public SavedStateHandle savedStateHandle;
   public ViewModelLifecycle viewModelLifecycle;

   /**
    * ActivityComponentImpl creates a new instance for each factory request, so two view models
    * never share a half-filled builder.
    */
   public ViewModelComponentBuilderImpl(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
   }

   /**
    * Setters reject null at once with NullPointerException and return this so calls can be chained
    * before build.
    */
   @Override
   public final ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      Objects.requireNonNull(handle);
      this.savedStateHandle = handle;
      return this;
   }

   @Override
   public final ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
      Objects.requireNonNull(lifecycle);
      this.viewModelLifecycle = lifecycle;
      return this;
   }

   @Override
   public final ViewModelComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the missing type, so
      // forgetting either setter fails here rather than inside a view model.
      dagger.internal.Preconditions.checkBuilderRequirement(this.savedStateHandle, SavedStateHandle.class);
      dagger.internal.Preconditions.checkBuilderRequirement(this.viewModelLifecycle, ViewModelLifecycle.class);
      // Each build returns a new component; a builder reused after build keeps its last handle and
      // lifecycle.
      return new ViewModelComponentImpl(this.singletonComponent, this.activityRetainedComponent, this.savedStateHandle);
   }
}
