package app.di

import app.compression.ui.CompressionViewModel
import app.editor.ImageEditorViewModel
import app.editor.VideoEditorViewModel
import app.formula.FolderMediaOperations
import app.formula.FolderSecurityOperations
import app.gallery.GalleryViewModel
import app.preferences.SettingsRepository
import app.util.ContentResolverHolder
/* WAITING: DocumentEditorViewModel exists nowhere yet.
import app.viewer.DocumentEditorViewModel
*/
import app.viewer.DocumentViewModel
import app.viewer.DocumentViewModel2
import app.viewer.ExcelViewerViewModel
import app.viewer.SheetViewModel
import cleanup.ui.BatchCleanupViewModel
import dashboard.VaultViewModel
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import settings.SettingsViewModel
import splash.SplashViewModel

/**
 * Builds one ViewModel per get() call, chosen by providerIndex from 0 to 12. A new instance is
 * constructed on every call, and nothing is cached here.
 */
class ProviderFactory(
    val singletonComponent: SingletonComponentImpl,
    val componentImpl: ViewModelComponentImpl,
    val providerIndex: Int,
) : dagger.internal.Provider<Any> {

    /**
     * A new ContentResolverHolder wraps the resolver on each call, so every BatchCleanupViewModel
     * gets its own holder.
     */
    private fun createBatchCleanupViewModel(): BatchCleanupViewModel {
        val resolver = componentImpl.singletonComponent.provideContentResolverProvider.get()
        return BatchCleanupViewModel(
            repository = ContentResolverHolder(resolver),
            fileDeleter = ViewModelComponentImpl.newFolderSecurityOperations(componentImpl),
            mediaRepository = singletonComponent.mediaRepositoryProvider.get()
        )
    }

    /**
     * The compressor comes from mediaCompressorProvider.
     */
    private fun createCompressionViewModel(): CompressionViewModel {
        return CompressionViewModel(
            compressionRepository = singletonComponent.mediaCompressorProvider.get()
        )
    }

    /**
     * Several parameters get FolderMediaOperations or FolderSecurityOperations on the same
     * repository that differ only in the integer argument. Because each parameter shares one type,
     * swapping two integers still compiles but hands a parameter a different variant.
     */
    private fun createVaultViewModel(): VaultViewModel {
        return VaultViewModel(
            appSettings = SettingsRepository(componentImpl.singletonComponent.storageStatsSourceProvider.get()),
            folderStore = FolderMediaOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 4),
            securityStore = ViewModelComponentImpl.newFolderSecurityOperations(componentImpl),
            lockStore = FolderMediaOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 5),
            accessStore = FolderMediaOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 3),
            createFolderPassword = FolderSecurityOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 0),
            previewStore = FolderMediaOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 2),
            deleteStore = FolderMediaOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 0),
            unlockFolder = FolderSecurityOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 6),
            grantStore = FolderSecurityOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 1),
            encryptStore = FolderSecurityOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 3),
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
            mediaUseCase = FolderSecurityOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 4),
            syncMediaUseCase = singletonComponent.mediaSyncManagerProvider.get(),
            searchUseCase = ViewModelComponentImpl.newFolderSecurityOperations(componentImpl),
            fileUseCase = FolderMediaOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 1),
            moveUseCase = FolderSecurityOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 5),
            mediaRepository = singletonComponent.mediaRepositoryProvider.get(),
            documentRepository = singletonComponent.documentStoreProvider.get(),
            documentSearchManager = singletonComponent.documentSearchManagerProvider.get(),
            application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.applicationContextModule),
            savedStateHandle = componentImpl.savedStateHandle
        )
    }

    private fun createExcelViewModel(): ExcelViewerViewModel {
        return ExcelViewerViewModel(
            savedStateHandle = componentImpl.savedStateHandle,
            mediaRepository = singletonComponent.mediaRepositoryProvider.get(),
            settings = ViewModelComponentImpl.newFolderSecurityOperations(componentImpl),
            application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.applicationContextModule)
        )
    }

    private fun createVideoEditorViewModel(): VideoEditorViewModel {
        return VideoEditorViewModel(
            savedStateHandle = componentImpl.savedStateHandle,
            mediaRepository = singletonComponent.mediaRepositoryProvider.get(),
            application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.applicationContextModule)
        )
    }

    private fun createSplashViewModel(): SplashViewModel {
        return SplashViewModel(
            syncMediaUseCase = singletonComponent.mediaSyncManagerProvider.get()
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
/* WAITING: DocumentEditorViewModel exists nowhere yet (case 3 falls to else).
            // Built inline because it needs only the document store.
            3 -> return DocumentEditorViewModel(singletonComponent.documentStoreProvider.get())
*/
            // Takes the document store and the sheet evaluator, in that order.
            4 -> return SheetViewModel(singletonComponent.documentStoreProvider.get(), singletonComponent.sheetEvaluatorProvider.get())
            5 -> return createGalleryViewModel()
            6 -> return ImageEditorViewModel(
                savedStateHandle = componentImpl.savedStateHandle,
                mediaRepository = singletonComponent.mediaRepositoryProvider.get(),
                application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.applicationContextModule)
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
