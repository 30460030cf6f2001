/*
 * Serializable pair of a token string and a user id string, both non-null.
 */
package ru.bramefen.sad.core.sync

import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(val token: String, val userId: String)
