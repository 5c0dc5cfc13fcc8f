/*
 * Sets up process-wide services at startup. Hilt supplies the worker factory and image loader,
 * which then back WorkManager's configuration and Coil's loader. onCreate then installs crash
 * handling, loads PDFBox resources and schedules recurring work.
 */
package com.obrolor.mediaoptimizer

import android.app.Application
import android.util.Log
import coil.ImageLoader
import coil.ImageLoaderFactory
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import app.di.ApplicationGeneratedEntryPoint
import app.di.SingletonComponentImpl
import androidx.work.Configuration
import androidx.work.WorkerFactory
import app.work.AppWorkerFactory
import dagger.hilt.android.HiltAndroidApp
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import dagger.hilt.internal.UnsafeCasts
import app.di.AppCrashHandler
import app.media.MediaFileHelper

@HiltAndroidApp
class MediaOptoApplication : Application(), Configuration.Provider, ImageLoaderFactory, GeneratedComponentManagerHolder {

    lateinit var appStore: WorkerFactory

    // WorkManager builds the app's workers through the injected factory.
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(appStore).build()

    override fun componentManager(): GeneratedComponentManager<*> = this.componentManager
    /**
     * Supplies the singleton component, built over a module wrapping this application's context.
     */
    private val componentManager: ApplicationComponentManager = ApplicationComponentManager {
        SingletonComponentImpl(ApplicationContextModule(this))
    }
    private var injected = false

    override fun generatedComponent(): Any = this.componentManager.generatedComponent()

    /**
     * The injected flag limits the component lookups to one run, while Application.onCreate is
     * still called every time; onCreate therefore calls this instead of super.onCreate.
     */
    fun injectDependencies() {
        if (!this.injected) {
            this.injected = true
            val component = this.componentManager.generatedComponent() as ApplicationGeneratedEntryPoint
            val application = UnsafeCasts.unsafeCast<MediaOptoApplication>(this)
            val ns = component as SingletonComponentImpl
            application.appStore = ns.workerFactoryProvider.get()
            application.imageLoader = ns.imageLoaderProvider.get() as ImageLoader
        }
        super.onCreate()
    }

    lateinit var imageLoader: ImageLoader

    /**
     * Coil gets the injected loader, so injection must have run before the first image request.
     */
    override fun newImageLoader(): ImageLoader = this.imageLoader

    override fun onCreate() {
        injectDependencies()
        // The handler that was in place before stays reachable through defaultExceptionHandler
        // after AppCrashHandler replaces it.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(AppCrashHandler(this))
        // A PDFBox init failure is logged and swallowed, so startup goes on to the scheduling
        // calls.
        try {
            PDFBoxResourceLoader.init(applicationContext)
        } catch (throwable: Throwable) {
            Log.w("MediaOptoApplication", "PDFBoxResourceLoader init failed", throwable)
        }
        MediaFileHelper.scheduleMonthlyNotification(this)
        AppWorkerFactory.enqueuePeriodicWork(this)
    }

    @JvmField
    var defaultExceptionHandler: Thread.UncaughtExceptionHandler? = null
}
