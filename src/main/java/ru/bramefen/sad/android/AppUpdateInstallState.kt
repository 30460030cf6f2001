/*
 * Models an app update as a closed set of states: idle, download progress, a ready file with its
 * version, or a failure message.
 */
package ru.bramefen.sad.android

import java.io.File

sealed interface AppUpdateInstallState {
    data object Idle : AppUpdateInstallState

    /**
     * totalBytes may be null, so anything showing progress must handle a missing total.
     */
    data class Downloading(
        val downloadedBytes: Long,
        val totalBytes: Long?
    ) : AppUpdateInstallState

    data class Ready(
        val file: File,
        val versionName: String
    ) : AppUpdateInstallState

    data class Failed(val message: String) : AppUpdateInstallState
}
