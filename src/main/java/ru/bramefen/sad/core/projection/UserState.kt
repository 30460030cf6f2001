/*
 * Holds one user's current profile under a fixed id; each field starts null in its own LwwCell.
 */
package ru.bramefen.sad.core.projection

/**
 * Состояние пользователя: поля login/passwordHash/displayName — LWW-регистры.
 */
class UserState(val id: String) {
    val login: LwwCell<String?> = LwwCell(null)
    val passwordHash: LwwCell<String?> = LwwCell(null)
    val displayName: LwwCell<String?> = LwwCell(null)
}
