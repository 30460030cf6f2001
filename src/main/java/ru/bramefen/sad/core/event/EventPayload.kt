package ru.bramefen.sad.core.event

import kotlinx.serialization.Serializable

/** Содержимое события; подтип пишется в JSON под ключом "type". */
@Serializable
sealed interface EventPayload
