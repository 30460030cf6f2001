package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A season harvest total.
 */
@Serializable
@SerialName("harvest_recorded")
data class HarvestRecorded(
    val harvestId: String,
    val year: Int,
    val amount: Double,
    val unit: HarvestUnit,
    val harvestedOn: String? = null,
    val note: String? = null,
    val visibility: Visibility = Visibility.PUBLIC,
) : EventPayload
