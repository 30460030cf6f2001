/*
 * Thirteen target kinds, each serialized as its lowercase snake_case name instead of the constant
 * name.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class VoidTargetType {
    @SerialName("photo") PHOTO,
    @SerialName("observation") OBSERVATION,
    @SerialName("harvest") HARVEST,
    @SerialName("task") TASK,
    @SerialName("measurement") MEASUREMENT,
    @SerialName("recipe") RECIPE,
    @SerialName("treatment") TREATMENT,
    @SerialName("disease") DISEASE,
    @SerialName("equipment") EQUIPMENT,
    /**
     * Multi-word constants keep the underscore in serial form, so JSON must spell
     * "maintenance_rule" exactly to decode.
     */
    @SerialName("maintenance_rule") MAINTENANCE_RULE,
    @SerialName("maintenance_record") MAINTENANCE_RECORD,
    @SerialName("equipment_photo") EQUIPMENT_PHOTO,
    @SerialName("equipment_attachment") EQUIPMENT_ATTACHMENT,
}
