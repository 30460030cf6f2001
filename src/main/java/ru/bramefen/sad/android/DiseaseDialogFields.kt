/*
 * Form body of the disease dialog. Each field writes straight into a MutableState that
 * DiseaseDialogButton reads on save, so both composables must be given the same states. For an
 * existing entry that has a garden id, it also offers deletion, which emits a void event rather
 * than removing data.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import ru.bramefen.sad.core.event.RecordVoided
import ru.bramefen.sad.core.event.VoidTargetType
import ru.bramefen.sad.core.projection.RefEntry

@Composable
fun ColumnScope.DiseaseDialogFields(existing: RefEntry?, repo: Repo, onClose: () -> Unit, name: MutableState<String>, agentType: MutableState<String>, latin: MutableState<String>, note: MutableState<String>) {
        val onValueChange = remember {
            { it: String ->
                name.value = it
            }
        }
        OutlinedTextField(name.value, onValueChange, Modifier.fillMaxWidth(), label = {
            Text("Название (напр. «Фитофтороз»)")
        })
        // The first items are the stored codes. DiseaseDialogButton compares agentType with
        // "pest", so changing these codes changes how saves are classified.
        val types = listOf("disease" to "болезнь", "pest" to "вредитель")
        val onSelected = remember {
            { it: String ->
                agentType.value = it
            }
        }
        EnumDropdown("Тип", types, agentType.value, onSelected)
        val onValueChange_1 = remember {
            { it: String ->
                latin.value = it
            }
        }
        OutlinedTextField(latin.value, onValueChange_1, Modifier.fillMaxWidth(), label = {
            Text("Латинское название (необяз.)")
        })
        val onValueChange_2 = remember {
            { it: String ->
                note.value = it
            }
        }
        OutlinedTextField(note.value, onValueChange_2, Modifier.fillMaxWidth().bringIntoViewAfterIme(), label = {
            Text("Описание (необяз.)")
        }, minLines = 2)
        // Delete appears only for entries already stored in a garden; a new entry (existing is
        // null) has nothing to void.
        if (existing?.gardenId != null) {
            val onClick = remember(repo, existing, onClose) {
                {
                    // Deletion is recorded as a RecordVoided event targeting this disease id,
                    // emitted to the entry's own garden, and then the dialog closes.
                    repo.emit(RecordVoided(targetType = VoidTargetType.DISEASE, targetId = existing.id),
                        gardenId = existing.gardenId)
                    onClose()
                }
            }
            TextButton(onClick = onClick) {
                Text("Удалить")
            }
        }
}
