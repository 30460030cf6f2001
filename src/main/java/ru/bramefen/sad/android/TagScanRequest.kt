/*
 * Describes the target of a tag scan, a plant or a piece of equipment by id, plus the
 * replaceExisting flag that each variant supplies.
 */
package ru.bramefen.sad.android

sealed interface TagScanRequest {
    val replaceExisting: Boolean

    data class Plant(
        val plantId: String,
        override val replaceExisting: Boolean,
    ) : TagScanRequest

    data class Equipment(
        val equipmentId: String,
        override val replaceExisting: Boolean,
    ) : TagScanRequest
}
