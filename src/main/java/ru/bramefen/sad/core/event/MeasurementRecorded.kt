/*
 * Serializable event payload recording one measured metric value.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Omitted refHeightCm or note fields deserialize as null through their defaults.
 */
@Serializable
@SerialName("measurement_recorded")
data class MeasurementRecorded(
    val measurementId: String,
    val metric: Metric,
    val value: Double,
    val measuredOn: String,
    val refHeightCm: Int? = null,
    val note: String? = null,
) : EventPayload
