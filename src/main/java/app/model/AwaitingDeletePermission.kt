package app.model

import android.app.PendingIntent

/**
 * Returned when the delete operation needs a system permission
 * confirmation from the user.
 */
data class AwaitingDeletePermission(
    val pendingIntent: PendingIntent,
    val originalFiles: List<MediaFile>,
    val passwordHash: String,
    val addonEntityIds: List<Long>,
    val addonCipherPaths: List<String>
) : PermissionOutcome()
