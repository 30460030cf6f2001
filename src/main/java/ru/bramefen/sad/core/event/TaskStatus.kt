/*
 * Task states serialize as lowercase names: planned, done and skipped, not the constant names.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Статус задачи. */
@Serializable
enum class TaskStatus {
    @SerialName("planned") PLANNED,
    @SerialName("done") DONE,
    @SerialName("skipped") SKIPPED,
}
