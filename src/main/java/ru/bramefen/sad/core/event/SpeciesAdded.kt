/*
 * Records the addition of a plant species as a serializable event payload.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only speciesId and name must be present; any missing optional field decodes to null.
 */
@Serializable
@SerialName("species_added")
data class SpeciesAdded(
    val speciesId: String,
    val name: String,
    val latinName: String? = null,
    val kind: PlantKind? = null,
    val group: PlantGroup? = null,
    val careCalendar: List<CareItem>? = null,
) : EventPayload
