package ru.bramefen.sad.core.sync

import kotlinx.serialization.Serializable

/** Создание пользователя с паролем (+ роль в саду). */
@Serializable
data class CreateUserRequest(
    val login: String,
    val password: String,
    val displayName: String,
    val role: String = "gardener",
    val gardenId: String? = null,
)
