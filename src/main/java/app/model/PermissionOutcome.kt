package app.model

/**
 * Outcome of encrypting a folder: done ([Result]), or waiting for the user's consent to delete the
 * originals ([AwaitingDeletePermission]).
 */
sealed class PermissionOutcome {
    object Result : PermissionOutcome()
}
