/*
 * Hosts the app's Compose UI in a Hilt-injected activity and drives the self-update flow on each
 * resume. injectOnCreate runs the framework onCreate and keeps the saved-state holder that
 * onDestroy later clears. onCreate then puts the composable content on a reused or new
 * ComposeView. onResume finishes a pending APK install once permission has arrived. Otherwise it
 * rebuilds any stored forced update and starts an update check on the manager's own scope, guarded
 * by the manager's checking and downloading flags.
 */
package com.obrolor.mediaoptimizer

import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.lifecycle.ViewModelProvider
import com.obrolor.mediaoptimizer.data.local.preferences.ThemeManager
import com.obrolor.mediaoptimizer.data.service.UpdateManager
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import app.di.FlexibleUpdateChecker
import app.di.MainActivityInjector
import app.di.ThemeContentLambda
import app.update.UpdateInfo
import app.update.UpdateManagerProvider
import app.update.AvailableState
import app.update.UpdateCheckCoroutine
import app.update.UpdateSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import java.io.File

@AndroidEntryPoint
class MainActivity() : ComponentActivity(), GeneratedComponentManagerHolder {

    /**
     * The listener runs once a context is available, which ComponentActivity signals from inside
     * the super.onCreate call made by injectOnCreate.
     */
    init {
        val listener2 = MainActivityInjector(this)
        addOnContextAvailableListener(listener2)
    }

    /**
     * Wraps the default factory in Hilt's activity factory so ViewModels requested here can be
     * built by Hilt.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(
            this,
            super.defaultViewModelProviderFactory
        )

    @Volatile
    private var activityComponentManager: ActivityComponentManager? = null
    private val lock = Object()
    @JvmField
    var injected = false

    /**
     * This is double-checked locking on the volatile field. The lock is taken only while the
     * manager is still null, and the second check stops two threads from each creating one.
     */
    override fun componentManager(): ActivityComponentManager {
        if (activityComponentManager == null) {
            synchronized(lock) {
                if (activityComponentManager == null) {
                    activityComponentManager = ActivityComponentManager(this)
                }
            }
        }
        return activityComponentManager!!
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    /**
     * Runs ComponentActivity.onCreate once per onCreate. The holder is stored so onDestroy can
     * clear it, and an invalid holder is first given the default creation extras.
     */
    fun injectOnCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentManager<*>) {
            val savedStateHandleHolder = componentManager().savedStateHandleHolder
            this.savedStateHandleHolder = savedStateHandleHolder
            if (savedStateHandleHolder.isInvalid) {
                savedStateHandleHolder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    lateinit var updateManager    : UpdateManager
    lateinit var themeManager     : ThemeManager
    /**
     * SupervisorJob keeps one failed child from cancelling the others, and onDestroy cancels the
     * whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    var savedStateHandleHolder: SavedStateHandleHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        injectOnCreate(savedInstanceState)
        // Transparent status bar and the default scrims on the navigation bar, both following the
        // system's dark mode.
        enableEdgeToEdge()
        val content: @Composable () -> Unit = { ThemeContentLambda(this@MainActivity) }
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val decorView = this@MainActivity.window.decorView
        // Reuses a ComposeView that is already the first child of the content root instead of
        // adding a second one.
        val existingView =
            decorView.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? ComposeView
        if (existingView != null) {
            existingView.setParentCompositionContext(null)
            existingView.setContent(content)
        } else {
            // A new view needs the activity registered on the decor view as lifecycle, ViewModel
            // store and saved-state owner before it is attached, because the composition looks
            // these up through the view tree.
            val composeView = ComposeView(this, null, 0)
            composeView.setParentCompositionContext(null)
            composeView.setContent(content)
            val decor = this@MainActivity.window.decorView
            // Make this activity the owner of the decor view tree where none is set yet
            if (decor.findViewTreeLifecycleOwner() == null) {
                decor.setViewTreeLifecycleOwner(this@MainActivity)
            }
            if (decor.findViewTreeViewModelStoreOwner() == null) {
                decor.setViewTreeViewModelStoreOwner(this@MainActivity)
            }
            if (decor.findViewTreeSavedStateRegistryOwner() == null) {
                decor.setViewTreeSavedStateRegistryOwner(this@MainActivity)
            }
            setContentView(composeView, layoutParams)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        savedStateHandleHolder?.clear()
        scope.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Launched on the activity scope, so onDestroy cancels it if it is still running.
        scope.launch { FlexibleUpdateChecker(this@MainActivity).checkCompletion() }
        val manager = UpdateManagerProvider.get(this)
        val stateFlow = manager.stateFlow
        val value = stateFlow.value
        if (value is AvailableState && value.waitingForInstallPermission && value.downloadedApkPath != null) {
            // Below API 26 there is no install permission to wait for; otherwise
            // canRequestPackageInstalls reports whether it has been granted.
            if (Build.VERSION.SDK_INT < 26 || manager.context.packageManager.canRequestPackageInstalls()) {
                // The waiting flag and path are cleared before installing so a later resume does
                // not start the same install again.
                stateFlow.value = value.copy(
                    waitingForInstallPermission = false,
                    downloadedApkPath = null
                )
                val file = File(value.downloadedApkPath)
                manager.installApk(file)
                return
            }
        }
        // No new check starts while one is running or a download is in progress.
        if (manager.isChecking) return
        val state = stateFlow.value
        if (state is AvailableState && state.isDownloading) return

        val prefs = manager.prefs
        // A stored forced update is rebuilt from preferences. For example, a force_version_code of
        // 35 or lower, or a blank URL, clears it and yields null, while 36 with a URL yields an
        // UpdateInfo marked forceUpdate.
        val forceUpdate = if (prefs.getBoolean("force_active", false)) {
            val versionCode = prefs.getInt("force_version_code", 0)
            if (versionCode <= 35) {
                manager.clearForceUpdate()
                null
            } else {
                val downloadUrl = prefs.getString("force_download_url", "") ?: ""
                if (downloadUrl.isBlank()) {
                    manager.clearForceUpdate()
                    null
                } else {
                    UpdateInfo(
                        appName = prefs.getString("force_app_name", "App") ?: "",
                        channel = prefs.getString("force_channel", "community") ?: "",
                        updateAvailable = true,
                        forceUpdate = true,
                        totalBuilds = versionCode,
                        latestVersion = prefs.getString("force_version_name", "") ?: "",
                        isFullUrl = true,
                        fullUrlSecure = true,
                        fullDownloadUrl = downloadUrl
                    )
                }
            }
        } else null

        // Without a forced update, a running download stops here; a forced update still goes on to
        // a check.
        if (forceUpdate == null && manager.isDownloading) return
        // Nothing is checked until both the update base URL and the app id are set.
        if (UpdateSettings.baseUrl(this).isBlank() || UpdateSettings.appId(this).isBlank()) return

        // Set before launching so a resume that arrives before the check ends returns early above.
        // The check runs on the manager's scope, which onDestroy here does not cancel.
        manager.isChecking = true
        manager.scope.launch {
            UpdateCheckCoroutine(manager, forceUpdate).run()
        }
    }
}
