/*
 * Shows every user account returned by the server, together with each user's gardens and roles,
 * and opens UserDialog to create a new account. The fetch runs in a LaunchedEffect keyed on a
 * reload counter. It runs once on first composition and again after each successful creation,
 * because that creation increments the counter. A null result is shown as an error line, while an
 * empty list simply shows no cards.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.bramefen.sad.core.sync.AdminUsersResponse

/** Все пользователи сервера (онлайн) и создание нового. */
@Composable
fun AdminUsersScreen(repo: Repo) {
    // Incrementing this key restarts the LaunchedEffect below, which fetches the list again.
    var reload by remember { mutableIntStateOf(0) }
    var users by remember { mutableStateOf<AdminUsersResponse?>(null) }
    // loaded separates "not fetched yet" from "fetch returned null", and only the second case
    // shows the error line.
    var loaded by remember { mutableStateOf(false) }
    var creating by remember { mutableStateOf(false) }
    LaunchedEffect(reload) {
        users = repo.fetchAllUsers()
        loaded = true
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(12.dp)) {
        item {
            Row {
                Text("Пользователи", style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
                Button(onClick = { creating = true }) { Text("Новый пользователь") }
            }
            if (loaded && users == null) Text("Не удалось загрузить список", color = MaterialTheme.colorScheme.error)
        }
        // Before the first load, or after a failed fetch, the list is empty and no cards are
        // drawn.
        val list = users?.users.orEmpty()
        items(list.size) { i ->
            val u = list[i]
            Card(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                Column(Modifier.padding(12.dp)) {
                    // The heading is the login, falling back to the user id, followed by the
                    // display name. A display name equal to that value is shown only once.
                    Text(listOfNotNull(u.login ?: u.userId, u.displayName).distinct().joinToString(" — "), style = MaterialTheme.typography.titleMedium)
                    // Each garden is shown as "name: role", with the id used when the name is
                    // missing and a dash used when the role is missing. Entries are joined with ",
                    // ".
                    Text(u.gardens.joinToString { "${it.name ?: it.id}: ${it.role ?: "—"}" }, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
    if (creating) {
        // If registerUser throws, reload is not incremented and the dialog stays open with the
        // error.
        UserDialog(invite = false, onDismiss = { creating = false }) { login, password, displayName, role ->
            repo.registerUser(login, password, displayName, role)
            reload++
        }
    }
}
