package app.di;

import S0.S_2;
import S0.u0_2;

import builders.ComponentBuilder;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

import java.util.Map;

/**
 * Activity-level component; it keeps its parents so fragment builders and view-model factories can
 * reach singleton and retained bindings.
 */
public final class ActivityComponentImpl extends ActivityComponentBase {
   public final ActivityComponentImpl selfComponent;
   public final SingletonComponentImpl singletonComponent;
   public final ActivityRetainedComponentImpl activityRetainedComponent;

   public ActivityComponentImpl(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
      this.selfComponent = this;
      this.singletonComponent = singletonComponent;
      this.activityRetainedComponent = activityRetainedComponent;
   }

   @Override
   public final FragmentComponentBuilder fragmentComponentBuilder() {
      return new ComponentBuilder(this.singletonComponent, this.activityRetainedComponent, this.selfComponent, 12);
   }

   @Override
   public final ViewComponentBuilder viewComponentBuilder() {
      return new androidx.core.view.t();
   }

   @Override
   public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call creates a new ViewModelComponentBuilderImpl that shares only the two parent
      // components.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(this.getViewModelKeys(), new ViewModelComponentBuilderImpl(this.singletonComponent, this.activityRetainedComponent));
   }

   @Override
   public final ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelComponentBuilderImpl(this.singletonComponent, this.activityRetainedComponent);
   }

   @Override
   public final Map getViewModelKeys() {
      // Must list the same 13 keys as ViewModelComponentImpl.getHiltViewModelMap; when adding or
      // removing a view model, change both places and the expected size of 13.
      S0.u_2.c(13, "expectedSize");
      S_2 builder = new S_2(13);
      builder.b("l1.J", true);
      builder.b("n1.m0", true);
      builder.b("o1.T0", true);
      builder.b("t1.k3", true);
      builder.b("t1.I4", true);
      builder.b("q1.g3", true);
      builder.b("p1.h0", true);
      builder.b("t1.A5", true);
      builder.b("t1.k6", true);
      builder.b("t1.G8", true);
      builder.b("r1.X", true);
      builder.b("s1.j", true);
      builder.b("p1.l2", true);
      u0_2 keys = builder.a();
      return new K1.b_2(keys);
   }
}
