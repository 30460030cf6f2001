package ru.bramefen.sad.core.sync

import kotlinx.serialization.Serializable

/** Ответ на создание пользователя сервером — `userId`. */
@Serializable
data class CreateUserResponse(val userId: String)
