package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This string is the "type" value and must be unique among EventPayload subtypes.
 */
@Serializable
@SerialName("equipment_photo_added")
data class EquipmentPhotoAdded(
    val photoId: String,
    val equipmentId: String,
    val sha256: String,
    val mime: String,
    val width: Int?,
    val height: Int?,
    val takenAtMs: Long,
) : EventPayload
