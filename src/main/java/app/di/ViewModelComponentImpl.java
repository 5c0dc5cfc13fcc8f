/*
 * Implements one view model's Hilt component: it keeps the saved-state handle and singleton
 * component, and maps each of thirteen view-model class names to a ProviderFactory. Hilt asks for
 * the map, finds the factory for the requested class and calls it; FolderSecurityOperations
 * objects are built here from the shared media repository.
 */
package app.di;

import com.google.common.collect.ImmutableMap;

import dagger.internal.LazyClassKeyMap;

import androidx.lifecycle.SavedStateHandle;

import app.compression.core.MediaRepository;
import app.formula.FolderSecurityOperations;

import java.util.Map;

/**
 * Holds one ProviderFactory per view model, each with its own index from 0 to 12.
 */
public final class ViewModelComponentImpl extends ViewModelComponentBase {
   /**
    * Kept so bindings made in this component can reach the application-wide providers.
    */
   public final SingletonComponentImpl singletonComponent;
   /**
    * The handle for the one view model this component serves; each view model gets its own
    * component and so its own handle.
    */
   public final SavedStateHandle savedStateHandle;
   /**
    * Each binding receives this component and its index, so the factory can reach both the
    * singleton providers and the saved-state handle.
    */
   public final ProviderFactory viewModelBinding0;
   public final ProviderFactory viewModelBinding1;
   public final ProviderFactory viewModelBinding2;
   public final ProviderFactory viewModelBinding3;
   public final ProviderFactory viewModelBinding4;
   public final ProviderFactory viewModelBinding5;
   public final ProviderFactory viewModelBinding6;
   public final ProviderFactory viewModelBinding7;
   public final ProviderFactory viewModelBinding8;
   public final ProviderFactory viewModelBinding9;
   public final ProviderFactory viewModelBinding10;
   public final ProviderFactory viewModelBinding11;
   public final ProviderFactory viewModelBinding12;

   public ViewModelComponentImpl(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, SavedStateHandle savedStateHandle) {
      this.singletonComponent = singletonComponent;
      this.savedStateHandle = savedStateHandle;
      viewModelBinding0 = new ProviderFactory(singletonComponent, this, 0);
      viewModelBinding1 = new ProviderFactory(singletonComponent, this, 1);
      viewModelBinding2 = new ProviderFactory(singletonComponent, this, 2);
      viewModelBinding3 = new ProviderFactory(singletonComponent, this, 3);
      viewModelBinding4 = new ProviderFactory(singletonComponent, this, 4);
      viewModelBinding5 = new ProviderFactory(singletonComponent, this, 5);
      viewModelBinding6 = new ProviderFactory(singletonComponent, this, 6);
      viewModelBinding7 = new ProviderFactory(singletonComponent, this, 7);
      viewModelBinding8 = new ProviderFactory(singletonComponent, this, 8);
      viewModelBinding9 = new ProviderFactory(singletonComponent, this, 9);
      viewModelBinding10 = new ProviderFactory(singletonComponent, this, 10);
      viewModelBinding11 = new ProviderFactory(singletonComponent, this, 11);
      viewModelBinding12 = new ProviderFactory(singletonComponent, this, 12);
   }

    /**
     * Returns a new object on every call, but the MediaRepository passed in is the
     * DoubleCheck-cached singleton behind provider4, the same one mediaRepositoryProvider returns.
     */
    public static FolderSecurityOperations newFolderSecurityOperations(ViewModelComponentImpl component) {
       return new FolderSecurityOperations((MediaRepository)component.singletonComponent.provider4.get(), 2);
    }

   @Override
   public final Map getHiltViewModelAssistedMap() {
      // There are no assisted view models; this always returns the same empty map.
      return ImmutableMap.of();
   }

   /**
    * Keys match ActivityComponentImpl.getViewModelKeys one for one, and the Nth key maps to the
    * binding with index N; for example "app.gallery.GalleryViewModel" is the sixth key and maps to
    * viewModelBinding5, built with index 5.
    */
   @Override
   public final Map getHiltViewModelMap() {
      // Rebuilt on every call, but always with the same thirteen ProviderFactory objects created
      // in the constructor.
      ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(13);
      builder.put("cleanup.ui.BatchCleanupViewModel", this.viewModelBinding0);
      builder.put("app.compression.ui.CompressionViewModel", this.viewModelBinding1);
      builder.put("dashboard.VaultViewModel", this.viewModelBinding2);
      builder.put("app.viewer.DocumentEditorViewModel", this.viewModelBinding3);
      builder.put("app.viewer.SheetViewModel", this.viewModelBinding4);
      builder.put("app.gallery.GalleryViewModel", this.viewModelBinding5);
      builder.put("app.editor.ImageEditorViewModel", this.viewModelBinding6);
      builder.put("app.viewer.ExcelViewerViewModel", this.viewModelBinding7);
      builder.put("app.viewer.DocumentViewModel2", this.viewModelBinding8);
      builder.put("app.viewer.DocumentViewModel", this.viewModelBinding9);
      builder.put("settings.SettingsViewModel", this.viewModelBinding10);
      builder.put("splash.SplashViewModel", this.viewModelBinding11);
      builder.put("app.editor.VideoEditorViewModel", this.viewModelBinding12);
      // A key entered twice makes buildOrThrow throw IllegalArgumentException, so new entries must
      // use unique class names.
      ImmutableMap bindings = builder.buildOrThrow();
      return LazyClassKeyMap.of(bindings);
   }
}
