/*
 * Builds the garden administration screen. It lists the members of the gardens known to the
 * repository, lets a member's role be changed or the member be removed, opens an invite dialog
 * and, for administrators, lists private reference entries that can be merged into the shared
 * catalogue. Every list is rebuilt from the projector state only when the repository revision
 * changes. Each member change is emitted as a garden event, and a sync is then launched whose
 * result text becomes the repository status. UserDialog runs its submit action in its own
 * coroutine. When that action throws, the dialog stays open and shows the error text.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import ru.bramefen.sad.core.event.CultivarUpdated
import ru.bramefen.sad.core.event.DiseaseUpdated
import ru.bramefen.sad.core.event.EventPayload
import ru.bramefen.sad.core.event.MemberRemoved
import ru.bramefen.sad.core.event.MemberRoleChanged
import ru.bramefen.sad.core.event.NurseryUpdated
import ru.bramefen.sad.core.event.Role
import ru.bramefen.sad.core.event.RootstockUpdated
import ru.bramefen.sad.core.event.SpeciesUpdated
import ru.bramefen.sad.core.event.TreatmentUpdated
import ru.bramefen.sad.core.event.ZoneUpdated
import ru.bramefen.sad.core.projection.ProjectionState
import ru.bramefen.sad.core.projection.RefEntry

/** Участник сада для списка. */
data class MemberRow(val gardenId: String, val userId: String, val role: String)

/** Карточка участника: имя, сад и роль; [canManage] — смена роли и удаление. */
@Composable
fun ColumnScope.AdminMemberCardBody(canManage: Boolean, m: MemberRow, repo: Repo, scope: CoroutineScope) {
    /**
     * The projection state is read directly on each recomposition rather than remembered, so user
     * and garden names are always current.
     */
    val st = repo.projector.state
    val user = st.users[m.userId]
    Column(Modifier.padding(12.dp)) {
        // The heading is the login, or the user id when the user is unknown, followed by the
        // display name. distinct() prints a display name equal to the login only once, so "anna"
        // and "anna" give "anna".
        Text(listOfNotNull(user?.login?.value ?: m.userId, user?.displayName?.value).distinct().joinToString(" — "), style = MaterialTheme.typography.titleMedium)
        Text("Сад: ${st.gardens[m.gardenId]?.name?.value ?: m.gardenId}", style = MaterialTheme.typography.bodySmall)
        // Without management rights the stored role key is mapped to its label through
        // roleOptions, and an unknown key is printed as it is.
        if (!canManage) Text("Роль: ${roleOptions.toMap()[m.role] ?: m.role}") else {
            // Изменения участников — события сада, сразу отправляются на сервер.
            EnumDropdown("Роль", roleOptions, m.role) {
                // The chosen option key is upper-cased to find the Role constant, so "gardener"
                // becomes Role.GARDENER. A key with no matching constant makes valueOf throw.
                repo.emit(MemberRoleChanged(m.userId, Role.valueOf(it.uppercase())), m.gardenId)
                // The event is emitted before the sync is launched. The status text is replaced by
                // whatever sync returns.
                scope.launch { repo.status.value = repo.sync() }
            }
            // Removal has no confirmation step: one tap emits MemberRemoved for this member's
            // garden and then syncs.
            TextButton(onClick = {
                repo.emit(MemberRemoved(m.userId), m.gardenId)
                scope.launch { repo.status.value = repo.sync() }
            }) { Text("Удалить из сада") }
        }
    }
}

/**
 * Label of the merge action button.
 */
@Composable
fun MergeButtonLabel() {
    Text("Слить")
}

@Composable
fun DismissMergeButtonLabel() {
    Text("Скрыть")
}

/**
 * Кандидаты на слияние: частные записи справочников садов, кроме скрытых на этом телефоне;
 * слияние переносит запись в общий каталог.
 */
internal fun mergeCandidates(st: ProjectionState, ignored: Set<String>): List<MergeCandidate> =
    listOf<Triple<String, Map<String, RefEntry>, (String, JsonObject) -> EventPayload>>(
        Triple("Вид", st.species, ::SpeciesUpdated), Triple("Сорт", st.cultivars, ::CultivarUpdated),
        Triple("Подвой", st.rootstocks, ::RootstockUpdated), Triple("Болезнь", st.diseases, ::DiseaseUpdated),
        Triple("Препарат", st.treatments, ::TreatmentUpdated), Triple("Зона", st.zones, ::ZoneUpdated),
        Triple("Питомник", st.nurseries, ::NurseryUpdated),
    ).flatMap { (label, map, updated) ->
        // Продвижение — событие без сада со всеми полями записи (см. Projector.ref).
        map.values.filter { it.gardenId != null && it.id !in ignored }.mapNotNull { e ->
            refName(e)?.let { MergeCandidate(e.id, label, it) { updated(e.id, JsonObject(e.fields.mapValues { f -> f.value.value ?: JsonNull })) } }
        }
    }

