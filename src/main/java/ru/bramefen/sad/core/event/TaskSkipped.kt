/*
 * Serializable event payload, tagged task_skipped, recording a skipped task id with an optional
 * reason.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("task_skipped")
data class TaskSkipped(
    val taskId: String,
    val reason: String? = null,
) : EventPayload
