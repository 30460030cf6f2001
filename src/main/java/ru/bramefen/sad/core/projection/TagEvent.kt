package ru.bramefen.sad.core.projection

import ru.bramefen.sad.core.event.EventKey

/** Назначение бирки растению или его снятие. */
data class TagEvent(val key: EventKey, val plantId: String, val assigned: Boolean, val reason: String?)
