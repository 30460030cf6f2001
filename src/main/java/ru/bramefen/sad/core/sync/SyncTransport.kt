package ru.bramefen.sad.core.sync

/** Port: the push/pull change-exchange transport. */
interface SyncTransport {
    /**
     * The reply lists each entry as accepted or rejected.
     */
    suspend fun push(request: PushRequest): PushResponse

    /**
     * Returns events plus the cursors to resume from.
     */
    suspend fun pull(request: PullRequest): PullResponse
}
