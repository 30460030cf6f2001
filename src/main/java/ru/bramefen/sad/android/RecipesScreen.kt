/*
 * Shows the recipes available to the user as cards and opens one RecipeDialog, either for a tapped
 * recipe or for a new one. The list is rebuilt from the projection only when the repo revision
 * changes. Two local flags, editing and adding, decide whether the dialog is shown, and its close
 * callback resets both.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.Card
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.bramefen.sad.core.event.VoidTargetType
import ru.bramefen.sad.core.projection.RecipeState

/** Рецепты растворов: карточка открывает рецепт, «+» — новый. */
@Composable
fun RecipesScreen(repo: Repo) {
    // Collecting revision recomposes the screen on each change, and it also keys the remembered
    // list below, so filtering and sorting rerun only then.
    val revision by repo.revision.collectAsState()
    val st = repo.projector.state
    // The recipe being edited; null together with adding == false means no dialog is open.
    var editing by remember { mutableStateOf<RecipeState?>(null) }
    var adding by remember { mutableStateOf(false) }
    // The same recipes the task dialogs offer: shared or of the user's gardens, not voided.
    val recipes = remember(revision) {
        st.recipes.values
            .filter { it.gardenId == null || it.gardenId in repo.gardens }
            .filterNot { st.isVoided(VoidTargetType.RECIPE, it.id) }
            .sortedWith { a, b -> compareRussianText(a.name.value ?: a.id, b.name.value ?: b.id) }
    }
    Box(Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // With an empty list only this message is emitted, because items(0) below adds
            // nothing.
            if (recipes.isEmpty()) item {
                Text("Рецептов пока нет", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            items(recipes.size) { i ->
                val r = recipes[i]
                Card(onClick = { editing = r }, modifier = Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(12.dp)) {
                        Text(r.name.value ?: r.id, style = MaterialTheme.typography.titleMedium)
                        // A recipe with no stored water volume shows 0; the count is the number of
                        // entries in its items list, not distinct treatments.
                        Text(
                            "Вода: ${gardenDecimal(r.waterL.value ?: 0.0)} л \u2022 препаратов: ${r.items.value.size}",
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }
        FloatingActionButton(onClick = { adding = true }, modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp)) {
            Icon(Icons.Outlined.Add, contentDescription = "Новый рецепт")
        }
    }
    if (adding || editing != null) {
        // Opened by "+", editing is still null, so the dialog gets no recipe. The close callback
        // clears both flags so it disappears however it was opened.
        RecipeDialog(st, repo, editing) { adding = false; editing = null }
    }
}
