/*
 * Serializable event payload pairing an equipment id with its fields as an untyped JSON object, so
 * any keys pass through.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("equipment_updated")
data class EquipmentUpdated(
    val equipmentId: String,
    val fields: JsonObject,
) : EventPayload
