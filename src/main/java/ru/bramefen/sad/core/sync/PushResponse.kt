package ru.bramefen.sad.core.sync

import kotlinx.serialization.Serializable

/** Reply to a push: the accepted ids and the rejected entries. */
@Serializable
data class PushResponse(
    val accepted: List<String>,
    val rejected: List<RejectedEvent>,
)
