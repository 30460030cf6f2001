/*
 * Renders a full-width optional note field, at least two lines tall, whose edits go straight into
 * the caller's state.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
internal fun EquipmentNoteField(noteState: MutableState<String>) {
    // Like the hours field, this one applies bringIntoViewAfterIme to its modifier.
    OutlinedTextField(
        value = noteState.value,
        onValueChange = { noteState.value = it },
        modifier = Modifier
            .fillMaxWidth()
            .bringIntoViewAfterIme(),
        label = { Text("Заметка (опционально)") },
        minLines = 2,
    )
}
