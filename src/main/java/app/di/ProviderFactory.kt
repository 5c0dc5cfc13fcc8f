package app.di

import app.compression.ui.CompressionViewModel
import app.editor.ImageEditorViewModel
import app.editor.VideoEditorViewModel
import app.formula.FolderMediaOperations
import app.formula.FolderSecurityOperations
import app.gallery.GalleryViewModel
import app.inject.InstanceProvider
import app.preferences.SettingsRepository
import app.util.ContentResolverHolder
import app.viewer.DocumentEditorViewModel
import app.viewer.DocumentViewModel
import app.viewer.DocumentViewModel2
import app.viewer.ExcelViewerViewModel
import app.viewer.SheetViewModel
import cleanup.ui.BatchCleanupViewModel
import com.google.gson.internal.e_2
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import settings.SettingsViewModel
import splash.SplashViewModel
import dashboard.VaultViewModel

/**
 * Builds one ViewModel per get() call, chosen by providerIndex from 0 to 12. A new instance is
 * constructed on every call, and nothing is cached here.
 */
class ProviderFactory(
    val singletonComponent: SingletonComponentImpl,
    val componentImpl: ViewModelComponentImpl,
    val providerIndex: Int,
) : InstanceProvider<Any> {

    /**
     * A new ContentResolverHolder wraps the resolver on each call, so every BatchCleanupViewModel
     * gets its own holder.
     */
    private fun createBatchCleanupViewModel(): BatchCleanupViewModel {
        val resolver = componentImpl.singletonComponent.provideContentResolverProvider.get()
        return BatchCleanupViewModel(
            resolver = ContentResolverHolder(resolver),
            securityOperations = ViewModelComponentImpl.createAssistedFactory(componentImpl),
            mediaRepository = singletonComponent.mediaRepositoryProvider.get()
        )
    }

    /**
     * All three arguments draw from mediaCompressorProvider. Whether they share one compressor
     * depends on that provider's scoping.
     */
    private fun createCompressionViewModel(): CompressionViewModel {
        return CompressionViewModel(
            settingsRepository = SettingsRepository(componentImpl.singletonComponent.mediaCompressorProvider.get()),
            contentResolverHolder = ContentResolverHolder(componentImpl.singletonComponent.mediaCompressorProvider.get()),
            compressor = singletonComponent.mediaCompressorProvider.get()
        )
    }

    /**
     * Several parameters get FolderMediaOperations or FolderSecurityOperations on the same
     * repository that differ only in the integer argument. Because each parameter shares one type,
     * swapping two integers still compiles but hands a parameter a different variant.
     */
    private fun createVaultViewModel(): VaultViewModel {
        return VaultViewModel(
            settingsRepository = SettingsRepository(componentImpl.singletonComponent.storageStatsSourceProvider.get()),
            applySorting = FolderMediaOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 4),
            autoTrashScheduling = ViewModelComponentImpl.createAssistedFactory(componentImpl),
            cancelBatchTrashWork = FolderMediaOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 5),
            createMediaContentObserver = run {
                // The repository is resolved here but not handed to the instance
                componentImpl.singletonComponent.mediaRepositoryProvider.get()
                e_2(19)
            },
            scheduleAutoTrash = FolderMediaOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 3),
            bulkMoveMedia = FolderSecurityOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 0),
            compressMedia = FolderMediaOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 2),
            completeFlexibleUpdate = FolderMediaOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 0),
            isAppInstalledFromPlayStore = FolderSecurityOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 6),
            launchMoveConfirmationIO = FolderSecurityOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 1),
            launchWithGoogleBillingClient = FolderSecurityOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 3),
            mediaRepository = singletonComponent.mediaRepositoryProvider.get(),
            compressionStatsManager = singletonComponent.compressionStatsManagerProvider.get(),
            updateManager = singletonComponent.updateManagerProvider.get(),
            themeManager = singletonComponent.providesThemeManagerProvider.get(),
            context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.applicationContextModule)
        )
    }

    /**
     * savedStateHandle comes from the ViewModel component's binding, not the singleton component,
     * so each ViewModel component supplies its own handle.
     */
    private fun createGalleryViewModel(): GalleryViewModel {
        return GalleryViewModel(
            deleteMediaFiles = FolderSecurityOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 4),
            mediaSyncManager = singletonComponent.mediaSyncManagerProvider.get(),
            applySortingAsc = ViewModelComponentImpl.createAssistedFactory(componentImpl),
            moveLocationsIO = FolderMediaOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 1),
            createGalleryPagingRepository = run {
                // The repository is resolved here but not handed to the instance
                componentImpl.singletonComponent.mediaRepositoryProvider.get()
                e_2(17)
            },
            launchRenameDialog = FolderSecurityOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 5),
            mediaRepository = singletonComponent.mediaRepositoryProvider.get(),
            documentStore = singletonComponent.documentStoreProvider.get(),
            documentSearchManager = singletonComponent.documentSearchManagerProvider.get(),
            application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.applicationContextModule),
            savedStateHandle = componentImpl.viewModelBinding0
        )
    }

    private fun createExcelViewModel(): ExcelViewerViewModel {
        return ExcelViewerViewModel(
            savedStateHandle = componentImpl.viewModelBinding0,
            mediaRepository = singletonComponent.mediaRepositoryProvider.get(),
            settings = FolderSecurityOperations(singletonComponent.mediaRepositoryProvider.get(), 0),
            application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.applicationContextModule)
        )
    }

    private fun createVideoEditorViewModel(): VideoEditorViewModel {
        return VideoEditorViewModel(
            savedStateHandle = componentImpl.viewModelBinding0,
            mediaRepository = singletonComponent.mediaRepositoryProvider.get(),
            context = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.applicationContextModule)
        )
    }

    private fun createSplashViewModel(): SplashViewModel {
        return SplashViewModel(
            createAutoDeleteWorker = e_2(18),
            mediaSyncManager = singletonComponent.mediaSyncManagerProvider.get()
        )
    }

    /**
     * The return type is Any, so callers must cast. A cast only holds if the caller's index
     * matches the type this table builds for it.
     */
    override fun get(): Any {
        // Any index outside 0..12 throws AssertionError carrying the index. That signals a wiring
        // mismatch, not bad runtime input.
        when (providerIndex) {
            0 -> return createBatchCleanupViewModel()
            1 -> return createCompressionViewModel()
            2 -> return createVaultViewModel()
            // Built inline because it needs only the document store.
            3 -> return DocumentEditorViewModel(singletonComponent.documentStoreProvider.get())
            // Takes the document store and the sheet evaluator, in that order.
            4 -> return SheetViewModel(singletonComponent.documentStoreProvider.get(), singletonComponent.sheetEvaluatorProvider.get())
            5 -> return createGalleryViewModel()
            6 -> return ImageEditorViewModel(
                savedStateHandle = componentImpl.viewModelBinding0,
                mediaRepository = singletonComponent.mediaRepositoryProvider.get(),
                context = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.applicationContextModule)
            )
            7 -> return createExcelViewModel()
            8 -> return DocumentViewModel2(
                documentRepository = singletonComponent.documentStoreProvider.get(),
                application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.applicationContextModule)
            )
            9 -> return DocumentViewModel(singletonComponent.documentStoreProvider.get())
            10 -> return SettingsViewModel(
                application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.applicationContextModule),
                themeManager = singletonComponent.providesThemeManagerProvider.get(),
                documentSearchManager = singletonComponent.documentSearchManagerProvider.get()
            )
            11 -> return createSplashViewModel()
            12 -> return createVideoEditorViewModel()
            else -> throw AssertionError(providerIndex)
        }
    }
}
