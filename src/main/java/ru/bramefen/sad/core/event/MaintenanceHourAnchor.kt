/*
 * Two anchor options for maintenance hours, each serialized under the snake_case name beside it.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class MaintenanceHourAnchor {
    @SerialName("since_last_completion") SINCE_LAST_COMPLETION,
    @SerialName("absolute_total_hours") ABSOLUTE_TOTAL_HOURS,
}
