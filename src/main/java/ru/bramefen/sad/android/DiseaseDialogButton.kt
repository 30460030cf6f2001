/*
 * Save button for the disease dialog: on click it turns the shared text states into one
 * DiseaseAdded event and closes the dialog.
 */
package ru.bramefen.sad.android

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import ru.bramefen.sad.core.UuidGen
import ru.bramefen.sad.core.event.AgentType
import ru.bramefen.sad.core.event.DiseaseAdded
import ru.bramefen.sad.core.projection.RefEntry

@Composable
fun DiseaseDialogButton(repo: Repo, existing: RefEntry?, onClose: () -> Unit, name: MutableState<String>, agentType: MutableState<String>, latin: MutableState<String>, note: MutableState<String>) {
    val onClick = remember(repo, existing, onClose) {
        {
            // A blank name emits nothing and leaves the dialog open.
            if (name.value.isNotBlank()) {
                // Editing reuses the entry's id and garden; a new entry gets a fresh time-based id
                // and the write garden.
                val id = existing?.id ?: UuidGen.v7(System.currentTimeMillis())
                // Only "pest" maps to PEST and anything else to DISEASE; blank optional fields are
                // sent as null.
                repo.emit(DiseaseAdded(diseaseId = id, name = name.value, agentType = if (agentType.value == "pest") AgentType.PEST else AgentType.DISEASE, latinName = latin.value.ifBlank { null }, note = note.value.ifBlank { null }),
                    gardenId = existing?.gardenId ?: repo.writeGarden())
                onClose()
            }
        }
    }
    Button(onClick = onClick) {
        Text("Сохранить")
    }
}
