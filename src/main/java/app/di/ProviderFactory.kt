package app.di

import app.compression.ui.CompressionViewModel
import app.editor.ImageEditorViewModel
import app.editor.VideoEditorViewModel
import app.formula.FolderMediaOperations
import app.formula.FolderSecurityOperations
import app.gallery.GalleryViewModel
import app.preferences.SettingsRepository
import app.util.ContentResolverHolder
import com.google.gson.internal.e_2
import app.viewer.DocumentEditorViewModel
import app.viewer.DocumentViewModel
import app.viewer.DocumentViewModel2
import app.viewer.ExcelViewerViewModel
import app.viewer.SheetViewModel
import cleanup.ui.BatchCleanupViewModel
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
) : dagger.internal.Provider<Any> {

    /**
     * A new ContentResolverHolder wraps the resolver on each call, so every BatchCleanupViewModel
     * gets its own holder.
     */
    private fun createBatchCleanupViewModel(): BatchCleanupViewModel {
        val resolver = componentImpl.singletonComponent.provideContentResolverProvider.get()
        return BatchCleanupViewModel(
            ContentResolverHolder(resolver),
            ViewModelComponentImpl.newFolderSecurityOperations(componentImpl),
            singletonComponent.mediaRepositoryProvider.get()
        )
    }

    /**
     * The compressor is the singleton from mediaCompressorProvider.
     */
    private fun createCompressionViewModel(): CompressionViewModel {
        return CompressionViewModel(
            singletonComponent.mediaCompressorProvider.get()
        )
    }

    /**
     * Several parameters get FolderMediaOperations or FolderSecurityOperations on the same
     * repository that differ only in the integer argument. Because each parameter shares one type,
     * swapping two integers still compiles but hands a parameter a different variant.
     */
    private fun createVaultViewModel(): VaultViewModel {
        return VaultViewModel(
            SettingsRepository(componentImpl.singletonComponent.storageStatsSourceProvider.get()),
            FolderMediaOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 4),
            ViewModelComponentImpl.newFolderSecurityOperations(componentImpl),
            FolderMediaOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 5),
            FolderMediaOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 3),
            FolderSecurityOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 0),
            FolderMediaOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 2),
            FolderMediaOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 0),
            FolderSecurityOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 6),
            FolderSecurityOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 1),
            FolderSecurityOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 3),
            singletonComponent.mediaRepositoryProvider.get(),
            singletonComponent.compressionStatsManagerProvider.get(),
            singletonComponent.updateManagerProvider.get(),
            singletonComponent.providesThemeManagerProvider.get(),
            ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.applicationContextModule)
        )
    }

    /**
     * savedStateHandle comes from the ViewModel component's binding, not the singleton component,
     * so each ViewModel component supplies its own handle.
     */
    private fun createGalleryViewModel(): GalleryViewModel {
        return GalleryViewModel(
            FolderSecurityOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 4),
            singletonComponent.mediaSyncManagerProvider.get(),
            ViewModelComponentImpl.newFolderSecurityOperations(componentImpl),
            FolderMediaOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 1),
            run {
                // The repository is resolved here but not handed to the instance
                componentImpl.singletonComponent.mediaRepositoryProvider.get()
                e_2(17)
            },
            FolderSecurityOperations(componentImpl.singletonComponent.mediaRepositoryProvider.get(), 5),
            singletonComponent.mediaRepositoryProvider.get(),
            singletonComponent.documentStoreProvider.get(),
            singletonComponent.documentSearchManagerProvider.get(),
            ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.applicationContextModule),
            componentImpl.savedStateHandle
        )
    }

    private fun createExcelViewModel(): ExcelViewerViewModel {
        return ExcelViewerViewModel(
            componentImpl.savedStateHandle,
            singletonComponent.mediaRepositoryProvider.get(),
            ViewModelComponentImpl.newFolderSecurityOperations(componentImpl),
            ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.applicationContextModule)
        )
    }

    private fun createVideoEditorViewModel(): VideoEditorViewModel {
        return VideoEditorViewModel(
            componentImpl.savedStateHandle,
            singletonComponent.mediaRepositoryProvider.get(),
            ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.applicationContextModule)
        )
    }

    private fun createSplashViewModel(): SplashViewModel {
        return SplashViewModel(
            singletonComponent.mediaSyncManagerProvider.get()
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
                componentImpl.savedStateHandle,
                singletonComponent.mediaRepositoryProvider.get(),
                ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.applicationContextModule)
            )
            7 -> return createExcelViewModel()
            8 -> return DocumentViewModel2(
                singletonComponent.documentStoreProvider.get(),
                ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.applicationContextModule)
            )
            9 -> return DocumentViewModel(singletonComponent.documentStoreProvider.get())
            10 -> return SettingsViewModel(
                ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.applicationContextModule),
                singletonComponent.providesThemeManagerProvider.get(),
                singletonComponent.documentSearchManagerProvider.get()
            )
            11 -> return createSplashViewModel()
            12 -> return createVideoEditorViewModel()
            else -> throw AssertionError(providerIndex)
        }
    }
}
