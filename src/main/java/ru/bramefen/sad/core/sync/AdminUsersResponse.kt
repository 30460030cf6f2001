package ru.bramefen.sad.core.sync

import kotlinx.serialization.Serializable

/** Ответ со списком пользователей. */
@Serializable
data class AdminUsersResponse(
    val users: List<AdminUserInfo>,
)
