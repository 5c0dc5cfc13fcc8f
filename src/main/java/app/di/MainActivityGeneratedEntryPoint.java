/*
 * Marker interface tying the main activity to the activity component, which ActivityComponentBase
 * implements, so that component can be cast to it.
 */
package app.di;

import com.obrolor.mediaoptimizer.MainActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class})
@OriginatingElement(
   topLevelClass = MainActivity.class
)
@GeneratedEntryPoint
public interface MainActivityGeneratedEntryPoint {
}
