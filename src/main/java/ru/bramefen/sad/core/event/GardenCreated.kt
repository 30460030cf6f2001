package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "type" tag for this payload; unique across EventPayload subtypes.
 */
@Serializable
@SerialName("garden_created")
data class GardenCreated(
    val name: String,
    val ownerUserId: String,
    val location: String? = null,
    val geo: Geo? = null,
) : EventPayload
