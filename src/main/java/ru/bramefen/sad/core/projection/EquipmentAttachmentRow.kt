/*
 * Flat row describing one file attached to an equipment item, with its size, category and time
 * added.
 */
package ru.bramefen.sad.core.projection

data class EquipmentAttachmentRow(
    val id: String,
    val equipmentId: String,
    val sha256: String,
    val mime: String,
    val fileName: String,
    val sizeBytes: Long,
    val category: String,
    val addedAtMs: Long,
)
