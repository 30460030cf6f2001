/*
 * Renders one task row: a bullet with the optional scheduled date and the title, then edit,
 * complete and cancel buttons. Editing only stores the task in the shared editTaskDelegate state
 * and never touches the repo. Completing and cancelling call repo directly with the captured
 * plantId and the task, so each row needs both at construction.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import ru.bramefen.sad.core.projection.TaskState

internal class PassportTaskItem(
    private val items: List<TaskState>,
    private val repo: Repo,
    private val plantId: String,
    private val editTaskDelegate: MutableState<TaskState?>,
) {
    @Composable
    operator fun invoke(
        item: LazyItemScope,
        index: Int,
    ) {
        val state = items[index]
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // scheduledOn.value may be null; the date part then prints empty, giving "• : title".
            val date = state.scheduledOn.value?.let { gardenDate(it) }
            Text(
                "\u2022 ${date ?: ""}: ${state.title.value}",
                modifier = Modifier.weight(1f),
            )
            TextButton(onClick = { editTaskDelegate.value = state }) {
                Text("Изменить")
            }
            TextButton(onClick = { repo.completeTask(plantId, state) }) {
                Text("Выполнено")
            }
            TextButton(onClick = { repo.cancelTask(plantId, state) }) {
                Text("Отменить")
            }
        }
    }
}
