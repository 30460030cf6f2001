/*
 * Keeps the disease and pest catalogue and its photo approval. Approved photos live in a disease's
 * photo_ids JSON array. approveDiseasePhoto builds a DiseaseUpdated event holding only that field,
 * with the new id appended, duplicates removed and voided photos dropped. The screen lists
 * diseases that are not voided, sorted with compareRussianText on their names. For administrators
 * it adds pending photo suggestions above the list. Tapping a card or the add button opens
 * DiseaseDialog for editing or creating.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import ru.bramefen.sad.core.event.DiseaseUpdated
import ru.bramefen.sad.core.event.EventPayload
import ru.bramefen.sad.core.event.VoidTargetType
import ru.bramefen.sad.core.projection.ProjectionState
import ru.bramefen.sad.core.projection.RefEntry

/** Утверждённые фото болезни — поле `photo_ids`. */
fun diseasePhotoIds(disease: RefEntry): List<String> =
    (disease.fields["photo_ids"]?.value as? JsonArray)?.map { it.jsonPrimitive.content }.orEmpty()

/** Событие болезни с добавленным фото [photoId]; аннулированные фото из списка выпадают. */
fun approveDiseasePhoto(st: ProjectionState, disease: RefEntry, photoId: String): EventPayload =
    DiseaseUpdated(disease.id, JsonObject(mapOf("photo_ids" to JsonArray(
        (diseasePhotoIds(disease) + photoId).distinct().filterNot { st.isVoided(VoidTargetType.PHOTO, it) }.map(::JsonPrimitive)))))

/**
 * Справочник болезней и вредителей: карточки (нажатие — правка), фото от пользователей и, для
 * администратора, предложенные фото на утверждение.
 */
@Composable
fun DiseasesScreen(repo: Repo) {
    // The remembered lists below are rebuilt only when this revision changes.
    val revision by repo.revision.collectAsState()
    val st = repo.projector.state
    val scope = rememberCoroutineScope()
    // Holds the entry whose card was tapped. The state object itself goes to DiseaseEditOpener, so
    // the card's click can set it.
    val editing = remember { mutableStateOf<RefEntry?>(null) }
    var creating by remember { mutableStateOf(false) }
    // Voided diseases are hidden. A disease without a name sorts as an empty string and is shown
    // by its id.
    val diseases = remember(revision) {
        st.diseases.values.filterNot { st.isVoided(VoidTargetType.DISEASE, it.id) }
            .sortedWith { a, b -> compareRussianText(refName(a) ?: "", refName(b) ?: "") }
    }
    // Предложения — пары (фото, болезнь): не отклонённые и ещё не утверждённые.
    val pending = remember(revision) {
        // Only disease targets are kept, and voided photos are dropped. A photo already in that
        // disease's photo_ids counts as approved. A suggestion for a disease missing from the
        // projection stays pending, because the let yields null, which is not true.
        st.photoSuggestions.filter { (photoId, target) ->
            target.first == "disease" && !st.isVoided(VoidTargetType.PHOTO, photoId) &&
                st.diseases[target.second]?.let { photoId in diseasePhotoIds(it) } != true
        }.map { (photoId, target) -> photoId to target.second }
    }
    Box(Modifier.fillMaxSize()) {
        // The 88dp bottom padding keeps the last card clear of the floating button.
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(12.dp, 12.dp, 12.dp, 88.dp)) {
            // The suggestion section appears only for administrators and only when something is
            // pending.
            if (repo.isAdmin && pending.isNotEmpty()) {
                item { Text("Предложенные фото", style = MaterialTheme.typography.titleMedium) }
                val content = DiseaseItemContent(pending, st, repo, scope)
                items(pending.size) { content.invoke(this, it) }
            }
            items(diseases.size) { i ->
                val d = diseases[i]
                Card(onClick = DiseaseEditOpener(d, editing), modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                    Column(Modifier.padding(12.dp)) {
                        Text(refName(d) ?: d.id, style = MaterialTheme.typography.titleMedium)
                        // agent_type "pest" is labelled as a pest, and any other value, including
                        // a missing one, as a disease. The Latin name follows after a dot when
                        // present.
                        Text(listOfNotNull(if (refField(d, "agent_type") == "pest") "вредитель" else "болезнь", refField(d, "latin_name")).joinToString(" · "),
                            style = MaterialTheme.typography.bodySmall)
                        refField(d, "note")?.let { Text(it) }
                        // Only approved photos from photo_ids are drawn on the card.
                        for (photoId in diseasePhotoIds(d)) AttachmentPhoto(repo, photoId, Modifier.fillMaxWidth().height(180.dp).padding(vertical = 4.dp))
                        // A captured photo is handed to PhotoSuggestHandler for this disease.
                        CaptureButton("Предложить фото", PhotoSuggestHandler(repo, d))
                    }
                }
            }
        }
        ExtendedFloatingActionButton(
            onClick = { creating = true },
            icon = { Icon(Icons.Outlined.Add, null) },
            text = { Text("Добавить") },
            modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp),
        )
    }
    // One dialog serves both cases. An entry in editing is passed as existing, otherwise null
    // means a new disease. Closing resets both flags.
    if (creating || editing.value != null) {
        DiseaseDialog(repo, editing.value) { creating = false; editing.value = null }
    }
}

/** Диалог болезни: поля [DiseaseDialogFields], сохранение — [DiseaseDialogButton]. */
@Composable
private fun DiseaseDialog(repo: Repo, existing: RefEntry?, onClose: () -> Unit) {
    // Initial values come from the entry when the dialog opens. A new entry starts as agent type
    // "disease" with empty texts.
    val name = remember { mutableStateOf(refName(existing) ?: "") }
    val agentType = remember { mutableStateOf(refField(existing, "agent_type") ?: "disease") }
    val latin = remember { mutableStateOf(refField(existing, "latin_name") ?: "") }
    val note = remember { mutableStateOf(refField(existing, "note") ?: "") }
    AlertDialog(
        onDismissRequest = onClose,
        title = { Text(if (existing == null) "Новая болезнь или вредитель" else "Болезнь или вредитель") },
        text = { Column(Modifier.verticalScroll(rememberScrollState())) { DiseaseDialogFields(existing, repo, onClose, name, agentType, latin, note) } },
        confirmButton = { DiseaseDialogButton(repo, existing, onClose, name, agentType, latin, note) },
        dismissButton = { TextButton(onClick = onClose) { Text("Отмена") } },
    )
}
