/*
 * Holds a login and a password as one serializable request.
 */
package ru.bramefen.sad.core.sync

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(val login: String, val password: String)
