package ru.bramefen.sad.android

import ru.bramefen.sad.core.event.EventPayload

/** Кандидат на слияние: id, подпись, имя и построитель события продвижения. */
internal data class MergeCandidate(val id: String, val label: String, val name: String, val promote: () -> EventPayload)
