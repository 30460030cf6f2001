package ru.bramefen.sad.core.projection

import kotlinx.serialization.json.JsonElement

/**
 * Строка партии задач.
 */
data class TaskBatchRow(
    val id: String,
    val gardenId: String?,
    val title: String,
    val kind: String,
    val scheduledOn: String?,
    val recurrence: String?,
    val treatmentIds: List<String>?,
    val treatmentAmount: Double?,
    val recipeId: String?,
    val waterL: Double?,
    val selector: JsonElement?,
)
