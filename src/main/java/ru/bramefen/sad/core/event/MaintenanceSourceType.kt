/*
 * Possible origins of a maintenance log record, serialized under lowercase snake_case names.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Источник записи журнала. */
@Serializable
enum class MaintenanceSourceType {
    /**
     * The stored text comes from SerialName, so Kotlin constants can be renamed without changing
     * saved data.
     */
    @SerialName("builtin_manufacturer") BUILTIN_MANUFACTURER,
    @SerialName("user_manual") USER_MANUAL,
    @SerialName("user_custom") USER_CUSTOM,
    @SerialName("copied_from_equipment") COPIED_FROM_EQUIPMENT,
    @SerialName("user_template") USER_TEMPLATE,
}
