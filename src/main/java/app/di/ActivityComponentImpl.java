/*
 * Builds the per-activity Hilt component, which hands out builders for fragment, view and
 * view-model components and the set of view-model keys. It keeps references to the singleton and
 * activity-retained components and passes them down, so every child component it builds reaches
 * the same shared singletons.
 */
package app.di;

import com.google.common.collect.ImmutableMap;

import dagger.internal.LazyClassKeyMap;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

import java.util.Map;

/**
 * Created with an already-built singleton component and retained component; neither is copied, so
 * all activities under one retained component share its state.
 */
public final class ActivityComponentImpl extends ActivityComponentBase {
   /**
    * Points at this instance and is passed to child builders as their parent activity component.
    */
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
      // The fragment builder gets all three ancestors so the fragment component can reach this
      // activity component, as FragmentComponentImpl does for its view-model factory.
      return new ComponentBuilders.FragmentBuilder(this.singletonComponent, this.activityRetainedComponent, this.selfComponent);
   }

   @Override
   public final ViewComponentBuilder viewComponentBuilder() {
      return new ComponentBuilders.ViewBuilder();
   }

   @Override
   public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Pairs the key set below with a new view-model builder; each call returns a new builder, so
      // no builder state is shared between calls.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(this.getViewModelKeys(), new ViewModelComponentBuilderImpl(this.singletonComponent, this.activityRetainedComponent));
   }

   @Override
   public final ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelComponentBuilderImpl(this.singletonComponent, this.activityRetainedComponent);
   }

   /**
    * The keys are the same thirteen class names, in the same order, as
    * ViewModelComponentImpl.getHiltViewModelMap, so adding a view model means adding it to both
    * maps.
    */
   @Override
   public final Map getViewModelKeys() {
      // Thirteen is the exact entry count below; a changed count only affects presizing, not the
      // result.
      ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(13);
      builder.put("cleanup.ui.BatchCleanupViewModel", true);
      builder.put("app.compression.ui.CompressionViewModel", true);
      builder.put("dashboard.VaultViewModel", true);
      builder.put("app.viewer.DocumentEditorViewModel", true);
      builder.put("app.viewer.SheetViewModel", true);
      builder.put("app.gallery.GalleryViewModel", true);
      builder.put("app.editor.ImageEditorViewModel", true);
      builder.put("app.viewer.ExcelViewerViewModel", true);
      builder.put("app.viewer.DocumentViewModel2", true);
      builder.put("app.viewer.DocumentViewModel", true);
      builder.put("settings.SettingsViewModel", true);
      builder.put("splash.SplashViewModel", true);
      builder.put("app.editor.VideoEditorViewModel", true);
      // buildOrThrow throws IllegalArgumentException if a key is listed twice.
      ImmutableMap keys = builder.buildOrThrow();
      // Wraps the string-keyed map so callers can query it by class while the keys stay strings.
      return LazyClassKeyMap.of(keys);
   }
}
