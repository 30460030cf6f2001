package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Отметка о выполнении задачи. */
@Serializable
@SerialName("task_done")
data class TaskDone(
    val taskId: String,
    val doneOn: String,
    val doneBy: String? = null,
    val note: String? = null,
) : EventPayload
