/*
 * Shows a message in the current theme's error colour.
 */
package ru.bramefen.sad.android

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun ErrorMessageText(message: String) {
    Text(
        message,
        color = MaterialTheme.colorScheme.error,
    )
}
