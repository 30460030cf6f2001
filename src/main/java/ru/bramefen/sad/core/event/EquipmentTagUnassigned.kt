/*
 * Serializable event payload saying a tag was unassigned from equipment; reason is optional and
 * defaults to null.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("equipment_tag_unassigned")
data class EquipmentTagUnassigned(
    val tagUid: String,
    val equipmentId: String,
    val reason: String? = null,
) : EventPayload
