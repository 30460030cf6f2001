/*
 * Serializable event payload assigning a tag to an equipment item; note is optional, defaulting to
 * null.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("equipment_tag_assigned")
data class EquipmentTagAssigned(
    val tagUid: String,
    val equipmentId: String,
    val note: String? = null,
) : EventPayload
