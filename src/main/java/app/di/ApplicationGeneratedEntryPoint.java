/*
 * Marker interface tying the application class to the singleton component; SingletonComponentBase
 * implements it, so the component can be cast to it.
 */
package app.di;

import com.obrolor.mediaoptimizer.MediaOptoApplication;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({SingletonComponent.class})
@OriginatingElement(
   topLevelClass = MediaOptoApplication.class
)
@GeneratedEntryPoint
public interface ApplicationGeneratedEntryPoint {
}
