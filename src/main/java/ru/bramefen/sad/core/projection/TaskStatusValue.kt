package ru.bramefen.sad.core.projection

import ru.bramefen.sad.core.event.TaskStatus

/** Статус задачи как составное LWW-значение. */
data class TaskStatusValue(
    val status: TaskStatus,
    val doneOn: String? = null,
    val doneBy: String? = null,
    val note: String? = null,
)
