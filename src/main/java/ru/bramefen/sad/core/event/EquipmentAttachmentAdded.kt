package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Payload is metadata + sha256.
 */
@Serializable
@SerialName("equipment_attachment_added")
data class EquipmentAttachmentAdded(
    val attachmentId: String,
    val equipmentId: String,
    val sha256: String,
    val mime: String,
    val fileName: String,
    val sizeBytes: Long,
    val category: EquipmentAttachmentCategory = EquipmentAttachmentCategory.OTHER,
    val addedAtMs: Long,
) : EventPayload
