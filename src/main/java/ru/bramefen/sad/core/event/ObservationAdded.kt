/*
 * Payload of an event recording that an observation was added, serialized by kotlinx.serialization
 * under the name "observation_added".
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing when decoding; they become null, and visibility becomes
 * PRIVATE.
 */
@Serializable
@SerialName("observation_added")
data class ObservationAdded(
    val observationId: String,
    val category: ObservationCategory,
    val title: String,
    val diseaseId: String? = null,
    val treatmentIds: List<String>? = null,
    val description: String? = null,
    val severity: Severity? = null,
    val observedOn: String,
    val photoIds: List<String>? = null,
    val batchId: String? = null,
    val visibility: Visibility = Visibility.PRIVATE,
) : EventPayload
