package ru.bramefen.sad.core.sync

/** What one sync round did. */
data class SyncReport(
    val pushedAccepted: Int,
    val pushedRejected: List<RejectedEvent>,
    val pulled: Int,
)
