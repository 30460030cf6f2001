/*
 * Draws the confirm button of the attachment delete flow. A click first clears pendingDelete, then
 * passes photoId to onDelete if one was given. The button uses the theme's error colors.
 */
package ru.bramefen.sad.android

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class AttachmentDeleteButton(
    private val onDelete: ((String) -> Unit)?,
    private val photoId: String,
    private val pendingDelete: MutableState<String?>,
) {
    @Composable
    operator fun invoke() {
        Button(
            onClick = {
                pendingDelete.value = null
                onDelete?.invoke(photoId)
            },
            colors =
                ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.error,
                    contentColor = MaterialTheme.colorScheme.onError,
                ),
            content = PassportSlots.photoDeleteConfirmLabel,
        )
    }
}
