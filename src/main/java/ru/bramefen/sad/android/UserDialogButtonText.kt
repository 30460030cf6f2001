/*
 * Supplies the user dialog's confirm-button label as a row-content composable, showing the invite
 * or create wording depending on the invite flag.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class UserDialogButtonText(
    private val invite: Boolean,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(buttonScope: RowScope) {
        Text(if (invite) "Пригласить" else "Создать")
    }
}
