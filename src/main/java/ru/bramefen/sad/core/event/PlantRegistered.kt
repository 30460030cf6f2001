package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Everything but plantId has a default, so PlantRegistered("p1") alone is a complete payload.
 */
@Serializable
@SerialName("plant_registered")
data class PlantRegistered(
    val plantId: String,
    val kind: PlantKind? = null,
    val speciesId: String? = null,
    val cultivarId: String? = null,
    val rootstockId: String? = null,
    val nurseryId: String? = null,
    val acquiredOn: String? = null,
    val plantedOn: String? = null,
    val ageAtPlanting: Double? = null,
    val location: PlantLocation? = null,
    val note: String? = null,
) : EventPayload
