/*
 * Payload of an event recording that a task batch was created; only batchId, title and kind are
 * required, and other fields default to null when absent.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * kotlinx.serialization uses this serial name instead of the class name, for example as the
 * polymorphic type discriminator.
 */
@Serializable
@SerialName("task_batch_created")
data class TaskBatchCreated(
    val batchId: String,
    val title: String,
    val kind: TaskKind,
    val scheduledOn: String? = null,
    val recurrence: String? = null,
    val treatmentIds: List<String>? = null,
    val treatmentAmount: Double? = null,
    val recipeId: String? = null,
    val waterL: Double? = null,
    val selector: JsonObject? = null,
) : EventPayload
