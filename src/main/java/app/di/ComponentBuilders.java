/*
 * Hilt's component builders for this app, one nested class per component level. Each builder
 * stores the parent component implementations handed to its constructor, and build() passes them
 * on to a new component, so every component reaches its parents' bindings. The setter that each
 * builder interface requires (saved-state holder, activity, fragment, service or view) returns
 * this and keeps nothing, so the built component does not depend on that argument. The service and
 * view builders hold no parents and return empty anonymous components.
 */
package app.di;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * The builders Hilt's component managers call; each builds the matching component over its parents.
 * The app injects no service or view, so those components hold no bindings.
 */
public final class ComponentBuilders {
   /**
    * Private: the class only groups the nested builders and is never instantiated.
    */
   private ComponentBuilders() {
   }

   public static final class ActivityRetained implements ActivityRetainedComponentBuilder {
      private final SingletonComponentImpl singletonComponent;

      public ActivityRetained(SingletonComponentImpl singletonComponent) {
         this.singletonComponent = singletonComponent;
      }

      /**
       * The holder is discarded, so build() gives the same kind of component whether or not this
       * is called first.
       */
      @Override
      public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
         return this;
      }

      /**
       * Each call creates a new ActivityRetainedComponentImpl, so two calls yield two separate
       * components.
       */
      @Override
      public ActivityRetainedComponent build() {
         return new ActivityRetainedComponentImpl(singletonComponent);
      }
   }

   public static final class ActivityBuilder implements ActivityComponentBuilder {
      private final SingletonComponentImpl singletonComponent;
      private final ActivityRetainedComponentImpl retainedComponent;

      public ActivityBuilder(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl retainedComponent) {
         this.singletonComponent = singletonComponent;
         this.retainedComponent = retainedComponent;
      }

      @Override
      public ActivityComponentBuilder activity(Activity activity) {
         return this;
      }

      /**
       * Two build() calls give two ActivityComponentImpl instances over the same singleton and
       * retained parents.
       */
      @Override
      public ActivityComponent build() {
         return new ActivityComponentImpl(singletonComponent, retainedComponent);
      }
   }

   public static final class FragmentBuilder implements FragmentComponentBuilder {
      private final SingletonComponentImpl singletonComponent;
      private final ActivityRetainedComponentImpl retainedComponent;
      private final ActivityComponentImpl activityComponent;

      /**
       * The parents arrive in hierarchy order (singleton, retained, activity) and are passed to
       * FragmentComponentImpl in that order.
       */
      public FragmentBuilder(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl retainedComponent,
            ActivityComponentImpl activityComponent) {
         this.singletonComponent = singletonComponent;
         this.retainedComponent = retainedComponent;
         this.activityComponent = activityComponent;
      }

      @Override
      public FragmentComponentBuilder fragment(Fragment fragment) {
         return this;
      }

      @Override
      public FragmentComponent build() {
         return new FragmentComponentImpl(singletonComponent, retainedComponent, activityComponent);
      }
   }

   public static final class ServiceBuilder implements ServiceComponentBuilder {
      @Override
      public ServiceComponentBuilder service(Service service) {
         return this;
      }

      @Override
      public ServiceComponent build() {
         // Each build returns a new empty component that exposes only what the ServiceComponent
         // interface itself declares.
         return new ServiceComponent() {
         };
      }
   }

   public static final class ViewBuilder implements ViewComponentBuilder {
      /**
       * The return type is narrowed to ViewBuilder, which Java allows for an override because
       * ViewBuilder implements ViewComponentBuilder.
       */
      @Override
      public ViewBuilder view(View view) {
         return this;
      }

      @Override
      public ViewComponent build() {
         return new ViewComponent() {
         };
      }
   }

   public static final class ViewWithFragmentBuilder implements ViewWithFragmentComponentBuilder {
      @Override
      public ViewWithFragmentComponentBuilder view(View view) {
         return this;
      }

      @Override
      public ViewWithFragmentComponent build() {
         return new ViewWithFragmentComponent() {
         };
      }
   }
}
