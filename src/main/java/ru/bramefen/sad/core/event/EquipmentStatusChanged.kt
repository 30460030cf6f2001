/*
 * Serializable event payload for an equipment status change; reason is optional and defaults to
 * null.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("equipment_status_changed")
data class EquipmentStatusChanged(
    val equipmentId: String,
    val status: EquipmentStatus,
    val reason: String? = null,
) : EventPayload
