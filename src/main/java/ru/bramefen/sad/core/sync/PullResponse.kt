/*
 * A serializable pull reply holding a list of events and a string-to-string cursor map.
 */
package ru.bramefen.sad.core.sync

import kotlinx.serialization.Serializable
import ru.bramefen.sad.core.event.Event

@Serializable
data class PullResponse(
    val events: List<Event>,
    /** Обновлённые курсоры. */
    val nextCursors: Map<String, String>,
)
