package app.model

import android.app.PendingIntent

/** Outcome of deleting a folder: done, or waiting for the user's consent to delete its files. */
sealed class DeleteOutcome {
    object Deleted : DeleteOutcome()

    data class AwaitingPermission(
        val pendingIntent: PendingIntent,
        val folderSnapshot: List<MediaFile>,
    ) : DeleteOutcome()
}
