/*
 * Holds the data of an event that announces a new batch of observations, serialized with
 * kotlinx.serialization.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * When encoded polymorphically as an EventPayload, the serial name below is the type tag; severity
 * and selector may be absent and then default to null.
 */
@Serializable
@SerialName("observation_batch_created")
data class ObservationBatchCreated(
    val batchId: String,
    val category: ObservationCategory,
    val title: String,
    val severity: Severity? = null,
    val observedOn: String,
    val selector: JsonObject? = null,
) : EventPayload
