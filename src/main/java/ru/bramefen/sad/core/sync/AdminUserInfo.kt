package ru.bramefen.sad.core.sync

import kotlinx.serialization.Serializable

/**
 * `login` и `displayName` — nullable и могут отсутствовать.
 */
@Serializable
data class AdminUserInfo(
    val userId: String,
    val login: String?,
    val displayName: String?,
    val gardens: List<MeGarden> = emptyList(),
)