/**
 * Участники садов (администратор или владелец сада управляет ими), приглашение по логину и, для
 * администратора, слияние справочников.
 */
@Composable
fun AdminScreen(repo: Repo) {
    // Collecting revision recomposes the screen on every projection change, and the remember
    // blocks below use it as their key.
    val revision by repo.revision.collectAsState()
    val st = repo.projector.state
    val scope = rememberCoroutineScope()
    var inviting by remember { mutableStateOf(false) }
    // Members flagged as removed, or whose garden is not in repo.gardens, are hidden. A member
    // with no role value is shown as "viewer".
    val members = remember(revision) {
        st.members.values.filter { !it.removed.value && it.gardenId in repo.gardens }
            .map { MemberRow(it.gardenId, it.userId, it.role.value ?: "viewer") }
    }
    // Ids of the gardens owned by the signed-in user, handed to the member rows together with the
    // member list.
    val ownedGardens = remember(revision) { st.gardens.values.filter { it.ownerId.value == repo.userId }.map { it.id }.toSet() }
    // Candidates are computed only for administrators. Everyone else gets an empty list, which
    // also hides the whole merge section below.
    val candidates = remember(revision) { if (repo.isAdmin) mergeCandidates(st, repo.mergeIgnored) else emptyList() }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(12.dp)) {
        item {
            Row {
                Text("Участники", style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
                Button(onClick = { inviting = true }) { Text("Пригласить участника") }
            }
        }
        // The row builders are created once per composition of the list and then called for each
        // index.
        val memberContent = AdminMemberItemContent(members, repo, ownedGardens, scope)
        items(members.size) { memberContent.invoke(this, it) }
        // The merge heading and its rows appear only when there is at least one candidate.
        if (candidates.isNotEmpty()) {
            item { Text("Слияние справочников", style = MaterialTheme.typography.titleLarge, modifier = Modifier.padding(top = 12.dp)) }
            val mergeContent = MergeCandidateRowItem(candidates, repo, scope)
            items(candidates.size) { mergeContent.invoke(this, it) }
        }
    }
    if (inviting) {
        // Password and display name are ignored for an invite, and the third argument to invite is
        // null. Both invite and sync run inside the dialog's coroutine, so an exception from
        // either keeps the dialog open with the error shown.
        UserDialog(invite = true, onDismiss = { inviting = false }) { login, _, _, role ->
            repo.invite(login, role, null)
            repo.status.value = repo.sync()
        }
    }
}

/**
 * Диалог пользователя: приглашение ([invite]) или создание. [submit] выполняется онлайн; при ошибке
 * диалог остаётся открытым с её текстом.
 */
@Composable
internal fun UserDialog(invite: Boolean, onDismiss: () -> Unit, submit: suspend (login: String, password: String, displayName: String, role: String) -> Unit) {
    // The form starts empty with role "gardener". The state is remembered only while the dialog is
    // composed, so reopening the dialog gives a fresh form.
    val login = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val displayName = remember { mutableStateOf("") }
    val role = remember { mutableStateOf("gardener") }
    // Holds the text of the last failure, or null when there is none to show.
    val error = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (invite) "Приглашение в сад" else "Создание пользователя") },
        // The form and button classes are called directly: through their function type they fail at run time.
        text = { Column { UserDialogFormContent(invite, login, password, displayName, role, error).invoke(this) } },
        confirmButton = {
            Button(onClick = {
                scope.launch {
                    // Login and display name are trimmed. The password is passed exactly as typed.
                    try {
                        submit(login.value.trim(), password.value, displayName.value.trim(), role.value)
                        // The dialog closes only after submit returns normally.
                        onDismiss()
                    } catch (e: Exception) {
                        // Any exception keeps the dialog open. The message is cut to its first 80
                        // characters, and a null message appears as "null" in the text.
                        error.value = "Не удалось: ${e.message?.take(80)}"
                    }
                }
            }) { UserDialogButtonText(invite).invoke(this) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Отмена") } },
    )
}
