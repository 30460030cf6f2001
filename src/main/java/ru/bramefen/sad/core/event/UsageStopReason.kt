/*
 * Enumerates reasons a usage stopped, and constants serialize as snake_case SerialName strings
 * such as "auto_timeout".
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class UsageStopReason {
    @SerialName("manual") MANUAL,
    @SerialName("auto_timeout") AUTO_TIMEOUT,
    @SerialName("correction") CORRECTION,
}
