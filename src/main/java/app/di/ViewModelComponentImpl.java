package app.di;

import S0.S_2;
import S0.u0_2;

import androidx.lifecycle.SavedStateHandle;

import app.compression.core.MediaRepository;
import app.formula.FolderSecurityOperations;

import java.util.Map;

/**
 * Holds one ViewModelSwitchingProvider per view model, each with its own index from 0 to 12.
 */
public final class ViewModelComponentImpl extends ViewModelComponentBase {
   public final SingletonComponentImpl singletonComponent;
   public final SavedStateHandle savedStateHandle;
   public final ViewModelSwitchingProvider viewModelBinding0;
   public final ViewModelSwitchingProvider viewModelBinding1;
   public final ViewModelSwitchingProvider viewModelBinding2;
   public final ViewModelSwitchingProvider viewModelBinding3;
   public final ViewModelSwitchingProvider viewModelBinding4;
   public final ViewModelSwitchingProvider viewModelBinding5;
   public final ViewModelSwitchingProvider viewModelBinding6;
   public final ViewModelSwitchingProvider viewModelBinding7;
   public final ViewModelSwitchingProvider viewModelBinding8;
   public final ViewModelSwitchingProvider viewModelBinding9;
   public final ViewModelSwitchingProvider viewModelBinding10;
   public final ViewModelSwitchingProvider viewModelBinding11;
   public final ViewModelSwitchingProvider viewModelBinding12;

   public ViewModelComponentImpl(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, SavedStateHandle savedStateHandle) {
      this.singletonComponent = singletonComponent;
      this.savedStateHandle = savedStateHandle;
      // Each binding receives this component, which holds the SavedStateHandle given to the
      // builder.
      viewModelBinding0 = new ViewModelSwitchingProvider(singletonComponent, this, 0);
      viewModelBinding1 = new ViewModelSwitchingProvider(singletonComponent, this, 1);
      viewModelBinding2 = new ViewModelSwitchingProvider(singletonComponent, this, 2);
      viewModelBinding3 = new ViewModelSwitchingProvider(singletonComponent, this, 3);
      viewModelBinding4 = new ViewModelSwitchingProvider(singletonComponent, this, 4);
      viewModelBinding5 = new ViewModelSwitchingProvider(singletonComponent, this, 5);
      viewModelBinding6 = new ViewModelSwitchingProvider(singletonComponent, this, 6);
      viewModelBinding7 = new ViewModelSwitchingProvider(singletonComponent, this, 7);
      viewModelBinding8 = new ViewModelSwitchingProvider(singletonComponent, this, 8);
      viewModelBinding9 = new ViewModelSwitchingProvider(singletonComponent, this, 9);
      viewModelBinding10 = new ViewModelSwitchingProvider(singletonComponent, this, 10);
      viewModelBinding11 = new ViewModelSwitchingProvider(singletonComponent, this, 11);
      viewModelBinding12 = new ViewModelSwitchingProvider(singletonComponent, this, 12);
   }

   /**
    * The cast relies on provider4 of the singleton component yielding a MediaRepository.
    */
   public static FolderSecurityOperations newFolderSecurityOperations(ViewModelComponentImpl component) {
      return new FolderSecurityOperations((MediaRepository)component.singletonComponent.provider4.get(), 2);
   }

   @Override
   public final Map getHiltViewModelAssistedMap() {
      // There are no assisted view models; this always returns the same u0_2.l value.
      return u0_2.l;
   }

   @Override
   public final Map getHiltViewModelMap() {
      // Key n maps to viewModelBinding n. The keys must match
      // ActivityComponentImpl.getViewModelKeys, and the expected size must equal the entry count,
      // here 13.
      S0.u_2.c(13, "expectedSize");
      S_2 builder = new S_2(13);
      builder.b("l1.J", this.viewModelBinding0);
      builder.b("n1.m0", this.viewModelBinding1);
      builder.b("o1.T0", this.viewModelBinding2);
      builder.b("t1.k3", this.viewModelBinding3);
      builder.b("t1.I4", this.viewModelBinding4);
      builder.b("q1.g3", this.viewModelBinding5);
      builder.b("p1.h0", this.viewModelBinding6);
      builder.b("t1.A5", this.viewModelBinding7);
      builder.b("t1.k6", this.viewModelBinding8);
      builder.b("t1.G8", this.viewModelBinding9);
      builder.b("r1.X", this.viewModelBinding10);
      builder.b("s1.j", this.viewModelBinding11);
      builder.b("p1.l2", this.viewModelBinding12);
      u0_2 bindings = builder.a();
      return new K1.b_2(bindings);
   }
}
