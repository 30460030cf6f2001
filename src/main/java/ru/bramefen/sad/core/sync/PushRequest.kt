package ru.bramefen.sad.core.sync

import kotlinx.serialization.Serializable
import ru.bramefen.sad.core.event.Event

/** Запрос на выгрузку событий. */
@Serializable
data class PushRequest(
    val events: List<Event>,
)
