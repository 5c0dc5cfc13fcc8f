package app.update

/** State of the self-hosted update: idle, or an update available (see AvailableState). */
sealed interface UpdateState

data object UpdateIdle : UpdateState
