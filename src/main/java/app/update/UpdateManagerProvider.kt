/*
 * Fetches the KeshvarUpdateManager through the application's generated component and its provider.
 */
package app.update

import android.content.Context
import app.di.SingletonComponentImpl
import com.obrolor.mediaoptimizer.MediaOptoApplication

/** The app's one KeshvarUpdateManager, held by its component. */
object UpdateManagerProvider {
    fun get(context: Context): KeshvarUpdateManager {
        // Going through applicationContext lets any Context, such as an Activity, reach the
        // application object.
        val app = context.applicationContext as MediaOptoApplication
        return (app.generatedComponent() as SingletonComponentImpl).keshvarUpdateManagerProvider.get()
    }
}
