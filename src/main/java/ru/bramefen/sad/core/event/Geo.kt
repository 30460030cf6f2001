/*
 * Serializable latitude/longitude pair; accuracyM and source are optional and take null when
 * absent from the input.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.Serializable

@Serializable
data class Geo(
    val lat: Double,
    val lon: Double,
    val accuracyM: Double? = null,
    val source: String? = null,
)
