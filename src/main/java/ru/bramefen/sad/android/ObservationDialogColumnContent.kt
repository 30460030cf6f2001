/*
 * Composable form fields inside a column that edit only state objects and a list owned by the
 * caller, who reads them back afterwards. The selected category decides which controls are shown:
 * a catalog picker for disease or pest, an event picker for lifecycle, and severity for every
 * category except lifecycle. Photos go into the caller's list, and a separate count state drives
 * the badge.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AttachFile
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.bramefen.sad.core.projection.ProjectionState
import ru.bramefen.sad.core.projection.RefEntry

// Form body of the observation dialog: category, catalog pick, lifecycle event, title, severity and photos.
@Composable
internal fun ColumnScope.ObservationDialogColumnContent(
    projection: ProjectionState,
    diseases: List<RefEntry>,
    category: MutableState<String>,
    diseaseId: MutableState<String?>,
    title: MutableState<String>,
    lifecycleKind: MutableState<String>,
    severity: MutableState<String>,
    attachments: MutableList<Triple<ByteArray, Int, Int>>,
    attachmentCount: MutableState<Int>,
) {
    EnumDropdown("Категория", listOf("disease" to "Болезнь", "pest" to "Вредитель", "symptom" to "Симптом", "treatment" to "Лечение", "phenophase" to "Фенофаза", "lifecycle" to "Жизненный цикл", "note" to "Заметка"), category.value) { category.value = it }
    // Switching to another category hides this picker but leaves diseaseId as it was.
    if (category.value == "disease" || category.value == "pest") {
        // The catalog name fills the title only while it is blank, so a typed title survives a
        // later pick. A missing entry or name gives an empty string.
        RefPicker("Из каталога", diseases, diseaseId.value, onSelect = { selected ->
            diseaseId.value = selected
            if (title.value.isBlank()) title.value = refName(projection.diseases[selected]).orEmpty()
        })
    }
    if (category.value == "lifecycle") {
        // Unlike a catalog pick, choosing an event always overwrites the title, even one the user
        // typed.
        EnumDropdown("Событие", listOf("death" to "Смерть растения", "transplant" to "Пересадка"), lifecycleKind.value, onSelected = {
            lifecycleKind.value = it
            title.value = if (it == "death") "Растение погибло" else "Пересадка"
        })
        // A death changes the plant's status, so say so up front; a transplant gets no notice.
        if (lifecycleKind.value == "death") {
            Text("Статус растения станет «погибло»; из списков оно скроется (галочка «умершие» вернёт). История сохраняется.", style = MaterialTheme.typography.bodySmall)
        }
    }
    OutlinedTextField(title.value, { title.value = it }, Modifier.fillMaxWidth().bringIntoViewAfterIme(), label = { Text("Заголовок*") })
    // For lifecycle the severity control is hidden, but severity keeps its last value.
    if (category.value != "lifecycle") {
        EnumDropdown("Тяжесть", listOf("info" to "инфо", "low" to "слабо", "medium" to "средне", "high" to "сильно"), severity.value) { severity.value = it }
    }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        CaptureButton("Приложить фото") { bytes, w, h ->
            attachments += Triple(bytes, w, h)
            // The count is set from the list size after each append, so the third photo shows 3.
            attachmentCount.value = attachments.size
        }
        // The badge appears only after at least one photo has been attached.
        if (attachmentCount.value > 0) Row(verticalAlignment = Alignment.CenterVertically) { Icon(Icons.Outlined.AttachFile, contentDescription = null); Text(attachmentCount.value.toString()) }
    }
}
