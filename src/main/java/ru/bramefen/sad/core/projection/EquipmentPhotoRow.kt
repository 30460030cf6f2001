/*
 * Flat row for one photo of an equipment item; width and height may be null.
 */
package ru.bramefen.sad.core.projection

data class EquipmentPhotoRow(
    val id: String,
    val equipmentId: String,
    val sha256: String,
    val mime: String,
    val width: Int?,
    val height: Int?,
    val takenAtMs: Long,
)
