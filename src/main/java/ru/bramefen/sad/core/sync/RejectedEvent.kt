package ru.bramefen.sad.core.sync

import kotlinx.serialization.Serializable

/** A rejected push entry: the event id and the reason it was refused. */
@Serializable
data class RejectedEvent(val id: String, val reason: String)
