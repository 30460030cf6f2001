package ru.bramefen.sad.core.sync

import kotlinx.serialization.Serializable

/** Создание нового пользователя: логин + роль (+ сад). */
@Serializable
data class InviteRequest(val login: String, val role: String = "gardener", val gardenId: String? = null)
