package ru.bramefen.sad.core.event

import kotlinx.serialization.Serializable

/**
 * Место растения.
 */
@Serializable
data class PlantLocation(
    val zoneId: String? = null,
    val row: String? = null,
    val slot: Int? = null,
    val geo: Geo? = null,
    val label: String? = null,
)
