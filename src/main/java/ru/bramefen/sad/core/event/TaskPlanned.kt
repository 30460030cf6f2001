package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Запланировано дело.
 */
@Serializable
@SerialName("task_planned")
data class TaskPlanned(
    val taskId: String,
    val kind: TaskKind,
    val title: String,
    val treatmentIds: List<String>? = null,
    val recipeId: String? = null,
    val waterL: Double? = null,
    val treatmentAmount: Double? = null,
    val scheduledOn: String,
    val recurrence: String? = null,
    val seriesId: String? = null,
    val assigneeUserId: String? = null,
    val batchId: String? = null,
    val note: String? = null,
) : EventPayload
