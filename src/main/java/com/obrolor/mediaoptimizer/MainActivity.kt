package com.obrolor.mediaoptimizer

import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.L_2
import androidx.lifecycle.ViewModelProvider
import backevent.BarStyle
import backevent.BarStyleDefaults
import backevent.ComponentActivity
import backevent.EdgeToEdgeImplApi26
import backevent.EdgeToEdgeImplApi28
import backevent.EdgeToEdgeImplApi29
import backevent.EdgeToEdgeImplApi30
import backevent.EdgeToEdgeImplBase
import backevent.SystemBarDefaults
import com.obrolor.mediaoptimizer.data.local.preferences.ThemeManager
import com.obrolor.mediaoptimizer.data.service.UpdateManager
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import app.di.ActivityContentLambda
import app.di.MainActivityInjector
import app.di.flexibleUpdateChecker
import app.update.UpdateInfo
import app.update.UpdateManagerProvider
import app.update.AvailableState
import app.update.checkForUpdate
import app.layout.LayoutDefaults
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import p0.E_2
import java.io.File

@AndroidEntryPoint
class MainActivity() : ComponentActivity(), GeneratedComponentManagerHolder {

    /**
     * The injector attaches at once when a context already exists; it is registered as a listener
     * either way.
     */
    init {
        val listener2 = MainActivityInjector(this)
        val context = contextAwareHelper.context
        if (context != null) {
            listener2.attach(context)
        }
        contextAwareHelper.listeners.add(listener2)
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getActivityFactory(
            this,
            defaultViewModelFactory.value as ViewModelProvider.Factory
        )

    /**
     * Volatile plus the second null check under the lock make sure only one manager is ever
     * created, even across threads.
     */
    @Volatile
    private var activityComponentManager: ActivityComponentManager? = null
    private val lock = Object()
    var injected = false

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
     * Calls super.onCreate itself. The saved-state holder is bound only under a generated
     * application component, and it gets extras only while invalid.
     */
    fun injectOnCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentManager<*>) {
            val savedStateHandleHolder = componentManager().savedStateHandleHolder
            this.savedStateHandleHolder = savedStateHandleHolder
            if (savedStateHandleHolder.isInvalid) {
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras())
            }
        }
    }

    lateinit var updateManager    : UpdateManager
    lateinit var themeManager     : ThemeManager
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    var savedStateHandleHolder: SavedStateHandleHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run first because it performs super.onCreate before any window setup.
        injectOnCreate(savedInstanceState)
        val detectDarkMode: (Resources) -> Boolean = BarStyleDefaults.detectDarkMode
        // The first style has zero scrims and the second uses the default light and dark scrims.
        // Both follow the same dark-mode check.
        val style = BarStyle(0, 0, detectDarkMode)
        val style2 = BarStyle(
            SystemBarDefaults.lightScrim,
            SystemBarDefaults.darkScrim,
            detectDarkMode
        )
        val view = this@MainActivity.window.decorView
        val isSystemDarkTheme = detectDarkMode(view.resources)
        val isStatusBarContrastEnforced = detectDarkMode(view.resources)
        // Branches run from highest to lowest SDK level, so each device gets the newest
        // implementation it supports.
        val impl = when {
            Build.VERSION.SDK_INT >= 30 -> EdgeToEdgeImplApi30()
            Build.VERSION.SDK_INT >= 29 -> EdgeToEdgeImplApi29()
            Build.VERSION.SDK_INT >= 28 -> EdgeToEdgeImplApi28()
            Build.VERSION.SDK_INT >= 26 -> EdgeToEdgeImplApi26()
            else -> EdgeToEdgeImplBase()
        }
        impl.enable(
            style,
            style2,
            this@MainActivity.window,
            view,
            isSystemDarkTheme,
            isStatusBarContrastEnforced
        )
        val window = this@MainActivity.window
        impl.applyWindowInsets(window)
        val content = composableLambdaInstance(
            -984879928,
            true,
            ActivityContentLambda(this@MainActivity, 1)
        )
        val layoutParams = LayoutDefaults.contentLayoutParams
        val decorView = this@MainActivity.window.decorView
        // Reuses a ComposeView already in the content frame rather than stacking a second one.
        val existingView =
            decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as? ComposeView
        if (existingView != null) {
            existingView.setParentCompositionContext(null)
            existingView.setContent(content)
        } else {
            val composeView = ComposeView(this, null, 0)
            composeView.setParentCompositionContext(null)
            composeView.setContent(content)
            val decor = this@MainActivity.window.decorView
            // Make this activity the owner of the decor view tree where none is set yet
            if (L_2.f(decor) == null) {
                L_2.j(decor, this@MainActivity)
            }
            if (L_2.g(decor) == null) {
                decor.setTag(2131362050, this@MainActivity)
            }
            if (E_2.s(decor) == null) {
                E_2.E(decor, this@MainActivity)
            }
            // The owners above are set before the view is attached, because composition looks them
            // up on the decor view.
            setContentView(composeView, layoutParams)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Null when no generated application component bound a holder.
        savedStateHandleHolder?.clear()
    }

    override fun onResume() {
        super.onResume()
        // The flexible check runs on every resume, separate from the forced or pending-install
        // flow below.
        scope.launch { flexibleUpdateChecker(this@MainActivity) }
        val manager = UpdateManagerProvider.get(this)
        val stateFlow = manager.stateFlow
        val value = stateFlow.value
        // A downloaded APK waiting for install permission is installed once the permission holds.
        // Below API 26 no such per-app permission exists.
        if (value is AvailableState && value.waitingForInstallPermission && value.downloadedApkPath != null) {
            if (Build.VERSION.SDK_INT < 26 || manager.context.packageManager.canRequestPackageInstalls()) {
                // State is cleared before installing, so a later resume does not start the install
                // again.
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
        // A forced update is rebuilt from preferences. Entries with version code 35 or lower, or a
        // blank URL, are cleared and ignored.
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

        // A forced update still proceeds while a download runs, but a normal check does not.
        if (forceUpdate == null && manager.isDownloading) return
        if ("https://updates.example".isBlank() || "your-app-id".isBlank()) return

        // Set before launching so that a repeated resume returns early at the isChecking test.
        manager.isChecking = true
        manager.scope.launch {
            checkForUpdate(manager, forceUpdate)
        }
    }
}
