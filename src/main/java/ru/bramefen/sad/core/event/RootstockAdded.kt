package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "type" tag for this payload; unique across EventPayload subtypes.
 */
@Serializable
@SerialName("rootstock_added")
data class RootstockAdded(
    val rootstockId: String,
    val name: String,
    val vigorClass: VigorClass? = null,
    val note: String? = null,
) : EventPayload
