/*
 * Declares the abstract base of the activity-level Hilt component, gathering every Hilt interface
 * that component must answer so one concrete class can implement them all.
 */
package app.di;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * ActivityComponentImpl is the subclass that supplies the methods these interfaces declare;
 * MainActivityInjector casts the activity's component to that subclass.
 */
public abstract class ActivityComponentBase implements MainActivityGeneratedEntryPoint, ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
}
