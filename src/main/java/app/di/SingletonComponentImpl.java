package app.di;

import S0.Z_2;
import S0.v0_2;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

import indexed.IndexedBuilder;

import java.util.Set;

import retained.RetainedComponentBuilder;

/**
 * Application-wide component; every binding is reached through a numbered provider field, and the
 * field's number is the index passed when it is created.
 */
public final class SingletonComponentImpl extends SingletonComponentBase {
   public final SingletonComponentImpl selfComponent = this;
   public final ApplicationContextModule applicationContextModule;
   public final dagger.internal.Provider provider0;
   public final dagger.internal.Provider provider1;
   public final dagger.internal.Provider provider2;
   public final dagger.internal.Provider provider3;
   public final dagger.internal.Provider provider7;
   public final dagger.internal.Provider provider6;
   public final dagger.internal.Provider provider8;
   public final dagger.internal.Provider provider9;
   public final dagger.internal.Provider provider11;
   public final dagger.internal.Provider provider10;
   public final dagger.internal.Provider provider12;
   public final dagger.internal.Provider provider13;
   public final dagger.internal.Provider provider5;
   public final dagger.internal.Provider provider4;
   public final dagger.internal.Provider provider16;
   public final dagger.internal.Provider provider15;
   public final dagger.internal.Provider provider14;
   public final dagger.internal.Provider provider18;
   public final dagger.internal.Provider provider17;
   public final dagger.internal.Provider provider21;
   public final dagger.internal.Provider provider22;
   public final dagger.internal.Provider provider23;
   public final dagger.internal.Provider provider24;
   public final dagger.internal.Provider provider26;
   public final dagger.internal.Provider provider25;
   public final dagger.internal.Provider provider27;
   public final dagger.internal.Provider provider20;
   public final dagger.internal.Provider provider19;
   public final dagger.internal.Provider provider30;
   public final dagger.internal.Provider provider29;
   public final dagger.internal.Provider provider28;

   public SingletonComponentImpl(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = applicationContextModule;
      // All providers are final and assigned once, here. The order is not numeric: 7 precedes 6,
      // 11 precedes 10, and 5 and 4 follow 13; keep it when adding fields.
      provider0 = androidx.compose.ui.platform.i_2.c(this, 0);
      provider1 = androidx.compose.ui.platform.i_2.c(this, 1);
      provider2 = androidx.compose.ui.platform.i_2.c(this, 2);
      provider3 = androidx.compose.ui.platform.i_2.c(this, 3);
      provider7 = androidx.compose.ui.platform.i_2.c(this, 7);
      provider6 = androidx.compose.ui.platform.i_2.c(this, 6);
      provider8 = androidx.compose.ui.platform.i_2.c(this, 8);
      provider9 = androidx.compose.ui.platform.i_2.c(this, 9);
      provider11 = androidx.compose.ui.platform.i_2.c(this, 11);
      provider10 = androidx.compose.ui.platform.i_2.c(this, 10);
      provider12 = androidx.compose.ui.platform.i_2.c(this, 12);
      provider13 = androidx.compose.ui.platform.i_2.c(this, 13);
      provider5 = androidx.compose.ui.platform.i_2.c(this, 5);
      provider4 = androidx.compose.ui.platform.i_2.c(this, 4);
      provider16 = androidx.compose.ui.platform.i_2.c(this, 16);
      provider15 = androidx.compose.ui.platform.i_2.c(this, 15);
      provider14 = androidx.compose.ui.platform.i_2.c(this, 14);
      provider18 = androidx.compose.ui.platform.i_2.c(this, 18);
      provider17 = androidx.compose.ui.platform.i_2.c(this, 17);
      provider21 = androidx.compose.ui.platform.i_2.c(this, 21);
      provider22 = androidx.compose.ui.platform.i_2.c(this, 22);
      provider23 = androidx.compose.ui.platform.i_2.c(this, 23);
      provider24 = androidx.compose.ui.platform.i_2.c(this, 24);
      provider26 = androidx.compose.ui.platform.i_2.c(this, 26);
      provider25 = androidx.compose.ui.platform.i_2.c(this, 25);
      // Bindings 27, 20, 19, 30, 29 and 28 are built as SingletonSwitchingProvider passed through
      // K1.a_2.a, unlike the others.
      provider27 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 27));
      provider20 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 20));
      provider19 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 19));
      provider30 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 30));
      provider29 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 29));
      provider28 = dagger.internal.DoubleCheck.provider(new SingletonSwitchingProvider(this, 28));
   }

   @Override
   public final Set getDisableFragmentGetContextFix() {
      int loaded = Z_2.h;
      return v0_2.o;
   }

   @Override
   public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call returns a new builder bound to this component.
      return new RetainedComponentBuilder(this.selfComponent);
   }

   @Override
   public final ServiceComponentBuilder serviceComponentBuilder() {
      return new IndexedBuilder('\0', 16);
   }
}
