/*
 * Serializable user record holding id, login, admin flag and a list of MeGarden entries.
 */
package ru.bramefen.sad.core.sync

import kotlinx.serialization.Serializable

@Serializable
data class MeResponse(
    val userId: String,
    val login: String,
    val isAdmin: Boolean,
    val gardens: List<MeGarden>,
)
