/*
 * Enumerates treatment categories, and each constant serializes as its lowercase SerialName string
 * rather than its Kotlin name.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TreatmentType {
    @SerialName("fungicide") FUNGICIDE,
    @SerialName("insecticide") INSECTICIDE,
    @SerialName("fertilizer") FERTILIZER,
    @SerialName("stimulant") STIMULANT,
    @SerialName("other") OTHER,
}
