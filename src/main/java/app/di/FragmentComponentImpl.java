/*
 * Implements the fragment component by reusing the parent activity's view-model factory and
 * handing out builders for views nested in the fragment.
 */
package app.di;

import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public final class FragmentComponentImpl extends FragmentComponentBase {
   public final ActivityComponentImpl activityComponent;

   /**
    * Only the activity component is kept; the other two arguments are accepted but not stored.
    */
   public FragmentComponentImpl(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent) {
      this.activityComponent = activityComponent;
   }

   @Override
   public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegating means fragment view models use the same key set and builder chain as the
      // activity.
      return this.activityComponent.getHiltInternalFactoryFactory();
   }

   @Override
   public final ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ComponentBuilders.ViewWithFragmentBuilder();
   }
}
