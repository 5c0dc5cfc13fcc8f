package app.preferences

/**
 * Holds the core service a view model reads its settings-backed data from: the storage stats
 * source for the dashboard, the media compressor for compression (ProviderFactory passes one).
 */
class SettingsRepository(val coreGateway: Any)
