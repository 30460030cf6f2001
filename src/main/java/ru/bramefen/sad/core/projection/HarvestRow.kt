package ru.bramefen.sad.core.projection

import ru.bramefen.sad.core.event.Visibility

/**
 * A harvest entry of one plant for one year.
 */
data class HarvestRow(
    val id: String,
    val plantId: String,
    val year: Int,
    val amount: Double,
    val unit: String,
    val harvestedOn: String?,
    val note: String?,
    val visibility: Visibility,
)
