package app.formula

/** What the splash screen shows: the permission request, the library loading, or the denial. */
sealed interface SplashState {
    data object RequestingPermissions : SplashState
    data object LoadingLibrary : SplashState
    data object StorageAccessRequired : SplashState
}
