/*
 * Builds a lazy-list row renderer for tasks that looks up each task's plant in the projection
 * state and shows a full-width card whose click passes the task back to the caller.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.bramefen.sad.core.projection.ProjectionState
import ru.bramefen.sad.core.projection.TaskState

/**
 * Each index must be valid for items; a null plantId, or one missing from st.plants, yields a null
 * plant.
 */
fun TasksScreenItem(
    items: List<TaskState>,
    repo: Repo,
    st: ProjectionState,
    onOpenPlant: (TaskState) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { idx ->
    val t = items[idx]
    val plant = t.plantId?.let { st.plants[it] }
    Card(modifier = Modifier.fillMaxWidth(), onClick = { onOpenPlant(t) }) {
        TasksScreenCardContent(
            repo = repo,
            task = t,
            plant = plant,
            st = st
        )
    }
}
