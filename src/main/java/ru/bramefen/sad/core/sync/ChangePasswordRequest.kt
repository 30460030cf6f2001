package ru.bramefen.sad.core.sync

import kotlinx.serialization.Serializable

/** Смена собственного пароля. */
@Serializable
data class ChangePasswordRequest(val oldPassword: String, val newPassword: String)
